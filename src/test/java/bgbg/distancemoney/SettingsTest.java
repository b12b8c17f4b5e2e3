/*
 * Tests the Config screen, the Config1 notices page and the push service path. Config toggles
 * AutoLogin in the preferences and opens Config1 with the API server passed along. Config1 loads
 * the notice page and records the newest notice id. The push tests feed intents straight into
 * GCMIntentService through deliver, so registration and received messages are handled as if sent
 * by GCM. A received notice is saved to the preferences and shown in NotiServiceNoticeView.
 */
package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 16: settings, the notices page, push registration, a pushed notice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public final ExternalResource standIn = Host.standIn();

	@Test
	public void settingsSaveAutoLoginAndOpenTheNotices() throws Exception {
		Main main = Host.menu();
		// AutoLogin is cleared first so that the toggles below start from a known empty value.
		Host.pref().edit().putString("AutoLogin", "").commit();
		shadowOf(main).clickMenuItem(R.id.config);
		Config config = Host.openNext(main);
		assertEquals("fonts/NanumGothicBold.ttf", shadowOf(((Button) config.findViewById(R.id.top_image)).getTypeface()).getFontDescription().getFamilyName());

		config.findViewById(R.id.btnUnCheck).performClick();
		// Each toggle swaps which of the two buttons is visible and writes the flag as the string
		// "true" or "false".
		assertEquals(View.VISIBLE, config.findViewById(R.id.btnCheck).getVisibility());
		assertEquals("true", Host.pref().getString("AutoLogin", ""));
		config.findViewById(R.id.btnCheck).performClick();
		assertEquals(View.VISIBLE, config.findViewById(R.id.btnUnCheck).getVisibility());
		assertEquals("false", Host.pref().getString("AutoLogin", ""));

		config.findViewById(R.id.btnNotice).performClick();
		Intent toNotices = Host.started(config).intent;
		assertEquals(Config1.class.getName(), toNotices.getComponent().getClassName());
		assertEquals(Main.APISERVER, toNotices.getStringExtra("APISERVER"));

		// Back goes through onKeyDown, after which Config must finish with RESULT_OK and a
		// listMode extra for its caller.
		config.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(config.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(config).getResultCode());
		assertTrue(shadowOf(config).getResultIntent().hasExtra("listMode"));
	}

	@Test
	public void theNoticesPageLoadsAndTheNewestNoticeIsKept() throws Exception {
		Config1 notices = Robolectric.buildActivity(Config1.class, new Intent().putExtra("APISERVER", Main.APISERVER)).setup().get();
		// The page URL carries state=1 and cwnum=1; the test then waits for NoticeID to reach 2,
		// the newest notice id it expects for that state.
		assertEquals("http://203.0.113.10:84/notice/notice_distancemoney.asp?state=1&cwnum=1",
				shadowOf((WebView) notices.findViewById(R.id.webview)).getLastLoadedUrl());
		Host.await(() -> Host.pref().getString("NoticeID", "").equals("2"));
	}

	/**
	 * Creates the service for the given intent and runs a single start command with start id 1.
	 */
	static void deliver(Intent push) {
		Robolectric.buildService(GCMIntentService.class, push).create().startCommand(0, 1);
	}

	@Test
	public void theRegistrationIdIsSavedForThePhone() throws Exception {
		Host.member();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Host.logIn(main);
		// Logging in starts the registration service, whose intent is delivered twice. First the
		// server is reachable and the id must be saved for the phone. Then the proxy is on port 1
		// and the failure toast must appear.
		Intent registration = shadowOf(main).getNextStartedService();
		deliver(registration);
		Host.await(() -> registration.getStringExtra("registration_id").equals(Host.server.gcmId(Host.HP)));

		System.setProperty("http.proxyPort", "1");
		deliver(registration);
		Host.await(() -> "GCM 설정 실패:알림 메시지를 못받을 수 있습니다. \n다시 로그인 해 주세요.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aPushedNoticeIsKeptAndShown() throws Exception {
		Activity any = Robolectric.buildActivity(Activity.class).setup().get();
		// A notice arrives as a RECEIVE intent. Its Notice "A|B" is stored and shown as
		// "\nA\nB\n\n": a leading newline, each |-separated part followed by a newline, and one
		// more newline.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Code", "notice").putExtra("Notice", "A|B"));
		NotiServiceNoticeView view = Host.openNext(any);
		assertEquals("notice", Host.pref().getString("NoticeType", ""));
		assertEquals("\nA\nB\n\n", Host.pref().getString("Notice", ""));
		assertEquals("\nA\nB\n\n", ((TextView) Host.dialog().findViewById(R.id.lblData)).getText().toString());
		Host.dialog().findViewById(R.id.btnClose).performClick();
		assertTrue(view.isFinishing());

		// The code noticeWithImage is stored as NoticeType noticeWithURL, and its NoticeURL is
		// kept. A single part "C" becomes "\nC\n\n".
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("Code", "noticeWithImage").putExtra("Notice", "C").putExtra("NoticeURL", "http://203.0.113.10:84/notice.png"));
		Host.openNext(any);
		assertEquals("noticeWithURL", Host.pref().getString("NoticeType", ""));
		assertEquals("http://203.0.113.10:84/notice.png", Host.pref().getString("NoticeURL", ""));
		assertEquals("\nC\n\n", ((TextView) Host.dialog().findViewById(R.id.lblData)).getText().toString());
	}

	@Test
	public void aClosedNoticeInTheBackgroundEndsItsProcessWatch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The app's process is reported as running in the background before a notice view is
		// destroyed. Any thread named Process Killer must then end within five seconds.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getApplicationInfo().processName, 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
		Robolectric.buildActivity(NotiServiceNoticeView.class).setup().pause().stop().destroy();
		for (Thread watch : Thread.getAllStackTraces().keySet()) {
			if (!watch.getName().equals("Process Killer")) continue;
			watch.join(5000);
			assertFalse(watch.isAlive());
		}
	}
}
