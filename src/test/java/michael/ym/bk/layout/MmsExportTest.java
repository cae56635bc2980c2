/*
 * Robolectric tests of the MMS page, the third tab, run against seeded phone stores. Each test
 * seeds contacts and MMS rows, opens the tab, checks the list rows, taps rows to check them,
 * presses export and reads the files written. mms() builds one message with its address rows and
 * text parts. export() clears earlier dialogs so the result dialog it finds belongs to this
 * export. Other tests cover the empty list, a failed export, and the trial limit that points lift.
 */
package michael.ym.bk.layout;

import static michael.ym.bk.layout.App.page;
import static michael.ym.bk.layout.SmsExportTest.read;
import static michael.ym.bk.layout.SmsXzExportTest.tap;
import static michael.ym.bk.layout.SmsXzExportTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import michael.backup.vo.JF;
import michael.host.PhoneStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mms_bk_Activity lists the MMS conversations and exports the checked ones. */
@RunWith(RobolectricTestRunner.class)
public class MmsExportTest {
	/**
	 * In seconds, because MMS dates are stored in seconds; folder() and the expected texts
	 * multiply by 1000 before building a Date.
	 */
	static final long S = 1_700_000_000L;
	/**
	 * The phone's own number, put on the opposite side of each message from the contact's number.
	 */
	static final String OWN = "13900000000";

	/**
	 * One MMS with its sender (137) and recipient (151) addresses, the phone's own number on the
	 * other side, and its text parts; returns its id.
	 */
	static long mms(int thread, long seconds, int box, String sub, String number, String... texts) {
		long id = ContentUris.parseId(App.insert("content://mms", "thread_id", thread, "date",
				seconds, "msg_box", box, "sub", sub));
		String addr = "content://mms/" + id + "/addr";
		// Box 1 is received: the sender (137) is the contact and the recipient (151) is OWN; any
		// other box swaps them. For example, box 2 with 13800000001 makes 137 = OWN and 151 =
		// 13800000001, which the export shows as 发送 to 张三.
		App.insert(addr, "msg_id", id, "type", 137, "address", box == 1 ? number : OWN);
		App.insert(addr, "msg_id", id, "type", 151, "address", box == 1 ? OWN : number);
		for (String text : texts) {
			// Each text is its own part row; the export joins them, so "你" and "好" are expected as
			// "你好".
			App.insert("content://mms/part", "mid", id, "ct", "text/plain", "text", text);
		}
		return id;
	}

	static File export(Main_Activity main) {
		// App.exported looks for any shown dialog with the result title, so a dialog from an
		// earlier export would be found first without this reset.
		ShadowDialog.reset();
		page(main).findViewById(R.id.button_mms_dc).performClick();
		return App.exported(main, R.string.ok_mms_ts);
	}

	static String folder(long seconds) {
		// Per-message folder name uses the 24-hour HH, while the expected text time below uses hh,
		// the 12-hour clock.
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(seconds * 1000));
	}

	@Test
	public void listsConversationsAndExportsTheCheckedOnesWithTheirParts() throws Exception {
		Main_Activity main = App.launch();
		App.contactWithPhoto("13800000001", "张三");
		App.contact("13800000002", "李四");
		long received = mms(10, S, 1, "hello", "13800000001", "早上好");
		File image = File.createTempFile("part", ".jpg");
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		// Both parts read the same temp file. The second name climbs out of the attachment folder,
		// and the check on first/evil.jpg below shows nothing was written at the place it resolves
		// to.
		for (String name : new String[] { "photo.jpg", "../evil.jpg" }) {
			App.insert("content://mms/part", "mid", received, "ct", "image/jpeg", "cl", name,
					"_data", image.getPath());
		}
		mms(11, S + 30, 1, "meeting", "13800000002", "开会");
		mms(10, S + 60, 2, "re", "13800000001", "你", "好");
		ListView list = App.list(main, R.id.radio_button_bf1, R.id.mms_cx_layout, R.id.list_mms);

		assertEquals(main.getString(R.string.mms_bt) + "(共3条)", main.getTitle().toString());
		assertEquals(2, list.getCount());
		// The test does not fix the row order, so it finds 张三's row and uses its index and the
		// other one.
		int zhang = text(list, 0, R.id.text_mms_name).equals("张三") ? 0 : 1;
		assertEquals("李四", text(list, 1 - zhang, R.id.text_mms_name));
		App.assertAvatar(true, list.getChildAt(zhang).findViewById(R.id.image_mms));
		App.assertAvatar(false, list.getChildAt(1 - zhang).findViewById(R.id.image_mms));
		// Thread 10 holds two messages and thread 11 one, which is why the title counts 3 while
		// the list has 2 rows.
		assertEquals("2", text(list, zhang, R.id.text_mmsqty));
		assertEquals("1", text(list, 1 - zhang, R.id.text_mmsqty));
		assertEquals("meeting", text(list, 1 - zhang, R.id.text_mms_sub));
		// Every cursor that loading the list opened has been closed.
		assertEquals(0, PhoneStores.openCursors());

		// Only 张三's row is checked, so 李四 gets no folder.
		tap(list, zhang);
		// The result names a folder; each checked contact gets a subfolder named after its display
		// name, holding one folder per message named by its date.
		File dir = new File(export(main), "张三");
		File first = new File(dir, folder(S));
		String time = "yyyy-MM-dd hh:mm:ss";
		assertEquals("状态: 接收 <<<<<                           发件人: 张三\r\n时间: "
				+ new SimpleDateFormat(time).format(new Date(S * 1000))
				+ "                  号码: 13800000001\r\n彩信主题: hello\r\n彩信信内容: 早上好\r\n",
				read(new File(first, "张三的彩信文本.txt")));
		// The attachment is copied byte for byte into 彩信附件 under its cl name.
		assertArrayEquals(new byte[] { 1, 2, 3 },
				Files.readAllBytes(new File(first, "彩信附件/photo.jpg").toPath()));
		assertFalse(new File(first, "evil.jpg").exists());
		assertEquals("状态: 发送 >>>>>                           收件人: 张三\r\n时间: "
				+ new SimpleDateFormat(time).format(new Date((S + 60) * 1000))
				+ "                  号码: 13800000001\r\n彩信主题: re\r\n彩信信内容: 你好\r\n",
				read(new File(dir, folder(S + 60) + "/张三的彩信文本.txt")));
		// Two folders, one for S and one for S + 60.
		assertEquals(2, dir.list().length);
		assertTrue(App.message(main, R.string.ok_mms_ts).startsWith("此次共导出了彩信（2）条"));
		assertFalse(new File(dir.getParentFile(), "李四").exists());
		// A dialog titled 试用提示 follows a trial export.
		App.await(() -> App.dialog("试用提示") != null);
	}

	@Test
	public void noMmsShowsTheNoticeAndNoCheckedRowIsRefused() {
		Main_Activity main = App.launch();
		View page = App.tab(main, R.id.radio_button_bf1);
		// With no MMS, the empty notice is shown and the list layout stays hidden.
		App.await(() -> page.findViewById(R.id.mms_kong_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.mms_layout).getVisibility());

		// Pressing export with no checked row is refused with the ts_kong toast.
		page.findViewById(R.id.button_mms_dc).performClick();
		assertEquals(main.getString(R.string.ts_kong), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedExportIsReported() {
		Main_Activity main = App.launch();
		// the text file "张/三的彩信文本.txt" needs a folder "张" that the export does not make
		App.contact("13800000001", "张/三");
		mms(10, S, 1, "hello", "13800000001", "早上好");
		tap(App.list(main, R.id.radio_button_bf1, R.id.mms_cx_layout, R.id.list_mms), 0);
		page(main).findViewById(R.id.button_mms_dc).performClick();
		// The failure is reported in a dialog titled false_ts.
		App.await(() -> App.dialog(main.getString(R.string.false_ts)) != null);
		// Cursors are closed on the failure path too.
		assertEquals(0, PhoneStores.openCursors());
	}

	@Test
	public void trialStopsAfterTheLimitUntilPointsAreEarned() throws Exception {
		Main_Activity main = App.launch();
		// Twelve messages from one number, one second apart, so each gets its own folder.
		for (int i = 0; i < 12; i++) {
			mms(10, S + i, 1, "s" + i, "10086", "第" + i + "条");
		}
		tap(App.list(main, R.id.radio_button_bf1, R.id.mms_cx_layout, R.id.list_mms), 0);
		// Without points, only JF.getXZ() messages are exported.
		assertEquals(JF.getXZ(), new File(export(main), "10086").list().length);
		assertTrue(App.message(main, R.string.ok_mms_ts)
				.startsWith("此次共导出了彩信（" + JF.getXZ() + "）条"));

		// Enough points lift the limit, and the same export writes all 12.
		JF.setJF(100);
		assertEquals(12, new File(export(main), "10086").list().length);
	}
}
