package michael.backup.Dao.Impl;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.Telephony;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import michael.backup.Dao.IMmsDao;
import michael.backup.Service.ISmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.vo.JF;
import michael.backup.vo.Mms;

public class MmsDaoImpl extends Activity implements IMmsDao {
	private Context context;
	private String contactName;
	/**
	 * doneCount counts messages written in the current export. count holds the total announced to
	 * the Handler.
	 */
	private int doneCount = 0, count = 0;
	private Cursor cursor;
	private ContentResolver conResolver;
	private String mmsPath = null;
	boolean limitReached = false;
	private StringBuilder textBuilder;
	private ISmsService smsService;
	private JF limits;

	/**
	 * The ClassFactory is built with this context before its static getISmsServiceInstance is
	 * called. The constructed factory object itself is not kept.
	 */
	public MmsDaoImpl(Context context) {
		this.context = context;
		this.conResolver = this.context.getContentResolver();
		new ClassFactory(context);
		smsService = ClassFactory.getISmsServiceInstance();
		limits = new JF();
	}

	@Override
	public String getMmsCount() throws Exception {
		String qty = null;
		Uri uriSMSURI = Uri.parse("content://mms");
		cursor = conResolver.query(uriSMSURI, new String[] { "count(_id)" },
				null, null, null);
		if (cursor.moveToFirst()) {
			qty = cursor.getString(cursor.getColumnIndex("count(_id)"));
		}
		cursor.close();
		return qty;
	}

	@Override
	public List<Map<String, Object>> get_mms() throws Exception {
		List<Map<String, Object>> mmsList = null;
		Uri uriSMSURI = Uri.parse("content://mms");
		cursor = conResolver.query(uriSMSURI, new String[] { "_id",
				"thread_id", "date", "msg_box", "sub", "count(thread_id)" },
				"_id is not null) group by (thread_id", null, "date");
		int mmsType = 0;
		if (cursor.getCount() > 0) {
			mmsList = new ArrayList<Map<String, Object>>();
			while (cursor.moveToNext()) {
				Map<String, Object> mms = new HashMap<String, Object>();
				String mmsId = cursor.getString(cursor.getColumnIndex("_id"));
				// Inbox messages take the address of type 137 and all others type 151, so the
				// address found is always the other party.
				if (cursor.getInt(cursor.getColumnIndex("msg_box")) == Telephony.Mms.MESSAGE_BOX_INBOX) { // 接收短信，就是字段为1
					mmsType = 137; // 137: 发件人地址, 151: 收件人地址
				} else {
					mmsType = 151;
				}
				String selection = "msg_id=" + mmsId + " and type="
						+ mmsType;
				Cursor curAddress = conResolver.query(
						Uri.parse("content://mms/" + mmsId + "/addr"),
						new String[] { "address" }, selection,
						null, null);
				// When no address row matches, the map is still added, but it lacks the name,
				// image, mms_qty, thread_id and sub keys.
				if (curAddress.moveToFirst()) {
					String number = curAddress.getString(curAddress
							.getColumnIndex("address"));
					mms.put("name", smsService.getLxrName(number)); // 拿名字
					mms.put("image", smsService.getImag(number)); // 拿头像
					mms.put("mms_qty",
							cursor.getString(cursor
									.getColumnIndex("count(thread_id)")));
					mms.put("thread_id", cursor.getString(cursor
							.getColumnIndex("thread_id")));
					try {
						String sub;
						sub = cursor.getString(cursor.getColumnIndex("sub"));
						// Treats the subject's characters as ISO-8859-1 bytes and decodes those
						// bytes as UTF-8. A null subject becomes an empty string.
						sub = (sub == null) ? "" : new String(sub
								.getBytes("iso-8859-1"), "UTF-8");
						mms.put("sub", sub);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				curAddress.close();
				mmsList.add(mms);
			}
		}
		cursor.close();
		return mmsList;
	}

	@Override
	public boolean setMmsImage(String partId, String fileName, String filepath)
			throws Exception {
		Uri partURI = Uri.parse("content://mms/part/" + partId);
		InputStream is = null; // 通过这个类 读二进制文件 取到图片
		FileOutputStream os = null;
		File targetFile = new File(filepath + "/彩信附件/" + fileName);
		// fileName is a part's own file name, so it could contain "../". Canonical paths catch
		// that: for folder /a/彩信附件 the prefix is "/a/彩信附件/", so "/a/彩信附件2/x" is rejected.
		if (!isInsideFolder(new File(filepath + "/彩信附件"), targetFile)) {
			return false;
		}
		if (!targetFile.getParentFile().exists()) {
			targetFile.getParentFile().mkdirs();
		}
		try {
			os = new FileOutputStream(targetFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return false;
		}
		try {
			is = conResolver.openInputStream(partURI);
			is.available();
			byte buffer[] = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream; the > 0 test stops on that value.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
				os.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// A failed close returns false even after a complete copy.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds a trailing separator to the folder's canonical path so only entries beneath it match.
	 * The folder path itself lacks that separator, so it is rejected. getCanonicalPath failures
	 * propagate as IOException.
	 */
	private static boolean isInsideFolder(File folder, File file)
			throws IOException {
		String folderPath = folder.getCanonicalPath();
		if (!folderPath.endsWith(File.separator)) {
			folderPath = folderPath + File.separator;
		}
		return file.getCanonicalPath().startsWith(folderPath);
	}

	@Override
	public boolean setMmsSd(Mms mms) throws Exception {
		String mmsThread_id = null;
		int qty = mms.getList_xz().size();
		for (int i = 0; i < qty; i++) {
			if (mmsThread_id == null) {
				mmsThread_id = (String) mms.getList_mms()
						.get(mms.getList_xz().get(i)).get("thread_id");
			} else {
				mmsThread_id = mmsThread_id
						+ ","
						+ (String) mms.getList_mms().get(mms.getList_xz().get(i))
								.get("thread_id");
			}
		}
		Uri uriSMSURI = Uri.parse("content://mms");
		cursor = conResolver.query(uriSMSURI, new String[] { "_id",
				"thread_id", "date", "msg_box", "sub"}, "thread_id in("
				+ mmsThread_id + ")", null, "thread_id,date");
		int mmsType = 0;
		count = cursor.getCount();
		if (count > 0) {
			// Over the JF.getJF() limit, the announced total becomes the smaller of the count and
			// JF.getXZ(), and the loop stops after JF.getXZ() exports.
			limitReached = false;
			// For example, with getJF() 20, getXZ() 10 and 35 messages, count becomes 10 and the
			// loop breaks after the tenth message. With 15 messages nothing is limited.
			if (count > JF.getJF()) {
				count = Math.min(count, JF.getXZ());
				limitReached = true;
			}
			// Handler codes in arg1: 1 announces the total in arg2, 2 reports progress, 3 sends
			// the summary text and 4 means no messages matched.
			Message msg_qty = mms.getHand().obtainMessage();
			msg_qty.arg1 = 1;
			msg_qty.arg2 = count;
			msg_qty.obj = "联系人彩信导出";
			mms.getHand().sendMessage(msg_qty);
			String lastThreadId = "";
			String mmsAddress = null, mmsPersonName = "";
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndex("_id"));
				// The date column is multiplied by 1000, so it is read as seconds. The formatted
				// time names a folder for each message under the contact's folder.
				String date = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss")
						.format(new Date(cursor.getLong(cursor
								.getColumnIndex("date")) * 1000));
				if (cursor.getInt(cursor.getColumnIndex("msg_box")) == Telephony.Mms.MESSAGE_BOX_INBOX) { // 接收短信，就是字段为1
					mmsType = 137; // 137: 发件人地址, 151: 收件人地址
				} else {
					mmsType = 151;
				}
				// When no address row matches, mmsAddress and mmsPersonName keep the previous
				// message's values, initially null and empty.
				Cursor adrCursor = conResolver.query(Uri.parse("content://mms/"+ id + "/addr"), null, "msg_id='" + id + "' and type='"+ mmsType + "'", null, null);
				if (adrCursor.moveToFirst()) {
					mmsAddress = adrCursor.getString(adrCursor.getColumnIndex("address"));
					mmsPersonName = smsService.getLxrName(mmsAddress);
					contactName = mmsPersonName;
				}
				adrCursor.close();
				// At each new thread_id, the export folder becomes getPath() plus the contact
				// name, joined with no separator. The name comes from that thread's first message.
				if (!lastThreadId.equals(cursor.getString(cursor.getColumnIndex("thread_id")))) {
					lastThreadId = cursor.getString(cursor.getColumnIndex("thread_id"));
					mmsPath = mms.getPath() + mmsPersonName;
				}
				textBuilder = new StringBuilder();
				Uri mmsPart = Uri.parse("content://mms/part");
				// Parts belonging to this message are fetched by mid and sorted by content type.
				// Media parts are copied out, and text parts are appended in that order to
				// textBuilder.
				Cursor partCursor = conResolver.query(mmsPart, new String[] {
						"_id", "ct", "cl", "_data", "text" }, "mid='" + id
						+ "'", null, "ct");
				if (partCursor.getCount() > 0) {
					while (partCursor.moveToNext()) {
						String ct = partCursor.getString(partCursor
								.getColumnIndex("ct"));
						if (ct.contains("image") || ct.contains("audio")
								|| ct.contains("video")) {
							String partid = partCursor.getString(partCursor
									.getColumnIndex("_id"));
							String cl = partCursor.getString(partCursor
									.getColumnIndex("cl"));
							try {
								// The part's cl value, used as its file name, gets the same
								// decoding as the subject. If that decoding fails, the whole
								// export returns false at once. Attachments land in
								// <mmsPath>/<date>/彩信附件/<cl>. A false result from setMmsImage does
								// not stop the loop.
								cl = new String(cl.getBytes("iso-8859-1"),
										"UTF-8");
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								return false;
							}
							setMmsImage(partid, cl, mmsPath + "/" + date);
						} else if (ct.contains("text")) {
							textBuilder.append(partCursor.getString(partCursor
									.getColumnIndex("text")));
						}
					}
				}
				partCursor.close();
				BufferedWriter smsTxtWriter = null;
				try {
					// The text file goes to <mmsPath>/<date>/<name>的彩信文本.txt, written as UTF-8.
					File parentdir = new File(mmsPath + "/" + date);
					if (!parentdir.exists()) {
						parentdir.mkdirs();
					}
					smsTxtWriter = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream(mmsPath + "/" + date + "/"
									+ mmsPersonName + "的彩信文本.txt"), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					return false;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					cursor.close();
					return false;
				}
				try {
					// Only inbox and sent messages get a status line; other boxes begin with the
					// time line. Each line ends with CRLF.
					int msg_box = cursor.getInt(cursor.getColumnIndex("msg_box")); // 短息类型
					if (msg_box == Telephony.Mms.MESSAGE_BOX_INBOX) {
						smsTxtWriter.write("状态: 接收 <<<<<                           发件人: "
								+ mmsPersonName);
					} else if (msg_box == Telephony.Mms.MESSAGE_BOX_SENT) {
						smsTxtWriter.write("状态: 发送 >>>>>                           收件人: "
								+ mmsPersonName);
					}
					smsTxtWriter.write("\r\n");
					smsTxtWriter
							.write("时间: "
									+ new SimpleDateFormat("yyyy-MM-dd hh:mm:ss")
											.format(new Date(cursor
													.getLong(cursor
															.getColumnIndex("date")) * 1000))
									+ "                  号码: "
									+ mmsAddress);
					smsTxtWriter.write("\r\n");
					String sub = cursor.getString(cursor
							.getColumnIndex("sub"));
					sub = (sub == null) ? "" : new String(sub.getBytes("iso-8859-1"), "UTF-8");
					smsTxtWriter.write("彩信主题: " + sub);
					smsTxtWriter.write("\r\n");
					if (textBuilder == null) {
						textBuilder.append("");
					}
					smsTxtWriter.write("彩信信内容: " + textBuilder.toString());
					smsTxtWriter.write("\r\n");
					smsTxtWriter.close();
				} catch (IOException e) {
					e.printStackTrace();
					cursor.close();
					smsTxtWriter.close();
					return false;
				}
				doneCount++;
				// Progress message: arg2 is the number done, what is the announced total, and obj
				// is the last contact name found.
				Message msg = mms.getHand().obtainMessage();
				msg.arg1 = 2;
				msg.arg2 = doneCount;
				msg.what = count;
				msg.obj = contactName;
				mms.getHand().sendMessage(msg);
				if (limitReached && doneCount == JF.getXZ()) {
					break;
				}
			}
			cursor.close();
			// Resetting doneCount lets a later call on the same instance count from zero again.
			doneCount = 0;
			Message msg_done = mms.getHand().obtainMessage();
			msg_done.arg1 = 3;
			msg_done.arg2 = 2;
			msg_done.obj = "彩信（" + count + "）条,导出路径为" + mms.getPath();
			mms.getHand().sendMessage(msg_done);
		} else {
			// Both branches return true; only failures inside the loop return false.
			Message msg2 = mms.getHand().obtainMessage();
			msg2.arg1 = 4;
			mms.getHand().sendMessage(msg2);
		}
		return true;
	}
}
