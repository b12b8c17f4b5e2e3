package bgbg.distancemoney;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.ApiServer;
import taldevia.aes128.Aes128TaldeviaImpl;

/**
 * The host's part, for the tests and the start driver: the server stand-in behind the JVM's HTTP
 * proxy setting (as a phone's proxy setting would point it), the phone's line number and granted
 * permissions, and opening what the app starts, as the activity manager would.
 */
final class Host {
	/**
	 * The phone's own number in international form; HP is the same number in the form the app
	 * sends.
	 */
	static final String LINE = "+821012345678";
	static final String HP = "01012345678";
	static ApiServer server;

	static ApiServer start() throws Exception {
		server = new ApiServer(0, Paths.get("stubs/server/standin/notices.txt"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", Integer.toString(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(LINE);
		// A phone has a default notification sound; the notice screen plays it.
		Uri sound = Uri.parse("content://media/internal/audio/media/1");
		Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound.toString());
		// Registers the sound so the media player can play it: 600 ms long, with no preparation
		// delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(600, 0));
		return server;
	}

	static void stop() {
		server.stop();
		// Clearing the properties keeps later requests from going to a closed port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The stand-in for each test of a class, stopped after it. */
	static ExternalResource standIn() {
		return new ExternalResource() {
			@Override
			protected void before() throws Exception {
				start();
			}

			@Override
			protected void after() {
				stop();
			}
		};
	}

	/** The app's preferences. */
	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("distancemoney", 0);
	}

	/** A member with the line's number, registered on the stand-in (member number 1001). */
	static void member() throws Exception {
		call("MemberRegist2", "name", "홍길동", "hp", HP, "carton", "5톤", "cartype", "카고", "oilrete", "3.5", "carnum", "서울12가3456");
	}

	/** Runs the main looper until done holds: the app's threads post their results there. */
	static void await(BooleanSupplier done) {
		// Up to 1000 rounds of 10 ms, roughly ten seconds, before failing. Each round idles the
		// main looper so results posted from worker threads get to run.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) return;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("timed out");
	}

	/** The next activity the app asked for, with its request code (Robolectric records them app-wide). */
	static IntentForResult started(Activity any) {
		IntentForResult[] next = new IntentForResult[1];
		// The one-element array lets the lambda keep the intent it found.
		await(() -> (next[0] = shadowOf(any).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) throws Exception {
		// The class is taken from the intent's component. If T does not match it, the cast fails
		// at the caller.
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the next activity the app started. */
	static <T extends Activity> T openNext(Activity any) throws Exception {
		return open(started(any).intent);
	}

	/** Hands the result of a finished activity back to the one that asked for it. */
	static void handBack(Activity finished, Activity caller, int requestCode) {
		// Reads the result code and intent from the finished activity. Idling afterwards runs
		// whatever the caller posts in response.
		shadowOf(caller).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Main → Login → Intro → Login; returns what Login leads to: Main with its menu, or MemberRegist. */
	static Activity logIn(Main main) throws Exception {
		IntentForResult toLogin = started(main);
		Login login = open(toLogin.intent);
		throughIntro(login);
		// Login either finishes with a member number or starts another screen, so the test waits
		// for whichever comes first.
		await(() -> login.isFinishing() || shadowOf(login).peekNextStartedActivityForResult() != null);
		if (!login.isFinishing()) return openNext(login);
		handBack(login, main, toLogin.requestCode);
		return main;
	}

	/** Login's splash: Intro opens, shows for two seconds and hands back, and Login starts logging in. */
	static void throughIntro(Login login) throws Exception {
		shown.accept(login);
		IntentForResult toIntro = started(login);
		Intro intro = open(toIntro.intent);
		shown.accept(intro);
		// Advancing the main looper's clock two seconds lets Intro's delayed close run without a
		// real wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		handBack(intro, login, toIntro.requestCode);
	}

	/** Whatever shows each screen that logIn passes (the start prints them). */
	static Consumer<Activity> shown = activity -> { };

	/** Picks a province and one of its districts in CitiesActivity, as a user turns the wheels, then 확인. */
	static void pick(Activity cities, int province, int district) {
		NumberPicker country = cities.findViewById(R.id.country);
		NumberPicker city = cities.findViewById(R.id.city);
		country.setValue(province);
		// setValue does not notify the listener, so it is called by hand to refill the districts.
		// The district must be set after this, because the refill resets it to 0.
		shadowOf(country).getOnValueChangeListener().onValueChange(country, 0, province);
		city.setValue(district);
		cities.findViewById(R.id.btnOK).performClick();
	}

	/** Main's menu, reached through auto login with a member registered on the stand-in. */
	static Main menu() throws Exception {
		member();
		pref().edit()
				.putString("AutoLogin", "true").putString("cwnum", "1001").commit();
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** Clicks a view of Main's menu and opens the screen it starts. */
	static <T extends Activity> T fromMenu(int button) throws Exception {
		Main main = menu();
		main.findViewById(button).performClick();
		return openNext(main);
	}

	/** A call of the app's POST form, made as the app makes it (values encrypted), for seeding data. */
	static HashMap call(String name, String... pairs) throws Exception {
		Aes128TaldeviaImpl aes = new Aes128TaldeviaImpl();
		FormBody.Builder body = new FormBody.Builder();
		// Keys go in plain text and values encrypted, with any line breaks removed from the
		// encrypted text.
		for (int i = 0; i < pairs.length; i += 2) body.add(pairs[i], aes.Encrypt(pairs[i + 1]).replace("\n", ""));
		Request request = new Request.Builder().url(Main.APISERVER + name).post(body.build()).build();
		try (Response response = new OkHttpClient().newCall(request).execute()) {
			// The reply is read as a single Common element.
			return new ConvertUtil().ParsingData(response.body().byteStream(), "1", "Common", "");
		}
	}

	static AlertDialog dialog() {
		// The dialog shown most recently anywhere in the app.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a field's picker and types a value into the dialog it opens, then 확인. */
	static void enter(Activity activity, int picker, String value) {
		activity.findViewById(picker).performClick();
		((TextView) dialog().findViewById(R.id.txtData)).setText(value);
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Taps a field's picker and chooses an item of the list it opens. */
	static void choose(Activity activity, int picker, int item) {
		activity.findViewById(picker).performClick();
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void press(int button) {
		// Idling runs the work the button's handler posts.
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
