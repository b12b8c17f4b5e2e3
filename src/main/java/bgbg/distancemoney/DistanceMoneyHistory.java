/*
 * Shows past distance-money records fetched from the API server for this device's phone number,
 * and opens CalcResult with a record's fields when its row is tapped. onCreate reads cwnum and
 * APISERVER from the launching intent, then initControls reads the phone number, initProc wires
 * the row click, and SetList starts a background fetch. WorkSetList posts the phone number, parses
 * the reply into the shared map field and refills adapter. handler then attaches adapter to list
 * and closes the progress dialog on the main thread. Each click reads map again, so clicks depend
 * on the last fetch.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DistanceMoneyHistory extends Activity{
	ProgressDialog progressDialog;
	String phoneNumber;

	ListView list;
	IconTextListAdapter adapter;
	Aes128TaldeviaImpl aes;

	/**
	 * Both come from the launching intent. APISERVER is joined directly to the endpoint name with
	 * no separator added, so it must already end with any needed slash.
	 */
	String cwnum  = "";
	String APISERVER = "";

	/**
	 * Request code for showDialog and dismissDialog; onCreateDialog builds the spinner dialog for
	 * this id and returns null for any other.
	 */
	private final int PROGRESS_DIALOG = 0;

	public String CAROWNER_LEVEL_01="";
	public String CAROWNER_POINT="0";

	/* 디자인 버전 */
	public String DesignVersion  = "B";

	IconTextView temp;
	/**
	 * Maps each field name to one comma-joined string, with record i at index i of every field
	 * once split. WorkSetList replaces it on the worker thread and the click listener reads it.
	 */
	HashMap map;
	ArrayList<String> arraylist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 저장된 디자인 버전 설정값 읽기 */
		SharedPreferences mainpref     = getSharedPreferences( "distancemoney",MODE_PRIVATE ); 
		// Falls back to "B" when nothing has been saved under DesignVersion.
		DesignVersion = mainpref.getString("DesignVersion", "B");
		
		setContentView(R.layout.distancemoneyhistory);


		aes = new Aes128TaldeviaImpl();
		
		list  = (ListView) findViewById(R.id.list);
		
		// Starts empty and is attached to list only in handler, after the first fetch attempt.
		adapter = new  IconTextListAdapter(this);
		
		// initControls must run before SetList, because the worker thread sends phoneNumber. Any
		// exception in these steps is shown as a toast with the exception text rather than ending
		// onCreate.
		try {
			Intent intent  = this.getIntent();
			cwnum = intent.getStringExtra("cwnum");
			APISERVER = intent.getStringExtra("APISERVER");
			initControls(); 
			initProc();
			SetList();
		} catch (Exception e) {
			toast(e.toString());
		}  


	}

	private void initControls() {
		Button btnMain  = (Button) findViewById(R.id.btnMain);   
		btnMain.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				finish();
			}
		});

		try
		{
			TelephonyManager phoneMgr = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			// getLine1Number can return null. subSequence then throws, and the catch sets
			// phoneNumber to "".
			phoneNumber = phoneMgr.getLine1Number();
			Log.i("Edan",phoneNumber);
			// An international form loses its first three characters and gains a leading zero:
			// "+12345678901" becomes "0" + "345678901", that is "0345678901".
			if (phoneNumber.subSequence(0, 1).equals("+"))
			{
				phoneNumber = "0" + phoneNumber.substring(3);
			}

		}catch(Exception err){
			Log.i("Edan",err.toString());
			phoneNumber = "";
		}
	}

	private void initProc() {

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {					 
				// Index 3 of the item data holds the record's idx, stored as the fourth
				// constructor argument in WorkSetList.
				String[] list_arr = ((IconTextItem) adapter.getItem(position)).getData();
				
				// The same split as in WorkSetList, so index i in every array refers to the same
				// record.
				String[] idx		= map.get("idx").toString().split(",");
				String[] txt1		= map.get("txt1").toString().split(",");
				String[] txt2		= map.get("txt2").toString().split(",");
				String[] txt3		= map.get("txt3").toString().split(",");
				String[] txt4		= map.get("txt4").toString().split(",");
				String[] txt5		= map.get("txt5").toString().split(",");
				String[] txt6		= map.get("txt6").toString().split(",");
				String[] txt7		= map.get("txt7").toString().split(",");
				String[] Distance	= map.get("Distance").toString().split(",");
				String[] Time		= map.get("Time").toString().split(",");
				String[] Gov_Money	= map.get("Gov_Money").toString().split(",");
				String[] KTC_Money	= map.get("KTC_Money").toString().split(",");			
				String[] KTC_Fail_Money	= map.get("KTC_Fail_Money").toString().split(",");	
				String[] regdate	= map.get("regdate").toString().split(",");		
 
				// Rows are matched by idx value, not by list position. If an idx appears twice,
				// CalcResult is started once for each match.
				for (int i=0;i<idx.length;i++){
					if(list_arr[3].toString().equals(idx[i].toString())){  
						Intent intent  = new Intent(DistanceMoneyHistory.this, CalcResult.class);
						
						intent.putExtra("cwnum" , cwnum);
						intent.putExtra("APISERVER" , APISERVER); 
						intent.putExtra("txt1" , txt1[i].toString()); 
						intent.putExtra("txt2" , txt2[i].toString()); 
						intent.putExtra("txt3" , txt3[i].toString()); 
						intent.putExtra("txt4" , txt4[i].toString()); 	
						intent.putExtra("txt5" , txt5[i].toString()); 
						intent.putExtra("txt6" , txt6[i].toString()); 
						intent.putExtra("txt7" , txt7[i].toString()); 
						intent.putExtra("Distance" , Distance[i].toString()); 
						intent.putExtra("Time" , Time[i].toString()); 
						intent.putExtra("Gov_Money" , Gov_Money[i].toString()); 
						intent.putExtra("KTC_Money" , KTC_Money[i].toString());
						intent.putExtra("KTC_Fail_Money" , KTC_Fail_Money[i].toString());
						
						startActivity(intent); 
					}
				} 
			} 
		}); 

	}

	/**
	 * The fetch runs only when InternetCheck returns the string "true". Otherwise an alert is
	 * shown and list is never given an adapter. Exceptions are swallowed.
	 */
	public void SetList(){ 

		try{	 

			if (InternetCheck().equals("true")){   

				showDialog(PROGRESS_DIALOG); /* 작업중 다이얼로그 표시 */

				// The network call is blocking, so it runs off the main thread. When it returns, a
				// message hands the UI work to handler.
				new Thread( new Runnable() {
					@Override
					public void run() {      
						WorkSetList();
						// Sent even when WorkSetList failed, so handler still attaches the
						// adapter, which may be empty.
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);           
					}
				}).start();

			}else{
				MessageBox("인터넷 오류", "WIFI 를 꺼 주시거나, 3G 접속이 원활할 때 시도해 주세요 \n상단 아이콘이 H 로 변경이 되었는지 확인합니다.");
			} 
		}catch (Exception err){
		}  
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views.
	 */
	final Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			list.setAdapter(adapter); 
			dismissDialog(PROGRESS_DIALOG); /* 작업중 디아얼로그 닫음 */
		}
	};

	/**
	 * Posts the phone number to the history endpoint, parses the reply into map, and rebuilds the
	 * adapter's rows. It returns without sending a message itself; the caller's thread sends it.
	 */
	private void WorkSetList(){  
		 
		try {  
			 
			ConvertUtil cu = new ConvertUtil();
			// Reset before the request, so after a failure map holds no fields from an earlier
			// fetch.
			map = new HashMap();
			
			
			OkHttpClient client= new OkHttpClient();
			// The form field hp carries the result of aes.Encrypt on the phone number, with line
			// breaks removed.
			final FormBody formBody = new FormBody.Builder()
					.add("hp",aes.Encrypt(phoneNumber).toString().replace("\n", "") )  
					.build(); 

      
			/* Post 전송 */ 
			Request request = new Request.Builder()
					.url(APISERVER+"GetDistanceMoneyHistory_Ver3")
					.post(formBody) 
					.build(); 
			Response response = client.newCall(request).execute();

			// A non-2xx reply closes the response and throws. The catch below then closes the
			// progress dialog.
			if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }

			// The parsed result replaces map; the click listener later splits these same keys.
			map = cu.ParsingData(response.body().byteStream(), "2", "ArrayOfDistanceMoneyHistoryInfo_Ver2", "DistanceMoneyHistoryInfo_Ver2");   
			
			// Cleared only after a successful reply, so calling SetList again does not duplicate
			// rows.
			adapter.removeItemAll(); 
			 
			// With no idx key in the reply, no rows are added and the list shows empty.
			if(map.containsKey("idx")) 
			{
				String[] idx		= map.get("idx").toString().split(",");
				String[] txt1		= map.get("txt1").toString().split(",");
				String[] txt2		= map.get("txt2").toString().split(",");
				String[] txt3		= map.get("txt3").toString().split(",");
				String[] txt4		= map.get("txt4").toString().split(",");
				String[] txt5		= map.get("txt5").toString().split(",");
				String[] txt6		= map.get("txt6").toString().split(",");
				String[] txt7		= map.get("txt7").toString().split(",");
				String[] Distance	= map.get("Distance").toString().split(",");
				String[] Time		= map.get("Time").toString().split(",");
				String[] Gov_Money	= map.get("Gov_Money").toString().split(",");
				String[] KTC_Money	= map.get("KTC_Money").toString().split(",");			
				String[] KTC_Fail_Money	= map.get("KTC_Fail_Money").toString().split(",");	
				String[] regdate	= map.get("regdate").toString().split(",");		

				Resources res = getResources();
				Drawable icon;
			 
				// Values are split on commas, so a field value that itself contains a comma shifts
				// every later column of that field.
				for (int i=0;i<idx.length;i++){ 
					NumberFormat nf = NumberFormat.getNumberInstance();			 
					icon = res.getDrawable(R.drawable.icon_mini);
					// Title is "txt1 > txt2". The second line shows txt3 with locale grouping
					// ("1500000" becomes "1,500,000" where commas group digits) followed by the
					// distance in Km. The third field is empty and the fourth is idx. A
					// non-numeric txt3 makes parseLong throw, which stops the loop and keeps the
					// rows already added.
					adapter.addItem(new IconTextItem(icon, txt1[i].toString() + " > " + txt2[i].toString() , "배차 금액 : " + nf.format (Long.parseLong(txt3[i].toString() )) +" 원           " + Distance[i].toString() + " Km", "", idx[i].toString()));  
				}
			}
		} catch (Exception err){ 
			dismissDialog(PROGRESS_DIALOG); /* 작업중 다이얼로그 닫음 */
		}
	}

	/**
	 * Returns the decoded bitmap or null on any failure. getContentLength gives -1 when the length
	 * is unknown, and BufferedInputStream rejects a size of zero or less, so that case also ends
	 * in the catch and returns null.
	 */
	private Bitmap GetImageFromURL(String URLstr)
	{
		Bitmap bitmapImg = null;
		InputStream inputStream = null;
		try {
			URL url = new URL(URLstr);
			URLConnection conn = url.openConnection();
			conn.connect();
			int totalSize = conn.getContentLength();
			inputStream = conn.getInputStream();
			BufferedInputStream bufferinstream = new BufferedInputStream(inputStream, totalSize);

			bitmapImg = BitmapFactory.decodeStream(bufferinstream); 
			bufferinstream.close(); 
		}
		catch (Exception e )
		{  
			e.printStackTrace();
		}
		return bitmapImg;
	} 

	public void toast(String param_str)
	{
		// A null message is shown as the text "NULL" instead of throwing.
		if (param_str == null)
		{
			param_str = "NULL";
		}
		Toast.makeText(DistanceMoneyHistory.this, param_str.toString(), Toast.LENGTH_SHORT).show();
	}

	public void toast(String param_str, String Direction)
	{
		if (param_str == null)
		{
			param_str = "NULL";
		}
		Toast toast = Toast.makeText(this,
				param_str.toString(), Toast.LENGTH_LONG);
		// Only "top" places the toast at the top; every other value centers it.
		if(Direction.equals("top")){
			toast.setGravity(Gravity.TOP, 0, 0);
		}else{
			toast.setGravity(Gravity.CENTER, 0, 0);
		}
		toast.show();
	}

	/**
	 * Returns true for every key, so all key presses are consumed here. Back closes the activity.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		switch (iKeyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * showDialog calls this on the first use of an id and then reuses the returned dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(DistanceMoneyHistory.this);

			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

			progressDialog.setMessage("정보를 읽는 중입니다.");
			return progressDialog;
		default:
			return null;
		}
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
		finish(); 
	}

	/**
	 * Shows an alert with the given title and message. The single "닫기" button has no listener, so
	 * it only closes the alert.
	 */
	public void MessageBox(String text, String text2){  
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(text);
		builder.setMessage(text2);
		builder.setIcon(R.drawable.icon_mini);
		builder.setPositiveButton("닫기", null);
		builder.show(); 
	}

	public void onStart() { 
		super.onStart();
	}
	public void onPause(){ 
		super.onPause();
	}	 

	public void onResume() { 
		super.onResume();
	} 

	public void onStop() {
		super.onStop();
	}

	/**
	 * Returns the strings "true" or "false". Only a connected Wi-Fi or mobile network gives
	 * "true"; availability alone does not.
	 */
	private String InternetCheck()
	{ 
		String returnValue = "false";
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileAvailable 	= mobile != null && mobile.isAvailable();    	/* 연결 가능한지 여부 (모바일 통신이 없는 기기는 null) */
		boolean isMobileConnect 	= mobile != null && mobile.isConnected();    	/* 실제 연결되있는지 여부 */
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiAvail 	= wifi.isAvailable();
		boolean isWifiConnect 	= wifi.isConnected();

		if (isWifiConnect || isMobileConnect){
			returnValue = "true";
		}
		return returnValue;
	}

	public class  IconTextListAdapter extends BaseAdapter {

		/* Adapter 에서 사용할 내부 리스트 */
		private List<IconTextItem> mItems = new ArrayList<IconTextItem>();
		/* Context */
		private Context mContext;
		public IconTextListAdapter(Context context) {
			mContext = context;
		}

		public void addItem(IconTextItem it)
		{
			mItems.add(it);
		}
		public void removeItemAll()
		{
			mItems.clear();
		}
		/**
		 * Replaces the list reference itself, so later changes to the passed list show in the
		 * adapter.
		 */
		public void setListItems(List<IconTextItem> list)
		{
			mItems = list;
		}
		public int getCount() {
			return mItems.size();
		}
		public Object getItem(int position) {
			return mItems.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public boolean areAllItemsSelectable() {
			return false;
		}
		/**
		 * A position outside the list gives false instead of throwing.
		 */
		public boolean isSelectable(int position) {
			try {
				return mItems.get(position).isSelectable();
			} catch (IndexOutOfBoundsException ex) {
				return false;
			}
		}



		/**
		 * A new IconTextView is built only when there is no recycled view; a recycled one gets its
		 * icon and texts reset. Indexes 4 to 6 have no effect: getData returns null past the array
		 * and setText ignores indexes above 3.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			IconTextView itemView;                   

			if (convertView == null) {
				itemView = new IconTextView(mContext, mItems.get(position));  
			}  
			else {

				/* 재사용 뷰 형변환        */
				itemView = (IconTextView) convertView;
				/* 데이터 세팅          */

				itemView.setIcon(mItems.get(position).getIcon());
				itemView.setText(0, mItems.get(position).getData(0)); 
				itemView.setText(1, mItems.get(position).getData(1));
				itemView.setText(2, mItems.get(position).getData(2)); 
				itemView.setText(3, mItems.get(position).getData(3));
				itemView.setText(4, mItems.get(position).getData(4)); 
				itemView.setText(5, mItems.get(position).getData(5)); 
				itemView.setText(6, mItems.get(position).getData(6)); 
			} 

			return itemView;
		}

	}
	public class  IconTextItem {

		/* 아이콘 Drawable */
		private Drawable mIcon;
		/* data */
		private String []mData ;
		/* 아이템 선택 여부 */
		private boolean mSelectable = true;

		/**
		 * Always stores exactly four strings, so getData(int) returns null for index 4 and above.
		 */
		public IconTextItem(Drawable icon, String txtdata1, String txtdata2, String txtdata3, String txtdata4   ) { 
			mIcon = icon; 

			mData = new String[4]; 
			mData[0] = txtdata1;
			mData[1] = txtdata2;
			mData[2] = txtdata3;
			mData[3] = txtdata4;
		}

		public IconTextItem(Drawable icon, String[] data) {

			mIcon = icon;
			mData = data;  

		}
		public boolean isSelectable() {
			return mSelectable;
		}
		public void setSelectable(boolean selectable) {
			mSelectable = selectable;
		}
		public String[] getData() {
			return mData;
		}
		/**
		 * Returns null when there is no data or the index is past the end. A negative index still
		 * throws.
		 */
		public String getData(int index) {  

			if (mData == null || index >= mData.length) {
				return null;
			}
			return mData[index];
		}
		public void setData(String []data) {
			mData = data;
		}
		public void setIcon(Drawable icon) {
			mIcon = icon;

		}
		public Drawable getIcon() {
			return mIcon;
		}

		/* Data Set 을 비교한다.  */
		public int compareTo(IconTextItem other) {
			if ( mData != null) {
				String []otherData = other.getData();
				if ( mData.length == otherData.length)  {
					for ( int i = 0; i < mData.length; i++ ) {
						if ( !mData[i].equals(otherData[i] ) ) {
							return -1;
						}
					}
				} else {
					return -1; 
				}
			} else {
				throw new IllegalArgumentException();
			}
			return 0;
		}


	} 
	public class IconTextView extends LinearLayout{

		/* Texts  */
		private TextView mText01, mText02, mText03, mText04;
		/* 리스트 아이템 Icon */

		private ImageView mIcon;

		IconTextItem aItem;

		public IconTextView(Context context, IconTextItem aItem) {

			super(context);

			/* Layout Inflation        */
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates history_listitem into this layout itself, so the findViewById calls below
			// search that inflated content.
			inflater.inflate(R.layout.history_listitem, this, true);

			/* Icon Setting   */

			mIcon = (ImageView) findViewById(R.id.Thumbnail);
			mIcon.setImageDrawable(aItem.getIcon()); 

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
		 * Any index outside 0 to 3 is ignored.
		 */
		public void setText(int index, String data) {
			if ( index == 0) {
				mText01.setText(data);
			} else if ( index == 1 ) {
				mText02.setText(data);
			}else if ( index == 2 ) {
				mText03.setText(data);
			}else if ( index == 3 ) {
				mText04.setText(data);
			}  
		}
		/**
		 * Returns the second text view, data2.
		 */
		public TextView getText1() {
			return mText02;
		} 
		
		public IconTextItem getIconTextItem() {
			return aItem;
		}

		public void setIcon(Drawable icon) {
			mIcon.setImageDrawable(icon);
		}
	}

}
