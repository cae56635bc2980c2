/*
 * Holds fixed backup folder paths under external storage, computed once when the class loads, plus
 * a helper that formats the current time.
 */
package michael.backup.Cam;

import android.os.Environment;

import java.sql.Date;
import java.text.SimpleDateFormat;

/**
 * 获取文件路径
 * 
 *
 */
public class get_filepach {

	public static String bk_path = Environment.getExternalStorageDirectory()
			.getPath() + "/DataBackup/DATA_BK/";
	public static String sms_path = Environment.getExternalStorageDirectory()
			.getPath() + "/DataBackup/SMS_BK/";
	public static String mms_path = Environment.getExternalStorageDirectory()
			.getPath() + "/DataBackup/MMS_BK/";

	/**
	 * 返回当前时间，样式为'yyyyMMddHHmmss'
	 * @return
	 */
	public static String getTime() {

		// HH is the 24-hour field, so 15:05:09 ends the 14-digit string with 150509. Formatting
		// uses the default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date(System.currentTimeMillis());
		return simpleDateFormat.format(date).trim();
	}

}
