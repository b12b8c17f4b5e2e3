package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 to 12: the dispatch log's list, a new entry, an edited entry. */
@RunWith(RobolectricTestRunner.class)
public class IlboTest {
	/**
	 * Dates use the same yyyy-MM-dd form the list shows. YESTERDAY is one day back, and Calendar
	 * handles month and year boundaries.
	 */
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	static final Calendar YESTERDAY = Calendar.getInstance();
	static {
		YESTERDAY.add(Calendar.DAY_OF_MONTH, -1);
	}
	static final String YESTERDAY_TEXT = new SimpleDateFormat("yyyy-MM-dd").format(YESTERDAY.getTime());

	/** Picks yesterday in the work date's picker. */
	static void pickYesterday(Activity screen) {
		screen.findViewById(R.id.imgBtn4).performClick();
		((DatePickerDialog) Host.dialog()).updateDate(YESTERDAY.get(Calendar.YEAR), YESTERDAY.get(Calendar.MONTH), YESTERDAY.get(Calendar.DAY_OF_MONTH));
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(YESTERDAY_TEXT, Host.text(screen, R.id.txtMember4));
	}

	@Rule
	public final ExternalResource standIn = Host.standIn();

	/**
	 * Seeds one entry for the member, with a fixed destination and an amount of 450,000.
	 */
	static void entry(String sang, String workDate, String payResult) throws Exception {
		Host.call("IlboRegistNew", "hp", Host.HP, "sang", sang, "ha", "부산 해운대구", "money", "450000", "workDate", workDate,
				"companyName", "대한물류", "companyPhone", "0212345678", "payResult", payResult, "Memo", "메모");
	}

	static IlboList list() throws Exception {
		IlboList ilbo = Host.fromMenu(R.id.btnMain5);
		Host.await(() -> ((ListView) ilbo.findViewById(R.id.list)).getAdapter() != null);
		return ilbo;
	}

	static IlboList.IconTextItem row(IlboList ilbo, int position) {
		return (IlboList.IconTextItem) ((ListView) ilbo.findViewById(R.id.list)).getAdapter().getItem(position);
	}

	static void search(IlboList ilbo, int radio, int count) {
		ListView list = ilbo.findViewById(R.id.list);
		// Clearing the adapter lets the wait below see the new search's adapter rather than the
		// old one.
		list.setAdapter(null);
		ilbo.findViewById(radio).performClick();
		ilbo.findViewById(R.id.btnSearch).performClick();
		Host.await(() -> list.getAdapter() != null);
		assertEquals(count, list.getCount());
	}

	static int icon(IlboList.IconTextItem row) {
		return shadowOf(row.getIcon()).getCreatedFromResId();
	}

	@Test
	public void theListFiltersByDateAndPayment() throws Exception {
		entry("서울 종로구", TODAY, "미수금");
		entry("인천 중구", TODAY, "수금");
		entry("대전 동구", "2020-01-01", "미수금");
		IlboList ilbo = list();
		// The entry dated 2020-01-01 is not in the default list, so two of the three rows show.
		assertEquals(2, ((ListView) ilbo.findViewById(R.id.list)).getCount());
		assertEquals("서울 종로구 > 부산 해운대구", row(ilbo, 0).getData(0));
		assertEquals("배차 금액 : 450,000 원           운행일 : " + TODAY, row(ilbo, 0).getData(1));
		// Unpaid entries get icon_outstanding, and collected ones get icon_collection.
		assertEquals(R.drawable.icon_outstanding, icon(row(ilbo, 0)));
		assertEquals(R.drawable.icon_collection, icon(row(ilbo, 1)));

		// radio1 keeps only the unpaid entry, and radio2 only the collected one.
		search(ilbo, R.id.radio1, 1);
		assertEquals("서울 종로구 > 부산 해운대구", row(ilbo, 0).getData(0));
		search(ilbo, R.id.radio2, 1);
		assertEquals("인천 중구 > 부산 해운대구", row(ilbo, 0).getData(0));
	}

	@Test
	public void aSearchOverShownRowsLetsTheScreenLayOutMeanwhile() throws Exception {
		entry("서울 종로구", TODAY, "미수금");
		entry("인천 중구", TODAY, "수금");
		IlboList ilbo = list();
		ListView list = ilbo.findViewById(R.id.list);
		ilbo.findViewById(R.id.radio1).performClick();
		ilbo.findViewById(R.id.btnSearch).performClick();
		// Polls the screen's adapter directly without idling the main looper, so the worker's rows
		// are ready but not yet shown.
		for (int wait = 0; ilbo.adapter.getCount() != 1; wait++) {
			assertTrue("timed out", wait < 1000);
			Thread.sleep(10);
		}
		// The screen moves the list while the worker's rows wait for the screen thread.
		list.layout(list.getLeft(), list.getTop() + 10, list.getRight(), list.getBottom() + 10);
		// Idling now delivers the rows; the list must end with exactly one.
		Host.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
	}

	@Test
	public void aNewEntryIsSavedAndTheListReloads() throws Exception {
		IlboList ilbo = list();
		ilbo.findViewById(R.id.btnRegist).performClick();
		IntentForResult toRegist = Host.started(ilbo);
		IlboRegist regist = Host.open(toRegist.intent);
		FareTest.address(regist, R.id.imgBtn1, 0, 1);
		FareTest.address(regist, R.id.imgBtn2, 1, 9);
		Host.enter(regist, R.id.imgBtn3, "450000");
		pickYesterday(regist);
		Host.enter(regist, R.id.imgBtn5, "대한물류");
		Host.enter(regist, R.id.imgBtn6, "0212345678");
		// The off button of the check marks the entry as collected, which the reloaded row's icon
		// confirms.
		regist.findViewById(R.id.btnChk1_off).performClick();
		// An empty memo makes the first save attempt fail with the required-fields toast.
		Host.enter(regist, R.id.imgBtn8, "");

		regist.findViewById(R.id.btnComplet).performClick();
		Host.await(() -> "모든 정보는 필수입니다.".equals(ShadowToast.getTextOfLatestToast()));
		Host.enter(regist, R.id.imgBtn8, "파렛트 20개");
		regist.findViewById(R.id.btnComplet).performClick();
		Host.await(regist::isFinishing);
		assertEquals("배차일보 등록이 되었습니다.", ShadowToast.getTextOfLatestToast());

		ListView list = ilbo.findViewById(R.id.list);
		list.setAdapter(null);
		// The handed-back result makes IlboList load its list again.
		Host.handBack(regist, ilbo, toRegist.requestCode);
		Host.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		assertEquals("서울 종로구 > 부산 해운대구", row(ilbo, 0).getData(0));
		assertEquals(R.drawable.icon_collection, icon(row(ilbo, 0)));
	}

	@Test
	public void anEditedEntryIsSavedWithThePickedDate() throws Exception {
		entry("서울 종로구", TODAY, "미수금");
		IlboList ilbo = list();
		((ListView) ilbo.findViewById(R.id.list)).performItemClick(null, 0, 0);
		IntentForResult toEdit = Host.started(ilbo);
		IlboEdit edit = Host.open(toEdit.intent);
		assertEquals("서울 종로구", Host.text(edit, R.id.txtMember1));
		assertEquals("0212345678", Host.text(edit, R.id.txtMember6));

		Host.enter(edit, R.id.imgBtn3, "650000");
		pickYesterday(edit);
		assertEquals("650000", Host.text(edit, R.id.txtMember3));

		edit.findViewById(R.id.btnCancel).performClick();
		// btnCancel starts a call to the company phone shown on the form.
		Intent call = Host.started(edit).intent;
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0212345678", call.getDataString());

		edit.findViewById(R.id.btnComplet).performClick();
		Host.await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		ListView list = ilbo.findViewById(R.id.list);
		list.setAdapter(null);
		Host.handBack(edit, ilbo, toEdit.requestCode);
		Host.await(() -> list.getAdapter() != null);
		assertEquals(1, list.getCount());
		// The reloaded row shows the edited amount and the picked date.
		assertEquals("배차 금액 : 650,000 원           운행일 : " + YESTERDAY_TEXT, row(ilbo, 0).getData(1));
	}

	@Test
	public void anEditThatIsNotSavedKeepsTheScreenOpen() throws Exception {
		entry("서울 종로구", TODAY, "미수금");
		IlboList ilbo = list();
		((ListView) ilbo.findViewById(R.id.list)).performItemClick(null, 0, 0);
		IlboEdit edit = Host.openNext(ilbo);
		Host.enter(edit, R.id.imgBtn3, "650000");
		// Port 1 makes the save request fail. The rule's stop clears the property afterwards.
		System.setProperty("http.proxyPort", "1");
		edit.findViewById(R.id.btnComplet).performClick();
		Host.await(() -> "배차일보 수정에 실패 했습니다.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
	}
}
