/*
 * Shows the chart layout with one button that closes the screen. On creation it reads the server
 * address passed by the caller, then InitControls wires the button and reads the device's own
 * phone number into phoneNumber, falling back to an empty string when it cannot be read.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class Chart extends Activity {
	String phoneNumber;
	String cwnum = "";
	String APISERVER = "";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
		settings.getString("DesignVersion", "B").toString();
		setContentView(R.layout.chart);
		try {
			// A missing extra leaves APISERVER null. Any exception here, including one from
			// InitControls, ends as a toast and the screen stays open.
			APISERVER = getIntent().getStringExtra("APISERVER");
			InitControls();
		} catch (Exception e) {
			toast(e.toString());
		}
	}

	public void InitControls() {
		
		Button btnMain = (Button) findViewById(R.id.btnMain);
		btnMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		try {
			TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = mgr.getLine1Number();
			Log.i("Alex", phoneNumber);
			// A number starting with "+" has its first three characters replaced by "0", so
			// "+821012345678" becomes "01012345678". A null or empty number throws here, and the
			// catch sets phoneNumber to "".
			if (phoneNumber.subSequence(0, 1).equals("+")) {
				phoneNumber = "0" + phoneNumber.substring(3);
			}

		} catch (Exception e) {
			Log.i("Alex", e.toString());
			phoneNumber = "";
		}
	}

	public void MessageBox(String strTitle, String strMsg) {
		AlertDialog.Builder m_dialog = new AlertDialog.Builder(this);
		m_dialog.setTitle(strTitle);
		m_dialog.setMessage(strMsg);
		m_dialog.setIcon(R.drawable.icon);
		m_dialog.setPositiveButton("닫기", null);
		m_dialog.show();
	}

	public void toast(String msg) {
		if (msg == null)
			msg = "NULL";
		Toast toast = Toast.makeText(this, msg.toString(), Toast.LENGTH_LONG);
		toast.show();
	}

	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}
}
