/*
 * Phone-number login screen: onCreate launches Intro with request code 0, and only when Intro
 * returns RESULT_OK does initControls read the device number and start loginProc. loginProc shows
 * a spinner and runs ProcLogin2 on a worker thread, which POSTs the AES-encrypted number to
 * APISERVER + "MemberLogin2" and leaves the server's rtnValue, or "13", in isLogin. The worker
 * then posts to handler, which reads isLogin to open MemberRegist, show a network toast, or save
 * the member number to the "distancemoney" preferences and return it to the caller. isLogin is the
 * only field both threads use.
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import taldevia.aes128.Aes128TaldeviaImpl;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Login extends Activity {
    /**
     * Result code written by the worker thread and read by handler: "0" or "" and "12" mean not
     * registered, "13" means no network or a failed request, and any other value is taken as the
     * member number (cwnum).
     */
    public String isLogin = "";

    /**
     * Base URL taken from the launching intent; endpoint names are appended directly, so it must
     * already end with a separator.
     */
    String APISERVER = "";
    String IsMain = "";
    String phoneNumber;

    private final int PROGRESS_DIALOG = 0;     // 다이얼로그 상수 값. 구별할 수 있는 값이면 뭐든...
    ProgressDialog progressDialog;

    Aes128TaldeviaImpl aes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aes = new Aes128TaldeviaImpl();

        SharedPreferences pref = getSharedPreferences("distancemoney", MODE_PRIVATE);

        pref.getString("DesignVersion", "B").toString();

        this.setContentView(R.layout.login);

        // APISERVER 정보를 전달 받습니다..
        Intent intent = this.getIntent();
        // If either extra is missing, it is null and the equals call below throws, landing in the
        // catch that toasts the exception text without starting Intro.
        APISERVER = intent.getStringExtra("APISERVER");
        IsMain = intent.getStringExtra("IsMain");

        try
        {
            if (IsMain.equals("main")) {
                // Intro is started with request code 0; its RESULT_OK in onActivityResult is what
                // triggers the login attempt.
                Thread splashThread = new Thread() {
                    public void run() {
                        Intent intro = new Intent(Login.this, Intro.class);
                        intro.putExtra("APISERVER", APISERVER);
                        intro.putExtra("IsMain", "main");
                        startActivityForResult(intro, 0);
                    }
                };
                splashThread.start();
            }
        }
        catch(Exception ex)
        {
            toast(ex.toString());
        }

    }

    private void initControls() {
        // 회원가입 로직
        Button btnRegist = (Button) findViewById(R.id.btnRegist);
        btnRegist.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(Login.this, MemberRegist.class);
                intent.putExtra("APISERVER", APISERVER);
                intent.putExtra("IsMain", "main");
                // Request code 1 routes the returned result to the branch that shows the register
                // button again.
                startActivityForResult(intent, 1);
            }
        });

        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            phoneNumber = telephonyManager.getLine1Number();

            Log.i("Edan", phoneNumber);

            // 국가번호 형식(+82...)이면 앞 세 글자를 "0"으로 바꿉니다
            if (phoneNumber.subSequence(0, 1).equals("+")) {
                // For example "+821012345678" becomes "0" + "1012345678" = "01012345678".
                phoneNumber = "0" + phoneNumber.substring(3);
            }

        } catch (Exception ex) {
            Log.i("Edan", ex.toString());
            phoneNumber = "";
        }
        loginProc();
    }

    private void loginProc() {
        try {
            showDialog(PROGRESS_DIALOG);
            // ProcLogin2 makes a blocking network call, so it runs off the UI thread; the empty
            // message only signals completion, and handler reads isLogin itself.
            Thread loginThread = new Thread() {
                public void run() {
                    ProcLogin2();
                    Message msg = handler.obtainMessage();
                    handler.sendMessage(msg);
                }
            };

            loginThread.start();
        } catch (Exception ex) {
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can touch views, dialogs and finish().
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // A failed request ends as "13" (see ProcLogin2), like a phone without a network.
            if (isLogin.equals("0") || isLogin.equals("")) {
                toast("등록된 사용자가 아닙니다.\nCode:0");
                Intent intent = new Intent(Login.this, MemberRegist.class);
                intent.putExtra("APISERVER", APISERVER);
                intent.putExtra("IsMain", "main");
                startActivityForResult(intent, 1);
            } else {
                if (isLogin.equals("13")) {
                    toast("인터넷이 되지 않습니다.. " + "\n인터넷을 확인해 주세요. \nCode:13");
                } else {
                    if (isLogin.equals("12")) {
                        toast("등록된 사용자가 아닙니다. " + "\nCode:12");
                        Intent intent = new Intent(Login.this, MemberRegist.class);
                        intent.putExtra("APISERVER", APISERVER);
                        intent.putExtra("IsMain", "main");
                        startActivityForResult(intent, 1);
                    } else {
                        // Any other code is treated as the member number: it is stored with the
                        // phone number and server URL, then handed back to the caller as the
                        // "cwnum" extra.
                        SharedPreferences pref = getSharedPreferences("distancemoney", MODE_PRIVATE);
                        SharedPreferences.Editor edit = pref.edit();
                        edit.putString("hp", phoneNumber);
                        edit.putString("cwnum", isLogin);
                        edit.putString("APISERVER", APISERVER);
                        edit.commit();

                        Intent intent = getIntent();
                        intent.putExtra("cwnum", isLogin);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
            // Reached on every branch, so the spinner opened by loginProc is always closed.
            dismissDialog(PROGRESS_DIALOG);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, leaving the screen as it is.
        if (resultCode == RESULT_OK) {
            try {
                if (requestCode == 0) {
                    ((Button) findViewById(R.id.btnRegist)).setVisibility(View.INVISIBLE);
                    // After Intro, registration is hidden while the automatic login runs; a later
                    // MemberRegist result (code 1) shows the button again.
                    this.initControls();
                } else {
                    ((Button) findViewById(R.id.btnRegist)).setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }
    }

    private void ProcLogin() {
        InternetCheck();
        ConvertUtil conv = new ConvertUtil();

        // Sends the unencrypted number as "hp=" to "MemberLogin/" through
        // ConvertUtil.DownloadAPIData, adopting rtnValue when present.
        String execUrl = APISERVER + "MemberLogin/";

        String apparam = "hp=" + phoneNumber;
        String appout = "";

        HashMap<String, Object> map = new HashMap<String, Object>();
        map = conv.DownloadAPIData(execUrl, apparam, "1", "Common", appout);

        if (map.containsKey("rtnValue")) {
            isLogin = map.get("rtnValue").toString();
        }
    }

    private void ProcLogin2() {
        try {
            // InternetCheck sets "13" when offline; a reply's rtnValue replaces it, and an
            // exception also gives "13".
            InternetCheck();
            ConvertUtil conv = new ConvertUtil();
            HashMap<String, Object> map = new HashMap<String, Object>();
            OkHttpClient client = new OkHttpClient();
            RequestBody body = new FormBody.Builder()
                    .add("hp", aes.Encrypt(phoneNumber).toString().replace("\n", ""))
                    .build();
            Request request = new Request.Builder()
                    .url(APISERVER + "MemberLogin2")
                    .post(body)
                    .build();
            Response response = client.newCall(request).execute();
            // A non-2xx response goes to the catch and ends as "13".
            if (!response.isSuccessful()) { response.close(); throw new IOException("Unexpected code " + response); }

            HashMap<String, Object> mapAPI = new HashMap<String, Object>();
            // The body stream is parsed by ConvertUtil.ParsingData, and rtnValue, when present,
            // becomes the login result.
            mapAPI = conv.ParsingData(response.body().byteStream(), "1", "Common", "");

            if (mapAPI.containsKey("rtnValue")) {
                isLogin = mapAPI.get("rtnValue").toString();
            }
        } catch (Exception ee) {
            isLogin = "13";
        }
    }

    private void InternetCheck() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isWifiConn = false;
        boolean isMobileConn = false;

        // Wi-Fi and mobile are checked separately; an exception thrown here is caught in
        // ProcLogin2 and also ends as "13".
        NetworkInfo networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        networkInfo.isAvailable();
        isWifiConn = networkInfo.isConnected();
        networkInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null) {   // 모바일 통신이 없는 기기는 null
            networkInfo.isAvailable();
            isMobileConn = networkInfo.isConnected();
        }

        // Only ever sets "13" and never clears isLogin, so a connected device keeps whatever value
        // was there before the request.
        if (isWifiConn == false && isMobileConn == false) {
            isLogin = "13";
        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            // showDialog calls this once for the id and reuses the returned spinner; any other id
            // gets null.
            case PROGRESS_DIALOG:
                progressDialog = new ProgressDialog(Login.this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("로그인 중입니다..\n\n잠시만 기다려 주세요..");
                return progressDialog;
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            try {
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle("종료");
                b.setMessage("종료 하시겠습니까?");
                b.setPositiveButton("예", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = getIntent();
                        // Choosing yes returns "x" as cwnum with RESULT_OK, so the caller gets a
                        // marker instead of a member number; choosing no just closes the dialog.
                        intent.putExtra("cwnum", "x");
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                b.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
                b.show();
            } catch (Exception ex) {
            }
            return true;   // 뒤로 키는 종료 확인창에 맡긴다
        }

        return super.onKeyDown(keyCode, event);
    }

    public void MessageBox(String title, String str) {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle(title);
        b.setMessage(str);
        // Shows a dialog with the given title and text, the mini icon, and a close button that
        // only dismisses it.
        b.setIcon(R.drawable.icon_mini);
        b.setPositiveButton("닫기", null);
        b.show();
    }

    public void toast(String message) {
        // A null message, such as an exception's empty text, is shown as "NULL" so the toast
        // always has text.
        if (message == null) {
            message = "NULL";
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
