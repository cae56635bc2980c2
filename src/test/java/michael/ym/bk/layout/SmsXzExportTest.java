/*
 * Robolectric tests of the second tab, which lists SMS conversations for checking and exports the
 * checked ones. text() and tap() read and click list rows, and MmsExportTest uses them too.
 * export() presses the export button, and pick() answers the chain of list dialogs it opens (mode,
 * sort, format) before finding the file through the result dialog. The tests reuse SmsExportTest's
 * seed and expected entries, and cover the list, the dialog titles, a failing load, toggling
 * checks and the empty store.
 */
package michael.ym.bk.layout;

import static michael.ym.bk.layout.App.page;
import static michael.ym.bk.layout.SmsExportTest.T;
import static michael.ym.bk.layout.SmsExportTest.entry;
import static michael.ym.bk.layout.SmsExportTest.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;
import michael.backup.Cam.Smslistmodel;
import michael.backup.Cam.android_dialog_model;
import michael.backup.vo.JF;
import michael.host.PhoneStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sms_Xz_Activity lists the conversations and exports the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class SmsXzExportTest {
	static String text(ListView list, int row, int id) {
		// row is a child index of the laid-out list, which equals the item position while the list
		// is not scrolled.
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	static void tap(ListView list, int row) {
		// Position and id are both row; the item click toggles that row's check box.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	/** Presses export, picks the mode, sort and format items, returns the exported file. */
	static File export(Main_Activity main, int mode, int sort, int format) {
		ShadowDialog.reset();
		page(main).findViewById(R.id.button_xzdc_dc).performClick();
		return pick(main, mode, sort, format);
	}

	/** Picks an item in each list dialog in turn, returns the exported file. */
	static File pick(Main_Activity main, int... items) {
		for (int item : items) {
			// Each pick opens the next dialog, so the items are answered in order, always on the
			// latest dialog.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
		return App.exported(main, R.string.ok_sms_ts);
	}

	@Test
	public void listsConversationsAndExportsTheCheckedOnesByContact() throws Exception {
		Main_Activity main = App.launch();
		SmsExportTest.seed();
		ListView list = App.list(main, R.id.radio_button_cx1, R.id.sms_cx_layout, R.id.list_dx);

		// The title counts all six messages, spread over three conversation rows.
		assertEquals(main.getString(R.string.sms_ts) + "(共6条)", main.getTitle().toString());
		assertEquals(3, list.getCount());
		// Rows run from the most messages to the fewest; only 张三's row has a photo avatar.
		String[][] rows = { { "张三", "3" }, { "10086", "2" }, { "李四", "1" } };
		for (int r = 0; r < 3; r++) {
			assertEquals(rows[r][0], text(list, r, R.id.text_lxr_name));
			assertEquals(rows[r][1], text(list, r, R.id.text_dx_qty));
			App.assertAvatar(r == 0, list.getChildAt(r).findViewById(R.id.imag));
		}
		// 李四's row shows the body of its only message.
		assertEquals("开会", text(list, 2, R.id.text_dx_nr));
		assertEquals(0, PhoneStores.openCursors());

		tap(list, 0);
		tap(list, 2);
		page(main).findViewById(R.id.button_xzdc_dc).performClick();
		assertEquals(main.getString(R.string.px_ts),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		// Items 2, 0, 0 export just the two checked conversations, each in store order.
		File file = pick(main, 2, 0, 0);
		assertEquals(entry(true, "张三", T + 3000, "13800000001", "早上好")
				+ entry(false, "张三", T + 2000, "13800000001", "你好")
				+ entry(false, "张三", T + 4000, "13800000001", "晚安")
				+ entry(true, "李四", T + 1000, "13800000002", "开会"), read(file));
		assertEquals(0, PhoneStores.openCursors());
		App.await(() -> App.dialog("试用提示") != null);
	}

	@Test
	public void eachListDialogHasItsOwnTitle() {
		Main_Activity main = App.launch();
		// lists() builds a dialog for kinds 0 to 4, and each kind's title is expected to be in
		// this order.
		Smslistmodel lists = new Smslistmodel(main);
		int[] titles = { R.string.px_ts1, R.string.px_ts2, R.string.px_ts, R.string.hy_type,
				R.string.hy_xz_ts };
		for (int i = 0; i < titles.length; i++) {
			lists.lists(null, new android_dialog_model(main), i).show();
			assertEquals(main.getString(titles[i]),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		}
	}

	@Test
	public void aListThatFailsToLoadIsReported() {
		// no phone stores: the conversation query fails
		Main_Activity main = Robolectric.buildActivity(Main_Activity.class).setup().get();
		View page = App.tab(main, R.id.radio_button_cx1);
		App.await(() -> App.dialog(main.getString(R.string.false_ts)) != null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.sms_kong_layout).getVisibility());
	}

	@Test
	public void tappingTwiceUnchecksAndTheCountIsTheSelections() throws Exception {
		Main_Activity main = App.launch();
		SmsExportTest.seed();
		// Points keep the trial limit out of this export.
		JF.setJF(100);
		ListView list = App.list(main, R.id.radio_button_cx1, R.id.sms_cx_layout, R.id.list_dx);
		tap(list, 0);
		tap(list, 1);
		// The second tap on row 0 clears its check, so only 10086's row stays checked.
		tap(list, 0);
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
		assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).isChecked());

		// Items 0, 1, 1 give .xls; the header plus two rows, with 流量 (6000) above 话费 (5000).
		File file = export(main, 0, 1, 1);
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		assertEquals(3, sheet.getRows());
		assertEquals("流量", sheet.getCell(5, 1).getContents());
		assertEquals("话费", sheet.getCell(5, 2).getContents());
		assertTrue(App.message(main, R.string.ok_sms_ts).contains("短信（2）条"));
	}

	@Test
	public void noMessagesShowsTheNoticeAndNoCheckedRowIsRefused() {
		Main_Activity main = App.launch();
		View page = App.tab(main, R.id.radio_button_cx1);
		// With no messages, the empty notice shows and the list layout stays hidden.
		App.await(() -> page.findViewById(R.id.sms_kong_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.sms_layout).getVisibility());

		page.findViewById(R.id.button_xzdc_dc).performClick();
		assertEquals(main.getString(R.string.ts_kong), ShadowToast.getTextOfLatestToast());
	}
}
