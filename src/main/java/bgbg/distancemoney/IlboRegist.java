/*
 * Shows a form of eight values, lets the user fill them through dialogs, a date picker and a city
 * picker, and posts them to a server. onCreate reads APISERVER from the launching intent, binds
 * the views in InitControls, writes today's date and reads the device line number. The image
 * buttons fill the txtMember fields, either directly from dialogs or through CitiesActivity
 * results handled in onActivityResult. The complete button runs RequestProcess, which calls
 * BizOrder2 on a worker thread and passes its code back to the UI thread through rtnValue1. A
 * success code sets RESULT_OK and finishes the screen.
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
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;

import kankan.wheel.demo.CitiesActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;


public class IlboRegist extends Activity {
    String cwnum = "";
    /**
     * Base URL from the launching intent; request paths are appended to it with no separator added
     * in between.
     */
    String APISERVER = "";

    /**
     * Device line number in local form, or empty when it can't be read; sent as the hp field
     * without any emptiness check.
     */
    String phoneNumber;
    ProgressDialog progressDialog;
    /**
     * Dialog ids handled by onCreateDialog; imgBtn4 shows DATE_DIALOG_ID1.
     */
    private final int PROGRESS_DIALOG = 0;
    static final int DATE_DIALOG_ID1 = 1;

    /**
     * Fields 1 and 2 come from CitiesActivity, 3, 5, 6 and 8 from text dialogs, and 4 from the
     * date picker; the seventh value comes from Conform1 rather than a view.
     */
    TextView txtMember1,
            txtMember2,
            txtMember3,
            txtMember4,
            txtMember5,
            txtMember6,
            txtMember7,
            txtMember8;

    /**
     * Selected date; the month is zero-based as in Calendar and DatePicker, so initDate adds one
     * when formatting.
     */
    private int mYear1;
    private int mMonth1;
    private int mDay1;
    Aes128TaldeviaImpl aes ;
    /**
     * Payment toggle: 0 sends "미수금" and 1 sends "수금" as payResult; the two chk buttons flip it and
     * swap their visibility.
     */
    public int Conform1 = 0;
    /**
     * Written by the worker thread in RequestProcess and read by the runnable it posts to the UI
     * thread.
     */
    String rtnValue1 = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefmanager = getSharedPreferences("distancemoney", MODE_PRIVATE);

        String DesignValue = prefmanager.getString("DesignVersion", "B").toString();

        setContentView(R.layout.ilboregist);
        // Created before any submit so BizOrder2 can encrypt each form value with it.
        aes = new Aes128TaldeviaImpl();
        try {
            APISERVER = getIntent().getStringExtra("APISERVER");
            // Seeds the date with today so workDate is already filled before the user opens the
            // picker.
            final Calendar c = Calendar.getInstance();
            mYear1 = c.get(Calendar.YEAR);
            mMonth1 = c.get(Calendar.MONTH);
            mDay1 = c.get(Calendar.DAY_OF_MONTH);
            // Order matters: InitControls binds txtMember4, which initDate then writes; an
            // exception in either is shown as a toast instead of ending the activity.
            InitControls();
            initDate();
        } catch (Exception e) {
            toast(e.toString());
        }
    }

    /**
     * Binds every button and field once; it must run before initDate and before any PopData or
     * BizOrder call, since all of them use the txtMember fields assigned here.
     */
    public void InitControls() {
        Button btnMain = (Button) findViewById(R.id.btnMain);
        Button btnComplet = (Button) findViewById(R.id.btnComplet);
        Button btnCancel = (Button) findViewById(R.id.btnCancel);

        Button btnChk1_off = (Button) findViewById(R.id.btnChk1_off);
        Button btnChk1_on = (Button) findViewById(R.id.btnChk1_on);

        btnMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap starts a new worker thread through RequestProcess.
        btnComplet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestProcess();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnChk1_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChk1_on.setVisibility(Button.VISIBLE);
                btnChk1_off.setVisibility(Button.INVISIBLE);
                Conform1 = 1;
            }
        });
        btnChk1_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnChk1_on.setVisibility(Button.INVISIBLE);
                btnChk1_off.setVisibility(Button.VISIBLE);
                Conform1 = 0;
            }
        });

        ImageView imgBtn1 = (ImageView) findViewById(R.id.imgBtn1);
        ImageView imgBtn2 = (ImageView) findViewById(R.id.imgBtn2);
        ImageView imgBtn3 = (ImageView) findViewById(R.id.imgBtn3);
        ImageView imgBtn4 = (ImageView) findViewById(R.id.imgBtn4);
        ImageView imgBtn5 = (ImageView) findViewById(R.id.imgBtn5);
        ImageView imgBtn6 = (ImageView) findViewById(R.id.imgBtn6);
        ImageView imgBtn8 = (ImageView) findViewById(R.id.imgBtn8);

        imgBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData1();
            }
        });

        imgBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData2();
            }
        });

        imgBtn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData3();
            }
        });

        imgBtn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog built in onCreateDialog; the framework keeps it per id, so
                // later taps reuse the same picker instance.
                showDialog(DATE_DIALOG_ID1);
            }
        });

        imgBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData5();
            }
        });
        imgBtn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData6();
            }
        });
        imgBtn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopData8();
            }
        });

        txtMember1 = (TextView) findViewById(R.id.txtMember1);
        txtMember2 = (TextView) findViewById(R.id.txtMember2);
        txtMember3 = (TextView) findViewById(R.id.txtMember3);
        txtMember4 = (TextView) findViewById(R.id.txtMember4);
        txtMember5 = (TextView) findViewById(R.id.txtMember5);
        txtMember6 = (TextView) findViewById(R.id.txtMember6);
        txtMember8 = (TextView) findViewById(R.id.txtMember8);
        // The memo starts non-empty, so it passes the emptiness check even if the user never
        // writes one.
        txtMember8.setText("메모");
        try {
            // Any failure here, including a null or empty line number reaching subSequence, leaves
            // phoneNumber empty instead of aborting setup.
            TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telManager.getLine1Number();

            Log.i("Jorvin",phoneNumber);

            // international format (+CC...) becomes a local number with a leading 0
            if (phoneNumber.subSequence(0, 1).equals("+"))
            {
                // substring(3) drops the plus and the next two digits, so "+8210…" becomes "010…";
                // a country code of another length is cut at the same place.
                phoneNumber = "0" + phoneNumber.substring(3);
            }
        } catch (Exception e) {
            Log.i("Jorvin",e.toString());
            phoneNumber = "";
        }
    }

    /**
     * Runs BizOrder2 off the UI thread because it makes a blocking HTTP call, then posts the
     * outcome back with runOnUiThread, where the toast and finish are done.
     */
    private void RequestProcess() {
        new Thread(new Runnable() {
            public void run() {
                rtnValue1 = BizOrder2();
                runOnUiThread(new Runnable() {
                    public void run() {
                        // "8" and "" (not saved) keep the screen open. "1" shows the success toast
                        // and closes the screen with RESULT_OK.
                        if (rtnValue1.equals("8"))
                            toast("모든 정보는 필수입니다.");
                        else if (rtnValue1.equals(""))
                            toast("배차일보 등록에 실패 했습니다.");
                        else {
                            toast("배차일보 등록이 되었습니다.");
                            // The launching intent is returned unchanged as the result data.
                            Intent intent = getIntent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * Builds one comma-separated key=value string for ConvertUtil.DownloadAPIData at APISERVER +
     * "IlboRegist/". It returns "8" when any value is empty, "1" when the reply map has rtnValue,
     * and "" otherwise. It uses no encryption and has no catch of its own.
     */
    public String BizOrder() {
        String rec = "";
        ConvertUtil mCon = new ConvertUtil();
        HashMap<String, String> map = new HashMap<String, String>();

        String PValue1 = txtMember1.getText().toString();
        String PValue2 = txtMember2.getText().toString();
        String PValue3 = txtMember3.getText().toString();
        String PValue4 = txtMember4.getText().toString();
        String PValue5 = txtMember5.getText().toString();
        String PValue6 = txtMember6.getText().toString();
        String PValue7 = "";
        if (Conform1 == 0)
            PValue7 = "미수금";
        else
            PValue7 = "수금";

        String PValue8 = txtMember8.getText().toString();


        // Each swap replaces one character with one other character, so lengths and the emptiness
        // check below are unchanged.
        PValue1 = PValue1.replace(" ", "!");
        PValue2 = PValue2.replace(" ", "!");
        PValue3 = PValue3.replace(" ", "!");
        PValue4 = PValue4.replace(" ", "!");
        PValue5 = PValue5.replace(" ", "!");
        PValue6 = PValue6.replace(" ", "!");
        PValue7 = PValue7.replace(" ", "!");
        PValue8 = PValue8.replace(" ", "!");
        PValue8 = PValue8.replace("/","|");
        PValue8 = PValue8.replace("*","{");
        PValue8 = PValue8.replace("+","}");
        PValue8 = PValue8.replace("?","ㅁ");


        // Each non-empty value adds 1, so only a total of 8 means all are filled; PValue7 is never
        // empty, so the seven view fields decide it.
        int validationTotal = 0;
        validationTotal += txtValidationCheck(PValue1);
        validationTotal += txtValidationCheck(PValue2);
        validationTotal += txtValidationCheck(PValue3);
        validationTotal += txtValidationCheck(PValue4);
        validationTotal += txtValidationCheck(PValue5);
        validationTotal += txtValidationCheck(PValue6);
        validationTotal += txtValidationCheck(PValue7);
        validationTotal += txtValidationCheck(PValue8);



        if (validationTotal == 8) {
            String sParam = "hp=" + phoneNumber + ",sang=" + PValue1 + ",ha=" + PValue2 + ",money=" + PValue3 + ",workDate=" + PValue4 + ",companyName=" + PValue5 + ",companyPhone=" + PValue6 + ",payResult=" + PValue7 + ",Memo=" + PValue8;
            map = mCon.DownloadAPIData(APISERVER + "IlboRegist/", sParam, "1", "Common", "");
            // Only the presence of rtnValue counts; its value is not inspected.
            if (map.containsKey("rtnValue"))
                rec = "1";

        } else
            rec = "8";


        return rec;
    }

    /**
     * Sends each field AES-encrypted as form data to APISERVER + "IlboRegistNew". It returns "8"
     * for missing fields, "1" when the reply has rtnValue, and "" otherwise, also for any exception.
     */
    private String BizOrder2() {
        String rec = "";
        try {


            // These views are read directly from the worker thread started in RequestProcess.
            String PValue1 = txtMember1.getText().toString();
            String PValue2 = txtMember2.getText().toString();
            String PValue3 = txtMember3.getText().toString();
            String PValue4 = txtMember4.getText().toString();
            String PValue5 = txtMember5.getText().toString();
            String PValue6 = txtMember6.getText().toString();
            String PValue7 = "";
            if (Conform1 == 0)
                PValue7 = "미수금";
            else
                PValue7 = "수금";
            String PValue8 = txtMember8.getText().toString();

            // Same all-or-nothing rule as in BizOrder, but on the raw text, since this path does
            // no character substitution.
            int validationTotal = 0;
            validationTotal += txtValidationCheck(PValue1);
            validationTotal += txtValidationCheck(PValue2);
            validationTotal += txtValidationCheck(PValue3);
            validationTotal += txtValidationCheck(PValue4);
            validationTotal += txtValidationCheck(PValue5);
            validationTotal += txtValidationCheck(PValue6);
            validationTotal += txtValidationCheck(PValue7);
            validationTotal += txtValidationCheck(PValue8);


            if (validationTotal == 8) {

                ConvertUtil mCon = new ConvertUtil();
                HashMap<String, String> map = new HashMap<String, String>();



                OkHttpClient client = new OkHttpClient();

                // Each value, including phoneNumber, is encrypted by aes, and newlines are removed
                // from its string form before it is added as a form field.
                FormBody.Builder bodyBuilder = new FormBody.Builder()
                        .add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", ""))
                        .add("sang", aes.Encrypt(PValue1).toString().replace("\n", ""))
                        .add("ha", aes.Encrypt(PValue2).toString().replace("\n", ""))
                        .add("money", aes.Encrypt(PValue3).toString().replace("\n", ""))
                        .add("workDate", aes.Encrypt(PValue4).toString().replace("\n", ""))
                        .add("companyName", aes.Encrypt(PValue5).toString().replace("\n", ""))
                        .add("companyPhone", aes.Encrypt(PValue6).toString().replace("\n", ""))
                        .add("payResult", aes.Encrypt(PValue7).toString().replace("\n", ""))
                        .add("Memo", aes.Encrypt(PValue8).toString().replace("\n", ""));


                FormBody body = bodyBuilder.build();

                Request request = new Request.Builder()
                        .url(APISERVER + "IlboRegistNew")
                        .post(body)
                        .build();
                // execute() blocks this worker thread until the server answers; an IOException
                // lands in the catch below and yields "".
                Response response = client.newCall(request).execute();
                // A non-2xx status is turned into an exception. The catch below maps it to "",
                // the same code as a reply without rtnValue.
                if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }
                // The body stream goes to ConvertUtil.ParsingData, and the returned map is then
                // checked for rtnValue.
                InputStream stream = response.body().byteStream();
                map = mCon.ParsingData(stream, "1", "Common", "");
                if (map.containsKey("rtnValue"))
                    rec = "1";

            } else
                rec = "8";
        } catch (Exception ex)
        {
            // Encryption, network and parse errors all end up here: not saved.
            rec = "";
        }
        return rec;
    }


    /**
     * Returns 1 for a non-empty string and 0 for an empty one. Whitespace counts as content, so "
     * " passes, and a null argument throws at v.toString().
     */
    private int txtValidationCheck(String v) {
        int rtnValue = 0;
        String value = v.toString();

        if (value.length() == 0)
            rtnValue = 0;
        else
            rtnValue = 1;

        return rtnValue;

    }

    /**
     * Opens CitiesActivity with the server URL; request code 2 routes its "address" result to
     * txtMember1 in onActivityResult.
     */
    private void PopData1() {
        Intent i = new Intent(IlboRegist.this, CitiesActivity.class);
        i.putExtra("APISERVER", APISERVER);

        startActivityForResult(i, 2);
    }

    /**
     * Same picker as PopData1, but request code 3 sends the result to txtMember2.
     */
    private void PopData2() {
        Intent i = new Intent(IlboRegist.this, CitiesActivity.class);
        i.putExtra("APISERVER", APISERVER);

        startActivityForResult(i, 3);
    }

    /**
     * Edits txtMember3 in a dialog with a number input-mode hint, prefilled with the current
     * value; only the positive button writes it back, and the negative button just closes.
     */
    private void PopData3() {
        LayoutInflater inflater = (LayoutInflater) IlboRegist.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.popdata_number, null);

        final EditText txtData = (EditText) view.findViewById(R.id.txtData);
        TextView lblData = (TextView) view.findViewById(R.id.lblData);
        txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
        lblData.setText("배차받은 금액을 입력 하세요.");


        if (txtMember3.getText().toString().length() > 0)
            txtData.setText(txtMember3.getText().toString());
        else
            txtData.setText("");


        AlertDialog.Builder alert = new AlertDialog.Builder(IlboRegist.this)
                .setTitle("배차받은 금액을 입력 하세요.")
                .setView(view)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        txtMember3.setText(txtData.getText().toString()); // 텍스트값 받아서 텍스트뷰에 세팅.
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();

    }

    /**
     * Same dialog pattern as PopData3 for txtMember5, using the plain popdata layout and a Korean
     * input-mode hint.
     */
    private void PopData5() {
        LayoutInflater inflater = (LayoutInflater) IlboRegist.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.popdata, null);

        final EditText txtData = (EditText) view.findViewById(R.id.txtData);
        TextView lblData = (TextView) view.findViewById(R.id.lblData);
        txtData.setPrivateImeOptions("defaultInputmode=korean;symbol=false");
        lblData.setText("화주 이름을 입력 하세요.");

        if (txtMember5.getText().toString().length() > 0)
            txtData.setText(txtMember5.getText().toString());
        else
            txtData.setText("");

        AlertDialog.Builder alert = new AlertDialog.Builder(IlboRegist.this)
                .setTitle("화주 이름을 입력 하세요.")
                .setView(view)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        txtMember5.setText(txtData.getText().toString()); // 텍스트값 받아서 텍스트뷰에 세팅.
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();

    }

    /**
     * Same dialog pattern as PopData3 for txtMember6, with the number layout and hint.
     */
    private void PopData6() {
        LayoutInflater inflater = (LayoutInflater) IlboRegist.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.popdata_number, null);

        final EditText txtData = (EditText) view.findViewById(R.id.txtData);
        TextView lblData = (TextView) view.findViewById(R.id.lblData);
        txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
        lblData.setText("화주 연락처를 입력 하세요.");

        if (txtMember6.getText().toString().length() > 0)
            txtData.setText(txtMember6.getText().toString());
        else
            txtData.setText("");

        AlertDialog.Builder alert = new AlertDialog.Builder(IlboRegist.this)
                .setTitle("화주 연락처를 입력 하세요.")
                .setView(view)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        txtMember6.setText(txtData.getText().toString()); // 텍스트값 받아서 텍스트뷰에 세팅.
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();

    }

    /**
     * Same dialog pattern for the memo in txtMember8, with the plain layout and a number
     * input-mode hint. Confirming an emptied editor clears the memo, which then fails validation.
     */
    private void PopData8() {
        LayoutInflater inflater = (LayoutInflater) IlboRegist.this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.popdata, null);

        final EditText txtData = (EditText) view.findViewById(R.id.txtData);
        TextView lblData = (TextView) view.findViewById(R.id.lblData);
        txtData.setPrivateImeOptions("defaultInputmode=number;symbol=false");
        lblData.setText("간단한 메모를 입력 하세요.");


        if (txtMember8.getText().toString().length() > 0)
            txtData.setText(txtMember8.getText().toString());
        else
            txtData.setText("");

        AlertDialog.Builder alert = new AlertDialog.Builder(IlboRegist.this)
                .setTitle("간단한 메모를 입력 하세요.")
                .setView(view)
                .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        txtMember8.setText(txtData.getText().toString()); // 텍스트값 받아서 텍스트뷰에 세팅.
                    }
                })
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        alert.show();

    }

    /**
     * Left-pads a string shorter than two characters: "7" becomes "07", "12" stays as it is, and
     * "" becomes "0".
     */
    private String ZeroPlus(String value) {
        String rValue = "";
        rValue = value;
        if (value.length() < 2)
            rValue = "0" + value;
        return rValue;
    }

    /**
     * Last formatted date, rebuilt by initDate each time the date changes.
     */
    String sDate = "";

    /**
     * Formats the date as year-MM-dd; with month index 2 and day 5 the tail is "-03-05", because
     * mMonth1 is zero-based.
     */
    private void initDate() {
        sDate = Integer.toString(mYear1)
                + "-" + ZeroPlus(Integer.toString(mMonth1 + 1))
                + "-" + ZeroPlus(Integer.toString(mDay1));

        txtMember4.setText(sDate);
    }

    /**
     * Runs when the user confirms the picker; it stores the chosen date and rewrites txtMember4
     * through initDate.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = monthOfYear;
                    mDay1 = dayOfMonth;
                    initDate();
                }
            };

    /**
     * Only RESULT_OK results are used, and "---" markers are removed before display. A missing
     * "address" extra throws inside the try and is swallowed, leaving the field as it was; other
     * request codes are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            try {

                if (requestCode == 2) {
                    String strImageName = data.getStringExtra("address").replace("---", "");
                    txtMember1.setText(strImageName);
                    strImageName = null;
                } else if (requestCode == 3) {
                    String strImageName = data.getStringExtra("address").replace("---", "");
                    txtMember2.setText(strImageName);
                    strImageName = null;
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Backs the showDialog ids: 0 builds the spinner and DATE_DIALOG_ID1 builds a picker
        // opened on the stored date; any other id gets null.
        switch (id) {
            case PROGRESS_DIALOG:
                progressDialog = new ProgressDialog(IlboRegist.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("정보를 읽는 중입니다.");
                return progressDialog;
            case DATE_DIALOG_ID1:
                return new DatePickerDialog(this, mDateSetListener1, mYear1, mMonth1, mDay1);

        }
        return null;
    }


    /**
     * Modal message with a single close button and no callback.
     */
    public void MessageBox(String strTitle, String strMsg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(IlboRegist.this);
        dialog.setTitle(strTitle);
        dialog.setMessage(strMsg);
        dialog.setIcon(R.drawable.icon);
        dialog.setPositiveButton("닫기", null);
        dialog.show();
    }


    /**
     * A null message is replaced with "NULL", so makeText always gets text; the message stays up
     * for LENGTH_LONG.
     */
    public void toast(String strMessage) {

        if (strMessage == null)
            strMessage = "NULL";
        Toast.makeText(IlboRegist.this
                , strMessage.toString()
                , Toast.LENGTH_LONG).show();
    }

    /**
     * Delegates unchanged, so key handling, including Back, keeps the default behaviour.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
