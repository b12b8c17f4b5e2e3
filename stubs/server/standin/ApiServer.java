/*
 * Stand-in for the app's HTTP server (the real one can't be had): the calls of shared/API.md, kept
 * in memory, with the plain fare rule written there instead of the real routing service and
 * dispatch data. Run it with `java stubs/server/standin/ApiServer.java PORT [notices.txt]` and
 * point the app's HTTP proxy at it; it serves the three fixed hosts of the app by path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApiServer {
	static final String API = "/DistanceMoney/ApiService/";
	static final String NOTICE_API = "/KTC_CODE2/ApiService/KtcOwnerNotice/";
	static final String NOTICE_PAGE = "/notice/notice_distancemoney.asp";
	static final String[] TONS = { "25", "18", "11", "5", "3.5", "2.5", "1" };
	static final int[] RATES = { 3500, 3000, 2400, 1800, 1500, 1300, 1000 };
	static final Map<String, double[]> CENTRES = new HashMap<>();
	static {
		String[] centres = { "서울 37.57 126.98", "부산 35.18 129.08", "대구 35.87 128.60", "인천 37.46 126.71",
				"광주 35.16 126.85", "대전 36.35 127.38", "울산 35.54 129.31", "세종 36.48 127.29", "경기 37.41 127.52",
				"강원 37.82 128.16", "충북 36.80 127.70", "충남 36.52 126.80", "전북 35.72 127.15", "전남 34.87 126.99",
				"경북 36.49 128.89", "경남 35.46 128.21", "제주 33.49 126.50" };
		for (String c : centres) {
			String[] p = c.split(" ");
			CENTRES.put(p[0], new double[] { Double.parseDouble(p[1]), Double.parseDouble(p[2]) });
		}
	}

	final HttpServer http;
	final Path notices;
	final Map<String, Map<String, String>> members = new LinkedHashMap<>();
	final List<Map<String, String>> history = new ArrayList<>();
	final List<Map<String, String>> ilbo = new ArrayList<>();
	final Map<String, String> gcmIds = new HashMap<>();
	int nextMember = 1001;
	int nextIdx = 1;

	public ApiServer(int port, Path notices) throws IOException {
		this.notices = notices;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		Path notices = Path.of(args.length > 1 ? args[1] : "stubs/server/standin/notices.txt");
		ApiServer server = new ApiServer(Integer.parseInt(args[0]), notices);
		System.out.println("stand-in server on 127.0.0.1:" + server.port());
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The push registration id that SaveGCMID/ stored for a phone number. */
	public synchronized String gcmId(String hp) {
		return gcmIds.get(hp);
	}

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String reply;
		String type = "text/xml; charset=utf-8";
		try {
			if (path.startsWith(NOTICE_API)) {
				reply = common(newestNotice(getPairs(path, NOTICE_API).get("id")), "OK");
			} else if (path.equals(NOTICE_PAGE)) {
				reply = noticePage(queryValue(ex.getRequestURI().getRawQuery(), "state"));
				type = "text/html; charset=utf-8";
			} else if (path.startsWith(API + "IlboUpdate/")) {
				reply = ilboUpdate(getPairs(path, API + "IlboUpdate/"));
			} else if (path.startsWith(API + "SaveGCMID/")) {
				Map<String, String> p = getPairs(path, API + "SaveGCMID/");
				gcmIds.put(p.get("hp"), p.get("GCMID"));
				reply = common("SUCCESS", "OK");
			} else if (path.startsWith(API) && "POST".equals(ex.getRequestMethod())) {
				reply = post(path.substring(API.length()), form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			} else {
				reply = null;
			}
		} catch (RuntimeException e) {
			reply = null;
		}
		byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	String post(String name, Map<String, String> p) {
		String hp = p.getOrDefault("hp", "");
		Map<String, String> member = members.get(hp);
		switch (name) {
		case "MemberLogin2":
			return common(hp.isEmpty() ? "0" : member == null ? "12" : member.get("cwnum"), "OK");
		case "MemberRegist2":
			if (member != null) return common("FAIL", "이미 등록된 전화번호입니다.");
			member = new LinkedHashMap<>();
			member.put("cwnum", Integer.toString(nextMember++));
			members.put(hp, member);
			saveMember(member, p);
			return common("SUCCESS", "OK");
		case "MemberEdit2":
			if (member == null) return common("FAIL", "등록되지 않은 전화번호입니다.");
			saveMember(member, p);
			return common("SUCCESS", "OK");
		case "MemberInfomation2":
			return member == null ? "<MemberInfo/>" : xml("MemberInfo", member, "name", "hp", "carnum", "carton", "cartype", "oilRate");
		case "GetDistanceMoney_Ver3":
			return distanceMoney(member, p);
		case "GetDistanceMoneyHistory_Ver3":
			return list("ArrayOfDistanceMoneyHistoryInfo_Ver2", "DistanceMoneyHistoryInfo_Ver2", history, hp, null, null, null,
					"idx", "txt1", "txt2", "txt3", "txt4", "txt5", "txt6", "txt7", "Distance", "Time", "Gov_Money", "KTC_Money", "KTC_Fail_Money", "regdate");
		case "GetDistance2":
			return rateTable();
		case "GetIlboListNew":
			String code = p.get("code");
			return list("ArrayOfIlboInfo", "IlboInfo", ilbo, hp, p.get("sDate"), p.get("eDate"), "전체".equals(code) ? null : code,
					"idx", "sang", "ha", "money", "workDate", "companyName", "companyPhone", "payResult", "Memo", "regdate");
		case "IlboRegistNew":
			Map<String, String> entry = new LinkedHashMap<>(p);
			entry.put("idx", Integer.toString(nextIdx++));
			entry.put("regdate", now());
			ilbo.add(entry);
			return common(entry.get("idx"), "OK");
		default:
			return null;
		}
	}

	void saveMember(Map<String, String> member, Map<String, String> p) {
		member.put("name", p.get("name"));
		member.put("hp", p.get("hp"));
		member.put("carnum", p.get("carnum"));
		// The app picks "5톤"; the member's data carries the bare number of tons.
		member.put("carton", p.get("carton").replace("톤", ""));
		member.put("cartype", p.get("cartype"));
		member.put("oilRate", p.get("oilrete"));
	}

	String distanceMoney(Map<String, String> member, Map<String, String> p) {
		double[] from = CENTRES.get(p.get("sang1"));
		double[] to = CENTRES.get(p.get("ha1"));
		if (member == null || from == null || to == null) return "<DistanceMoneyInfo/>";
		int km = distance(from, to);
		Map<String, String> fare = fare(member.get("carton"), km);
		Map<String, String> record = new LinkedHashMap<>();
		record.put("hp", member.get("hp"));
		record.put("idx", Integer.toString(nextIdx++));
		record.put("txt1", p.get("sang1") + " " + p.get("sang2"));
		record.put("txt2", p.get("ha1") + " " + p.get("ha2"));
		record.put("txt3", p.get("Money"));
		record.put("txt4", member.get("carton"));
		record.put("txt5", member.get("cartype"));
		record.put("txt6", member.get("oilRate"));
		record.put("txt7", p.get("ton"));
		record.putAll(fare);
		record.put("regdate", now());
		history.add(0, record);
		return xml("DistanceMoneyInfo", fare, "Distance", "Time", "Gov_Money", "KTC_Money", "KTC_Fail_Money");
	}

	/** Great-circle distance between two centres times 1.3, rounded to km, at least 10 km. */
	static int distance(double[] a, double[] b) {
		double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
		double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
				+ Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(b[1] - a[1]) / 2), 2);
		double km = 2 * 6371 * Math.asin(Math.sqrt(h)) * 1.3;
		return (int) Math.max(10, Math.round(km));
	}

	static Map<String, String> fare(String ton, int km) {
		int rate = RATES[List.of(TONS).indexOf(ton)];
		long gov = Math.round((30000 + (double) km * rate) / 100) * 100;
		Map<String, String> f = new LinkedHashMap<>();
		f.put("Ton", ton);
		f.put("Distance", Integer.toString(km));
		f.put("Time", km / 60 + "시간 " + km % 60 + "분");
		f.put("Gov_Money", Long.toString(gov));
		f.put("KTC_Money", Long.toString(gov * 9 / 10));
		f.put("KTC_Fail_Money", Long.toString(gov * 8 / 10));
		return f;
	}

	String rateTable() {
		StringBuilder s = new StringBuilder("<ArrayOfDistanceInfo>");
		for (String ton : TONS) {
			for (int km = 20; km <= 520; km += 20) {
				s.append(xml("DistanceInfo", fare(ton, km), "Ton", "Distance", "Gov_Money", "KTC_Money", "KTC_Fail_Money"));
			}
		}
		return s.append("</ArrayOfDistanceInfo>").toString();
	}

	String ilboUpdate(Map<String, String> p) {
		for (Map<String, String> entry : ilbo) {
			if (entry.get("idx").equals(p.get("idx"))) {
				entry.putAll(p);
				return common(entry.get("idx"), "OK");
			}
		}
		return "<Common/>";
	}

	/** Records of one member, work dates within [from, to] and payResult equal to code where given. */
	String list(String root, String item, List<Map<String, String>> records, String hp, String from, String to, String code, String... fields) {
		StringBuilder s = new StringBuilder("<" + root + ">");
		for (Map<String, String> r : records) {
			if (!hp.equals(r.get("hp"))) continue;
			if (from != null && (r.get("workDate").compareTo(from) < 0 || r.get("workDate").compareTo(to) > 0)) continue;
			if (code != null && !code.equals(r.get("payResult"))) continue;
			s.append(xml(item, r, fields));
		}
		return s.append("</" + root + ">").toString();
	}

	String newestNotice(String state) {
		String newest = "0";
		for (String[] n : notices(state)) {
			newest = n[0];
		}
		return newest;
	}

	String noticePage(String state) {
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>공지사항</title></head><body><ul>");
		List<String[]> list = notices(state);
		for (int i = list.size() - 1; i >= 0; i--) {
			s.append("<li><b>").append(escape(list.get(i)[2])).append("</b><p>").append(escape(list.get(i)[3])).append("</p></li>");
		}
		return s.append("</ul></body></html>").toString();
	}

	/** The notices of one state, oldest first: lines "id|state|title|text", # for comments. */
	List<String[]> notices(String state) {
		List<String[]> list = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(notices, StandardCharsets.UTF_8)) {
				String[] n = line.split("\\|", 4);
				if (!line.startsWith("#") && n.length == 4 && n[1].equals(state)) list.add(n);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return list;
	}

	static String common(String rtnValue, String errorMsg) {
		return "<Common><rtnValue>" + escape(rtnValue) + "</rtnValue><errorMsg>" + escape(errorMsg) + "</errorMsg></Common>";
	}

	/** One element per field, with no whitespace between them and none empty (the app's parser stops at one). */
	static String xml(String root, Map<String, String> values, String... fields) {
		StringBuilder s = new StringBuilder("<" + root + ">");
		for (String f : fields) {
			String v = values.get(f);
			s.append('<').append(f).append('>').append(v == null || v.isEmpty() ? "-" : escape(v)).append("</").append(f).append('>');
		}
		return s.append("</" + root + ">").toString();
	}

	static String escape(String v) {
		return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** POST form: each value AES-encrypted by the app with its key. */
	static Map<String, String> form(String body) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					decrypt(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)));
		}
		return p;
	}

	/** GET form: "k1=v1,k2=v2" URL-encoded as the last path segment, spaces written as "!". */
	static Map<String, String> getPairs(String rawPath, String prefix) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String pair : URLDecoder.decode(rawPath.substring(prefix.length()), StandardCharsets.UTF_8).split(",")) {
			int eq = pair.indexOf('=');
			if (eq > 0) p.put(pair.substring(0, eq), pair.substring(eq + 1).replace("!", " "));
		}
		return p;
	}

	static String queryValue(String query, String key) {
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(key + "=")) return URLDecoder.decode(pair.substring(key.length() + 1), StandardCharsets.UTF_8);
		}
		return "";
	}

	static String decrypt(String text) {
		try {
			byte[] key = new byte[16];
			byte[] given = "YOUR_AES_KEY".getBytes(StandardCharsets.UTF_8);
			System.arraycopy(given, 0, key, 0, Math.min(given.length, 16));
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			return new String(c.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("not the app's encryption", e);
		}
	}
}
