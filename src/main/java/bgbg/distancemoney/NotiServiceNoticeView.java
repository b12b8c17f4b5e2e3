/*
 * Shows a notice to the user. onCreate reads the notice type and text saved in the "distancemoney"
 * preferences, vibrates, plays the default notification sound and opens a dialog holding the text.
 * Closing the dialog finishes the activity, and onDestroy then calls requestKillProcess, which
 * ends the app's package once its process has dropped to background importance. The screen is also
 * asked to turn on unless the launching intent says otherwise.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class NotiServiceNoticeView extends Activity {
	private String cwnum;
	private String NoticeType;
	private String Notice;
	private String NoticeURL;
	PowerManager mPm;
	PowerManager.WakeLock mWakeLock;
	private NotificationManager nm;
	private String APISERVER = "http://203.0.113.10:82/DistanceMoney/ApiService/";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);    		
		
		SharedPreferences sf = getSharedPreferences("distancemoney", Activity.MODE_PRIVATE);
		cwnum = sf.getString("cwnum", "").toString();	
		
		// Missing keys fall back to type "notice" and a default notice text.
		NoticeType =  sf.getString("NoticeType", "notice");	
		Notice = sf.getString("Notice", "공지사항입니다.");
		
		Vibrator vi = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 600 milliseconds.
		vi.vibrate(600);
		
		// Plays the user's chosen notification sound once.
		Uri notification = RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION);
		Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
		
		r.play();     
		
		
		toast("운송료 계산기 공지사항");
		PopView();
		
		
		// screen off 상태에서 밟이 오도록 하기 위해
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		Window win = getWindow(); 
		
		// The extra defaults to false, so a plain launch adds FLAG_TURN_SCREEN_ON and only
		// screen_off=true skips it.
		if (!getIntent().getBooleanExtra("screen_off", false)) { 
			win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); 
		} 	
		
	}
	
	/**
	 * Both branches show Notice in the notice_view layout; the Close button dismisses the dialog
	 * and finishes the activity, which leads to onDestroy.
	 */
	private void PopView(){
		
		if(NoticeType.equals("notice")){
			LinearLayout linear = (LinearLayout) View.inflate(NotiServiceNoticeView.this, R.layout.notice_view, null);
			final TextView lblData = (TextView) linear.findViewById(R.id.lblData);
			final Button btnClose = (Button) linear.findViewById(R.id.btnClose);
			
			lblData.setText(Notice);		

			AlertDialog.Builder alert = new AlertDialog.Builder(NotiServiceNoticeView.this)
			.setView(linear);		
			// show() returns the dialog so the Close listener can dismiss it, because the builder
			// adds no buttons of its own.
			final AlertDialog dialog = alert.show();	
			
			btnClose.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();	
				}
			});
				
		}else{
			LinearLayout linear = (LinearLayout) View.inflate(NotiServiceNoticeView.this, R.layout.notice_view, null);
			final TextView lblData = (TextView) linear.findViewById(R.id.lblData);
			final Button btnClose = (Button) linear.findViewById(R.id.btnClose);
			
			lblData.setText(Notice);		

			AlertDialog.Builder alert = new AlertDialog.Builder(NotiServiceNoticeView.this)
			.setView(linear);		
			
			final AlertDialog dialog = alert.show();	
			
			btnClose.setOnClickListener(new Button.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
					finish();	
					
				}
			});	
		}	
		
	}
	
	/**
	 * Reads the URL's content as a stream and decodes it into a Drawable; any exception returns
	 * null.
	 */
	private Drawable LoadImageFromWeb(String url)
	{
		try
		{
			InputStream is = (InputStream) new URL(url).getContent();
	        return Drawable.createFromStream(is, "srcname");
	    }catch (Exception e) {
	        return null;
	    }
	}
		
	// 프로세스 종료
	@Override
	public void onDestroy() {
        super.onDestroy();
        // Destroying this activity always sets off the package shutdown below.
        requestKillProcess(this);
	}
	
	// 프로세스 강제종료
	public void requestKillProcess(Context c){
		// Build.VERSION.SDK holds the API level as a string, e.g. "8" parses to 8 and takes the
		// polling branch.
		int Sdk = Integer.parseInt(Build.VERSION.SDK);

		if(Sdk < 8) {
			ActivityManager am = (ActivityManager) c.getSystemService(ACTIVITY_SERVICE);
			// Below API 8 the package is ended at once.
			am.restartPackage(getPackageName());
		}else {
			final Context context = c;      		
			// From API 8 on, a named background thread polls the running processes until this
			// app's process reaches IMPORTANCE_BACKGROUND, then ends the package.
			new Thread(new Runnable() {
				public void run() {
					ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);   
					String myProcessName = getApplicationInfo().processName;             
					while (true) {
						List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
						for(RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
							if(appProcess.processName.equals(myProcessName)) {
								// Larger importance values mean less important. While the process
								// is still above background, the loop yields and rescans, so the
								// thread keeps spinning until that changes.
								if(appProcess.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
									activityManager.restartPackage(getPackageName());
									return;
								}
								Thread.yield();
								break;
							}   
						}
					}	       
				}
			}, "Process Killer").start();
		}
	}		

	public void MessageBox(String title, String message) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setIcon(R.drawable.icon);
        alert.setPositiveButton("닫기", null);
        alert.show();
    }

    public void toast(String message) {
        if (message == null) {
			message = "NULL";
		}
        Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
    }	   
}
