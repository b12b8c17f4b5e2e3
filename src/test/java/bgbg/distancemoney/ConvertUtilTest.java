package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taldevia.aes128.Aes128Taldevia;
import taldevia.aes128.Aes128TaldeviaImpl;

/** Jobs 17 to 19: request encryption, XML replies, binary records. */
@RunWith(RobolectricTestRunner.class)
public class ConvertUtilTest {
	ConvertUtil cu = new ConvertUtil();

	@Test
	public void encryptionRoundTripsAndRefusesWrongKeysAndText() {
		Aes128Taldevia aes = new Aes128TaldeviaImpl();
		String secret = aes.Encrypt("01012345678");
		// Encrypting the same text twice gives the same output: the later assertion compares a
		// fresh keyed encryption with this value.
		assertEquals("01012345678", aes.Decrypt(secret));
		assertEquals("서울 종로구", aes.Decrypt(aes.Encrypt("서울 종로구")));
		String keyed = aes.Encrypt("화물 운송료", "another key 1234");
		assertEquals("화물 운송료", aes.Decrypt(keyed, "another key 1234"));
		assertEquals(secret, aes.Encrypt("01012345678", "YOUR_AES_KEY"));
		// Text encrypted under another key, or input that is not Base64, decrypts to null rather
		// than throwing.
		assertNull(aes.Decrypt(keyed));
		assertNull(aes.Decrypt("not base64 at all!"));
	}

	@Test
	public void repliesParseToMaps() {
		HashMap one = cu.DomParse("<Common><rtnValue>SUCCESS</rtnValue><errorMsg>OK</errorMsg></Common>", "Common");
		assertEquals(Map.of("rtnValue", "SUCCESS", "errorMsg", "OK"), one);
		HashMap list = cu.ParsingData(new ByteArrayInputStream(("<ArrayOfIlboInfo><IlboInfo><idx>1</idx><sang>서울 중구</sang></IlboInfo>"
				+ "<IlboInfo><idx>2</idx><sang>부산 남구</sang></IlboInfo></ArrayOfIlboInfo>").getBytes(StandardCharsets.UTF_8)), "2", "ArrayOfIlboInfo", "IlboInfo");
		// Values are joined in item order: idx 1 and idx 2 give "1,2".
		assertEquals(Map.of("idx", "1,2", "sang", "서울 중구,부산 남구"), list);
		// A list with no items gives an empty map.
		assertTrue(cu.DomParseArr("<ArrayOfIlboInfo/>", "ArrayOfIlboInfo", "IlboInfo").isEmpty());
	}

	@Test
	public void indentedRepliesAndEmptyFieldsParseWhole() {
		// Whitespace between elements is not taken as a field, and an empty element still yields
		// its key with "".
		assertEquals(Map.of("rtnValue", "SUCCESS", "errorMsg", ""), cu.DomParse("<Common>\n  <rtnValue>SUCCESS</rtnValue>\n  <errorMsg></errorMsg>\n</Common>", "Common"));
		// An empty or self-closed element keeps its place in the joined value: an empty first Memo
		// and "점심" give ",점심".
		assertEquals(Map.of("idx", "1,2", "Memo", ",점심"), cu.DomParseArr("<ArrayOfIlboInfo>\n <IlboInfo>\n  <idx>1</idx>\n  <Memo/>\n </IlboInfo>\n"
				+ " <IlboInfo>\n  <idx>2</idx>\n  <Memo>점심</Memo>\n </IlboInfo>\n</ArrayOfIlboInfo>", "ArrayOfIlboInfo", "IlboInfo"));
		// The one-argument form finds upmaxPOIData items by itself, with the same comma joining
		// and empty slots.
		assertEquals(Map.of("name", "A,", "x", "1,2"), cu.DomParseArr("<ArrayOfupmaxPOIData>\n <upmaxPOIData>\n  <name>A</name>\n  <x>1</x>\n </upmaxPOIData>\n"
				+ " <upmaxPOIData>\n  <name></name>\n  <x>2</x>\n </upmaxPOIData>\n</ArrayOfupmaxPOIData>"));
	}

	@Test
	public void downloadSendsThePairsAndParsesTheReply() throws Exception {
		Host.start();
		try {
			// The pairs are comma-separated key=value. The space, slash and plus in GCMID arrive
			// at the server unchanged.
			HashMap reply = cu.DownloadAPIData(Main.APISERVER + "SaveGCMID/", "hp=01012345678,GCMID=a b/c+d", "1", "Common", "");
			assertEquals("SUCCESS", reply.get("rtnValue"));
			assertEquals("a b/c+d", Host.server.gcmId("01012345678"));
		} finally {
			Host.stop();
		}
	}

	/**
	 * A field is a 10-byte key, one length byte and the value. write keeps only the low byte, so
	 * values must stay under 256 bytes.
	 */
	void field(ByteArrayOutputStream out, String key, byte[] value) {
		out.writeBytes(cu.StringToByte(key, 10));
		out.write(value.length);
		out.writeBytes(value);
	}

	/**
	 * Byte 8 holds the block count and byte 9 the field count of the first block; the first eight
	 * bytes stay zero.
	 */
	byte[] header(int blocks, int fields) {
		byte[] header = new byte[10];
		header[8] = (byte) blocks;
		header[9] = (byte) fields;
		return header;
	}

	@Test
	public void recordsDecodeEachFieldByItsLength() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(header(1, 6));
		field(out, "CODE", new byte[] { 7 });
		field(out, "SPEED", cu.ShortToByte((short) 300));
		field(out, "DIST", cu.IntToByte(123456));
		field(out, "TIME", cu.LongToByte(9876543210L));
		field(out, "NAME", "abc".getBytes());
		field(out, "ADDRESS", "서울 중구".getBytes("EUC-KR"));
		byte[] body = out.toByteArray();
		// Values of 1, 2, 4 and 8 bytes decode as numbers here, for example the 8-byte long
		// 9876543210. The 3-byte NAME and the EUC-KR ADDRESS decode as text.
		assertEquals(Map.of("CODE", "7", "SPEED", "300", "DIST", "123456", "TIME", "9876543210", "NAME", "abc", "ADDRESS", "서울 중구"), cu.ConvertData(body));

		byte[] cut = java.util.Arrays.copyOf(body, body.length - 5);
		// Cutting five bytes leaves ADDRESS short of its declared length, so that field is dropped
		// while the earlier fields still decode.
		assertEquals(Map.of("CODE", "7", "SPEED", "300", "DIST", "123456", "TIME", "9876543210", "NAME", "abc"), cu.ConvertData(cut));
	}

	@Test
	public void recordListsJoinEachFieldAcrossBlocks() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Three blocks: the two top fields, then one block per user, each led by its own
		// field-count byte.
		out.writeBytes(header(3, 2));
		field(out, "TOTAL", cu.IntToByte(2));
		field(out, "PAGE", cu.ShortToByte((short) 1));
		for (String[] user : new String[][] { { "kim", "김철수" }, { "lee", "이영희" } }) {
			out.write(2);
			field(out, "USERID", user[0].getBytes());
			field(out, "USERNM", user[1].getBytes("EUC-KR"));
		}
		// Fields that repeat across blocks are comma-joined in block order, while fields that
		// appear once keep a single value.
		assertEquals(Map.of("TOTAL", "2", "PAGE", "1", "USERID", "kim,lee", "USERNM", "김철수,이영희"), cu.ConvertDataArr(out.toByteArray()));
	}

	@Test
	public void guidanceCodesAndPadding() {
		assertEquals("우회전", cu.InfoCode("4"));
		assertEquals("로터리 12시방향", cu.InfoCode("44"));
		// Code 45 gives the no-guidance text. zeroPlus pads one digit to two and leaves two digits
		// as they are.
		assertEquals("안내 없음", cu.InfoCode("45"));
		assertEquals("07", cu.zeroPlus("7"));
		assertEquals("12", cu.zeroPlus("12"));
	}
}
