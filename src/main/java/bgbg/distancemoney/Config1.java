/*
 * Shows a notice web page in a WebView and, at the same time, fetches the current notice id from
 * an API and stores it in the "distancemoney" shared preferences. onCreate reads phoneNumber,
 * APISERVER and cwnum from the launching intent, then calls InitControls. InitControls wires the
 * back button, configures the WebView, starts the page load through InitProcess and starts the
 * background fetch through ProcNoticeID. InitProcess shows a spinner dialog built by
 * onCreateDialog, and a Timer hides it after one second whether or not the page has finished
 * loading; onDestroy cancels that Timer.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Config1 extends  Activity  {
	WebView webview;
	ProgressDialog progressDialog;
	/**
	 * Page address built in InitControls and passed to InitProcess.
	 */
	public String URL = "";
	String phoneNumber = "";
	String APISERVER = "";
	/**
	 * Set first from the intent extra, then replaced in InitControls by the saved preference
	 * value, or an empty string when none is saved.
	 */
	String cwnum = "";
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);                
        String DesignVersion = settings.getString("DesignVersion", "B").toString();
        setContentView(R.layout.config1);  
        try {
        	Intent intent = getIntent();
        	phoneNumber = intent.getStringExtra("phoneNumber");
        	APISERVER = intent.getStringExtra("APISERVER");
        	cwnum = intent.getStringExtra("cwnum");

        	// Runs inside the try so that a missing view or a WebView setup failure shows a toast
        	// instead of crashing the activity.
        	InitControls();
        }catch(Exception ex) {
			toast(ex.toString());
        }
	}

	public void InitControls() {
		Button btnMain = (Button)findViewById(R.id.btnMain);
		/* 메인으로 */
		btnMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closing this activity returns to whichever screen started it.
				finish();
			}
		});  
		
        WebSettings wset;
		webview = (WebView)findViewById(R.id.webview);
		wset = webview.getSettings();
		wset.setJavaScriptEnabled(true);
		wset.setPluginState(WebSettings.PluginState.ON);		
		wset.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    wset.setDatabaseEnabled(true);
	    wset.setDatabasePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
	    wset.setAppCachePath(getApplicationContext().getDir("cache", MODE_PRIVATE).getPath());
	    wset.setAllowFileAccess(true);
	    wset.setAppCacheEnabled(false);
	    wset.setDomStorageEnabled(true);
	    wset.setAppCacheMaxSize(1024*1024*8);
    	webview.setNetworkAvailable(true);    	
        webview.setScrollbarFadingEnabled(true);
        webview.setVerticalScrollBarEnabled(false);
        webview.setHorizontalScrollBarEnabled(false);                
	  	SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
        cwnum = settings.getString("cwnum", "").toString();
        
        URL = "http://203.0.113.10:84/notice/notice_distancemoney.asp?state=1&cwnum=1";        
          
    	// The page load and the notice-id fetch run independently; neither waits for the other.
    	InitProcess(URL);
    	ProcNoticeID();
	}
	
	/* NoticeID를 받아와 저장한다. */
	private void ProcNoticeID() {
		 final int state = 1;         
		 // A separate thread is needed because DownloadAPIData blocks on network I/O, which
		 // Android does not allow on the main thread.
		 Thread thread = new Thread(new Runnable() {    
			 public void run() {
				 String API_URL = "http://203.0.113.11:82/KTC_CODE2/ApiService/KtcOwnerNotice/";
				 String APIData = "id=" + state;				 		 				
				 ConvertUtil cu = new ConvertUtil();
				 HashMap m = new HashMap();  
				 // Flag "1" makes DownloadAPIData parse the reply with DomParse, taking the
				 // children of the first Common element as key/value pairs.
				 m = cu.DownloadAPIData(API_URL, APIData, "1", "Common", "");      
				 // If the request fails or the reply has no rtnValue, nothing is written and any
				 // NoticeID saved earlier stays as it was.
				 if(m.containsKey("rtnValue")) {   
					 SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
                     SharedPreferences.Editor editor = settings.edit();  
					 editor.putString("NoticeID", m.get("rtnValue").toString());
				     // commit writes synchronously, which is acceptable here because this runs off
				     // the main thread.
				     editor.commit();                     
				 } 
			 }
		 });    
		 thread.start();
	}
	
	/* 프로그레스바 생성 */
	 private final int PROGRESS_DIALOG = 0; 
	 private Timer timer;
	 private void InitProcess(String URL) {
     	// showDialog makes the Activity call onCreateDialog with this id the first time and reuse
     	// the same dialog on later calls.
     	showDialog(PROGRESS_DIALOG);	
		TimerTask task = new TimerTask() {	
			@Override  
			public void run() {  
				// Dismiss the dialog after one second.
				dismissDialog(PROGRESS_DIALOG);
				// Cancelling after the single run lets the Timer's thread end.
				timer.cancel();
			}
		}; 
 
		timer = new Timer();
		timer.schedule(task, 1000);
		
		webview.getSettings().setJavaScriptEnabled(true);
	    webview.loadUrl(URL); 
	    // Registered so that links tapped inside the notice open in this WebView rather than in an
	    // external browser.
	    webview.setWebViewClient(new NoticeWebViewClient());     
	}  
	 
	@Override 
	protected Dialog onCreateDialog(int id) {
		switch(id) { 
			case PROGRESS_DIALOG: { 				
				progressDialog = new ProgressDialog(Config1.this);   
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("공지사항을 로딩 중입니다."); 
				return progressDialog; 
			} 
		} 
		// Ids other than PROGRESS_DIALOG get no dialog.
		return null; 
	}   
	 
	@Override
	protected void onDestroy() {
		if (timer != null) timer.cancel();   // 1초 안에 나가면 닫힌 화면의 다이얼로그를 닫지 않도록
		super.onDestroy();
	}

	/* 메시지창 */
	public void MessageBox(String title,String Message) {
  		AlertDialog.Builder alert_confirm = new AlertDialog.Builder(this);			
		alert_confirm.setTitle(title);
		alert_confirm.setMessage(Message);						
		alert_confirm.setIcon(R.drawable.icon);
		// A null listener means the close button only dismisses the alert.
		alert_confirm.setPositiveButton("닫기",null);
		alert_confirm.show();					
	}
		 
	private class NoticeWebViewClient extends WebViewClient{
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			// Loading the URL here and returning true keeps all navigation inside this WebView.
			view.loadUrl(url);
			return true;	 
		}	 
	}   
 	    
	
	
	/* 테스트 로그 */
	public void toast(String Msg) {
  		// Null is shown as the text NULL so that Toast always receives a string.
  		if(Msg == null) Msg = "NULL";
  		Toast.makeText(this, Msg.toString(), Toast.LENGTH_LONG).show();		
	}	

}
