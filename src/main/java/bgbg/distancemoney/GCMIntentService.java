/*
 * Handles GCM callbacks. On registration it sends the phone number and registration ID to the API
 * server's SaveGCMID endpoint on a background thread, and shows a toast if the reply has no
 * rtnValue. On a push message with Code notice or noticeWithImage, it saves the notice to the
 * distancemoney preferences and starts NotiServiceNoticeView. onMessage stores the payload in the
 * Code, notice and noticeURL fields, and handlerShow reads those fields later.
 */
package bgbg.distancemoney;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.HashMap;

public class GCMIntentService extends GCMBaseIntentService
{ 	
	public String cwnum;
	public String APISERVER;
	String phoneNumber;
	public String gcm_msg = null;
	public String Code = null;		
	public String notice = null;	
	public String noticeURL = null;

	public String voice_FileName = null;
	public String voice_strName = null;
	public String voice_hp = null;
	public String voice_time = null; 
	public String voice_targetID = null;
	public String voice_targetCode = null;
	public String voiceGroup_FileName = null;
	public String voiceGroup_strID = null;
	public String voiceGroup_strName = null;
	public String voiceGroup_hp = null;
	public String voiceGroup_time = null;
	public String voiceGroupState = null;
	
	public String ordernum = null;
	public String orderinfo = null;
	public String ServiceCheck = null;

	/* 서버 등록 실패 시 안내 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// arg1 is set to 1 by the registration thread when the reply lacked rtnValue, and
				// to 0 otherwise.
				if (msg.arg1 != 0)
				{
					toast("GCM 설정 실패:알림 메시지를 못받을 수 있습니다. \n다시 로그인 해 주세요.");
				}
			}
			catch (Exception err){
			}
		}
	};

	public GCMIntentService()
	{
		// Main.PROJECT_ID is handed to GCMBaseIntentService as the sender ID.
		super(Main.PROJECT_ID);
		Log.d("GCMIntentService", "GCM서비스 생성자 실행");
	}

	@Override
	protected void onRegistered(Context context, final String regID)
	{
		Log.d("GCMIntentService", "등록ID:"+regID);
		 
		// Read from the same preferences file the notices are written to. An empty APISERVER
		// leaves the request URL as just "SaveGCMID/".
		SharedPreferences mainpref     = getSharedPreferences( "distancemoney",MODE_PRIVATE ); 
		this.cwnum = mainpref.getString("cwnum", "").toString();   
		this.APISERVER = mainpref.getString("APISERVER", "").toString();
		this.ServiceCheck = mainpref.getString("ServiceCheck", "True").toString();

		 
		try
		{
			TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = phoneMgr.getLine1Number();
			Log.i("Edan",phoneNumber);
			// Same normalisation as in DistanceMoneyHistory: a leading "+" and the two characters
			// after it become a single "0".
			if (phoneNumber.subSequence(0, 1).equals("+"))
			{
				phoneNumber = "0" + phoneNumber.substring(3);
			}

		}catch(Exception err){
			Log.i("Edan",err.toString());
			phoneNumber = "";
		}
		
		 
        try	{  
        	new Thread( new Runnable() {
        		@Override
        		public void run() {   
        			ConvertUtil cu = new ConvertUtil();
        			HashMap map = new HashMap();
        			
        			String DataType = "1";
        			String Classname = "Common";
        			String NodeName = ""; 
 
        			// Sent as comma-separated name=value pairs, for example
        			// "hp=0345678901,GCMID=<regID>".
        			String PostDataSend = "hp="+phoneNumber+",GCMID="+regID; 
 
        			map =	cu.DownloadAPIData(APISERVER + "SaveGCMID/",PostDataSend,DataType, Classname, NodeName);

        			Message msg = handler.obtainMessage();
        			// Success is judged only by the presence of rtnValue; its value is just
        			// logged.
        			if(map.containsKey("rtnValue")){
        				Log.d("GCMIntentService", "서버 등록 결과:" + map.get("rtnValue").toString());
        				msg.arg1 = 0;
        			}else{
        				Log.d("GCMIntentService", "서버 등록 결과:실패" );
        				msg.arg1 = 1;
        			}
 
        			handler.sendMessage(msg);           
        		}
        	}).start();

		} catch (Exception err){
		}
	}

	@Override
	protected void onUnregistered(Context context, String regID)
	{
		Log.d("GCMIntentService", "해지ID:" + regID);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		Code = intent.getExtras().getString("Code");
		// Any Code other than the two below is ignored.
		if (Code.equals("notice"))
		{
			notice = intent.getExtras().getString("Notice");
			showMessage();
		}
		else if (Code.equals("noticeWithImage"))
		{
			notice = intent.getExtras().getString("Notice");
			noticeURL = intent.getExtras().getString("NoticeURL");
			showMessage();
		}

	}

	/**
	 * Sends an empty message from a new thread so that handleMessage runs on the thread that
	 * created handlerShow and reads the fields saved by onMessage.
	 */
	public void showMessage(){ 
		
		new Thread(new Runnable() 
		{	
			public void run() 
			{
				handlerShow.sendEmptyMessage(0);
			}
		}).start();

	}

	private Handler handlerShow = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (Code.equals("notice"))
			{
				try
				{
					SharedPreferences mainpref = getSharedPreferences( "distancemoney",MODE_PRIVATE ); 
					SharedPreferences.Editor editor = mainpref.edit();
					editor.putString("NoticeType", "notice");
					// Each "|" becomes a line break, with one newline added before the text and
					// two after: "A|B" is stored as "\nA\nB\n\n".
					editor.putString("Notice", "\n"+notice.replace("|", "\n")+"\n\n");
					editor.commit();

					Intent i = new Intent(getBaseContext(),NotiServiceNoticeView.class);
					// The activity is started through a one-shot PendingIntent from the service
					// context. The viewer reads the notice from the saved preferences, not from
					// intent extras.
					PendingIntent pi = PendingIntent.getActivity(getBaseContext(),0,i,PendingIntent.FLAG_ONE_SHOT );
					pi.send();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
			else if (Code.equals("noticeWithImage"))
			{
				try
				{	
					SharedPreferences mainpref = getSharedPreferences( "distancemoney",MODE_PRIVATE ); 
					SharedPreferences.Editor editor = mainpref.edit();
					// The stored type is "noticeWithURL", not the incoming Code "noticeWithImage",
					// so the viewer must check for this value.
					editor.putString("NoticeType", "noticeWithURL");
					editor.putString("Notice", "\n"+notice.replace("|", "\n")+"\n\n");
					editor.putString("NoticeURL", noticeURL);
					editor.commit();

					Intent i = new Intent(getBaseContext(),NotiServiceNoticeView.class);
					PendingIntent pi = PendingIntent.getActivity(getBaseContext(),0,i,PendingIntent.FLAG_ONE_SHOT);
					pi.send();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}	
	}; 	 

	@Override
	protected void onError(Context context, String errorId)
	{
		Log.d("GCMIntentService", errorId);
	} 
	
	/**
	 * A null message is shown as "NULL". The service itself is the Context for the long toast.
	 */
	public void toast(String param_str) {
		if (param_str == null) {
			param_str = "NULL";
		}
		Toast.makeText(GCMIntentService.this, param_str.toString(),
				Toast.LENGTH_LONG).show();
	}  
	/**
	 * Builds the alert with the service as its Context instead of an activity.
	 */
	public void MessageBox(String text, String text2) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GCMIntentService.this);
		builder.setTitle(text);
		builder.setMessage(text2);
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("닫기", null);
		builder.show();
	}
 
}
