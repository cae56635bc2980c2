/*
 * Robolectric tests of the SMS page, the first tab, which exports every message as .txt or .xls.
 * seed() fills the stores with six messages out of date order. choose() checks a sort radio and
 * answers the sort and format dialogs that follow. export() presses the button and finds the
 * written file through the result dialog. entry() and time() build the exact expected text of each
 * message, so the txt tests compare whole files.
 */
package michael.ym.bk.layout;

import static michael.ym.bk.layout.App.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;
import michael.backup.Cam.get_filepach;
import michael.backup.vo.JF;
import michael.host.PhoneStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sms_Activity exports every message, sorted, as .txt or .xls. */
@RunWith(RobolectricTestRunner.class)
public class SmsExportTest {
	/**
	 * In milliseconds, because SMS dates are stored in milliseconds, unlike the seconds of
	 * MmsExportTest.S.
	 */
	static final long T = 1_700_000_000_000L;
	/**
	 * Written after every entry, the last one included.
	 */
	static final String LINE = "\r\n\r\n=========================================================================================\r\n\r\n";

	/**
	 * After launch: two contacts (张三 with a photo) and one unknown number, received (1) and sent
	 * (2), out of date order.
	 */
	static void seed() throws Exception {
		App.contactWithPhoto("13800000001", "张三");
		App.contact("13800000002", "李四");
		// The dates go in as 3000, 1000, 2000, 5000, 4000, 6000, so only sorting gives date order.
		// Thread 1 (张三) holds three messages, thread 3 (10086) two and thread 2 (李四) one.
		App.sms(1, "13800000001", "早上好", T + 3000, 1);
		App.sms(2, "13800000002", "开会", T + 1000, 1);
		App.sms(1, "13800000001", "你好", T + 2000, 2);
		// 10086 has no contact, so its number also stands in as its name.
		App.sms(3, "10086", "话费", T + 5000, 1);
		App.sms(1, "13800000001", "晚安", T + 4000, 2);
		App.sms(3, "10086", "流量", T + 6000, 1);
	}

	/**
	 * Received entries use <<<<< and 发件人, sent ones use >>>>> and 收件人; name is the contact's, or
	 * else the number.
	 */
	static String entry(boolean received, String name, long date, String number, String body) {
		return (received ? "状态: 接收 <<<<<                           发件人: "
				: "状态: 发送 >>>>>                           收件人: ") + name + "\r\n时间: "
				+ time(date)
				+ "                  号码: " + number + "\r\n短信内容: " + body + LINE;
	}

	static String time(long date) {
		// 24-hour clock, matching the SMS export's time format.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(date));
	}

	/** Checks a sort radio and picks the sort and format items. */
	static void choose(Main_Activity main, int radio, int sort, int format) {
		// The radio opens the sort dialog; picking an item there opens the format dialog, hence
		// fetching the latest dialog again. Format 0 gives .txt and 1 gives .xls.
		page(main).findViewById(radio).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sort);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(format);
	}

	/** Presses export and returns the file that the result dialog names. */
	static File export(Main_Activity main) {
		// Stops an earlier export's result dialog from being found instead of this one.
		ShadowDialog.reset();
		page(main).findViewById(R.id.button_qb_dc).performClick();
		return App.exported(main, R.string.ok_sms_ts);
	}

	static File export(Main_Activity main, int radio, int sort, int format) {
		choose(main, radio, sort, format);
		return export(main);
	}

	static String read(File file) throws Exception {
		// The export is read as UTF-8 so the Chinese labels compare.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void exportsEveryMessageByTimeToTxt() throws Exception {
		Main_Activity main = App.launch();
		seed();
		File file = export(main, R.id.radio_time, 0, 0);

		// The default name is sms_path followed by fourteen digits and .txt.
		assertTrue(file.getPath().matches(Pattern.quote(get_filepach.sms_path) + "\\d{14}\\.txt"));
		// Sorting by time puts the dates in ascending order, 1000 through 6000.
		assertEquals(entry(true, "李四", T + 1000, "13800000002", "开会")
				+ entry(false, "张三", T + 2000, "13800000001", "你好")
				+ entry(true, "张三", T + 3000, "13800000001", "早上好")
				+ entry(false, "张三", T + 4000, "13800000001", "晚安")
				+ entry(true, "10086", T + 5000, "10086", "话费")
				+ entry(true, "10086", T + 6000, "10086", "流量"), read(file));
		// After the reset, the progress dialog is the first one shown; it ends at 6 of 6 and is
		// closed once the export finishes.
		Dialog progress = ShadowDialog.getShownDialogs().get(0);
		assertEquals(6, ((ProgressBar) progress.findViewById(R.id.jdt_bfhf1)).getProgress());
		assertEquals(6, ((ProgressBar) progress.findViewById(R.id.jdt_bfhf1)).getMax());
		assertTrue(App.message(main, R.string.ok_sms_ts).startsWith("此次共导出了短信（6）条"));
		assertFalse(progress.isShowing());
		App.await(() -> App.dialog("试用提示") != null);
	}

	@Test
	public void sortsByTypeThenTimeToXls() throws Exception {
		Main_Activity main = App.launch();
		seed();
		// Sorting by type puts the received messages first, then the sent ones, each group in date
		// order.
		File file = export(main, R.id.radio_jsfs, 0, 1);

		assertTrue(file.getName().endsWith(".xls"));
		Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
		// The header row comes first; 本机 stands for the phone's own side.
		String[][] rows = {
				{ "类型", "发件人", "收件人", "号码", "时间", "内容" },
				{ "接收", "李四", "本机", "13800000002", time(T + 1000), "开会" },
				{ "接收", "张三", "本机", "13800000001", time(T + 3000), "早上好" },
				{ "接收", "10086", "本机", "10086", time(T + 5000), "话费" },
				{ "接收", "10086", "本机", "10086", time(T + 6000), "流量" },
				{ "发送", "本机", "张三", "13800000001", time(T + 2000), "你好" },
				{ "发送", "本机", "张三", "13800000001", time(T + 4000), "晚安" } };
		assertEquals(rows.length, sheet.getRows());
		for (int r = 0; r < rows.length; r++) {
			for (int c = 0; c < 6; c++) {
				// jxl's getCell takes the column first, then the row.
				assertEquals(rows[r][c], sheet.getCell(c, r).getContents());
			}
		}
	}

	@Test
	public void groupsByConversationInOrderOfTheirCounts() throws Exception {
		Main_Activity main = App.launch();
		seed();
		// Conversations come largest first: 张三 3, 10086 2, 李四 1. Within each one, messages keep
		// their store order, so 张三's run 3000, 2000, 4000 and not by date.
		String text = read(export(main, R.id.radio_lxr, 1, 0));

		assertEquals(entry(true, "张三", T + 3000, "13800000001", "早上好")
				+ entry(false, "张三", T + 2000, "13800000001", "你好")
				+ entry(false, "张三", T + 4000, "13800000001", "晚安")
				+ entry(true, "10086", T + 5000, "10086", "话费")
				+ entry(true, "10086", T + 6000, "10086", "流量")
				+ entry(true, "李四", T + 1000, "13800000002", "开会"), text);
		assertEquals(0, PhoneStores.openCursors());
	}

	@Test
	public void typedFileNameAndItsMistakes() throws Exception {
		Main_Activity main = App.launch();
		seed();
		// Export before any sort has been chosen is refused with the ts_kong toast.
		page(main).findViewById(R.id.button_qb_dc).performClick();
		assertEquals(main.getString(R.string.ts_kong), ShadowToast.getTextOfLatestToast());

		choose(main, R.id.radio_time, 0, 0);
		View button = page(main).findViewById(R.id.button_path_kg);
		EditText name = page(main).findViewById(R.id.text_pach);
		// The switch enables the name field and shows the kg_k image.
		button.performClick();
		assertTrue(name.isEnabled());
		assertEquals(R.drawable.kg_k, shadowOf(button.getBackground()).getCreatedFromResId());
		name.setText("");
		page(main).findViewById(R.id.button_qb_dc).performClick();
		assertEquals(main.getString(R.string.path_kong), ShadowToast.getTextOfLatestToast());
		// A name with the wrong ending is refused with path_false.
		name.setText("my.sms");
		page(main).findViewById(R.id.button_qb_dc).performClick();
		assertEquals(main.getString(R.string.path_false), ShadowToast.getTextOfLatestToast());

		// A name ending in .xls is accepted, but the file is saved with the chosen .txt ending.
		name.setText("my_sms.xls");
		assertEquals(get_filepach.sms_path + "my_sms.txt", export(main).getPath());
		// Pressing the switch again locks the field and shows kg_g.
		button.performClick();
		assertFalse(name.isEnabled());
		assertEquals(R.drawable.kg_g, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void nothingToExportSaysSo() {
		Main_Activity main = App.launch();
		choose(main, R.id.radio_time, 0, 0);
		page(main).findViewById(R.id.button_qb_dc).performClick();
		// An empty store ends with a kong_ts dialog instead of a file.
		App.await(() -> App.dialog(main.getString(R.string.kong_ts)) != null);
		assertEquals(main.getString(R.string.kong), App.message(main, R.string.kong_ts));
	}

	@Test
	public void trialStopsAfterTheLimitUntilPointsAreEarned() throws Exception {
		Main_Activity main = App.launch();
		for (int i = 0; i < 12; i++) {
			App.sms(1, "10086", "第" + i + "条", T + i, 1);
		}
		choose(main, R.id.radio_time, 0, 0);
		// Counts entries by splitting on the body label: n entries give n + 1 pieces.
		assertEquals(JF.getXZ(), read(export(main)).split("短信内容: ").length - 1);
		assertTrue(App.message(main, R.string.ok_sms_ts)
				.startsWith("此次共导出了短信（" + JF.getXZ() + "）条"));
		App.await(() -> App.dialog("试用提示") != null);

		// Points lift the trial limit, so all 12 messages are exported.
		JF.setJF(100);
		assertEquals(12, read(export(main)).split("短信内容: ").length - 1);
	}
}
