/*
 * Shows a list of work-log entries fetched from a server for this device's phone number, a date
 * range and a category picked with radio buttons. onCreate reads the caller's extras, sets the
 * default range from one month back to today, wires the controls and loads the list. SetList
 * checks connectivity and shows a spinner, then runs WorkSetList on a background thread, which
 * posts an encrypted form to APISERVER + "GetIlboListNew", parses the reply into comma-joined
 * fields and refills the adapter, and the main-thread handler then attaches that adapter again.
 * Tapping a row opens the edit screen with that row's fields, and an OK result from the edit or
 * register screen reloads the list.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IlboList extends Activity{
	ListView list;
	IconTextListAdapter adapter;
	ArrayList<String> arraylist;
	/**
	 * Filled by the worker thread in WorkSetList and read by the row-click listener; each value's
	 * text is a comma-joined list with one entry per row, in the same order for every key.
	 */
	HashMap map;
	RadioGroup rGroup;
	/**
	 * Encrypts each form value before WorkSetList sends it.
	 */
	Aes128TaldeviaImpl aes;
	
	//전역객체
	String phoneNumber;
	ProgressDialog progressDialog;
	String cwnum = "";
	/**
	 * Used as the URL prefix for the list request and passed on to the edit and register screens.
	 */
	String APISERVER = "";
	/**
	 * Shares the onCreateDialog switch with the date picker ids 1 and 2, so the three ids must
	 * stay distinct.
	 */
	private final int  PROGRESS_DIALOG = 0;

	//레벨
	public String CAROWNER_LEVEL_01 = "";
	public String CAROWNER_POINT = "0";
	public String DesignVersion = "B";
	
	//날짜 검색
	String sDate="", eDate="", code="";
	private Button btnSDate;
	private Button btnEDate;
	static final int DATE_DIALOG_ID1 = 1;
	static final int DATE_DIALOG_ID2 = 2;
	/**
	 * mMonth1 is kept 1-based and mMonth2 0-based, and every reader and writer of each one follows
	 * its own convention.
	 */
	private int mYear1, mMonth1, mDay1, mYear2, mMonth2, mDay2;
	private TextView txtSDate, txtEDate;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	//화면 디자인 설정 불러오기 (기본:B)
    	SharedPreferences pref = getSharedPreferences("distancemoney", MODE_PRIVATE);
    	// Falls back to "B" when nothing has been saved under that key.
    	DesignVersion = pref.getString("DesignVersion", "B").toString();
    	setContentView(R.layout.ilbolist);
        
    	aes = new Aes128TaldeviaImpl();
    	list = (ListView) findViewById(R.id.list);
    	adapter = new IconTextListAdapter(this);
    	
    	try
    	{		        
	    	//넘어온값
	    	Intent intent = getIntent();
	        cwnum = intent.getStringExtra("cwnum");
			APISERVER = intent.getStringExtra("APISERVER");
			
			//날짜 초기화
	    	Calendar cal = Calendar.getInstance();
			Calendar monthAgo = Calendar.getInstance();
			monthAgo.add(Calendar.MONTH, -1);   // 시작일은 한 달 전 (initDate와 onCreateDialog는 1부터 세는 달)
			mYear1 = monthAgo.get(Calendar.YEAR);
			mMonth1 = monthAgo.get(Calendar.MONTH) + 1;
			mDay1 = monthAgo.get(Calendar.DAY_OF_MONTH);
			// The end date is today, with the month left 0-based as Calendar returns it.
			mYear2 = cal.get(Calendar.YEAR);
			mMonth2 = cal.get(Calendar.MONTH);
			mDay2 = cal.get(Calendar.DAY_OF_MONTH);
			
			// initControls must come first because initDate writes into the text views it looks
			// up, and SetList reads those views and the radio group.
			initControls();
			initDate();
			initProc();

			SetList();
		}
		catch(Exception e){
			// Any failure during setup is shown as a toast rather than closing the screen.
			toast(e.toString()); 
		}
	} 
	
	private void initControls(){
		txtSDate = (TextView)findViewById(R.id.txtSDate);
		txtEDate = (TextView)findViewById(R.id.txtEDate);
		
		Button btnMain  = (Button)findViewById(R.id.btnMain);
		Button btnRegist  = (Button)findViewById(R.id.btnRegist);
		
		btnMain.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRegist.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IlboList.this, IlboRegist.class);
				intent.putExtra("APISERVER", APISERVER);
				// Request code 0 makes onActivityResult reload the list when this screen returns
				// RESULT_OK.
				startActivityForResult(intent, 0);
			}
		});
		
		try {
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null; the later call on it then throws, and the catch
			// leaves phoneNumber empty.
			phoneNumber = telManager.getLine1Number();		
			Log.i("Edan", phoneNumber);
			// For a number in the form "+" plus two characters plus n, the first three characters
			// are dropped and "0" is prefixed, giving "0" followed by n.
			if (phoneNumber.subSequence(0,1).equals("+")){
				phoneNumber = "0" + phoneNumber.substring(3);
			}
		} catch (Exception e) {
			Log.i("Edan", e.toString());
			phoneNumber = "";
		}
		
		//날짜검색
		btnSDate = (Button)findViewById(R.id.btnSDate);
		btnEDate = (Button)findViewById(R.id.btnEDate);

		btnSDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// showDialog builds the picker through onCreateDialog only the first time for each
				// id and reuses it afterwards, so it reopens showing the last date chosen.
				showDialog(DATE_DIALOG_ID1);
			}
		});
		
		btnEDate.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				showDialog(DATE_DIALOG_ID2);
			}
		});
		
		// If no radio button is checked, SetList looks up id -1, gets no view, and its silent
		// catch means nothing is loaded.
		rGroup = (RadioGroup)findViewById(R.id.radioGroup1);
		
		Button btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// Reloads using whatever dates and category are on screen at that moment.
				SetList();
			}
		});
	}

	//날짜 처리
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        mYear1 = year;
	        // DatePicker months start at 0, so one is added to keep mMonth1 1-based.
	        mMonth1 = monthOfYear+1;
	        mDay1 = dayOfMonth;
	        initDate();
	    }
	};
	
	private DatePickerDialog.OnDateSetListener mDateSetListener2 = new DatePickerDialog.OnDateSetListener() {
	    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	        mYear2 = year;
	        // Stored as given, because mMonth2 stays 0-based and initDate adds one when it formats
	        // it.
	        mMonth2 = monthOfYear;
	        mDay2 = dayOfMonth;
	        initDate();
	    }
	};

	private void initDate(){
		// Only the end month needs the +1 here. For example, the end month that Calendar stores as
		// 6 becomes "07", giving yyyy-07-dd.
		sDate = Integer.toString(mYear1) + "-" + ZeroPlus(Integer.toString(mMonth1)) + "-" + ZeroPlus(Integer.toString(mDay1));
		eDate = Integer.toString(mYear2) + "-" + ZeroPlus(Integer.toString(mMonth2+1)) + "-" + ZeroPlus(Integer.toString(mDay2));
		
		// Cutting off the first two characters shows a two-digit year (yyyy-MM-dd becomes
		// yy-MM-dd); WorkSetList puts "20" back before sending.
		txtSDate.setText(sDate.substring(2, sDate.length()));
		txtEDate.setText(eDate.substring(2, eDate.length()));
	}
	
	private String ZeroPlus(String str) {
		// Pads only single-character input, so "7" becomes "07" while "12" is returned unchanged.
		if (str.length() < 2){
			str = "0"+str;
		}
		return str;
	}
	
	private void initProc(){		
		//리스트 항목 클릭
		list.setOnItemClickListener(new OnItemClickListener() { 
				public void onItemClick(AdapterView<?> a, View v, int position, long id) {
					IconTextItem rData = (IconTextItem) adapter.getItem(position);
					// Slot 3 of each row's data holds the idx value that WorkSetList stored there.
					String[] data = rData.getData();
					
					//map에서 값 가져오기
					String[] idx= map.get("idx").toString().split(",");
					String[] sang= map.get("sang").toString().split(",");
					String[] ha= map.get("ha").toString().split(",");
					String[] money= map.get("money").toString().split(",");
					String[] workDate= map.get("workDate").toString().split(",");
					String[] companyName= map.get("companyName").toString().split(",");
					String[] companyPhone= map.get("companyPhone").toString().split(",");
					String[] payResult= map.get("payResult").toString().split(",");
					String[] Memo= map.get("Memo").toString().split(",");
					String[] regdate= map.get("regdate").toString().split(",");
					
					for (int i=0 ; i < idx.length ; i++){
						// The loop starts an edit screen for every entry whose idx matches the
						// tapped row, and request code 0 triggers a reload on RESULT_OK.
						if (data[3].toString().equals(idx[i].toString())){
							Intent intent = new Intent(IlboList.this, IlboEdit.class);
							intent.putExtra("cwnum", cwnum);
							intent.putExtra("APISERVER", APISERVER);
							intent.putExtra("idx", idx[i].toString());
							intent.putExtra("sang", sang[i].toString());
							intent.putExtra("ha", ha[i].toString());
							intent.putExtra("money", money[i].toString());
							intent.putExtra("workDate", workDate[i].toString());
							intent.putExtra("companyName", companyName[i].toString());
							intent.putExtra("companyPhone", companyPhone[i].toString());
							intent.putExtra("payResult", payResult[i].toString());
							intent.putExtra("Memo", Memo[i].toString());
							intent.putExtra("regdate", regdate[i].toString());

							startActivityForResult(intent, 0);
						}
					}
				}	
			}
		); 
	}

	public void SetList(){
		try {
			String netCheck = InternetCheck();	
			// Runs on the main thread and reads the screen state before the worker starts, because
			// the worker uses only the fields set here.
			RadioButton rButton = (RadioButton)findViewById(rGroup.getCheckedRadioButtonId());
			sDate = txtSDate.getText().toString();
			eDate = txtEDate.getText().toString();
			code = rButton.getText().toString();
			
			// InternetCheck returns the strings "true" or "false", so the check compares text, not
			// a boolean.
			if(netCheck.equals("true")){
				// The spinner stays up until the handler or WorkSetList's catch dismisses it.
				showDialog(PROGRESS_DIALOG);
				// The worker refills the adapter, so the list lets go of it until the handler
				// attaches it again.
				list.setAdapter(null);
				Thread thread = new Thread(new Runnable() { 
					public void run() { 		
						WorkSetList();
						// The message carries no data; its arrival alone tells the main thread
						// that the adapter is ready.
						Message msg = handler.obtainMessage(); 						
						handler.sendMessage(msg); 						
					} 				
				}); 
				thread.start(); //쓰레드 발동
			}
			else {
				// Shown when neither Wi-Fi nor mobile data is connected; no request is made.
				MessageBox("인터넷 오류", "WIFI 를 꺼 주시거나, 3G 접속이 원활할 때 시도해 주세요 \n상단 아이콘이 H 로 변경이 되었는지 확인합니다.");
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Runs on the background thread because the blocking HTTP call below cannot run on the main
	 * thread.
	 */
	private void WorkSetList()
	{
		try
		{
			//리스트 출력
			ConvertUtil con = new ConvertUtil();
			// The map is replaced before the request, so a failed request leaves an empty map for
			// the click listener.
			map = new HashMap();
			
			//웹서비스 연결하여 데이터 가져오기			
			OkHttpClient client = new OkHttpClient();

			RequestBody formBody = new FormBody.Builder()
					.add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", ""))
					.add("sDate", aes.Encrypt("20" + sDate).toString().replace("\n", ""))
					.add("eDate", aes.Encrypt("20" + eDate).toString().replace("\n", ""))
					.add("code", aes.Encrypt(code).toString().replace("\n", ""))
					.build();

			Request request = new Request.Builder()
					.url(APISERVER + "GetIlboListNew")
					.post(formBody)
					.build();

			// execute() blocks until the reply arrives.
			Response response = client.newCall(request).execute();
			// Any non-success status closes the body and throws. The catch below then runs before
			// removeItemAll, so the rows from the previous load stay in the adapter.
			if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }

			// adapter.removeItemAll clears the old rows, so each search replaces the list instead
			// of adding to it.
			map = con.ParsingData(response.body().byteStream(), "2", "ArrayOfIlboInfo", "IlboInfo"); 
			
			//리스트값을 출력할 수 있도록 List 객체에 담는다.	
			adapter.removeItemAll();
			
			// A reply with no idx field leaves the adapter empty, so the list shows no rows.
			if (!map.containsKey("idx")){
				return;
			}	
			
			//map에서 값 가져오기
			String[] idx= map.get("idx").toString().split(",");
			String[] sang= map.get("sang").toString().split(",");
			String[] ha= map.get("ha").toString().split(",");
			String[] money= map.get("money").toString().split(",");
			String[] workDate= map.get("workDate").toString().split(",");
			String[] companyName= map.get("companyName").toString().split(",");
			String[] companyPhone= map.get("companyPhone").toString().split(",");
			String[] payResult= map.get("payResult").toString().split(",");
			String[] Memo= map.get("Memo").toString().split(",");
			String[] regdate= map.get("regdate").toString().split(",");

			//아이콘이미지
			Resources res = getResources();
			Drawable icon;
			IconTextItem ii;
			NumberFormat formatter;

			//리스트 출력하기
			for (int i=0 ;  i < idx.length ;  i++) {	
				// The default-locale number format adds digit grouping, so 150000 shows as 150,000
				// in a locale that groups by thousands.
				formatter = NumberFormat.getNumberInstance(); 

				//아이콘
				if (payResult[i].toString().equals("미수금")) {
					icon = res.getDrawable(R.drawable.icon_outstanding);
				}
				else {
					icon = res.getDrawable(R.drawable.icon_collection);
				}

				// The four fields are the route text, the amount and date line, an empty slot, and
				// the idx that the click listener matches on. A money value that is not numeric
				// throws here, so the rows after it are not added.
				ii = new IconTextItem(icon, sang[i].toString() + " > " + ha[i].toString(), "배차 금액 : " +  formatter.format(Long.parseLong(money[i].toString())) + " 원           " + "운행일 : " + workDate[i].toString(), "", idx[i].toString());
				adapter.addItem( ii);				
			}
		}
		catch(Exception e) {
			// Any failure in loading, parsing or building rows closes the spinner from this
			// thread.
			dismissDialog(PROGRESS_DIALOG);
		}
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there;
	 * the adapter is attached again only after the worker has finished changing it.
	 */
	final Handler handler = new Handler() { 
		public void handleMessage(Message msg) { 
			list.setAdapter(adapter);
			dismissDialog(PROGRESS_DIALOG);
		}
	}; 

	/**
	 * URL 의 이미지를 읽어서 bitmap 으로 변환해주는 함수
 	* @param url 이미지 주소
 	*/
	private Bitmap GetImageFromURL(String url) {
		// Opens the URL, reads the body through a buffer sized to the reported length, and decodes
		// it; any exception yields null.
		Bitmap bmImg = null;
		try{
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();			
			int total = conn.getContentLength();
			
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), total);
			bmImg = BitmapFactory.decodeStream(bis);	
			bis.close(); 
		}catch(Exception e) {
			e.printStackTrace();	
		}
		return bmImg;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) { 
	    super.onActivityResult(requestCode, resultCode, intent); 

	    // Only RESULT_OK with request code 0 reloads the list; a cancelled result leaves it as it
	    // is.
	    switch(resultCode){         //resultCode 로 어떤 작업을 할 지 구한다.
	      case Activity.RESULT_OK:    //키값으로 설정된 RESULT_OK 일때만
			try {
				if(requestCode == 0){
					SetList();
				}
			} catch (Exception e) {}
	        break; 
	      case Activity.RESULT_CANCELED: //종료 하거나 예외 발생시 
	        break; 
	    } 
	}
	  
	//메세지 박스
	public void toast(String str){
		// A null message is shown as the text "NULL" instead of throwing.
		if (str == null)
			str = "NULL";
		Toast.makeText(this, str.toString(), Toast.LENGTH_SHORT).show();
	}
	
	//메세지 박스 tPosition 이 "top" 일때 위쪽으로 띄워줌
	public void toast(String str, String tPosition){
		if (str == null) str = "NULL";
		
		Toast ss = Toast.makeText(IlboList.this, str.toString(), Toast.LENGTH_LONG);
		
		// tPosition must not be null; "top" places the toast at the top, and any other value
		// centres it.
		if(tPosition.equals("top")){
			ss.setGravity(Gravity.TOP, 0, 0);	// 얼럿의 위치
		}
		else{
			ss.setGravity(Gravity.CENTER, 0, 0);	// 얼럿의 위치
		}
    	ss.show(); // 얼럿보이기.  
	}
	
	/**
	 * Back closes the screen. Every key, not only Back, is reported as handled, so none reach the
	 * default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK: 
				finish();
				return true;
		}
		return true;
	}
	
	public void onDestroy()
	{
		super.onDestroy();
		finish();
	}
	 
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id){
			case PROGRESS_DIALOG:
				progressDialog = new ProgressDialog(IlboList.this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("정보를 읽는 중입니다.");
				return progressDialog;
		    case DATE_DIALOG_ID1:
		        // The stored 1-based month is turned back into the 0-based month the picker
		        // expects.
		        return new DatePickerDialog(this, mDateSetListener1, mYear1, mMonth1-1, mDay1);
		    case DATE_DIALOG_ID2:
		        // mMonth2 is already 0-based, so it goes to the picker unchanged.
		        return new DatePickerDialog(this, mDateSetListener2, mYear2, mMonth2, mDay2);
		}
		return null;
	}	
	
	//메세지 박스
    public void MessageBox(String title, String content)
    {
            // Builds a simple alert whose single button just closes it.
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setTitle(title);
            dlg.setMessage(content);
            dlg.setIcon(R.drawable.icon_mini);
            dlg.setPositiveButton("닫기",null);
            dlg.show();                
    }	
	
    @Override
    public void onStart(){
    	super.onStart();
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    }
    
    @Override
    public void onResume(){
    	super.onResume();

    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
	/**
	 * Returns "true" when either Wi-Fi or mobile data is connected. A device without that network
	 * type gets null info, which counts as not connected.
	 */
	private String InternetCheck(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE); 
		
		// 와이파이 상태 체크
		NetworkInfo nwInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifiConnected = false;
		if (nwInfo != null) {
			nwInfo.isAvailable();
			wifiConnected = nwInfo.isConnected();
		}
		
		// 3G 상태체크 (모바일 통신이 없는 기기는 null)
		NetworkInfo nwInfo2 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobileConnected = false;
		if (nwInfo2 != null) {
			nwInfo2.isAvailable();
			mobileConnected = nwInfo2.isConnected();
		}
		
		//무선통신과 와이파이가 모두 되지 않으면 false 리턴
		if(!wifiConnected && !mobileConnected)
		{
			return "false";
		}
		return "true";
	}

    //Icon text item view : ImageView + TextView
    public class IconTextView extends LinearLayout{
        private ImageView mIcon;
        private TextView mText01;
        private TextView mText02;
        private TextView mText03;
        private TextView mText04;
        IconTextItem aItem;

        public IconTextView(Context context, IconTextItem aItem){
                super(context);
                
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                inflater.inflate(R.layout.history_listitem, this, true);

                // Set Icon
                mIcon = (ImageView) findViewById(R.id.Thumbnail);
                mIcon.setImageDrawable(aItem.getIcon());
				
                //Set Item Text
                mText01 = (TextView) findViewById(R.id.data1);
                mText01.setText(aItem.getData(0));
                
                mText02 = (TextView) findViewById(R.id.data2);
                mText02.setText(aItem.getData(1));

                mText03 = (TextView) findViewById(R.id.data3);
                mText03.setText(aItem.getData(2));

                mText04 = (TextView) findViewById(R.id.data4);
                mText04.setText(aItem.getData(3));
                
                this.aItem = aItem;
        }
        
        /**
         * Indexes outside 0 to 3 are ignored, which lets getView pass extra indexes without error.
         */
        public void setText(int index, String data){
                if( index == 0){
                		mText01.setText(data);	
                }                
                else if ( index == 1){
                		mText02.setText(data);	
                }
                else if ( index == 2){                		
                		mText03.setText(data);
                }
                else if ( index == 3){
                		mText04.setText(data);
                }               
        }
        
        /**
         * Despite the name, this returns the second text view.
         */
        public TextView getText1(){
             return mText02;   
        }
        
        public IconTextItem getIconTextItem(){
                return this.aItem;
        }
        public void setIcon(Drawable icon){
              mIcon.setImageDrawable(icon);      
        }
    }
    
    //ListView Text Item Presentation Object 
    public class IconTextItem{
                // Icon to associate with item.
                private Drawable mIcon;
                
                //Item data
                private String[] mData;
                
                //Selectable flag
                private boolean mSelectable = true;
                
                /**
                 * Always creates a four-slot array, the shape that IconTextView and the click
                 * listener expect.
                 */
                public IconTextItem(Drawable icon, String data01, String data02, String data03, String data04){
                  mIcon = icon;
                  mData = new String[4];
                  mData[0] = data01;
                  mData[1] = data02;
                  mData[2] = data03;
                  mData[3] = data04;
                }

                /**
                 * Keeps the given array itself, so later changes to it show in this item.
                 */
                public IconTextItem(Drawable icon, String[] data){
                    mIcon = icon;
                    mData = data;
                }

                public boolean isSelectable(){
                   return mSelectable;   
                }

                public void setSelectable(boolean selectable){
                   mSelectable = selectable; 
                }

                public String[] getData(){
                      return mData;
                }

                public String getData(int index){
                       // Returns null for a missing array or an index past the end, so reading
                       // slots 4 to 6 of a four-slot item is harmless.
                       if(mData == null || index >= mData.length){
                             return null;   
                       }
                       return mData[index];
                }

                public void setData(String[] data){
                      mData = data;  
                }

                public void setIcon(Drawable icon){
                      mIcon = icon;
                } 

                public Drawable getIcon(){
                      return mIcon;
                }

                /**
                 * Returns 0 only when both arrays have the same length and equal entries at each
                 * position, and -1 otherwise. It throws when this item has no data, and a null
                 * entry in this item's array also throws.
                 */
                public int compareTo(IconTextItem other){
                      if(mData != null){
                            String[] otherData = other.getData();
                            if(mData.length == otherData.length){
                                    for(int i=0; i<mData.length ; i++){
                                          if(!mData[i].equals(otherData[i])){
                                              return -1;
                                          }
                                    }    
                            }
                            else{
                                   return -1;   
                            }
                      }
                      else{
                            throw new IllegalArgumentException();
                      }

                      return 0;
                }
    }
	
    /**
     * Holds the IconTextItem rows that WorkSetList adds on the worker thread and turns them into
     * IconTextView rows for the ListView.
     */
    public class IconTextListAdapter extends BaseAdapter{
        //Remember our context so we can use it when constructing views.
        private Context mContext;
        private List<IconTextItem> mItems = new ArrayList<IconTextItem>();

        public IconTextListAdapter(Context context){
        	mContext = context;
        }

        public void addItem(IconTextItem it) { mItems.add(it); }
        /**
         * Called before every reload, so each search replaces the rows instead of adding to them.
         */
        public void removeItemAll() { mItems.clear(); }
        
        /**
         * Takes the given list itself, so later changes to it change the adapter's rows.
         */
        public void setListItems(List<IconTextItem> list) { mItems = list; }

        public int getCount() { return mItems.size(); }

        public Object getItem(int position) { return mItems.get(position); }

        /**
         * Tells the ListView that some rows may be disabled, so it asks per position.
         */
        public boolean areAllItemsSelectable() { return false; }
        
        /**
         * A position out of range counts as not selectable instead of throwing.
         */
        public boolean isSelectable(int position) {
                try{
                      return mItems.get(position).isSelectable();
                }catch(IndexOutOfBoundsException aioobe){
                      return false;
                }
        }
        
        public long getItemId(int position) { return position; }

        /**
         * Builds a new row view when there is none to recycle; otherwise it updates the recycled
         * view's icon and text.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
             IconTextView itemView;
             if(convertView == null){
                   itemView = new IconTextView(mContext, mItems.get(position));
             }
             else{
                  itemView = (IconTextView) convertView;
                  itemView.setIcon(mItems.get(position).getIcon());
                  itemView.setText(0, mItems.get(position).getData(0));
                  itemView.setText(1, mItems.get(position).getData(1));
                  itemView.setText(2, mItems.get(position).getData(2));
                  itemView.setText(3, mItems.get(position).getData(3));
                  // Slots 4 to 6 return null from getData and are ignored by setText, so only the
                  // first four texts change.
                  itemView.setText(4, mItems.get(position).getData(4));
                  itemView.setText(5, mItems.get(position).getData(5));
                  itemView.setText(6, mItems.get(position).getData(6));
             }          

             return itemView;
       }
    }
	
}
