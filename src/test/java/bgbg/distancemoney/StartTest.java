/*
 * Checks the first two hops. Main starts Login for result, with IsMain set to "main" and the API
 * server as extras. Opening that intent makes Login start Intro.
 */
package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void mainStartsLoginWhichStartsIntro() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		IntentForResult login = Host.started(main);
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		assertEquals("main", login.intent.getStringExtra("IsMain"));
		assertEquals(Main.APISERVER, login.intent.getStringExtra("APISERVER"));

		Activity opened = Host.open(login.intent);
		assertEquals(Intro.class.getName(), Host.started(opened).intent.getComponent().getClassName());
	}
}
