/*
 * Settings screen whose main control is an auto-login toggle drawn as two buttons, exactly one of
 * them visible at a time. InitControls sets the pair from the stored AutoLogin value. Each click
 * flips the pair and commits the new value under the same key. The notice button opens Config1 and
 * forwards the cwnum and APISERVER extras. The back key returns RESULT_OK with listMode through
 * FinishAndRefresh, while the main button only finishes.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

public class Config extends Activity {
	Button btnUnCheck;
	Button btnCheck;
	Button btnHelpUse;
	Button btnHelpUnUse;
	Button btnUse;
	Button btnUnUse;
	Button btnAuto;
	Button btnManual;
	String cwnum = "";
	String APISERVER = "";
	RadioGroup rGroup;
	RadioGroup dGroup;
	/**
	 * Copied from the caller's extras and handed back unchanged by FinishAndRefresh.
	 */
	String listMode = "";
	String isLogin = "0";
	String autoLogin = "false";
	String autoRefresh = "false";
	String autoService = "False";
	String autoHelp = "true";
	String FontSize = "1";
	public String DesignVersion = "B";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
		DesignVersion = settings.getString("DesignVersion", "B").toString();
		
		setContentView(R.layout.config);

		try {
			Intent it = getIntent();
			cwnum = it.getStringExtra("cwnum");
			listMode = it.getStringExtra("listMode");
			APISERVER = it.getStringExtra("APISERVER");
			InitControls();

		} catch (Exception e) {
			toast(e.toString());
		}
	}

	public void InitControls() {
		SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
		String AutoLogin = settings.getString("AutoLogin", "").toString();
		settings.getString("AutoReflash", "").toString();
		settings.getString("ServiceCheck", "True").toString();
		settings.getString("Help", "true").toString();
		settings.getString("FontSize", "1").toString();
		settings.getString("DesignVersion", "B").toString();
		// CheckBox 로그인 자동Check 하기
		this.btnUnCheck = (Button) findViewById(R.id.btnUnCheck);
		this.btnCheck = (Button) findViewById(R.id.btnCheck);

		// Only the exact string "true" shows the checked state. A missing key reads as "" and
		// shows unchecked.
		if (AutoLogin.equals("true")) {
			btnUnCheck.setVisibility(View.INVISIBLE);
			btnCheck.setVisibility(View.VISIBLE);
			autoLogin = "true";
		} else {
			btnUnCheck.setVisibility(View.VISIBLE);
			btnCheck.setVisibility(View.INVISIBLE);
			autoLogin = "false";
		}

		// Unchecked is showing, so a click switches to checked and saves "true". commit writes
		// synchronously, so the value is stored before the listener returns.
		btnUnCheck.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				btnUnCheck.setVisibility(View.INVISIBLE);
				btnCheck.setVisibility(View.VISIBLE);
				autoLogin = "true";
				SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("AutoLogin", autoLogin);
				editor.commit();
			}
		});

		btnCheck.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				btnUnCheck.setVisibility(View.VISIBLE);
				btnCheck.setVisibility(View.INVISIBLE);
				autoLogin = "false";
				SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("AutoLogin", autoLogin);
				editor.commit();
			}
		});

		Button btnMain = (Button) findViewById(R.id.btnMain);
		Button btnNotice = (Button) findViewById(R.id.btnNotice);

		// Finishing here sets no result, so the caller receives RESULT_CANCELED, unlike with the
		// back key.
		btnMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
			}
		});

		btnNotice.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i0 = new Intent(Config.this, Config1.class);
				i0.putExtra("cwnum", cwnum);
				i0.putExtra("APISERVER", APISERVER);
				startActivity(i0);
			}
		});

		Button topImage = (Button) findViewById(R.id.top_image);
		// If the font asset cannot be loaded, the exception reaches onCreate's catch and becomes a
		// toast; the listeners above are already attached.
		Typeface face_header = Typeface.createFromAsset(getAssets(),"fonts/NanumGothicBold.ttf");			
		topImage.setTypeface(face_header);	
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		TextView txtRegist1 = (TextView) findViewById(R.id.txtRegist1);
		textView1.setTypeface(face_header);	
		txtRegist1.setTypeface(face_header);	
		
	}

	public void FinishAndRefresh() {
		// The launching intent is reused as the result and carries listMode back, which is null if
		// the caller never sent it.
		Intent intent = getIntent();
		intent.putExtra("listMode", listMode);

		setResult(RESULT_OK, intent);
		finish();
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

	/**
	 * Back is handled by FinishAndRefresh; other keys fall through to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		// 뒤로 버튼 처리
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FinishAndRefresh();
			return true;
		}
		return super.onKeyDown(keyCode, msg);
	}
	

}
