/*
 * Collects a loading and unloading address, the dispatched fare and a load percentage, sends them
 * encrypted to the API server, and opens CalcResult with the distance and fare figures the server
 * returns. On creation, a background thread posts the encrypted phone number to fetch the member's
 * vehicle details. A message to the main-thread handler then closes the progress dialog and fills
 * the three vehicle fields. Addresses come back from CitiesActivity under request codes 2 and 3,
 * the fare from a numeric input dialog, and the load from a 0–150 seek bar. The complete button
 * runs BizOrder2 on a worker thread, and only its result "3" gives the user feedback.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.IOException;
import java.util.HashMap;

import kankan.wheel.demo.CitiesActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Calc extends Activity
{
	/**
	 * Member data parsed from the MemberInfomation2 reply. The worker thread in WorkSetList writes
	 * it, and the handler reads it only after that thread posts its message.
	 */
	HashMap map;
	/**
	 * Device line number as normalized in InitControls; empty when it cannot be read.
	 */
	String phoneNumber;
	TextView txtMember1;
	TextView txtMember2;
	TextView txtMember3;
	TextView txtMember4;
	TextView txtMember5;
	TextView txtMember6;
	TextView textView10;
	
	/**
	 * Passed on to CalcResult as is; nothing in this class assigns it another value.
	 */
	String cwnum = "";
	/**
	 * Base URL from the launching intent. Endpoint names are appended directly, so it must already
	 * end with a path separator.
	 */
	String APISERVER = "";
	public int Conform1 = 0;
	/**
	 * Last result of BizOrder2: "0", "1" or "3".
	 */
	String rtnValue1= "";
	
	//거리, 소요 시간, 요금 정보
	String Distance, Time, Gov_Money, KTC_Money, KTC_Fail_Money;
	private SeekBar mSeekBar;
	/**
	 * One encryptor shared by every form field sent from WorkSetList and BizOrder2.
	 */
	Aes128TaldeviaImpl aes;
	
	@Override
	public void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		String DesignVersion = "";
		
		SharedPreferences setting = getSharedPreferences("distancemoney",MODE_PRIVATE);
		DesignVersion = setting.getString("DesignVersion", "B").toString();
		setContentView(R.layout.calc);
		aes = new Aes128TaldeviaImpl();
		try 
		{
			
			// InitControls must run before InitProc, because it sets phoneNumber, which
			// WorkSetList encrypts, and the txtMember views that the handler fills.
			Intent intent = getIntent();
			APISERVER = intent.getStringExtra("APISERVER");
			InitControls();
			InitProc();
		} 
		catch (Exception e) 
		{
			// Any failure during setup, including a missing view, is shown as a toast and does not
			// close the activity.
			toast(e.toString());
		}
	}
	
	public void InitControls()
	{
		//인터페이스들의 핸들, 객체 연결
		Button btnMain = (Button) findViewById(R.id.btnMain);
		Button btnComplet = (Button) findViewById(R.id.btnComplet);
		Button btnCancel= (Button) findViewById(R.id.btnCancel);
		btnMain.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {finish();} });
		// Only the complete button starts the server lookup; btnMain and btnCancel both just close
		// the screen.
		btnComplet.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {RequestProcess();} });
		btnCancel.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {finish();} });
		ImageView imgBtn1= (ImageView) findViewById(R.id.imgBtn1);
		ImageView imgBtn2= (ImageView) findViewById(R.id.imgBtn2);
		ImageView imgBtn3= (ImageView) findViewById(R.id.imgBtn3);
		ImageView imgBtn4= (ImageView) findViewById(R.id.imgBtn4);
		ImageView imgBtn5= (ImageView) findViewById(R.id.imgBtn5);
		ImageView imgBtn6= (ImageView) findViewById(R.id.imgBtn6);
		imgBtn1.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {PopData1();} });
		imgBtn2.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {PopData2();} });
		imgBtn3.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {PopData3();} });
		imgBtn4.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {
				// The vehicle fields come from the member record, so tapping them only shows a
				// hint and opens no editor.
				toast("톤수나 차종, 연비가 다를 경우 회원 정보에서 수정해 주세요. ");} });
		imgBtn5.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {
				toast("톤수나 차종, 연비가 다를 경우 회원 정보에서 수정해 주세요. ");} });
		imgBtn6.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {
				toast("톤수나 차종, 연비가 다를 경우 회원 정보에서 수정해 주세요. ");}});
		
		txtMember1 = (TextView) findViewById(R.id.txtMember1);
		txtMember2 = (TextView) findViewById(R.id.txtMember2);
		txtMember3 = (TextView) findViewById(R.id.txtMember3);
		txtMember4 = (TextView) findViewById(R.id.txtMember4);
		txtMember5 = (TextView) findViewById(R.id.txtMember5);
		txtMember6 = (TextView) findViewById(R.id.txtMember6);

		
		textView10 = (TextView) findViewById(R.id.textView10);
		// Matches the seek bar default of 100 set below.
		textView10.setText("100 %");
		

		//사용자 번호 가져오기
		try{
			TelephonyManager mgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number may return null or an empty string, and either one throws here or in
			// the check below; the catch then leaves phoneNumber empty.
			phoneNumber = mgr.getLine1Number();
			
			Log.i("Edan" , phoneNumber);

			// An international number loses its first three characters and gains a leading 0, e.g.
			// "+821012345678" becomes "01012345678"; this assumes a two-digit country code.
			if(phoneNumber.subSequence(0, 1).equals("+"))
			{
				phoneNumber = "0" + phoneNumber.substring(3);
			}
		}
		catch(Exception ex)
		{
			Log.i("Edan" , ex.toString());
			phoneNumber = "";
		}

		mSeekBar = (SeekBar) findViewById(R.id.seekBar); //seekBar 인스턴스 할당
		// The load percentage runs from 0 to 150. CalcResult subtracts it from 100, so values
		// above 100 raise the adjusted fare.
		mSeekBar.setMax(150);   //최대 크기
		mSeekBar.setProgress(100);   //기본값
		mSeekBar.setOnSeekBarChangeListener(seekBarListener); //seekBarListener 추가	
		
		
	}
	

	//----------------------------------------------------------------------------------
	private void InitProc()
	{
		try 
		{
			// The dialog stays up until the handler receives the message posted after WorkSetList
			// returns.
			showDialog(PROGRESS_DIALOG);
			Thread thread = new Thread(new Runnable()
			{
				@Override
				public void run() 
				{
					//접속시작
					WorkSetList();
		
					// This is sent even when WorkSetList fails, so the handler still runs; map is
					// then the empty map created before the request.
					Message msg = handler.obtainMessage();
					handler.sendMessage(msg);
				}
			});
			thread.start(); 
		} 
		catch (Exception e) 
		{
			
		}
	
	}

    /**
     * Makes a blocking network call and runs only on the thread started by InitProc. It posts the
     * encrypted phone number and parses the reply into map with ConvertUtil.
     */
    private void WorkSetList()
    {
    	try 
        {
    		ConvertUtil cUtil = new ConvertUtil();
    		// Reset before the request, so a failed call leaves an empty map with no stale values.
    		map = new HashMap();
    		
    		// The phone number is encrypted and stripped of newlines before it is form-encoded.
    		OkHttpClient client = new OkHttpClient();
    		 
    		// 암호화된 휴대폰 번호로 회원 정보 요청
    		RequestBody formBody = new FormBody.Builder()
    				.add("hp", aes.Encrypt(phoneNumber).toString().replace("\n",""))
    				.build(); 
    		 
    		Request request = new Request.Builder()
    		  .url(APISERVER +"MemberInfomation2")
    		  .post(formBody)
    		  .build();

    		Response response = client.newCall(request).execute();
    		// A non-2xx status closes the response and jumps to the catch, which dismisses the
    		// progress dialog.
    		if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }
    		 
    		// The handler reads the keys carton, cartype and oilRate from the resulting map.
    		map = cUtil.ParsingData(response.body().byteStream(), "1" , "MemberInfo" , "");
	 	} 
        catch (Exception e) 
        {
        	dismissDialog(PROGRESS_DIALOG);
 		}
    }
    
    /**
     * Dialog id handled by onCreateDialog. showDialog builds the dialog on first use and reuses it
     * after that.
     */
    private final int PROGRESS_DIALOG =0;
    ProgressDialog progressDialog;
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		switch (id) 
		{
			case PROGRESS_DIALOG:
				progressDialog = new ProgressDialog(Calc.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("회원 정보를 읽는 중입니다.");
				return progressDialog;
			default:
				return null;
		}
	}
    /**
     * Created on the main thread while the activity is constructed, so handleMessage runs there
     * and may touch views.
     */
    final Handler handler = new Handler() 
    {
        @Override
        public void handleMessage(Message msg) 
        {
        	dismissDialog(PROGRESS_DIALOG);
        	// Each vehicle field is set only when its key is present; otherwise the layout text
        	// stays.
        	if (map.get("carton") != null) txtMember4.setText(map.get("carton").toString());
			if (map.get("cartype") != null) txtMember5.setText(map.get("cartype").toString());
			if (map.get("oilRate") != null) txtMember6.setText(map.get("oilRate").toString());
        }
    };
    
    String strMsg = "";
	private void RequestProcess()
	{
		// BizOrder2 makes a blocking network request, so it runs off the UI thread, and the toast
		// is posted back with runOnUiThread.
		Thread t1 = new Thread(new Runnable() 
		{
			public void run() 
			{
				//정보 유효성 체크
				rtnValue1 = BizOrder2();
				// Only "3" gets feedback; "0" (no Distance in the reply) and "1" (result screen
				// opened) are silent.
				if (rtnValue1.equals("3"))  
		    	{
					runOnUiThread(new Runnable() 
		            {
		                @Override
		                public void run() 
		                { 
		                	toast("모든 정보는 필수입니다.");
		            	}
					});
		    	}
			}
	        });
	        t1.start();
	}
    
    
    /**
     * Older request path. It joins the fields into one comma-separated parameter string for
     * GetDistanceMoney_Ver2 via DownloadAPIData, and returns "3" when a required field is empty
     * and "" otherwise.
     */
    public String BizOrder()
    {
    	String rtnValue = "";
		ConvertUtil cUtil = new ConvertUtil();
		HashMap map = new HashMap();
		String txt1 = txtMember1.getText().toString();
		String txt2 = txtMember2.getText().toString();
		String txt3 = txtMember3.getText().toString();
		String txt4 = txtMember4.getText().toString();
		String txt5 = txtMember5.getText().toString();
		String txt6 = txtMember6.getText().toString();
		String txt7 = Integer.toString(mSeekBar.getProgress());
		// Spaces become "!" so that the split below breaks an address into tokens, e.g. "서울 강남구"
		// gives ["서울", "강남구"]; an address with no space gives one token, and index 1 then throws.
		txt1 = txt1.replace(" ", "!");
		txt2 = txt2.replace(" ", "!");
		String[] txt1Array = txt1.split("!");
		String[] txt2Array = txt2.split("!");
		// Each check gives 1 for non-empty text, so a sum of 3 means both addresses and the fare
		// are filled.
		int getTxtStatus = txtValidationCheck(txt1) + txtValidationCheck(txt2) + txtValidationCheck(txt3);
		if (getTxtStatus == 3)
		{
			if (txt1.equals("")) txt1 = "!";
			if (txt2.equals("")) txt2 = "!";
			if (txt3.equals("")) txt3 = "!";
			
			String parameters = "hp=" + phoneNumber + ",sang1=" + txt1Array[0].toString() 
					+ ",sang2=" + txt1Array[1].toString() + ",ha1=" + txt2Array[0].toString() 
					+ ",ha2=" + txt2Array[1].toString() + ",Money=" + txt3 + ",ton=" + txt7;
			map = cUtil.DownloadAPIData(APISERVER + "GetDistanceMoney_Ver2/", parameters, "1" , "DistanceMoneyInfo" , "" );
			// Without Distance no result screen opens, and the method still returns "".
			if (map.containsKey("Distance"))
			{
				Distance = map.get("Distance").toString();
				Time = map.get("Time").toString();
				Gov_Money = map.get("Gov_Money").toString();
				KTC_Money = map.get("KTC_Money").toString();
				KTC_Fail_Money = map.get("KTC_Fail_Money").toString();
				Intent intent = new Intent(Calc.this, CalcResult.class);
				intent.putExtra("cwnum", cwnum);
				intent.putExtra("APISERVER", APISERVER);
				intent.putExtra("txt1", txt1);
				intent.putExtra("txt2", txt2);
				intent.putExtra("txt3", txt3);
				intent.putExtra("txt4", txt4);
				intent.putExtra("txt5", txt5);
				intent.putExtra("txt6", txt6);
				intent.putExtra("txt7", txt7);
				intent.putExtra("Distance", Distance);
				intent.putExtra("Time", Time);
				intent.putExtra("Gov_Money", Gov_Money);
				intent.putExtra("KTC_Money", KTC_Money);
				intent.putExtra("KTC_Fail_Money", KTC_Fail_Money);
				startActivity(intent);
			}
		}
		else
		{
			rtnValue = "3";
		}
		return rtnValue;
    }
    
    /**
     * Current request path. It returns "3" when a field is empty or anything throws, "0" when the
     * reply lacks Distance, and "1" after starting CalcResult.
     */
    private String BizOrder2() 
    {
    	String rtnValue = "";
    	try 
    	{
			String txt1 = txtMember1.getText().toString();
			String txt2 = txtMember2.getText().toString();
			String txt3 = txtMember3.getText().toString();
			String txt4 = txtMember4.getText().toString();
			String txt5 = txtMember5.getText().toString();
			String txt6 = txtMember6.getText().toString();
			String txt7 = Integer.toString(mSeekBar.getProgress());
			// Addresses are split on single spaces and only the first two tokens are sent; an
			// address with no space throws at index 1, and the catch turns that into "3".
			String[] txt1Array = txt1.split(" ");
			String[] txt2Array = txt2.split(" ");
			// A field holding only spaces still counts as filled.
			int getTxtStatus = txtValidationCheck(txt1) + txtValidationCheck(txt2) + txtValidationCheck(txt3);
			if (getTxtStatus == 3)
			{
				ConvertUtil cUtil = new ConvertUtil();
				HashMap map = new HashMap();
	    		// Every value, including the load percentage, is encrypted separately and stripped
	    		// of newlines.
	    		OkHttpClient client = new OkHttpClient();
	    		// Set once validation passes; it stays "0" unless the reply contains Distance.
	    		rtnValue = "0";
	    		 
	    		// 모든 항목을 암호화하여 전송
	    		RequestBody formBody = new FormBody.Builder()
	    				.add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", ""))
	    				.add("sang1", aes.Encrypt(txt1Array[0].toString()).toString().replace("\n", ""))
	    				.add("sang2", aes.Encrypt(txt1Array[1].toString()).toString().replace("\n", ""))
	    				.add("ha1", aes.Encrypt(txt2Array[0].toString()).toString().replace("\n", ""))
	    				.add("ha2", aes.Encrypt(txt2Array[1].toString()).toString().replace("\n", ""))
	    				.add("Money", aes.Encrypt(txt3).toString().replace("\n", ""))
	    				.add("ton", aes.Encrypt(txt7).toString().replace("\n", ""))
	    				.build(); 
				
				Request request = new Request.Builder()
			    		  .url(APISERVER + "GetDistanceMoney_Ver3")
			    		  .post(formBody)
			    		  .build();

			    		Response response2 = client.newCall(request).execute();
				if (!response2.isSuccessful()) { response2.close(); throw new IOException("Unexpected code " + response2); }
				map = cUtil.ParsingData(response2.body().byteStream() , "1" , "DistanceMoneyInfo" , "" );
				
				
				
				// Distance marks a complete reply. The other four keys are then read without
				// checks, so a missing one throws and ends as "3".
				if (map.containsKey("Distance"))
				{
					Distance = map.get("Distance").toString();
					Time = map.get("Time").toString();
					Gov_Money = map.get("Gov_Money").toString();
					KTC_Money = map.get("KTC_Money").toString();
					KTC_Fail_Money = map.get("KTC_Fail_Money").toString();
					// CalcResult receives the raw field texts plus the server figures, and it
					// parses txt3, txt7 and the three fares as integers.
					Intent intent = new Intent(Calc.this, CalcResult.class);
					intent.putExtra("cwnum", cwnum);
					intent.putExtra("APISERVER", APISERVER);
					intent.putExtra("txt1", txt1);
					intent.putExtra("txt2", txt2);
					intent.putExtra("txt3", txt3);
					intent.putExtra("txt4", txt4);
					intent.putExtra("txt5", txt5);
					intent.putExtra("txt6", txt6);
					intent.putExtra("txt7", txt7);
					intent.putExtra("Distance", Distance);
					intent.putExtra("Time", Time);
					intent.putExtra("Gov_Money", Gov_Money);
					intent.putExtra("KTC_Money", KTC_Money);
					intent.putExtra("KTC_Fail_Money", KTC_Fail_Money);
					startActivity(intent);
					rtnValue = "1";
				}
			}
			else
			{
				rtnValue = "3";
			}
		} 
    	catch (Exception e) 
    	{
    		// Network errors, a non-2xx status, encryption failures and short addresses all map to
    		// "3", which shows the required-fields toast.
    		rtnValue = "3";
		}
		return rtnValue;
    }

    /**
     * Returns 1 for a non-empty string and 0 for an empty one; a null argument throws.
     */
    private int txtValidationCheck(String rtnValue)
    {
    	int rtnInt = 1;
    	if (rtnValue.toString().length() == 0) rtnInt = 0;
    	return rtnInt;
    }
    
    
    private void PopData1()
    {
		Intent intent = new Intent(Calc.this, CitiesActivity.class);
		intent.putExtra("APISERVER", APISERVER);
		// Request code 2 marks the loading address in onActivityResult.
		startActivityForResult(intent, 2);
    }
    

    private void PopData2()
    {
    	Intent intent = new Intent(Calc.this, CitiesActivity.class);
    	intent.putExtra("APISERVER", APISERVER);
    	// Request code 3 marks the unloading address.
    	startActivityForResult(intent, 3);
    }

    private void PopData3()
    {
    	LayoutInflater vi = (LayoutInflater) Calc.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	LinearLayout linearLayout = (LinearLayout) vi.inflate(R.layout.popdata_number, null);
    	final EditText txtData = (EditText) linearLayout.findViewById(R.id.txtData); 
    	TextView lblData = (TextView) linearLayout.findViewById(R.id.lblData); 
    	// Asks the IME for numbers without symbols. The typed text is not checked here, and
    	// CalcResult later parses it with Integer.parseInt.
    	txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
    	lblData.setText("배차받은 금액을 입력 하세요.");
    	// Prefills the current amount so the user edits from it.
    	if (txtMember3.getText().toString().length() > 0)
    	{
    		txtData.setText(txtMember3.getText().toString());
    	}
    	else
    	{
    		txtData.setText("");
    	}
    	new AlertDialog.Builder(Calc.this)
	    .setTitle( "배차받은 금액을 입력 하세요." )
	    .setView( linearLayout )
	    .setPositiveButton( "확인", new DialogInterface.OnClickListener() 
	    {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Only the confirm button writes back; closing leaves txtMember3 unchanged.
				txtMember3.setText(txtData.getText().toString());
			} } )
	    .setNegativeButton( "닫기", new DialogInterface.OnClickListener() 
	    {
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				//Do Nothing
			} } )
	    .show();
    }
    
    @Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		String address;
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored. A missing "address" extra makes replace throw, and the
		// empty catch leaves the field as it was.
		if (resultCode == Activity.RESULT_OK) 
		{
			try 
			{
				if (requestCode == 2) 
				{
					address = data.getStringExtra("address");
					// Every "---" sequence is removed from the picked address before it is shown.
					address = address.replace("---", "");
					txtMember1.setText(address);
				}
				else if (requestCode == 3) 
				{
					address = data.getStringExtra("address");
					address = address.replace("---", "");
					txtMember2.setText(address);
				}
			} catch (Exception e) 
			{
			}
		}
	}
    

	/**
	 * Copies the seek bar value into textView10 as a percentage; the touch callbacks do nothing.
	 */
	private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() 
	{
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress , boolean fromUser) 
		{
			//progress는 현재 상태 값을 나타냅니다.
			textView10.setText(Integer.toString(progress) + " %");
		}
	    @Override
	    public void onStartTrackingTouch(SeekBar seekBar) 
	    {
	    //사용자가 컨트롤 작동을 시작했을 때
	    }
	    @Override
	    public void onStopTrackingTouch(SeekBar seekBar) 
	    {
	    //사용자가 컨트롤 작동을 그만할 때
	    }
	};
	
	//-----------------------------------------------------------
	//기타 공통 함수
	/////////////////////////////////////////////////////////////////////////
    
    //메시지 박스 대화상자.
	public void MessageBox(String Title, String Message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Calc.this);
		builder.setTitle(Title);
		builder.setMessage(Message);
		builder.setIcon(R.drawable.icon);
		builder.setPositiveButton("닫기", null );
		builder.show();
	}

	
	//메시지 출력.
	public void toast(String message)
	{
		// A null message shows as the text "NULL" and does not throw.
		if (message == null){ message = "NULL";}
		Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
	}
    
	//키 입력 처리
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // All key handling, including Back, goes to Activity.
        return super.onKeyDown(keyCode, event);
    }
}
