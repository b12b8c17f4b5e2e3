/*
 * Drives the login path from a fresh Main, where the outcome depends on whether the number is
 * known to the server and whether the network works. Host helpers follow the started activities
 * and press dialog buttons. The assertions then read the shared preferences, Main's cwnum field
 * and the latest toast. The last test relies on preferences written by one Main being read by a
 * second Main built in the same test.
 */
package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 and 2: start and log in, auto login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * As a JUnit rule, Host.standIn's before and after steps wrap each test separately.
	 */
	@Rule
	public final ExternalResource standIn = Host.standIn();

	@Test
	public void registeredNumberReachesTheMenu() throws Exception {
		// The number is made a member before Main is built, so Login finds it known and the
		// assertions expect cwnum 1001 for it.
		Host.member();
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		// For a known number the login ends on Main itself, not on a new screen.
		assertEquals(main, Host.logIn(main));
		assertEquals("1001", Host.pref().getString("cwnum", ""));
		assertEquals(Main.APISERVER, Host.pref().getString("APISERVER", ""));
		assertEquals("1001", main.cwnum);
		assertTrue(!main.isFinishing());
	}

	@Test
	public void unknownNumberGoesToRegistration() throws Exception {
		// No member is set up, so the number is unknown: login ends in MemberRegist with the
		// Code:12 toast and stores no cwnum.
		Activity next = Host.logIn(Robolectric.buildActivity(Main.class).setup().get());

		assertTrue(next instanceof MemberRegist);
		assertEquals("등록된 사용자가 아닙니다. \nCode:12", ShadowToast.getTextOfLatestToast());
		assertEquals("", Host.pref().getString("cwnum", ""));
	}

	@Test
	public void offlineLoginAsksForTheInternet() throws Exception {
		ConnectivityManager phone = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		for (int type : new int[] { ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE }) {
			shadowOf(phone).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		}
		// Besides both networks reporting disconnected, the HTTP proxy port is set to 1, so
		// requests cannot reach the server either.
		System.setProperty("http.proxyPort", "1");
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		Login login = Host.openNext(main);
		Host.throughIntro(login);
		Host.await(() -> "인터넷이 되지 않습니다.. \n인터넷을 확인해 주세요. \nCode:13".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivityForResult());
	}

	@Test
	public void aDeniedPermissionClosesTheApp() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Intro.class);
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		Intro intro = Robolectric.buildActivity(Intro.class, intent).setup().get();

		intro.onRequestPermissionsResult(1, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE },
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });
		assertEquals("권한을 허용해주셔야 앱을 이용할 수 있습니다.", shadowOf(Host.dialog()).getMessage());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void backOnLoginQuitsTheApp() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		IntentForResult toLogin = Host.started(main);
		Login login = Host.open(toLogin.intent);

		// A full back press (down then up) only opens a confirmation dialog; the result cwnum "x"
		// is set once its positive button is pressed.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(login.isFinishing());
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("x", shadowOf(login).getResultIntent().getStringExtra("cwnum"));
		// Handing that result back to Main with its original request code makes Main finish.
		Host.handBack(login, main, toLogin.requestCode);
		assertTrue(main.isFinishing());
	}

	@Test
	public void autoLoginSkipsLoginOnTheNextStart() throws Exception {
		Host.member();
		Main first = Robolectric.buildActivity(Main.class).setup().get();
		Host.logIn(first);
		// Auto login is switched on through Config, opened from Main's options menu, and is stored
		// as the string "true".
		shadowOf(first).clickMenuItem(R.id.config);
		Config config = Host.openNext(first);
		config.findViewById(R.id.btnUnCheck).performClick();
		assertEquals("true", Host.pref().getString("AutoLogin", ""));

		// A second Main starts no Login and already has cwnum 1001.
		Main next = Robolectric.buildActivity(Main.class).setup().get();
		assertNull(shadowOf(next).getNextStartedActivityForResult());
		assertEquals("1001", next.cwnum);
	}
}
