/*
 * Shows a list of freight rate rows per tonnage, fetched from the API server for the device's
 * phone number. onCreate reads the cwnum and APISERVER extras. initControls then reads the phone
 * number, initProc attaches the row click listener, and SetList checks connectivity, shows the
 * progress dialog and runs WorkSetList on a worker thread. WorkSetList posts the encrypted number
 * to two endpoints, fills the shared map and mapMember fields and refills the adapter. The worker
 * then messages handler, which attaches the adapter on the UI thread and scrolls to the member's
 * tonnage.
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

public class ChartList extends Activity {
	ProgressDialog progressDialog;
	/**
	 * Dialog id passed to showDialog and dismissDialog; onCreateDialog builds the spinner for it.
	 */
	private final int PROGRESS_DIALOG = 0;
	IconTextView temp;
	IconTextListAdapter adapter;
	ListView list;
	/**
	 * Parsed GetDistance2 reply. WorkSetList treats the values under Ton, Distance, Gov_Money,
	 * KTC_Money and KTC_Fail_Money as comma-separated columns whose nth entries form one row.
	 */
	HashMap map;
	/**
	 * Parsed MemberInfomation2 reply; handler reads its "carton" value to choose the scroll
	 * position.
	 */
	HashMap mapMember;
	ArrayList<String> arraylist;
	Aes128TaldeviaImpl aes;
	public String CAROWNER_LEVEL_01 = "";
	public String CAROWNER_POINT = "0";
	String cwnum = "";
	String phoneNumber;
	String APISERVER = "";
	public String DesignVersion = "B";

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		SharedPreferences settings = getSharedPreferences("distancemoney", MODE_PRIVATE);
		DesignVersion = settings.getString("DesignVersion", "B").toString();

		setContentView(R.layout.chartlist);

		aes = new Aes128TaldeviaImpl();
		list = (ListView) this.findViewById(R.id.list);
		adapter = new IconTextListAdapter(this);

		try {
			Intent it = getIntent();
			cwnum = it.getStringExtra("cwnum");
			APISERVER = it.getStringExtra("APISERVER");
			// Order matters: initControls must set phoneNumber before SetList starts the worker
			// that encrypts it. Any exception in these calls is shown as a toast.
			initControls();
			initProc();
			SetList();
		} catch (Exception e) {
			toast(e.toString());
		}

	}

	private void initControls() {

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
			// A leading "+" and the next two characters become "0", so "+821012345678" turns into
			// "01012345678". A null or empty number throws, and the catch stores "".
			if (phoneNumber.subSequence(0, 1).equals("+")) {
				phoneNumber = "0" + phoneNumber.substring(3);
			}

		} catch (Exception e) {
			Log.i("Alex", e.toString());
			phoneNumber = "";
		}
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText("자료는 트럭콜센터에서 배포한 것으로 3년간 300만건의 표준 데이터입니다."); 
		
		
	}

	private void initProc() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				IconTextItem o = (IconTextItem) adapter.getItem(position);
				o.getData();
			}
		});
	}

	public void SetList() {
		// An exception thrown before the thread starts, such as one from InternetCheck, is
		// swallowed, so neither the dialog nor the message box appears.
		try{
			// InternetCheck returns the string "true" or "false". With no connection only the
			// message box is shown, and the list stays as it was.
			if(InternetCheck().equals("true")){
				showDialog(PROGRESS_DIALOG);
				new Thread(new Runnable() {
					public void run() {
						WorkSetList();
						// The message carries no data. WorkSetList swallows its own exceptions, so
						// this runs after every attempt, and handler then shows whatever rows were
						// built.
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}
				}).start();
			}else{
				MessageBox("인터넷 오류", "WIFI 를 꺼 주시거나, 3G 접속이 원활할 때 시도해 주세요 \n상단 아이콘이 H 로 변경이 되었는지 확인합니다.");
			
			}
			
		}catch(Exception e){}
	}

	private void WorkSetList() {
		try {
			ConvertUtil cvu = new ConvertUtil();
			mapMember= new HashMap<String, String>();
			OkHttpClient client = new OkHttpClient();
	        // The phone number is encrypted and its newlines are stripped before it is sent as the
	        // form field hp; the second request repeats this.
	        FormBody formBody = new FormBody.Builder()
	        .add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", "") )
	        .build();
	        Request request = new Request.Builder()
	        .url(APISERVER + "MemberInfomation2")
	        .post(formBody)
	        .build();
	        Response response = client.newCall(request).execute();
	        // A non-2xx reply closes the response and throws, which skips the second request. map
	        // then keeps its previous value, which is null on the first load.
	        if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }
	        mapMember =  cvu.ParsingData(response.body().byteStream(), "1", "MemberInfo", "");
	                    
			map = new HashMap<String, String>();
			client = new OkHttpClient();
	        formBody = new FormBody.Builder()
	        .add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", "") )
	        .build();
	        request = new Request.Builder()
	        .url(APISERVER + "GetDistance2")
	        .post(formBody)
	        .build();
	        response = client.newCall(request).execute();
	        if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }
			map =  cvu.ParsingData(response.body().byteStream(), "2", "ArrayOfDistanceInfo", "DistanceInfo");
		} catch (Exception e) {}
        // Reached even when a request failed. The rows are cleared first. A reply without a Ton
        // key leaves the list empty, and a null map throws into the catch below.
        try {
			adapter.removeItemAll();
			if(!map.containsKey("Ton"))return;
			String[] Ton = map.get("Ton").toString().split(",");
			String[] Distance = map.get("Distance").toString().split(",");
			String[] Gov_Money = map.get("Gov_Money").toString().split(",");
			String[] KTC_Money = map.get("KTC_Money").toString().split(",");
			String[] KTC_Fail_Money = map.get("KTC_Fail_Money").toString().split(",");
			
			Resources res = getResources();
			
			// Ton sets the row count, so every other column needs at least as many entries. A
			// short column or a non-numeric money value throws, and the rows added before it
			// remain.
			for (int i = 0; i < Ton.length; i++) {

				// Headers precede data indexes 0, 26, …, 156, so each block holds 26 rows and
				// takes 27 list positions with its header. Indexes from 182 on stay in the last
				// block.
				if( i == 0 || i == 26 || i == 52 || i == 78 || i == 104 || i == 130 || i == 156) {
	            	adapter.addItem(new IconTextItem(null,"정부 권장 단가 ~ 배차된 평균 단가 ","최저단가 = 배차 실패된 평균 단가    |     운행거리 Km   ","",""));
	            }
				
				NumberFormat nf = NumberFormat.getNumberInstance();
				Drawable icon = null;
				// Only the seven listed tonnage strings get an icon. Any other value, such as "8",
				// leaves icon null, and the row shows no picture.
				if (Ton[i].toString().equals("25")) {
					icon = res.getDrawable(R.drawable.ton_g);
				} else if (Ton[i].toString().equals("18")) {
					icon = res.getDrawable(R.drawable.ton_f);
				} else if (Ton[i].toString().equals("11")) {
					icon = res.getDrawable(R.drawable.ton_e);
				} else if (Ton[i].toString().equals("5")) {
					icon = res.getDrawable(R.drawable.ton_d);
				} else if (Ton[i].toString().equals("3.5")) {
					icon = res.getDrawable(R.drawable.ton_c);
				} else if (Ton[i].toString().equals("2.5")) {
					icon = res.getDrawable(R.drawable.ton_b);
				} else if (Ton[i].toString().equals("1")) {
					icon = res.getDrawable(R.drawable.ton_a);
				}
	
				// Money strings must parse as long. In a locale that groups thousands with commas,
				// "150000" is shown as "150,000". The fourth text is always empty.
				adapter.addItem(new IconTextItem(icon, nf.format(Long.parseLong(Gov_Money[i].toString())) + " ~ " + nf.format(Long.parseLong(KTC_Money[i].toString())),
							"최저단가 : "  + nf.format(Long.parseLong(KTC_Fail_Money[i].toString())) + " 원"
							, Distance[i].toString() + " Km   ",""));
			}
		} catch (Exception e) {
			// The dialog is closed here when building the rows fails, in addition to handler's own
			// dismissal.
			dismissDialog(PROGRESS_DIALOG);
		}

	}

	/**
	 * Downloads and decodes an image and returns null on any failure. The reported content length
	 * sizes the buffer; when it is -1 or 0, the BufferedInputStream constructor throws and null is
	 * returned.
	 */
	private Bitmap GetImageFromURL(String imgURL) {
		final URL url;
		URLConnection conn;
		Bitmap bitImg = null;
		try {
			url = new URL(imgURL);
			conn = url.openConnection();
			conn.connect();
			int nSize = conn.getContentLength();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), nSize);
			bitImg = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitImg;
	}

	/**
	 * Created on the UI thread, so handleMessage runs there. Without "carton" the list stays at its top. Each
	 * tonnage scrolls to its header position, k × 27, which matches the header placement in
	 * WorkSetList.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			list.setAdapter(adapter);
			dismissDialog(PROGRESS_DIALOG);
			// String.valueOf turns a missing key into the string "null", which matches no branch
			// below.
			String carton = mapMember == null ? "" : String.valueOf(mapMember.get("carton"));
			if(carton.equals("25")){
				list.setSelection(0);
			}else if(carton.equals("18")){
				list.setSelection(27);
			}else if(carton.equals("11")){
				list.setSelection(54);
			}else if(carton.equals("5")){
				list.setSelection(81);
			}else if(carton.equals("3.5")){
				list.setSelection(108);
			}else if(carton.equals("2.5")){
				list.setSelection(135);
			}else if(carton.equals("1")){
				list.setSelection(162);
			}
			
		}
	};

	public void toast(String msg) {
		if (msg == null)
			msg = "NULL";
		Toast toast = Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * Long toast, placed at the top for "top" and centered for any other position.
	 */
	public void toast(String msg, String position) {
		if (msg == null)
			msg = "NULL";
		Toast toast = Toast.makeText(this, msg.toString(), Toast.LENGTH_LONG);
		if (position.equals("top")) {
			toast.setGravity(Gravity.TOP, 0, 0);
		} else {
			toast.setGravity(Gravity.CENTER, 0, 0);
		}

		toast.show();
	}

	/**
	 * Back finishes the screen. Every other key is consumed without reaching the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return true;
	}

	/**
	 * Called by showDialog the first time PROGRESS_DIALOG is requested; the Activity keeps that
	 * instance and reshows it on later calls.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG:
			progressDialog = new ProgressDialog(ChartList.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("정보를 읽는 중입니다.");
			return progressDialog;
		default:
			return null;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		finish();
	}

	public void MessageBox(String strTitle, String strMsg) {
		AlertDialog.Builder m_dialog = new AlertDialog.Builder(this);
		m_dialog.setTitle(strTitle);
		m_dialog.setMessage(strMsg);
		m_dialog.setIcon(R.drawable.icon_mini);
		m_dialog.setPositiveButton("닫기", null);
		m_dialog.show();
	}

	public void onStart() {
		super.onStart();
	} // end onStart()

	public void onPause() {
		super.onPause();
	} // end onPause()

	public void onResume() {
		super.onResume();
	} // end onResume()

	public void onStop() {
		super.onStop();
	}// end onStop()
	
	/**
	 * Returns "true" when Wi-Fi or mobile data is connected and "false" otherwise; callers compare
	 * the string.
	 */
	private String InternetCheck(){
		ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo niWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		niWifi.isAvailable();
		boolean isWifiConn = niWifi.isConnected();
		
		
		
		NetworkInfo niMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileConn = false;
		if (niMobile != null) {   // 모바일 통신이 없는 기기는 null
			niMobile.isAvailable();
			isMobileConn = niMobile.isConnected();
		}
		
		
		
		
		if (isWifiConn == false && isMobileConn == false) {
		   return "false";
		}
		return "true";
	}
	
	/*
	 * 아이콘과 TextView로 된 Custom ListItem 어댑터
	 */
	public class IconTextListAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Rows in insertion order: WorkSetList appends header and data rows, and removeItemAll
		 * empties the list before each refill.
		 */
		private List<IconTextItem> mItems = new ArrayList<IconTextItem>();

		public IconTextListAdapter(Context context) {
			mContext = context;
		}

		public void addItem(IconTextItem it) {
			mItems.add(it);
		}

		public void removeItemAll() {
			mItems.clear();
		}

		public void setListItems(List<IconTextItem> list) {
			mItems = list;
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public boolean areAllItemsSelectable() {
			return false;
		}

		/**
		 * Positions past the end report not selectable instead of throwing.
		 */
		public boolean isSelectable(int position) {
			try {
				return mItems.get(position).isSelectable();
			} catch (IndexOutOfBoundsException ex) {
				return false;
			}
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled convertView is assumed to be an IconTextView, and only its icon and texts are
		 * replaced. Indexes 4 to 6 give null from getData on four-field items and are ignored by
		 * setText, so only the four texts change.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			IconTextView itemView;
			if (convertView == null) {
				itemView = new IconTextView(mContext, mItems.get(position));
			} else {
				itemView = (IconTextView) convertView;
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

	/**
	 * One list row: an optional icon and display strings whose indexes 0 to 3 match the view's
	 * four text fields.
	 */
	public class IconTextItem {
		private Drawable mIcon;
		private String[] mData;
		private boolean mSelectable = true;

		public IconTextItem(Drawable icon, String text1, String text2, String text3,
				String text4) {
			mIcon = icon;
			mData = new String[4];
			mData[0] = text1;
			mData[1] = text2;
			mData[2] = text3;
			mData[3] = text4;
		}

		public IconTextItem(Drawable icon, String[] obj) {
			mIcon = icon;
			mData = obj;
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
		 * Returns null when there is no data or the index is past the end; a negative index still
		 * throws.
		 */
		public String getData(int index) {
			if (mData == null || index >= mData.length) {
				return null;
			}
			return mData[index];
		}

		public void setData(String data[]) {
			mData = data;
		}

		public void setIcon(Drawable icon) {
			mIcon = icon;
		}

		public Drawable getIcon() {
			return mIcon;
		}

		/**
		 * Equality test only: returns 0 when both items hold the same number of fields and each
		 * pair is equal, otherwise -1, and never a positive value. An item without data throws
		 * IllegalArgumentException.
		 */
		public int compareTo(IconTextItem other) {
			if (mData != null) {
				String[] otherData = other.getData();
				if (mData.length == otherData.length) {
					for (int i = 0; i < mData.length; i++) {
						if (!mData[i].equals(otherData[i])) {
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

	/**
	 * Row view that inflates the history_listitem layout into itself and binds the item's icon and
	 * first four strings to its image and four text views.
	 */
	public class IconTextView extends LinearLayout {
		private TextView mText01;
		private TextView mText02;
		private TextView mText03;
		private TextView mText04;
		private ImageView mIcon;
		IconTextItem aItem;

		public IconTextView(Context context, IconTextItem aItem) {
			super(context);

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(R.layout.history_listitem, this, true);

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

		// 텍스트 셋팅 인터페이스
		// 호출 시점 참조변수.setText(0, "텍스트" :: 1 이면 두번째 텍스트
		public void setText(int index, String data) {
			if(index == 0) mText01.setText(data);
			else if (index == 1) mText02.setText(data);
			else if (index == 2) mText03.setText(data);
			else if (index == 3) mText04.setText(data);
		}

		public TextView getText1() {
			return mText02;
		}

		public IconTextItem getIconTextItem() {
			return aItem;
		}

		public void setIcon(Drawable bullet) {
			mIcon.setImageDrawable(bullet);
		}
	}

}
