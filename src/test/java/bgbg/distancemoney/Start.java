/*
 * Runs the new-user path end to end as a single test, printing the texts each screen shows and
 * drawing the final menu to a PNG. Host.start and Host.stop bracket the run, with stop in finally
 * so it happens even when a step fails. Host is given show through Host.shown. show walks the
 * decor view tree through collect, and picture lays the decor view out at a fixed 480 by 800
 * before drawing it.
 */
package bgbg.distancemoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app from Main in Robolectric against the server stand-in, as a user with a
 * new number would: Main, Login, Intro, MemberRegist, the confirmation, Main, Login, Main's menu.
 * Prints each screen and writes target/main-menu.png. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void run() throws Exception {
		Host.start();
		Host.shown = Start::show;
		try {
			Main main = Robolectric.buildActivity(Main.class).setup().get();
			show(main);
			MemberRegist regist = (MemberRegist) Host.logIn(main);
			show(regist);
			Host.enter(regist, R.id.imgBtn1, "홍길동");
			Host.enter(regist, R.id.imgBtn3, "서울12가3456");
			Host.choose(regist, R.id.imgBtn4, 3);
			Host.choose(regist, R.id.imgBtn5, 0);
			Host.choose(regist, R.id.imgBtn6, 4);
			regist.findViewById(R.id.btnChk1_off).performClick();
			show(regist);
			regist.findViewById(R.id.btnComplet).performClick();
			Host.press(AlertDialog.BUTTON_POSITIVE);
			// The test waits until the confirmation dialog is showing and a toast exists before
			// printing both.
			Host.await(() -> Host.dialog().isShowing() && ShadowToast.getTextOfLatestToast() != null);
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			System.out.println("dialog: " + shadowOf(Host.dialog()).getMessage());
			Host.press(AlertDialog.BUTTON_POSITIVE);

			// Confirming the dialog starts Main again, which then logs in with the number just
			// registered and reaches the menu.
			Main again = Host.openNext(regist);
			Activity menu = Host.logIn(again);
			show(menu);
			picture(menu, "target/main-menu.png");
		} finally {
			Host.stop();
		}
	}

	static void show(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
	}

	static void collect(View view, StringBuilder texts) {
		// A view that is not visible is skipped with its whole subtree. Only non-empty TextView
		// texts are appended, in tree order; buttons count, being TextView subclasses.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/**
	 * The class's NATIVE graphics mode is what lets draw put real pixels into the bitmap.
	 */
	static void picture(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		// EXACTLY specs plus a layout at the same bounds force the view to the bitmap's 480 by
		// 800, whatever size the emulated screen has.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(bitmap));
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: " + file);
	}
}
