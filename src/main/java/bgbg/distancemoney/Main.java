/*
 * Shows six menu buttons that each open a screen, passing along the server base address and the
 * member number. At start it takes the saved member number when auto login is on; otherwise it
 * starts Login for a result and waits for it. When a number arrives by either path, it is stored
 * and the device registers for push messages. Screens opened before that receive an empty member
 * number.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;

/**
 * The launcher. Logs the member in through Login (or takes the saved cwnum when AutoLogin is on),
 * registers for pushes, and opens each screen from its menu.
 */
public class Main extends Activity {
	public static final String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	public static final String APISERVER = "http://203.0.113.10:82/DistanceMoney/ApiService/";
	/**
	 * Stays empty until loggedIn runs, and is handed to every screen that open starts.
	 */
	String cwnum = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The two arrays pair by index and must keep the same length and order: btnMain3 opens
		// ChartList, and btnMain6 opens MemberEdit.
		int[] buttons = { R.id.btnMain1, R.id.btnMain2, R.id.btnMain3, R.id.btnMain4, R.id.btnMain5, R.id.btnMain6 };
		final Class<?>[] screens = { Calc.class, DistanceMoneyHistory.class, ChartList.class, Chart.class, IlboList.class, MemberEdit.class };
		for (int i = 0; i < buttons.length; i++) {
			// The loop index is not effectively final, so each listener captures its own copy of
			// the class.
			final Class<?> screen = screens[i];
			findViewById(buttons[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					open(screen);
				}
			});
		}

		SharedPreferences pref = getSharedPreferences("distancemoney", MODE_PRIVATE);
		String saved = pref.getString("cwnum", "");
		// Auto login needs AutoLogin to be exactly "true" and a non-empty saved number; any other
		// case goes through Login.
		if (pref.getString("AutoLogin", "").equals("true") && saved.length() > 0) {
			loggedIn(saved);
		} else {
			Intent intent = new Intent(this, Login.class);
			intent.putExtra("APISERVER", APISERVER);
			intent.putExtra("IsMain", "main");
			// Request code 0 is the only code that onActivityResult acts on.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are ignored.
		if (requestCode != 0) return;
		// Login answers "x" when the user chose to quit instead of logging in.
		if (resultCode != RESULT_OK || data == null || "x".equals(data.getStringExtra("cwnum"))) {
			// A cancelled Login, a reply with no data, or the quit marker closes Main, so the menu
			// never stays open without a member.
			finish();
		} else {
			loggedIn(data.getStringExtra("cwnum"));
		}
	}

	private void loggedIn(String number) {
		cwnum = number;
		// Registration runs only after a member number is known, on both the auto-login path and
		// the Login path.
		GCMRegistrar.register(this, PROJECT_ID);
	}

	private void open(Class<?> screen) {
		Intent intent = new Intent(this, screen);
		intent.putExtra("APISERVER", APISERVER);
		intent.putExtra("cwnum", cwnum);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every options item opens Config, whichever item was chosen.
		open(Config.class);
		return true;
	}
}
