/*
 * Shows the outcome of a fare lookup, using the intent extras that Calc fills. One text view gets
 * the route, fare, load and vehicle details; another gets the profit or loss and the load-adjusted
 * fares. Each server fare is cut by 20 percent, scaled by the unused share of the load. The
 * dispatched fare is compared with these adjusted figures to hide some of four indicator images.
 * All parsing happens in InitControls, so a non-numeric extra ends setup through the catch in
 * onCreate.
 */
package bgbg.distancemoney;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;

public class CalcResult extends Activity
{
	TextView textView1;
	TextView textView2;
	TextView textView3;
	String cwnum = "";
	String APISERVER = "";
	//텍스트 값들
	String txt1;
	String txt2;
	String txt3;
	String txt4;
	String txt5;
	String txt6;
	String txt7;
	String phoneNumber;
	//거리, 소요 시간, 요금 정보
	String Distance, Time, Gov_Money, KTC_Money, KTC_Fail_Money;
	
	@Override
	public void onCreate(Bundle savedInstanceState)  
	{
		super.onCreate(savedInstanceState);
		String DesignVersion = "";
		
		SharedPreferences setting = getSharedPreferences("distancemoney",MODE_PRIVATE);
		DesignVersion = setting.getString("DesignVersion", "B").toString();
		setContentView(R.layout.calcresult);
		try 
		{
			Intent intent = getIntent();
			// Every extra is read before InitControls parses them. A missing numeric extra is
			// null, Integer.parseInt then throws, and the toast below reports it.
			APISERVER = intent.getStringExtra("APISERVER");
			txt1 = intent.getStringExtra("txt1");
			txt2 = intent.getStringExtra("txt2");
			txt3 = intent.getStringExtra("txt3");
			txt4 = intent.getStringExtra("txt4");
			txt5 = intent.getStringExtra("txt5");
			txt6 = intent.getStringExtra("txt6");
			txt7 = intent.getStringExtra("txt7");
			Distance = intent.getStringExtra("Distance");
			Time = intent.getStringExtra("Time");
			Gov_Money = intent.getStringExtra("Gov_Money");
			KTC_Money = intent.getStringExtra("KTC_Money");
			KTC_Fail_Money = intent.getStringExtra("KTC_Fail_Money");
			InitControls();
		} 
		catch (Exception e) 
		{
			toast(e.toString());
		}
	}
	
	public void InitControls()
	{
		//인터페이스들의 핸들, 객체 연결
		Button btnMain = (Button) findViewById(R.id.btnMain);
		btnMain.setOnClickListener(new OnClickListener() {@Override
			public void onClick(View v) {finish();} });
		
		//사용자 번호 가져오기
		try
		{
			TelephonyManager mgr = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
			// Normalized as in Calc: a leading "+" and the next two characters become "0", and any
			// failure leaves the number empty.
			phoneNumber = mgr.getLine1Number();
			Log.i("Edan" , phoneNumber);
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
		// 금액 - (금액 * 20% * (100 - 적재율) / 100)
		int int_Gov_Money = Integer.parseInt(Gov_Money);
		int int_KTC_Money = Integer.parseInt(KTC_Money);
		int int_KTC_Fail_Money = Integer.parseInt(KTC_Fail_Money);
		int bcmoney = Integer.parseInt(txt3);
		// Unused share of the load, e.g. a 70 % load gives 30 and a 150 % load gives -50.
		int txt7Int = 100 - Integer.parseInt(txt7);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		ImageView imgTop1 = (ImageView) findViewById(R.id.imgTop1);
		ImageView imgTop2 = (ImageView) findViewById(R.id.imgTop2);
		ImageView imgTop3 = (ImageView) findViewById(R.id.imgTop3);
		ImageView imgTop4 = (ImageView) findViewById(R.id.imgTop4);
		NumberFormat nf = NumberFormat.getNumberInstance();
		// Integer arithmetic: with Gov_Money 100000 and load 70, (int)(20000) * 30 / 100 = 6000,
		// so iNGov_Money is 94000; with load 150 the cut is -10000 and the adjusted fare rises to
		// 110000.
		int iGov_Money= (((int)(int_Gov_Money * 0.2) * txt7Int) / 100);
		int iKTC_Money= (((int)(int_KTC_Money * 0.2)  * txt7Int) / 100);
		int iNGov_Money = int_Gov_Money - iGov_Money;
		int iNKTC_Money = int_KTC_Money - iKTC_Money;
		// Positive when the dispatched fare exceeds the adjusted average for successful
		// dispatches.
		int profit = bcmoney - iNKTC_Money;
		// The comparisons are strict, so a fare exactly equal to a threshold matches neither test
		// for it. When more than one branch matches, their hidden images add up.
		if (bcmoney > iNGov_Money) 
		{
			imgTop2.setVisibility(View.INVISIBLE);
			imgTop3.setVisibility(View.INVISIBLE);
			imgTop4.setVisibility(View.INVISIBLE);
		}
		if (bcmoney < iNGov_Money && bcmoney > iNKTC_Money) 
		{
			imgTop3.setVisibility(View.INVISIBLE);
			imgTop4.setVisibility(View.INVISIBLE);
		}
		if (bcmoney < iNKTC_Money) 
		{
			imgTop4.setVisibility(View.INVISIBLE);
		}
		
		String txtStr2 = "";
		// Turns "!" separators back into spaces; text without "!" is unchanged.
		String newtxt1 = txt1.replace("!", " ");
		String newtxt2 = txt2.replace("!", " ");
		txtStr2 = txtStr2 + "상차지 > " + newtxt1 + "\n";
		txtStr2 = txtStr2 + "하차지 > " + newtxt2 + "\n";
		// Grouping follows the default locale, e.g. 94000 may show as "94,000".
		txtStr2 = txtStr2 + "배차 받으신 금액 >: " + nf.format(Long.parseLong(txt3)) + "\n";
		txtStr2 = txtStr2 + "적재 중량 >: " + txt7 + " %" + "\n\n";
		txtStr2 = txtStr2 + "차량 톤수 >: " + txt4 + "\n";
		txtStr2 = txtStr2 + "차량 종류 > " + txt5 + "\n";
		txtStr2 = txtStr2 + "차량 연비 > " + txt6 + "\n";
		textView2.setText(txtStr2);

		String txtStr3 = "";
		if (profit > 0)
		{
			txtStr3 = txtStr3 + "이익 보는 금액 > " + nf.format(profit) + "\n\n";
		}
		else
		{
			// The sign is dropped because the label already says loss; a profit of exactly 0 shows
			// here as a loss of 0.
			txtStr3 = txtStr3 + "손해 보는 금액 > " + nf.format(profit).replace("-", "") + "\n\n";
		}
		txtStr3 = txtStr3 + "거리 > " + Distance + " Km" + "\n";
		txtStr3 = txtStr3 + "대략적인 소요 시간 > " + Time + "\n";
		txtStr3 = txtStr3 + "정부 권장 금액 > " + nf.format(iNGov_Money) + "\n";
		txtStr3 = txtStr3 + "배차 성공 평균 금액 > " + nf.format(iNKTC_Money) + "\n";
		// The failed-dispatch average is shown as received, with no load adjustment.
		txtStr3 = txtStr3 + "배차 실패 평균 금액 > " + nf.format(int_KTC_Fail_Money);
		textView3.setText(txtStr3);
	}

	/////////////////////////////////////////////////////////////////////////
	//메시지 박스 대화상자.
	public void MessageBox(String Title, String Message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(CalcResult.this);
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
		// All key handling goes to Activity.
		return super.onKeyDown(keyCode, event);
	}
}
