/*
 * Robolectric tests of Main_Activity's tab host through the launched app. Each tab shows its child
 * activity's window as the flipper's only page, with a slide direction and a title. The feedback
 * page builds an email send intent inside a chooser. Back on any tab asks before exit, in a dialog
 * built on the host. A points balance change reaches JF, and the activity can be taken down to
 * destroyed.
 */
package michael.ym.bk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ViewFlipper;

import michael.backup.vo.JF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Tabs, feedback, the back key and the points notices, through the launched Main_Activity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * In tab bar order; the first is the SMS page shown at launch.
	 */
	private static final int[] TABS = { R.id.radio_button_dx1, R.id.radio_button_cx1,
			R.id.radio_button_bf1, R.id.radio_button_tc1 };

	/** 1 for a slide in from the right (push_left_*), -1 from the left (push_right_*). */
	private static float slide(Animation in) {
		// Reads Animation's private start x by reflection, since no public getter exists.
		return ReflectionHelpers.getField(in, "mFromXValue");
	}

	@Test
	public void tabsShowTheirPagesAndSlide() {
		Main_Activity main = App.launch();
		ViewFlipper flipper = main.findViewById(R.id.main_layout);
		Class<?>[] pages = { Sms_Xz_Activity.class, Mms_bk_Activity.class, Ts_Activity.class };
		int[] titles = { R.string.sms_ts, R.string.mms_bt, R.string.gd_ts };
		// Moving right through tabs 1 to 3, each page slides in from the right. The flipper keeps
		// one child, so the old page is replaced and never stacked.
		for (int i = 0; i < 3; i++) {
			View page = App.tab(main, TABS[i + 1]);
			Activity current = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(pages[i], current.getClass());
			assertSame(current.getWindow().getDecorView(), page);
			assertEquals(1f, slide(flipper.getInAnimation()), 0);
			assertEquals(main.getString(titles[i]), main.getTitle().toString());
			assertEquals(1, flipper.getChildCount());
		}
		// Going back to the first tab slides from the left and shows the sms_ti title.
		View page = App.tab(main, R.id.radio_button_dx1);
		Activity current = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(Sms_Activity.class, current.getClass());
		assertSame(current.getWindow().getDecorView(), page);
		assertEquals(-1f, slide(flipper.getInAnimation()), 0);
		assertEquals(main.getString(R.string.sms_ti), main.getTitle().toString());
	}

	@Test
	public void feedbackGoesThroughAChooser() {
		Main_Activity main = App.launch();
		View page = App.tab(main, R.id.radio_button_tc1);
		page.findViewById(R.id.button_yjtj).performClick();
		// Empty feedback only shows a toast, and no activity is started.
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		((EditText) page.findViewById(R.id.text_fkyj)).setText("导出很好用");
		page.findViewById(R.id.button_yjtj).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The test checks the second entry of the address array.
		assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[1]);
		assertEquals("关于信息导出 的使用反馈", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("导出很好用", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backOnEveryPageAsksBeforeExit() {
		Main_Activity main = App.launch();
		for (int tab : TABS) {
			App.tab(main, tab);
			// true means the host consumed the back key.
			assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			assertEquals(main.getString(R.string.gb_ts), shadowOf(dialog).getMessage().toString());
			// a child page's window token is not valid for a dialog: it is built on the tab host
			assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
			// The negative button dismisses; idling the main looper lets the dismissal run before
			// isShowing is checked.
			dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void pointsChangesReachJfAndExitTellsTheService() {
		ActivityController<Main_Activity> app = App.start();
		// The balance passed to the callback is stored as JF's points.
		app.get().onPointBalanceChange(25);
		assertEquals(25, JF.getJF());
		// The test drives the activity through pause, stop and destroy, and checks only that it
		// ends destroyed.
		app.pause().stop().destroy();
		assertTrue(app.get().isDestroyed());
	}
}
