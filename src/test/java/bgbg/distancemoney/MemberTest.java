/*
 * Covers registering a new number in MemberRegist and editing a member in MemberEdit.
 * registration() reaches MemberRegist by logging in from a fresh Main with an unregistered number.
 * fill enters every field, and complete presses Complete, confirms the dialog and waits for a
 * toast. Tests therefore run registration, fill, the agreement button, then complete. Afterwards
 * Host.call queries the server directly to check what was stored.
 */
package bgbg.distancemoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: register a member, edit the member's data. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	@Rule
	public final ExternalResource standIn = Host.standIn();

	/** MemberRegist as Login opens it for a new number. */
	MemberRegist registration() throws Exception {
		return (MemberRegist) Host.logIn(Robolectric.buildActivity(Main.class).setup().get());
	}

	/**
	 * Fills all five fields that registration requires; the choose indexes are list positions, not
	 * checked against their labels here.
	 */
	void fill(MemberRegist regist) {
		Host.enter(regist, R.id.imgBtn1, "홍길동");
		Host.enter(regist, R.id.imgBtn3, "서울12가3456");
		Host.choose(regist, R.id.imgBtn4, 3);
		Host.choose(regist, R.id.imgBtn5, 1);
		Host.choose(regist, R.id.imgBtn6, 4);
	}

	void complete(MemberRegist regist) {
		// Clearing the toast history first makes the await below wait for a toast from this press
		// rather than an earlier one.
		ShadowToast.reset();
		regist.findViewById(R.id.btnComplet).performClick();
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Host.await(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void aNewMemberIsRegisteredAndConfirmed() throws Exception {
		MemberRegist regist = registration();
		assertEquals(Host.HP, Host.text(regist, R.id.txtMember2));
		fill(regist);
		// Clicking btnChk1_off gives the agreement; clicking btnChk1_on takes it back, as the next
		// test shows.
		regist.findViewById(R.id.btnChk1_off).performClick();
		complete(regist);

		assertEquals("회원 가입 등록이 성공적으로 이루어 졌습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals("회원님의 가입 정보\n이름 : 홍길동\n전화번호 : 01012345678\n차량번호 : 서울12가3456 입니다.", shadowOf(Host.dialog()).getMessage());
		// MemberLogin2 now answers 1001 for this number, where an unknown number gives 12.
		assertEquals("1001", Host.call("MemberLogin2", "hp", Host.HP).get("rtnValue"));
		Host.press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Main.class.getName(), Host.started(regist).intent.getComponent().getClassName());
	}

	@Test
	public void registrationNeedsEveryFieldAndTheAgreement() throws Exception {
		MemberRegist regist = registration();
		// The first pass gives the agreement but no fields and is refused with the
		// all-fields-required toast; the second fills the fields but withdraws the agreement.
		regist.findViewById(R.id.btnChk1_off).performClick();
		complete(regist);
		assertEquals("모든 정보는 필수입니다.", ShadowToast.getTextOfLatestToast());

		fill(regist);
		regist.findViewById(R.id.btnChk1_on).performClick();
		complete(regist);
		assertTrue(ShadowToast.showedToast("가입동의 를 해 주셔야 진행됩니다."));
		// The number is still unknown afterwards, so neither refused attempt registered anything.
		assertEquals("12", Host.call("MemberLogin2", "hp", Host.HP).get("rtnValue"));
	}

	@Test
	public void theTermsDialogShowsTheAgreement() throws Exception {
		MemberRegist regist = registration();
		regist.findViewById(R.id.btnView1).performClick();
		assertEquals(regist.getString(R.string.agreement_string), ((TextView) Host.dialog().findViewById(R.id.txtData)).getText().toString());
	}

	@Test
	public void aRegisteredNumberCannotRegisterAgain() throws Exception {
		MemberRegist regist = registration();
		// Registering the number on the server before the form is sent makes MemberRegist2 answer
		// FAIL, and the toast repeats that duplicate-number message after its line break.
		Host.call("MemberRegist2", "name", "김철수", "hp", Host.HP, "carton", "1톤", "cartype", "탑", "oilrete", "5", "carnum", "부산1가1");
		fill(regist);
		regist.findViewById(R.id.btnChk1_off).performClick();
		complete(regist);
		assertEquals("등록에 실패 했습니다. \n이미 등록된 전화번호입니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegistrationThatCannotReachTheServerFails() throws Exception {
		MemberRegist regist = registration();
		fill(regist);
		regist.findViewById(R.id.btnChk1_off).performClick();
		// The proxy is cut only after the form is filled, so just the registration request fails;
		// its toast then has nothing after the line break.
		System.setProperty("http.proxyPort", "1");
		complete(regist);
		assertEquals("등록에 실패 했습니다. \n", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editingSavesTheChangedCarType() throws Exception {
		MemberEdit edit = Host.fromMenu(R.id.btnMain6);
		// The awaited name shows that MemberEdit has loaded the member; the expected values match
		// what fill enters.
		Host.await(() -> Host.text(edit, R.id.txtMember1).equals("홍길동"));
		assertEquals("서울12가3456", Host.text(edit, R.id.txtMember3));
		assertEquals("5", Host.text(edit, R.id.txtMember4));
		assertEquals("카고", Host.text(edit, R.id.txtMember5));
		assertEquals("3.5", Host.text(edit, R.id.txtMember6));

		// Only the car type changes, and Calc opened afterwards must show the new type, proving
		// the change outlasted MemberEdit.
		Host.choose(edit, R.id.imgBtn5, 1);
		edit.findViewById(R.id.btnComplet).performClick();
		Host.press(AlertDialog.BUTTON_POSITIVE);
		Host.await(edit::isFinishing);
		assertEquals("회원정보 수정이 성공적으로 이루어 졌습니다.", ShadowToast.getTextOfLatestToast());

		Calc calc = Host.fromMenu(R.id.btnMain1);
		Host.await(() -> Host.text(calc, R.id.txtMember5).equals("윙바디"));
	}
}
