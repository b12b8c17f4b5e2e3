/*
 * Shows a splash layout, then returns RESULT_OK to its caller after a two-second delay. On API 23
 * and above the delay starts only once WRITE_EXTERNAL_STORAGE and READ_PHONE_STATE are both
 * granted, either already or through the request answered in onRequestPermissionsResult. A denial
 * shows a non-cancelable dialog whose button finishes this activity and the ones below it with the
 * same affinity.
 */
package bgbg.distancemoney;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

public class Intro extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);

        if (Build.VERSION.SDK_INT >= 23) {
            checkVerify();
        } else {
            initialize();
        }
    }

    /**
     * The Handler uses the main looper, so after 2000 ms its message finishes the activity on the
     * UI thread and hands back the launching intent.
     */
    private void initialize() {
        Handler hd = new Handler() {
            @Override
            public void handleMessage(Message msg) {


                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        hd.sendEmptyMessageDelayed(0, 2000);

    }

    @TargetApi(23)
    public void checkVerify() {
        // The request is skipped only when both permissions are already granted; otherwise both
        // are requested together under code 1.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            initialize();
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            }
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {

            }
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, as when the request is interrupted, does nothing and
                // leaves the splash on screen. The first denied entry shows the exit dialog, and
                // the return keeps initialize from running.
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            new AlertDialog.Builder(this)
                                    .setTitle("알림")
                                    .setMessage("권한을 허용해주셔야 앱을 이용할 수 있습니다.")
                                    .setPositiveButton("종료", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            ActivityCompat.finishAffinity(Intro.this);
                                        }
                                    }).setCancelable(false).show();
                            return;
                        }
                    }
                    initialize();
                }
                break;
        }
    }
}
