/*
 * Lets the user edit one existing dispatch record, passed in through Intent extras, and sends the
 * changes to a server. onCreate reads the extras into fields, InitControls binds the views and
 * listeners, and initDate copies the fields into the text views and sets the two-button paid
 * toggle. The pickers, dialogs and date picker write only into those text views and Conform1. On
 * submit, RequestProcess runs BizOrder on a worker thread, which reads the views back, checks
 * them, posts them and returns a code. On success the activity finishes with RESULT_OK.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.demo.CitiesActivity;

public class IlboEdit extends Activity {
	String cwnum = "";
	String APISERVER = "";
	/**
	 * Mirrors the paid toggle: 1 while btnChk1_on is visible, 0 while btnChk1_off is visible;
	 * BizOrder turns it into the payResult value it sends.
	 */
	public int Conform1 = 0;
	
	//UI 선언 
	TextView txtMember1;
	TextView txtMember2;
	TextView txtMember3;
	TextView txtMember4;
	TextView txtMember5;
	TextView txtMember6;
	TextView txtMember7;
	TextView txtMember8;
	
	/**
	 * Two overlapping buttons act as one checkbox; exactly one is visible at a time, and each
	 * click swaps them and updates Conform1.
	 */
	Button btnChk1_off;
	Button btnChk1_on;

	/**
	 * Record values from the launching Intent; they seed the text views once, and later edits live
	 * only in the views, not in these fields.
	 */
	String idx = "";
	String sang = "";
	String ha = "";
	String money = "";
	String workDate = "";
	String companyName = "";
	String companyPhone = "";
	String payResult = "";
	String Memo = "";
	String regdate = "";

	/**
	 * Written by the worker thread in RequestProcess and read by the UI-thread Runnable that
	 * thread posts afterwards.
	 */
	String rtnValue1 = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SharedPreferences settings = getSharedPreferences("distancemoney", Context.MODE_PRIVATE);
		String DesignVersion = settings.getString("DesignVersion", "B").toString();
		setContentView(R.layout.ilboedit);
		
		try { 
			Intent intent = getIntent();

			// Used as a prefix: BizOrder appends "IlboUpdate/" to it, and it is forwarded to the
			// address picker.
			APISERVER = intent.getStringExtra("APISERVER");
			
			idx			= intent.getStringExtra("idx");
			sang		= intent.getStringExtra("sang");
			ha			= intent.getStringExtra("ha");
			money		= intent.getStringExtra("money");
			workDate	= intent.getStringExtra("workDate");
			companyName	= intent.getStringExtra("companyName");
			companyPhone= intent.getStringExtra("companyPhone");
			payResult   = intent.getStringExtra("payResult");
			Memo    	= intent.getStringExtra("Memo");
			regdate		= intent.getStringExtra("regdate");
			
			// Seeds the date picker with today's year, month and day until the user picks a date.
			final Calendar c1 = Calendar.getInstance();
			mYear1 	= c1.get(Calendar.YEAR);
			mMonth1 = c1.get(Calendar.MONTH);
			mDay1 	= c1.get(Calendar.DAY_OF_MONTH);
			// InitControls must run first, because initDate writes into views and toggle buttons
			// that it looks up; any exception during setup is shown as a toast.
			InitControls();
			initDate();
		} catch (Exception e) {
			toast(e.toString());
		}
	}
	
	/**
	 * Looks up the views, attaches one listener per button or image, and reads the device line
	 * number into phoneNumber.
	 */
	public void InitControls() {
		Button btnMain = findViewById(R.id.btnMain);
		Button btnComplet = findViewById(R.id.btnComplet);
		Button btnCancel = findViewById(R.id.btnCancel);
		btnChk1_off = findViewById(R.id.btnChk1_off);
		btnChk1_on = findViewById(R.id.btnChk1_on);

		btnMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling setResult, so the caller gets no RESULT_OK.
				finish();
			}
		});

		btnComplet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestProcess();
			}
		});

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                // Dials the companyPhone value from the Intent, not any edit made in txtMember6 on
                // this screen.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyPhone));
                startActivity(intent); 
			}
		});

		btnChk1_off.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnChk1_on.setVisibility(View.VISIBLE);
				btnChk1_off.setVisibility(View.INVISIBLE);
				Conform1 = 1;
			}
		});

		btnChk1_on.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnChk1_on.setVisibility(View.INVISIBLE);
				btnChk1_off.setVisibility(View.VISIBLE);
				Conform1 = 0;
			}
		});

		ImageView imgBtn1 = findViewById(R.id.imgBtn1);
		ImageView imgBtn2 = findViewById(R.id.imgBtn2);
		ImageView imgBtn3 = findViewById(R.id.imgBtn3);
		ImageView imgBtn4 = findViewById(R.id.imgBtn4);
		ImageView imgBtn5 = findViewById(R.id.imgBtn5);
		ImageView imgBtn6 = findViewById(R.id.imgBtn6);
		ImageView imgBtn8 = findViewById(R.id.imgBtn8);
		
		imgBtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData1();
			}
		});

		imgBtn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData2();
			}
		});

		imgBtn3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData3();
			}
		});

		imgBtn4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The legacy managed-dialog API builds this dialog through onCreateDialog on first
				// use and reuses it afterwards.
				showDialog(DATE_DIALOG_ID1);
			}
		});

		imgBtn5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData5();
			}
		});
		imgBtn6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData6();
			}
		});
		imgBtn8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				PopData8();
			}
		});

		// 텍스트 멤버 콘트롤 초기화 
		txtMember1 		= (TextView) findViewById(R.id.txtMember1);
		txtMember2 	 	= (TextView) findViewById(R.id.txtMember2);
		txtMember3 	 	= (TextView) findViewById(R.id.txtMember3);
		txtMember4 	 	= (TextView) findViewById(R.id.txtMember4);  
		txtMember5 	 	= (TextView) findViewById(R.id.txtMember5); 
		txtMember6 	 	= (TextView) findViewById(R.id.txtMember6); 
		txtMember8 	 	= (TextView) findViewById(R.id.txtMember8); 

		try {
			// Any exception while reading or reformatting the number leaves phoneNumber empty.
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			phoneNumber = telManager.getLine1Number();
			Log.i("Rilan", phoneNumber);
						
			// A leading plus drops the first three characters and prepends a zero, for example
			// "+12345" becomes "345" and then "0345".
			if(phoneNumber.subSequence(0, 1).equals("+")) {
		        // 국가번호 처리
				phoneNumber = phoneNumber.substring(3);
		        phoneNumber = "0"+phoneNumber;
			}
		} catch(Exception e) {
			Log.i("Rilan", e.toString());
			phoneNumber = "";
		}

	}
	
	String phoneNumber;

	/**
	 * Runs BizOrder on a background thread and posts the outcome back to the UI thread. "8" and ""
	 * (not saved) keep this screen open; "1" shows the second message, returns RESULT_OK with the
	 * original intent and finishes.
	 */
	private void RequestProcess() {
		// BizOrder makes a network call, so it runs off the UI thread; toasts and finish run back
		// on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				rtnValue1 = BizOrder();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (rtnValue1.equals("8")) {
							toast("\ubaa8\ub4e0 \uc815\ubcf4\ub294 \ud544\uc218\uc785\ub2c8\ub2e4.");
						} else if (rtnValue1.equals("")) {
							toast("배차일보 수정에 실패 했습니다.");
						} else {
							toast("\ubc30\ucc28\uc77c\ubcf4 \uc218\uc815\uc774 \ub418\uc5c8\uc2b5\ub2c8\ub2e4.");
							Intent intent = getIntent();
							setResult(Activity.RESULT_OK, intent);
							finish();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Builds and sends the update and returns "8" when any field is empty, "1" when the response
	 * map holds a "rtnValue" key, and "" otherwise. The caller treats any value other than "8" and
	 * "" as success.
	 */
	public String BizOrder() {
		String rtnValue = "";
		ConvertUtil convertUtil = new ConvertUtil();
		HashMap<String, String> ResultData = new HashMap<String, String>();

		String postData  = "";
		
		String Member1  = txtMember1.getText().toString();
		String Member2  = txtMember2.getText().toString();
		String Member3  = txtMember3.getText().toString();
		String Member4  = txtMember4.getText().toString();
		String Member5  = txtMember5.getText().toString();
		String Member6  = txtMember6.getText().toString();
		String Member7  = "";
		String Member8 = "";
		
		// Member7 is always one of these two non-empty literals, so it never fails the emptiness
		// check. The first literal is the same one initDate compares payResult against.
		if (Conform1 == 0)
			Member7 = "\ubbf8\uc218\uae08";
		else
			Member7 = "\uc218\uae08";

		Member8 = txtMember8.getText().toString();

		// Spaces become "!" in every value before they go into the comma-separated post string.
		Member1 = Member1.replace(" ", "!");
		Member2 = Member2.replace(" ", "!");
		Member3 = Member3.replace(" ", "!");
		Member4 = Member4.replace(" ", "!");
		Member5 = Member5.replace(" ", "!");
		Member6 = Member6.replace(" ", "!");
		Member7 = Member7.replace(" ", "!");
		Member8 = Member8.replace(" ", "!");

		// All eight values must be non-empty. For example, an empty memo gives NotNullCount 7,
		// which is not 8, so "8" is returned and nothing is sent.
		int LimitValue = 8;

		int NotNullCount = 0;

		if(txtValidationCheck(Member1) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member2) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member3) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member4) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member5) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member6) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member7) == 1)
			NotNullCount++;
		if(txtValidationCheck(Member8) == 1)
			NotNullCount++;
		
		if(!(NotNullCount == LimitValue)) {
			rtnValue = "8";
		} else {				
			// Sends key=value pairs joined by commas, for example "idx=5,sang=A!B,ha=C,...". A
			// comma inside a value is not escaped.
			postData = "idx=" + idx
					+ ",sang=" + Member1
					+ ",ha=" + Member2 
					+ ",money=" + Member3 
					+ ",workDate=" + Member4 
					+ ",companyName=" + Member5
					+ ",companyPhone=" + Member6 
					+ ",payResult=" + Member7
					+ ",Memo=" + Member8;
						
			// Only the presence of the "rtnValue" key in the returned map is checked, not its
			// value.
			ResultData = convertUtil.DownloadAPIData(
					APISERVER + "IlboUpdate/", postData, "1",
					"Common", "");
			if (ResultData.containsKey("rtnValue")) {
				rtnValue = "1";
			}  else {
				rtnValue = "";
			}
		} 			
		return rtnValue;
	}
	
	/**
	 * Returns 1 for a non-empty string and 0 for an empty one; BizOrder counts the 1s.
	 */
	private int txtValidationCheck(String txtValue) {
		if (txtValue.toString().length() == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	
	/**
	 * Request code 2 routes the picked address into txtMember1 in onActivityResult.
	 */
	private void PopData1() {
		Intent intent1 = new Intent(IlboEdit.this, CitiesActivity.class);
		intent1.putExtra("APISERVER", APISERVER);
		
		startActivityForResult(intent1, 2);
	}
	
	/**
	 * Request code 3 routes the picked address into txtMember2 in onActivityResult.
	 */
	private void PopData2() {
		Intent intent1 = new Intent(IlboEdit.this, CitiesActivity.class);
		intent1.putExtra("APISERVER", APISERVER);
		startActivityForResult(intent1, 3);
	}
	
	/**
	 * Edits txtMember3 through a dialog prefilled with its current text and a numeric input hint.
	 * PopData5, PopData6 and PopData8 follow the same pattern for their own fields.
	 */
	private void PopData3() {
		LayoutInflater popTalkData = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) popTalkData.inflate(R.layout.popdata_number, null);
		final EditText txtData = (EditText) layout.findViewById(R.id.txtData);
		TextView lblData = (TextView) layout.findViewById(R.id.lblData);
		txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");

		lblData.setText("\ubc30\ucc28\ubc1b\uc740 \uae08\uc561\uc744 \uc785\ub825 \ud558\uc138\uc694.");
		if (txtMember3.getText().toString().length() > 0) {
			txtData.setText(txtMember3.getText().toString());
		} else {
			txtData.setText("");
		}

		new AlertDialog.Builder(this).setTitle("\ubc30\ucc28\ubc1b\uc740 \uae08\uc561\uc744 \uc785\ub825 \ud558\uc138\uc694.")
				.setView(layout)
				.setPositiveButton("\ud655\uc778",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Only the positive button copies the text back; the negative
								// button leaves the field unchanged.
								txtMember3.setText(txtData.getText().toString());
							}
						})
				.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Same pattern as PopData3 for txtMember5, with a text layout and a Korean input hint.
	 */
	private void PopData5() {
		LayoutInflater popTalkData = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) popTalkData.inflate(R.layout.popdata, null);
		final EditText txtData = (EditText) layout.findViewById(R.id.txtData);
		TextView lblData = (TextView) layout.findViewById(R.id.lblData);
		txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");

		lblData.setText("\ud654\uc8fc \uc774\ub984\uc744 \uc785\ub825 \ud558\uc138\uc694.");
		if (txtMember5.getText().toString().length() > 0) {
			txtData.setText(txtMember5.getText().toString());
		} else {
			txtData.setText("");
		}

		new AlertDialog.Builder(this).setTitle("\ud654\uc8fc \uc774\ub984\uc744 \uc785\ub825 \ud558\uc138\uc694.")
				.setView(layout)
				.setPositiveButton("\ud655\uc778",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								txtMember5.setText(txtData.getText().toString());
							}
						})
				.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Same pattern as PopData3 for txtMember6, with a numeric layout.
	 */
	private void PopData6() {
		LayoutInflater popTalkData = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) popTalkData.inflate(R.layout.popdata_number, null);
		final EditText txtData = (EditText) layout.findViewById(R.id.txtData);
		TextView lblData = (TextView) layout.findViewById(R.id.lblData);
		txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");

		lblData.setText("\ud654\uc8fc \uc5f0\ub77d\ucc98\ub97c \uc785\ub825 \ud558\uc138\uc694.");
		if (txtMember6.getText().toString().length() > 0) {
			txtData.setText(txtMember6.getText().toString());
		} else {
			txtData.setText("");
		}
		new AlertDialog.Builder(this).setTitle("\ud654\uc8fc \uc5f0\ub77d\ucc98\ub97c \uc785\ub825 \ud558\uc138\uc694.")
				.setView(layout)
				.setPositiveButton("\ud655\uc778",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								txtMember6.setText(txtData.getText().toString());
							}
						})
				.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Same pattern for txtMember8; it uses the plain text layout but sets a number input hint.
	 */
	private void PopData8() {
		LayoutInflater popTalkData = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) popTalkData.inflate(R.layout.popdata, null);
		final EditText txtData = (EditText) layout.findViewById(R.id.txtData);
		TextView lblData = (TextView) layout.findViewById(R.id.lblData);
		txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");

		lblData.setText("\uac04\ub2e8\ud55c \uba54\ubaa8\ub97c \uc785\ub825 \ud558\uc138\uc694.");
		if (txtMember8.getText().toString().length() > 0) {
			txtData.setText(txtMember8.getText().toString());
		} else {
			txtData.setText("");
		}
		new AlertDialog.Builder(this).setTitle("\uac04\ub2e8\ud55c \uba54\ubaa8\ub97c \uc785\ub825 \ud558\uc138\uc694.")
				.setView(layout)
				.setPositiveButton("\ud655\uc778",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								txtMember8.setText(txtData.getText().toString());
							}
						})
				.setNegativeButton("\ub2eb\uae30", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * Stores the picked date so it can be reused and writes it to txtMember4 as year-MM-dd.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener1 = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			mYear1 = year;
			mMonth1 = monthOfYear;
			mDay1 = dayOfMonth;
			// The month is zero-based, so it gets one added before padding; for example, month
			// index 2 gives "3" and then "03", and day 7 gives "07".
			sDate = Integer.toString(mYear1) + "-" + ZeroPlus(Integer.toString(mMonth1 + 1)) + "-" + ZeroPlus(Integer.toString(mDay1));
			txtMember4.setText(sDate);
		}
	};


	/**
	 * Left-pads a one-character string with a zero. Strings of length two or more come back
	 * unchanged, and an empty string becomes "0".
	 */
	private String ZeroPlus(String Value) {
		String rtnValue = "";
		if (Value.length() < 2) {
			rtnValue = "0" + Value;
		} else {
			rtnValue = Value;
		}
		return rtnValue;
	}

	String sDate = "";
	/**
	 * Copies the Intent values into the views and sets the toggle. It must run after InitControls
	 * has assigned the views and buttons.
	 */
	private void initDate() {
		txtMember1.setText(sang);
		txtMember2.setText(ha);
		txtMember3.setText(money);
		txtMember4.setText(workDate);
		txtMember5.setText(companyName);
		txtMember6.setText(companyPhone);
		txtMember8.setText(Memo);

		// Only an exact match with this literal shows the off state. Any other payResult,
		// including an unexpected one, shows the on state with Conform1 = 1.
		if(payResult.equals("\ubbf8\uc218\uae08")) {
			btnChk1_on.setVisibility(View.INVISIBLE);
			btnChk1_off.setVisibility(View.VISIBLE);
			Conform1 = 0;
		} else {
			btnChk1_on.setVisibility(View.VISIBLE);
			btnChk1_off.setVisibility(View.INVISIBLE);
			Conform1 = 1;
		}
		
	}

	// 선택한 주소 받아오는 곳
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, leave both address fields
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			try { 
				switch(requestCode) {
					case 2:
						// Strips every "---" from the picked address; an exception here is
						// swallowed and the field keeps its old text.
						String sido1 = data.getStringExtra("address").replace("---","");

						txtMember1.setText(sido1);
						break;

					case 3:
						String sido2 = data.getStringExtra("address").replace("---","");

						txtMember2.setText(sido2);
						break;
					}
			} catch (Exception e) {
            	
            }
		}
        	
    }
	
	//프로그레스 바 관련 
	private final int PROGRESS_DIALOG = 0;
	ProgressDialog progressDialog;

	//데이트 피커
	static final int DATE_DIALOG_ID1 = 1;
	/**
	 * Hold the current picker date; onCreate sets them to today, and mDateSetListener1 sets them
	 * to the last picked date.
	 */
	private int mYear1;
	private int mMonth1;
	private int mDay1;

	/**
	 * Creates dialogs for showDialog ids: PROGRESS_DIALOG gives a spinner, DATE_DIALOG_ID1 gives a
	 * date picker, and any other id gives null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case PROGRESS_DIALOG: // 프로그레스 다이얼로그

			progressDialog = new ProgressDialog(IlboEdit.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("\uc815\ubcf4\ub97c \uc77d\ub294 \uc911\uc785\ub2c8\ub2e4.");
			return progressDialog;
		case DATE_DIALOG_ID1: // 데이트 피커1
			// The date picker opens on mYear1, mMonth1 and mDay1 as they stand the first time the
			// dialog is created.
			return new DatePickerDialog(this, mDateSetListener1, mYear1, mMonth1, mDay1);
		}
		return null;
	}

	/**
	 * Shows a simple alert with the app icon and a single dismiss button that has no listener.
	 */
	public void MessageBox(String title, String Message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(title);
		alert.setMessage(Message);
		alert.setIcon(R.drawable.icon);
		alert.setPositiveButton("\ub2eb\uae30", null);
		alert.show();
	}

	/**
	 * Shows a long toast; a null message is shown as "NULL" instead.
	 */
	public void toast(String str) {
		if (str == null)
			str = "NULL";
		Toast.makeText(this, str.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * Passes every key through to the default handling, so Back behaves like btnMain and finishes
	 * without a result.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
