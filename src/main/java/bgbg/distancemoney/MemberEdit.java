/*
 * Loads, edits and saves a member's profile: name, phone number, vehicle number, tonnage, vehicle
 * type and fuel rate. On creation it takes the API base URL from the launching intent, wires the
 * buttons and reads the device line number. It then posts the AES-encrypted phone number on a
 * background thread and fills the text views on the UI thread. Each field is changed through its
 * own popup, either free text or a fixed list, that writes back to its text view. Saving asks for
 * confirmation, then BizOrder2 validates and posts all six fields on a worker thread, and the code
 * it returns in rtnValue1 picks the toast shown.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MemberEdit extends Activity {
	String cwnum = "";
	String APISERVER ="";
	String phoneNumber;
	/**
	 * Shared encryptor, created in onCreate before InitControls so both background requests can
	 * use it.
	 */
	Aes128TaldeviaImpl aes;
	/**
	 * Member record from the lookup reply, keyed by "name", "carnum", "carton", "cartype" and
	 * "oilRate"; written on the worker thread and read in the posted UI runnable.
	 */
	HashMap mapinfo;

	/**
	 * The six displayed values in the order name, phone, vehicle number, tonnage, vehicle type,
	 * fuel rate; BizOrder2 reads them as the values to submit.
	 */
	TextView txtMember1,txtMember2,txtMember3,txtMember4,txtMember5,txtMember6;
	public int Conform1 = 0;
	

	/**
	 * Result code handed from the save thread to its UI runnable: "SUCCESS", "6" when a field is
	 * empty, and anything else counts as failure.
	 */
	String rtnValue1 = "";
	/**
	 * Server error text taken from the "errorMsg" entry of a save reply and shown after a failed
	 * save; it keeps its earlier value when a reply has no "rtnValue".
	 */
	String strMsg = "";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences pref = getSharedPreferences("distancemoney", MODE_PRIVATE);

		String strVersion = pref.getString("DesignVersion", "B").toString();
		setContentView(R.layout.memberedit);
		aes = new Aes128TaldeviaImpl();
		try {
			Intent intent = getIntent();
			// Endpoint names such as MemberEdit2 are appended to this value directly, with no
			// separator added.
			APISERVER = intent.getStringExtra("APISERVER");
			
		
			// Any exception while wiring the controls is shown as a toast instead of ending the
			// activity.
			InitControls();
		} catch (Exception e) {
			toast(e.toString());
		}
	}
	/**
	 * Binds the buttons and field views, then starts the member lookup; the text views are bound
	 * before the thread starts because its UI runnable writes to them.
	 */
	public void InitControls() {
		Button btnMain = (Button) findViewById(R.id.btnMain);
		Button btnComplet = (Button) findViewById(R.id.btnComplet);
		
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		// 메인 버튼
		btnMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 수정 완료
		btnComplet.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestProcess();
			}
		});
		// 취소
		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		
		ImageView imgBtn1 = (ImageView) findViewById(R.id.imgBtn1);
		ImageView imgBtn2 = (ImageView) findViewById(R.id.imgBtn2);
		ImageView imgBtn3 = (ImageView) findViewById(R.id.imgBtn3);
		ImageView imgBtn4 = (ImageView) findViewById(R.id.imgBtn4);
		ImageView imgBtn5 = (ImageView) findViewById(R.id.imgBtn5);
		ImageView imgBtn6 = (ImageView) findViewById(R.id.imgBtn6);
		imgBtn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopData1();
			}
		});
		imgBtn2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			PopData2();
			}
		});
		imgBtn3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopData3();

			}
		});
		
		imgBtn4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopData4();

			}
		});
		imgBtn5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopData5();

			}
		});
		imgBtn6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PopData6();

			}
		});
		txtMember1	= (TextView) findViewById(R.id.txtMember1);
		txtMember2	= (TextView) findViewById(R.id.txtMember2);
		txtMember3	= (TextView) findViewById(R.id.txtMember3);
		txtMember4	= (TextView) findViewById(R.id.txtMember4);
		txtMember5	= (TextView) findViewById(R.id.txtMember5);
		txtMember6	= (TextView) findViewById(R.id.txtMember6);
		
		try {
			// If getLine1Number returns null or the call fails, the catch below leaves an empty
			// phone number.
			TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber  = telManager.getLine1Number();
			Log.i("Edan", phoneNumber);
			// A number in international form loses its first three characters and gains a leading
			// 0, e.g. "+821011112222" becomes "01011112222".
			if (phoneNumber.subSequence(0, 1).equals("+")){
				phoneNumber = "0"+phoneNumber.substring(3);
			}
		} catch (Exception e) {
			Log.i("Edan", e.toString());
			phoneNumber = "";
		}
		
		txtMember2.setText(phoneNumber);
		
		
		// The request blocks, so it runs off the UI thread and the result is applied through
		// runOnUiThread.
		Thread thread = new Thread(new Runnable() { 
			public void run() { 
				try {
					ConvertUtil util = new ConvertUtil();
					mapinfo = new HashMap();
					
					OkHttpClient client = new OkHttpClient();
					// Line breaks are removed from the encrypted text so it goes out as a single
					// form value.
					RequestBody formBody = new FormBody.Builder()
							.add("hp",aes.Encrypt(phoneNumber).toString().replace("\n",""))
					
							.build();
					Request request = new Request.Builder()
							.url(APISERVER+"MemberInfomation2")
							.post(formBody)
							.build();
					Response response = client.newCall(request).execute();
					// A non-2xx status closes the response and throws; the empty catch swallows
					// it, leaving mapinfo empty so no field gets filled.
					if(!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code "+response); }
					// The parsed reply replaces the empty map created above only when every
					// earlier step succeeded.
					mapinfo= util.ParsingData(response.body().byteStream(),"1","MemberInfo","");
				
					} catch (Exception e) {}    
				 
				// Only keys present in the map overwrite their views; the phone view keeps the
				// device number.
				runOnUiThread(new Runnable() { 
					public void run() { 
						// 여기에 UI 작업 코드 
						if (mapinfo.get("name") != null) txtMember1.setText(mapinfo.get("name").toString());
						if (mapinfo.get("carnum") != null) txtMember3.setText(mapinfo.get("carnum").toString());
						if (mapinfo.get("carton") != null) txtMember4.setText(mapinfo.get("carton").toString());
						
						if (mapinfo.get("cartype") != null) txtMember5.setText(mapinfo.get("cartype").toString());
						if (mapinfo.get("oilRate") != null) txtMember6.setText(mapinfo.get("oilRate").toString());
						
					

					} 
				}); 
			} 
		});   
		thread.start(); 
	}
	/**
	 * Asks for confirmation, then saves on a worker thread; choosing "아니오" closes the screen
	 * without saving.
	 */
	private void RequestProcess() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("회원 정보 수정");
		builder.setMessage("회원정보를 수정 하시겠습니까?");
		builder.setPositiveButton("예", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				// BizOrder2 blocks on the network, so it runs here and only its string result
				// crosses back to the UI thread through rtnValue1.
				Thread thread = new Thread(new Runnable() { 
					public void run() { 
						/*
				 		* 회원 DB 처리
				 		*/
						  
						rtnValue1 = BizOrder2();
				
						runOnUiThread(new Runnable() { 
							public void run() { 
								// 여기에 UI 작업 코드 
								if (rtnValue1.equals("SUCCESS")) {
									//db 성공										
									toast("회원정보 수정이 성공적으로 이루어 졌습니다.");
									// The screen closes only after a successful save; the other
									// codes leave it open for another try.
									finish();
								} else if(rtnValue1.equals("6")) {
									
									toast("모든 정보는 필수입니다.");
								} else {
									//db 실패
									
									toast("등록에 실패 했습니다. \n"+strMsg);
								}

							} 
						}); 
					} 
				});   
				thread.start();
			}
		});
		builder.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();

	}

	/**
	 * Comma-joined form of the save: spaces in every value become "!", and the fuel rate's "."
	 * becomes "a" (e.g. "2.5" becomes "2a5"). The joined text goes to MemberEdit/ through
	 * DownloadAPIData. Returns "6" when any field is empty.
	 */
	public String BizOrder() {
		String result = "";
		ConvertUtil util = new ConvertUtil();
		HashMap map = new HashMap();
		

		String name = txtMember1.getText().toString();
		String hp = txtMember2.getText().toString();
		String carnum  = txtMember3.getText().toString();
		String carton = txtMember4.getText().toString();
		String cartype = txtMember5.getText().toString();
		String oilrete = txtMember6.getText().toString();
		
		
		
		name = name.replace(" ", "!");
		hp = hp.replace(" ", "!");
		carnum = carnum.replace(" ", "!");
		carton = carton.replace(" ", "!");
		cartype = cartype.replace(" ", "!");
		oilrete = oilrete.replace(" ", "!");
		oilrete = oilrete.replace(".", "a");
		int val = 0;

		// Each check adds 1 for a non-empty value, so a total of 6 means all six fields are
		// filled.
		val = val+txtValidationCheck(name);
		val = val+txtValidationCheck(hp);
		val = val+txtValidationCheck(carnum);
		val = val+txtValidationCheck(carton);
		val = val+txtValidationCheck(cartype);
		val = val+txtValidationCheck(oilrete);
		
		
		
		
		if (val == 6 ) {
			if (name.equals("")) name = "!";
			if (hp.equals("")) hp = "!";
			if (carnum.equals("")) carnum = "!";
			if (carton.equals("")) carton = "!";
			if (cartype.equals("")) cartype = "!";
			if (oilrete.equals("")) oilrete = "!";
			
		
			// Key=value pairs are joined by commas in the order name, hp, carton, cartype,
			// oilrete, carnum.
			String parameters =  "name="+name+",hp="+hp+",carton="+carton+",cartype="+cartype+",oilrete="+oilrete+",carnum="+carnum;
			map= util.DownloadAPIData(APISERVER+"MemberEdit/", parameters, "1","Common","");
			if (map.containsKey("rtnValue")) {
				result = map.get("rtnValue").toString();
				strMsg = map.get("errorMsg").toString();
			} 

		} else {
			result = "6";
		}
		
		return result;
	}
	/**
	 * Sends the six fields as separate encrypted form fields to MemberEdit2. Returns the server's
	 * rtnValue, "6" if any field is empty, and "" if the request fails, throws, or the reply has
	 * no rtnValue.
	 */
	private String BizOrder2() {
		
		String result = "";
		try {
		
		String name = txtMember1.getText().toString();
		String hp = txtMember2.getText().toString();
		String carnum  = txtMember3.getText().toString();
		String carton = txtMember4.getText().toString();
		String cartype = txtMember5.getText().toString();
		String oilrete = txtMember6.getText().toString();
		
		
		int val = 0;
	
		val = val+txtValidationCheck(name);
		val = val+txtValidationCheck(hp);
		val = val+txtValidationCheck(carnum);
		val = val+txtValidationCheck(carton);
		val = val+txtValidationCheck(cartype);
		val = val+txtValidationCheck(oilrete);
		
		// All six must be non-empty; e.g. an empty tonnage makes the total 5, and the method
		// returns "6" without sending any request.
		if (val == 6  ) {
			ConvertUtil util = new ConvertUtil();
			HashMap map = new HashMap();
			OkHttpClient client = new OkHttpClient();
			RequestBody formBody = new FormBody.Builder()
					.add("name",aes.Encrypt(name).toString().replace("\n",""))
					.add("hp",aes.Encrypt(hp).toString().replace("\n",""))
					.add("carton",aes.Encrypt(carton).toString().replace("\n",""))
					.add("cartype",aes.Encrypt(cartype).toString().replace("\n",""))
					.add("oilrete",aes.Encrypt(oilrete).toString().replace("\n",""))
					.add("carnum",aes.Encrypt(carnum).toString().replace("\n",""))
					.build();
			Request request = new Request.Builder()
					.url(APISERVER+"MemberEdit2")
					.post(formBody)
					.build();
			Response response = client.newCall(request).execute();
			if(!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code "+response); }
			// The reply body is parsed as a "Common" record, whose rtnValue and errorMsg entries
			// are read next.
			map= util.ParsingData(response.body().byteStream(),"1","Common","");
			if (map.containsKey("rtnValue")) {
				result = map.get("rtnValue").toString();
				// If errorMsg is absent, the resulting exception is caught and the whole result
				// becomes "", even though rtnValue was already read.
				strMsg = map.get("errorMsg").toString();
			
			} 
			
		} else {
			result = "6";
		}
		} catch (Exception e) {
			result = "";
		}
		return result;
	}

	/**
	 * Returns 1 for a non-empty string and 0 for an empty one so callers can add the results;
	 * whitespace counts as content.
	 */
	private int txtValidationCheck(String txtstring) {
		int int_rtnval = 1;
		
		
	
		if (txtstring.toString().length() == 0 ) int_rtnval = 0;
		
		return int_rtnval;
	}
	/**
	 * Edits the name in a free-text popup that opens in Korean input mode with the current name
	 * filled in. Only "확인" copies the text back; "닫기" leaves the field unchanged.
	 */
	private void PopData1() {

		LinearLayout layoutView = (LinearLayout) View.inflate(this, R.layout.popdata, null);
		
		final EditText txtData = (EditText) layoutView.findViewById(R.id.txtData);
	
		TextView lblData = (TextView) layoutView.findViewById(R.id.lblData);
		//기본 입력 모드 설정
		txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");
		lblData.setText("이름을 입력 하세요.");
		if (txtMember1.getText().toString().length() > 0 ) {
			txtData.setText(txtMember1.getText().toString());
		} else {
			txtData.setText("");
		}
		

		new AlertDialog.Builder(this)
		// popdata 레이아웃을 view 로 설정한다
		.setTitle("이름을 입력 하세요.").setView(layoutView)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				txtMember1.setText(txtData.getText().toString());

			}
		})

		.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();

	}
	/**
	 * Same popup for the phone number, in numeric input mode; confirmed text replaces the number
	 * read from the device.
	 */
	private void PopData2() {

		LinearLayout layoutView = (LinearLayout) View.inflate(this, R.layout.popdata, null);
		
		final EditText txtData = (EditText) layoutView.findViewById(R.id.txtData);
	
		TextView lblData = (TextView) layoutView.findViewById(R.id.lblData);
		//기본 입력 모드 설정
		txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
		lblData.setText("전화번호를 입력 하세요.");
		if (txtMember2.getText().toString().length() > 0 ) {
			txtData.setText(txtMember2.getText().toString());
		} else {
			txtData.setText("");
		}
		

		new AlertDialog.Builder(this)
		// popdata 레이아웃을 view 로 설정한다
		.setTitle("전화번호를 입력 하세요.").setView(layoutView)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				txtMember2.setText(txtData.getText().toString());

			}
		})

		.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();

	}
	/**
	 * Same popup for the vehicle number, in Korean input mode.
	 */
	private void PopData3() {

		LinearLayout layoutView = (LinearLayout) View.inflate(this, R.layout.popdata, null);
		
		final EditText txtData = (EditText) layoutView.findViewById(R.id.txtData);
	
		TextView lblData = (TextView) layoutView.findViewById(R.id.lblData);
		//기본 입력 모드 설정
		txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");
		lblData.setText("차량번호를 입력 하세요.");
		if (txtMember3.getText().toString().length() > 0 ) {
			txtData.setText(txtMember3.getText().toString());
		} else {
			txtData.setText("");
		}
		

		new AlertDialog.Builder(this)
		// popdata 레이아웃을 view 로 설정한다
		.setTitle("차량번호를 입력 하세요.").setView(layoutView)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				txtMember3.setText(txtData.getText().toString());

			}
		})

		.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();

	}
	/**
	 * Tonnage is picked from a fixed list, and the tapped index selects the string, e.g. index 1
	 * writes "2.5톤".
	 */
	private void PopData4() {

		final String[] area = { "1톤", "2.5톤", "3.5톤", "5톤", "11톤", "18톤", "25톤" };

		new AlertDialog.Builder(this).setTitle("차량톤수를 선택하세요.")
				.setIcon(R.drawable.icon_mini).setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txtMember4.setText(area[which].toString());

					}
				}).setNegativeButton("닫기", null).show();
	}
	/**
	 * Vehicle type is picked from a fixed list, e.g. index 0 writes "카고".
	 */
	private void PopData5() {

		final String[] area = { "카고", "윙바디", "탑", "추레라", "축" };

		new AlertDialog.Builder(this).setTitle("차량종류를 선택하세요.")
				.setIcon(R.drawable.icon_mini).setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txtMember5.setText(area[which].toString());

					}
				}).setNegativeButton("닫기", null).show();
	}
	
	/**
	 * Fuel rate is picked from 2 to 10 in half steps plus 2.8, e.g. index 2 writes "2.8";
	 * BizOrder2 sends the chosen string as it is.
	 */
	private void PopData6() {

		final String[] area = {"2","2.5","2.8","3","3.5","4","4.5","5","5.5","6","6.5","7","7.5","8","8.5","9","9.5","10"};

		new AlertDialog.Builder(this).setTitle("차량연비를 선택하세요.")
				.setIcon(R.drawable.icon_mini).setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						txtMember6.setText(area[which].toString());

					}
				}).setNegativeButton("닫기", null).show();
	}
	/**
	 * Shows a dialog with the given title and message and a single close button.
	 */
	public void MessageBox(String title, String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(message);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton("닫기", null);
		alert.show();
	}
	/**
	 * A null message is shown as "NULL", so makeText always receives text.
	 */
	public void toast(String messag) {
		if (messag == null)
			messag = "NULL";
		Toast.makeText(this, messag.toString(), Toast.LENGTH_LONG).show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
