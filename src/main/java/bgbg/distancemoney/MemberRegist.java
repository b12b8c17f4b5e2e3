/*
 * Collects a driver's registration details (name, phone, vehicle number, tonnage, vehicle type,
 * fuel efficiency) in six TextViews through pop-up input and choice dialogs, then submits them to
 * the server after the user confirms and has ticked the agreement toggle. onCreate takes the
 * server base URL from the launching Intent and wires every control in InitControls, which must
 * run before any dialog or submit method touches the txtMember fields. Submission runs BizOrder2
 * on a worker thread, which stores its result code in rtnValue1 and any server message in strMsg.
 * It then returns to the UI thread to report the outcome and, on success, show a summary that
 * opens Main.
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
import okhttp3.Response;

public class MemberRegist extends Activity {
	String cwnum = "";
	String APISERVER = "";

	/**
	 * Encrypts each field in BizOrder2; created once in onCreate and reused for every submission.
	 */
	Aes128TaldeviaImpl aes;
	/**
	 * Agreement flag flipped by the two checkbox buttons: 1 means agreed, 0 not; the submit thread
	 * in RequestProcess sends nothing unless it is 1.
	 */
	public int Conform1 = 0;
	
	/**
	 * Set only when a reply carries rtnValue and never cleared, so the failure toast shows
	 * whatever the latest such reply held.
	 */
	String strMsg = "";
	/**
	 * Result code from BizOrder2, written on the worker thread before the UI runnable that reads
	 * it is posted: "SUCCESS", "6" for an empty field, or another value or "" for failure.
	 */
	String rtnValue1 ="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences sf = getSharedPreferences("distancemoney",

		Activity.MODE_PRIVATE);

		String DesignVersion = sf.getString("DesignVersion", "B").toString();
		setContentView(R.layout.memberregist);
		
		aes = new Aes128TaldeviaImpl();
		
		try {
			
			Intent intent = getIntent();
			// Base URL that BizOrder2 appends "MemberRegist2" to and that RegistConfirm passes on
			// to Main; it is null if the extra is absent.
			APISERVER = intent.getStringExtra("APISERVER");

			// Any exception while wiring controls is caught here and shown as a toast, and the
			// activity stays open.
			InitControls();		

		} catch (Exception e) {
			toast(e.toString());
		}
	}

	public void InitControls() {

		Button btnMain = (Button) findViewById(R.id.btnMain);
		final Button btnChk1_off = (Button) findViewById(R.id.btnChk1_off);
		final Button btnChk1_on = (Button) findViewById(R.id.btnChk1_on);
		Button btnComplet = (Button) findViewById(R.id.btnComplet);
		Button btnCancel = (Button) findViewById(R.id.btnCancel);

		Button btnView1 = (Button) findViewById(R.id.btnView1);

		// Both Main and Cancel simply finish this screen and return to whatever launched it.
		btnMain.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnComplet.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				RequestProcess();
			}
		});

		btnCancel.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

	
		// 약관동의 체크1
		btnChk1_off.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Only one of the pair is visible at a time; clicking the visible one shows the
				// other and sets Conform1 to match.
				btnChk1_on.setVisibility(View.VISIBLE);
				btnChk1_off.setVisibility(View.INVISIBLE);
				Conform1 = 1;
			}
		});
		btnChk1_on.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				btnChk1_on.setVisibility(View.INVISIBLE);
				btnChk1_off.setVisibility(View.VISIBLE);
				Conform1 = 0;
			}
		});

		// 가입동의 약관 보기
		btnView1.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Read-only viewer that loads the agreement text resource into the popup's field;
				// the close button's listener is empty because dialog buttons dismiss the dialog
				// by default.
				LinearLayout linear = (LinearLayout) View.inflate(
						MemberRegist.this, R.layout.popdialog_member, null);
				final EditText txtData = (EditText) linear
						.findViewById(R.id.txtData);
				TextView lblData = (TextView) linear.findViewById(R.id.lblData);

				lblData.setText("가입동의 약관");
				txtData.setText(R.string.agreement_string);

				AlertDialog.Builder alert = new AlertDialog.Builder(
						MemberRegist.this)
						.setTitle("가입동의 약관")
						.setView(linear)
						.setNegativeButton("닫기",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								});

				alert.show();
			}
		});

		ImageView  imgBtn1 = (ImageView) findViewById(R.id.imgBtn1);
		ImageView  imgBtn2 = (ImageView) findViewById(R.id.imgBtn2);
		ImageView  imgBtn3 = (ImageView) findViewById(R.id.imgBtn3);
		ImageView  imgBtn4 = (ImageView) findViewById(R.id.imgBtn4);
		ImageView  imgBtn5 = (ImageView) findViewById(R.id.imgBtn5);
		ImageView  imgBtn6 = (ImageView) findViewById(R.id.imgBtn6);

		// Each image opens the editor for one field: 1 name, 2 phone, 3 vehicle number, 4 tonnage,
		// 5 vehicle type, 6 fuel efficiency.
		imgBtn1.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData1();
			}
		});

		imgBtn2.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData2();
			}
		});

		imgBtn3.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData3();
			}
		});

		imgBtn4.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData4();
			}
		});

		imgBtn5.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData5();
			}
		});

		imgBtn6.setOnClickListener(new ImageView.OnClickListener() {
			public void onClick(View v) {
				PopData6();
			}
		});

		
		// The dialogs, BizOrder, BizOrder2 and RegistConfirm all read these fields, so they stay
		// null until this point has run.
		txtMember1 = (TextView) findViewById(R.id.txtMember1);
		txtMember2 = (TextView) findViewById(R.id.txtMember2);
		txtMember3 = (TextView) findViewById(R.id.txtMember3);
		txtMember4 = (TextView) findViewById(R.id.txtMember4);
		txtMember5 = (TextView) findViewById(R.id.txtMember5);
		txtMember6 = (TextView) findViewById(R.id.txtMember6);
		
		
		String sPhoneNum = "";
		try{
			TelephonyManager telephoneManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// Prefills the phone field with the device's own number; a null or empty result makes
			// the prefix check below throw, and the catch turns that into an empty field.
			sPhoneNum = telephoneManager.getLine1Number();
			Log.i("MemberLog", sPhoneNum);

			// 국제번호(+82...)를 국내 형식(0...)으로 변환
			if (sPhoneNum.subSequence(0, 1).equals("+")) {				
				// Drops the first three characters and prepends "0", e.g. "+821012345678" becomes
				// "1012345678" and then "01012345678".
				sPhoneNum="0"+sPhoneNum.substring(3);
			}

		}catch(Exception ex){
			Log.i("MemberLog", ex.toString());
			sPhoneNum = "";
		}
		
		
		txtMember2.setText(sPhoneNum);

		
	}
	
	
	/**
	 * Asks for confirmation first. On Yes the request runs on a new thread because BizOrder2 makes
	 * a blocking HTTP call, which Android does not allow on the main thread, and runOnUiThread
	 * carries the result back for the toasts and dialogs.
	 */
	private void RequestProcess(){
		
		AlertDialog.Builder alert = new AlertDialog.Builder(this);		
		alert.setTitle("회원 가입 등록");
		alert.setMessage("회원가입 등록을 하시겠습니까?");

		alert.setPositiveButton("예", new DialogInterface.OnClickListener() {	
			public void onClick(DialogInterface dialog, int which) {		    	
				    new Thread(new Runnable() {
					    public void run() {
					    	
					    	// The agreement is checked on the worker thread; without it the thread
					    	// posts a toast and ends before any request is made.
					    	if(MemberRegist.this.Conform1 == 1){
					    		rtnValue1 =BizOrder2();
					    	}else{
					    		MemberRegist.this.runOnUiThread(new Runnable() {
									public void run() {
										toast("가입동의 를 해 주셔야 진행됩니다.");
									}
								});						    		
					    		return;
					    	}
							
					    	
							MemberRegist.this.runOnUiThread(new Runnable() {
								public void run() {
									// "SUCCESS" leads to the summary dialog, "6" means some field
									// was empty, and anything else, including "" after an
									// exception, shows the failure toast with strMsg appended.
									if(rtnValue1.equals("SUCCESS")){	
										
										toast("회원 가입 등록이 성공적으로 이루어 졌습니다.");
									
										RegistConfirm();										
										
									}else {
										
										if(rtnValue1.equals("6")){
											toast("모든 정보는 필수입니다.");	
										}else{
											toast("등록에 실패 했습니다. \n"+strMsg);	
										}										
									}
								}
							});
					    	
					    }
				}).start();
									
			}
		});

		alert.setNegativeButton("아니오",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Declining closes the whole registration screen, not just the dialog.
				finish();
			}
		});

		alert.show();	
	}

	
	
	/**
	 * Summarises name, phone and vehicle number. Confirming opens Main with the same server URL
	 * under request code 0, and this activity stays on the stack beneath it.
	 */
	public void RegistConfirm(){
		AlertDialog.Builder alert;
		
		
		
		String msg = "회원님의 가입 정보\n";
		msg += "이름 : "+txtMember1.getText()+"\n";
		msg += "전화번호 : "+txtMember2.getText()+"\n";
		msg += "차량번호 : "+txtMember3.getText()+" 입니다.";

		alert = new AlertDialog.Builder(MemberRegist.this);
		alert.setTitle("회원 가입 확인");		
		alert.setMessage(msg);

		alert.setPositiveButton("확인", new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {    
            Intent intent = new Intent(MemberRegist.this, Main.class);	
 			intent.putExtra("APISERVER", APISERVER);
 			startActivityForResult(intent, 0);		    	
         }
         });
		alert.show();
	}
	
	
	/**
	 * Builds one comma-joined "key=value" string and sends it through ConvertUtil.DownloadAPIData
	 * to APISERVER + "MemberRegist/". It returns the server's rtnValue, "6" if any field is empty,
	 * or "" if the reply has no rtnValue.
	 */
	public String BizOrder() {

		ConvertUtil cau = new ConvertUtil();
		HashMap <String, String> rtnDatas = new HashMap <String, String>();
		String rtnValue = "";

		String Name = txtMember1.getText().toString();
		String Hp = txtMember2.getText().toString();
		String Car_number = txtMember3.getText().toString();
		String Carton = txtMember4.getText().toString();	
		String Cartype = txtMember5.getText().toString();
		String Oilrete = txtMember6.getText().toString();
		
		// Spaces become "!" so the joined values contain no blanks, e.g. "a b" becomes "a!b".
		Name = Name.replace(" ", "!");
		Hp = Hp.replace(" ", "!");
		Car_number = Car_number.replace(" ", "!");
		Carton = Carton.replace(" ", "!");
		Cartype = Cartype.replace(" ", "!");
		Oilrete = Oilrete.replace(" ", "!");
		// Dots in the efficiency value become "a", so a picked "2.5" is sent as "2a5".
		Oilrete = Oilrete.replace(".", "a");
		
		
		int validation=0;
		// Each check adds 1 for a non-empty field, so 6 means all six are filled; a field holding
		// only spaces already reads "!" here and counts as filled.
		validation =txtValidationCheck(Name)+
		txtValidationCheck(Hp)+
		txtValidationCheck(Carton)+
		txtValidationCheck(Cartype)+
		txtValidationCheck(Oilrete)+
		txtValidationCheck(Car_number);
		
		if(validation == 6){
		
			if(Name.equals("")) Name="!";
			if(Hp.equals("")) Hp="!";
			if(Car_number.equals("")) Car_number="!";
			if(Carton.equals("")) Carton="!";
			if(Cartype.equals("")) Cartype="!";
			if(Oilrete.equals("")) Oilrete="!";
			
			
			String aPostValue ="";
	
			// With every field filled, the result has the form
			// "name=..,hp=..,carton=..,cartype=..,oilrete=..,carnum=..", in that fixed key order.
			aPostValue += "name="+ Name;
			aPostValue += ",hp="+ Hp;
			aPostValue += ",carton="+ Carton;		
			aPostValue += ",cartype="+ Cartype;	
			aPostValue += ",oilrete="+ Oilrete;
			aPostValue += ",carnum="+ Car_number;
			
			String HOST = APISERVER +"MemberRegist/";			
			rtnDatas = cau.DownloadAPIData(HOST,  aPostValue , "1", "Common", "");	
					
			if (rtnDatas.containsKey("rtnValue")) {
				rtnValue =rtnDatas.get("rtnValue").toString();
				strMsg = rtnDatas.get("errorMsg").toString();
			}
		}else{
			rtnValue ="6";
		}	
		return rtnValue;
	}	
	

	/**
	 * Checks the six raw fields, encrypts each one and posts them as a form to APISERVER +
	 * "MemberRegist2" with a blocking OkHttp call, so it must run off the main thread. Unlike
	 * BizOrder, it leaves spaces and dots as typed.
	 */
	private String BizOrder2() {

		ConvertUtil cau = new ConvertUtil();
		HashMap <String, String> rtnDatas = new HashMap <String, String>();
		String rtnValue = "";
		int validation=0;
		
		try{
	
		String Name = txtMember1.getText().toString();
		String Hp = txtMember2.getText().toString();
		String Car_number = txtMember3.getText().toString();
		String Carton = txtMember4.getText().toString();	
		String Cartype = txtMember5.getText().toString();
		String Oilrete = txtMember6.getText().toString();		
		
		
		// Same all-filled rule as BizOrder: the sum reaches 6 only when no field is empty, and
		// whitespace counts as content because nothing is trimmed.
		validation =txtValidationCheck(Name)+
		txtValidationCheck(Hp)+
		txtValidationCheck(Carton)+
		txtValidationCheck(Cartype)+
		txtValidationCheck(Oilrete)+
		txtValidationCheck(Car_number);
		
		if(validation == 6){
			
			// Newlines are stripped from each encrypted string before it is added to the form.
			FormBody postdata = new FormBody.Builder()
	                .add("name", aes.Encrypt(Name).toString().replace("\n",""))
	                .add("hp", aes.Encrypt(Hp).toString().replace("\n",""))
	                .add("carton", aes.Encrypt(Carton).toString().replace("\n",""))
	                .add("cartype", aes.Encrypt(Cartype).toString().replace("\n",""))
	                .add("oilrete", aes.Encrypt(Oilrete).toString().replace("\n",""))
	                .add("carnum", aes.Encrypt(Car_number).toString().replace("\n",""))		                
	                .build();	
			
			OkHttpClient client = new OkHttpClient();
			
			Request request = new Request.Builder()
          			.url(APISERVER +"MemberRegist2")
          			.post(postdata)
          			.build();
			
			// execute() blocks until the reply arrives; a non-2xx status closes the response and
			// throws, which the outer catch turns into an empty result.
			Response response = client.newCall(request).execute();	
		    if (response.isSuccessful()) {
		    	// ParsingData reads the body stream into a key/value map whose rtnValue and
		    	// errorMsg entries are used below.
		    	rtnDatas = cau.ParsingData(response.body().byteStream(), "1","Common", "");			    	   
		    } else {
		    	response.close();
		   	throw new IOException("Unexpected code " + response);
		    }
			
					
			// A reply without rtnValue yields "", which the caller reports as failure. If rtnValue
			// is present but errorMsg is not, the toString call throws and the catch also yields
			// "".
			if (rtnDatas.containsKey("rtnValue")) {
				rtnValue =rtnDatas.get("rtnValue").toString();
				strMsg = rtnDatas.get("errorMsg").toString();
		
			} else {
				rtnValue = "";
			}
		}else{
			rtnValue ="6";
		}	
		
		}catch(Exception ex){
			// Any failure in encryption, network or parsing collapses to "", so the caller cannot
			// tell them apart, and strMsg keeps its earlier value.
			rtnValue ="";
		}
		return rtnValue;
	}	
	
	/**
	 * Returns 1 for a non-empty string and 0 for an empty one so callers can add up the six
	 * results.
	 */
	private int txtValidationCheck(String str){
		int rtnValue=0;
		
		if(str.toString().length() == 0){
			rtnValue = 0;
		}else{
			rtnValue = 1; 
		}
		return rtnValue ;
	}

	/**
	 * Bound in InitControls to the six shown values in the order name, phone, vehicle number,
	 * tonnage, vehicle type and fuel efficiency, matching PopData1 to PopData6.
	 */
	TextView txtMember1, txtMember2, txtMember3, txtMember4, txtMember5, txtMember6;
	
	/**
	 * Free-text editor for the name: it prefills the current value and copies the edited text back
	 * only when the confirm button is pressed.
	 */
	private void PopData1() {

		final LinearLayout linear = (LinearLayout) View.inflate(
				MemberRegist.this, R.layout.popdata, null);
		final EditText txtData = (EditText) linear.findViewById(R.id.txtData);
		TextView lblData = (TextView) linear.findViewById(R.id.lblData);

		// Private IME options ask supporting keyboards to open in Korean input mode without the
		// symbol pad.
		txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");
		lblData.setText("이름을 입력 하세요.");

		if (txtMember1.getText().toString().length() > 0) {
			txtData.setText(txtMember1.getText().toString());
		} else {
			txtData.setText("");
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("이름을 입력 하세요.").setView(linear)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember1.setText(txtData.getText().toString());
					}
				})
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();
	}

	/**
	 * Same pattern as PopData1 for the phone field, with the keyboard asked for number mode; the
	 * device number prefilled in InitControls shows up here for editing.
	 */
	private void PopData2() {
		final LinearLayout linear = (LinearLayout) View.inflate(
				MemberRegist.this, R.layout.popdata, null);
		final EditText txtData = (EditText) linear.findViewById(R.id.txtData);
		TextView lblData = (TextView) linear.findViewById(R.id.lblData);

		txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
		lblData.setText("전화번호를 입력 하세요.");

		if (txtMember2.getText().toString().length() > 0) {
			txtData.setText(txtMember2.getText().toString());
		} else {
			txtData.setText("");
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("전화번호를 입력 하세요.").setView(linear)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember2.setText(txtData.getText().toString());
					}
				})
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();
		
	}

	/**
	 * Same pattern for the vehicle number, opened in Korean input mode.
	 */
	private void PopData3() {
		final LinearLayout linear = (LinearLayout) View.inflate(
				MemberRegist.this, R.layout.popdata, null);
		final EditText txtData = (EditText) linear.findViewById(R.id.txtData);
		TextView lblData = (TextView) linear.findViewById(R.id.lblData);

		txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");
		lblData.setText("차량번호를 입력 하세요.");

		if (txtMember3.getText().toString().length() > 0) {
			txtData.setText(txtMember3.getText().toString());
		} else {
			txtData.setText("");
		}

		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("차량번호를 입력 하세요.").setView(linear)
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember3.setText(txtData.getText().toString());
					}
				})
				.setNegativeButton("닫기", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});

		alert.show();
	}

	/**
	 * Pick-from-list editor: whichButton is the tapped index into area, so choosing the second
	 * item stores "2.5톤". Closing without a choice leaves the field unchanged.
	 */
	private void PopData4() {
		final String[] area = { "1톤", "2.5톤", "3.5톤", "5톤", "11톤", "18톤", "25톤" };
		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("차량톤수를 선택하세요.")
				.setIcon(R.drawable.icon_mini)
				.setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember4.setText(area[whichButton].toString());
					}
				})
				.setNegativeButton("닫기", null);

		alert.show();
	}

	private void PopData5() {
		final String[] area = { "카고", "윙바디", "탑", "추레라", "축" };
		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("차량종류를 선택하세요.")
				.setIcon(R.drawable.icon_mini)
				.setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember5.setText(area[whichButton].toString());
					}
				})
				.setNegativeButton("닫기", null);

		alert.show();
	}

	private void PopData6() {
		// Values are stored as shown, e.g. "2.5"; BizOrder2 sends them as stored, while BizOrder
		// rewrites the dot.
		final String[] area = { "2", "2.5", "2.8", "3", "3.5", "4", "4.5", "5", "5.5", "6", "6.5", "7", "7.5", "8", "8.5", "9", "9.5", "10"};
		AlertDialog.Builder alert = new AlertDialog.Builder(MemberRegist.this)
				.setTitle("차량연비를 선택하세요.")
				.setIcon(R.drawable.icon_mini)
				.setItems(area, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						txtMember6.setText(area[whichButton].toString());
					}
				})
				.setNegativeButton("닫기", null);

		alert.show();
	}

	/**
	 * Plain message dialog whose only button dismisses it.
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
	 * A null message is shown as the text "NULL" so that toString is never called on null.
	 */
	public void toast(String message) {
		if (message == null)
			message = "NULL";
		Toast.makeText(this, message.toString(), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Only passes the key on to the default handling, so Back closes the activity as usual.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}
}
