package bgbg.distancemoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import kankan.wheel.demo.CitiesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 5 to 9: check a fare, pick an address, fare history, rate chart list, rate chart. */
@RunWith(RobolectricTestRunner.class)
public class FareTest {
	@Rule
	public final ExternalResource standIn = Host.standIn();

	/** Picks an address for the field behind picker, as the user does through CitiesActivity. */
	static void address(Activity screen, int picker, int province, int district) throws Exception {
		// The click starts CitiesActivity for a result. The picked address then goes back under
		// that same request code, the way the activity manager would return it.
		screen.findViewById(picker).performClick();
		IntentForResult toCities = Host.started(screen);
		Activity cities = Host.open(toCities.intent);
		Host.pick(cities, province, district);
		Host.handBack(cities, screen, toCities.requestCode);
	}

	@Test
	public void aFareCheckOpensTheResult() throws Exception {
		Calc calc = Host.fromMenu(R.id.btnMain1);
		// Calc fills the member's truck in the background, so the test waits until the tonnage
		// registered by Host.member shows before reading the other fields.
		Host.await(() -> Host.text(calc, R.id.txtMember4).equals("5"));
		assertEquals("카고", Host.text(calc, R.id.txtMember5));
		assertEquals("3.5", Host.text(calc, R.id.txtMember6));
		address(calc, R.id.imgBtn1, 0, 1);
		// Province 1 with district 9 lands on 해운대구, because "---" holds index 0 in Busan's list.
		address(calc, R.id.imgBtn2, 1, 9);
		Host.enter(calc, R.id.imgBtn3, "500000");
		((SeekBar) calc.findViewById(R.id.seekBar)).setProgress(70);
		assertEquals("70 %", Host.text(calc, R.id.textView10));

		calc.findViewById(R.id.btnComplet).performClick();
		Intent toResult = Host.started(calc).intent;
		assertEquals("서울 종로구", toResult.getStringExtra("txt1"));
		assertEquals("부산 해운대구", toResult.getStringExtra("txt2"));
		assertEquals("70", toResult.getStringExtra("txt7"));
		CalcResult result = Host.open(toResult);
		String distance = toResult.getStringExtra("Distance");
		assertTrue(Host.text(result, R.id.textView2).startsWith("상차지 > 서울 종로구\n하차지 > 부산 해운대구\n배차 받으신 금액 >: 500,000\n적재 중량 >: 70 %"));
		// The travel time is distance / 60 hours and distance % 60 minutes; for example, 420 gives
		// "7시간 0분".
		assertTrue(Host.text(result, R.id.textView3).contains("거리 > " + distance + " Km\n대략적인 소요 시간 > "
				+ Integer.parseInt(distance) / 60 + "시간 " + Integer.parseInt(distance) % 60 + "분\n"));
	}

	/**
	 * Opens CalcResult directly with fixed fares: 100,000 recommended, 90,000 success average and
	 * 80,000 failure average, over 420 km.
	 */
	CalcResult result(String amount, String load) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalcResult.class)
				.putExtra("txt1", "서울 종로구").putExtra("txt2", "부산 해운대구").putExtra("txt3", amount)
				.putExtra("txt4", "5").putExtra("txt5", "카고").putExtra("txt6", "3.5").putExtra("txt7", load)
				.putExtra("Distance", "420").putExtra("Time", "7시간 0분").putExtra("Gov_Money", "100000")
				.putExtra("KTC_Money", "90000").putExtra("KTC_Fail_Money", "80000");
		return Robolectric.buildActivity(CalcResult.class, intent).setup().get();
	}

	/**
	 * Visibility of the four rating icons, in order imgTop1 to imgTop4.
	 */
	static boolean[] shown(CalcResult result) {
		int[] ids = { R.id.imgTop1, R.id.imgTop2, R.id.imgTop3, R.id.imgTop4 };
		boolean[] visible = new boolean[4];
		for (int i = 0; i < 4; i++) visible[i] = result.findViewById(ids[i]).getVisibility() == View.VISIBLE;
		return visible;
	}

	@Test
	public void theResultRatesTheAmountAgainstTheLoadAdjustedFares() {
		CalcResult above = result("120000", "100");
		assertArrayEquals(new boolean[] { true, false, false, false }, shown(above));
		// At full load, 120,000 is above every fare; the profit is measured against the success
		// average: 120,000 − 90,000 = 30,000.
		assertTrue(Host.text(above, R.id.textView3).startsWith("이익 보는 금액 > 30,000\n"));
		assertArrayEquals(new boolean[] { true, true, false, false }, shown(result("95000", "100")));
		CalcResult below = result("85000", "100");
		// 85,000 sits below the 90,000 success average but above the 80,000 failure average, so
		// three icons show and the loss is 5,000.
		assertArrayEquals(new boolean[] { true, true, true, false }, shown(below));
		assertTrue(Host.text(below, R.id.textView3).startsWith("손해 보는 금액 > 5,000\n"));
		// At 70 % the fares drop by 20 % × 30 %: 94,000 recommended, 84,600 average.
		CalcResult loaded = result("90000", "70");
		// 90,000 lies between the adjusted 84,600 and 94,000, so two icons show. The failure
		// average stays at 80,000.
		assertArrayEquals(new boolean[] { true, true, false, false }, shown(loaded));
		assertTrue(Host.text(loaded, R.id.textView3).contains("정부 권장 금액 > 94,000\n배차 성공 평균 금액 > 84,600\n배차 실패 평균 금액 > 80,000"));
	}

	@Test
	public void anEmptyFieldOrAProvinceAloneIsRefused() throws Exception {
		Calc calc = Host.fromMenu(R.id.btnMain1);
		Host.await(() -> Host.text(calc, R.id.txtMember4).equals("5"));
		// With every field still empty, the required-fields toast appears.
		calc.findViewById(R.id.btnComplet).performClick();
		Host.await(() -> "모든 정보는 필수입니다.".equals(ShadowToast.getTextOfLatestToast()));

		ShadowToast.reset();
		address(calc, R.id.imgBtn1, 0, 0);
		address(calc, R.id.imgBtn2, 1, 9);
		Host.enter(calc, R.id.imgBtn3, "500000");
		// District 0 is "---", which is stripped, leaving only "서울 ". Calc refuses this just as it
		// refuses an empty field.
		assertEquals("서울 ", Host.text(calc, R.id.txtMember1));
		calc.findViewById(R.id.btnComplet).performClick();
		Host.await(() -> "모든 정보는 필수입니다.".equals(ShadowToast.getTextOfLatestToast()));
		// No screen was started by either refused check.
		assertNull(shadowOf(calc).getNextStartedActivityForResult());
	}

	@Test
	public void theDistrictsFollowTheProvince() {
		CitiesActivity cities = Robolectric.buildActivity(CitiesActivity.class).setup().get();
		NumberPicker city = cities.findViewById(R.id.city);
		assertEquals("종로구", city.getDisplayedValues()[1]);
		// Province 16 is the last one; its short list replaces the longer Seoul list, and OK sets
		// the result.
		Host.pick(cities, 16, 2);
		assertArrayEquals(new String[] { "---", "제주시", "서귀포시" }, city.getDisplayedValues());
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("제주 서귀포시", shadowOf(cities).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void theHistoryListsEachCheckAndReopensIt() throws Exception {
		Host.menu();
		// Seeds one fare check for the member through the API; the history screen then lists it.
		Host.call("GetDistanceMoney_Ver3", "hp", Host.HP, "sang1", "서울", "sang2", "종로구", "ha1", "부산", "ha2", "해운대구", "Money", "500000", "ton", "70");
		DistanceMoneyHistory history = Host.fromMenu(R.id.btnMain2);
		ListView list = history.findViewById(R.id.list);
		Host.await(() -> list.getAdapter() != null && list.getCount() == 1);
		DistanceMoneyHistory.IconTextItem row = (DistanceMoneyHistory.IconTextItem) list.getAdapter().getItem(0);
		assertEquals("서울 종로구 > 부산 해운대구", row.getData(0));
		assertTrue(row.getData(1).startsWith("배차 금액 : 500,000 원"));

		// Tapping the row reopens CalcResult with the stored amount, load and distance.
		list.performItemClick(null, 0, 0);
		Intent toResult = Host.started(history).intent;
		assertEquals(CalcResult.class.getName(), toResult.getComponent().getClassName());
		assertEquals("500000", toResult.getStringExtra("txt3"));
		assertEquals("70", toResult.getStringExtra("txt7"));
		assertTrue(row.getData(1).endsWith(toResult.getStringExtra("Distance") + " Km"));
		Host.open(toResult);
	}

	@Test
	public void theRateChartListShowsSevenTonnagesAtTheMembersOwn() throws Exception {
		ChartList chart = Host.fromMenu(R.id.btnMain3);
		ListView list = chart.findViewById(R.id.list);
		Host.await(() -> list.getAdapter() != null);
		// Seven tonnage blocks, each a header row plus 26 rows: 7 + 7 × 26 = 189. Header rows sit
		// at multiples of 27 and have no icon.
		assertEquals(7 + 7 * 26, list.getCount());
		for (int block = 0; block < 7; block++) {
			assertNull(((ChartList.IconTextItem) list.getAdapter().getItem(block * 27)).getIcon());
			assertNotNull(((ChartList.IconTextItem) list.getAdapter().getItem(block * 27 + 1)).getIcon());
		}
		View root = chart.getWindow().getDecorView();
		// The list reports visible positions only after a measure and a layout, done here at 480 ×
		// 800.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The member drives a 5-ton truck: the fourth block, after 25, 18 and 11 tons.
		assertEquals(81, list.getFirstVisiblePosition());
	}

	@Test
	public void theRateChartListShowsWithoutTheMembersTonnage() {
		// The stand-in knows no member with this line's number: its member reply has no carton.
		Intent intent = new Intent().putExtra("cwnum", "1001").putExtra("APISERVER", Main.APISERVER);
		ChartList chart = Robolectric.buildActivity(ChartList.class, intent).setup().get();
		ListView list = chart.findViewById(R.id.list);
		Host.await(() -> list.getAdapter() != null);
		assertEquals(7 + 7 * 26, list.getCount());
	}

	@Test
	public void theChartShowsAndCloses() throws Exception {
		Chart chart = Host.fromMenu(R.id.btnMain4);
		// The btnMain button closes the chart screen.
		chart.findViewById(R.id.btnMain).performClick();
		assertTrue(chart.isFinishing());
	}
}
