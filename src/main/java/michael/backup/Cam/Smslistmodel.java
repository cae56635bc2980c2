/*
 * Turns the numeric choices of the export flow into dialog builders, option labels and a
 * sort/filter spec. lists titles a list dialog, getData picks its labels, and getlistview fills
 * one Smsc with a filter clause, an order clause, the export format and the message kind. The Smsc
 * is created once per instance, so every getlistview call overwrites and returns that same object.
 */
package michael.backup.Cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import michael.backup.vo.Smsc;
import michael.ym.bk.layout.R;

/**
 * 排序顺序选择list 如：导出短信时按时间等
 * 
 */
public class Smslistmodel extends Activity {

	private Context context;
	private Dialog_String_Model string_model;
	private String[] data;
	private Smsc smsc = new Smsc();

	public Smslistmodel(Context context) {
		this.context = context;
		string_model = new Dialog_String_Model(context);
	}

	/**
	 *对话框选择页
	 * 
	 * @param builder
	 * @param dialog_model
	 * @param list_no
	 * @return
	 */
	public AlertDialog.Builder lists(AlertDialog.Builder builder,
			android_dialog_model dialog_model, int list_no) {

		// A list_no outside 0 to 4 returns the passed builder unchanged. Each listed case instead
		// returns a fresh titled builder from dialog_model, which first closes its progress
		// dialog.
		switch (list_no) {
		case 0:
			// 短信的三种排序样式
			builder = dialog_model.get_dialog_list(context
					.getString(R.string.px_ts1));
			break;
		case 1:
			builder = dialog_model.get_dialog_list(context
					.getString(R.string.px_ts2));
			break;
		case 2:
			builder = dialog_model.get_dialog_list(context.getString(R.string.px_ts));
			break;
		case 3:
			builder = dialog_model.get_dialog_list(context.getString(R.string.hy_type));
			break;
		case 4:
			builder = dialog_model.get_dialog_list(context
					.getString(R.string.hy_xz_ts));
			break;
		}
		return builder;

	}

	public String[] getData(int dc_type) {

		// data is a field, so an unknown dc_type returns whatever the previous call picked, or
		// null on the first call.
		switch (dc_type) {
		case 0:
			data = string_model.getTime_dc();
			break;
		case 1:
			data = string_model.getType_dc();
			break;
		case 2:
			data = string_model.getP_dc();
			break;
		case 3:
			data = string_model.getDc_gs();
			break;
		}
		return data;

	}
	
	/**
	 * 参数传递：选择的排序列表, 导出方式  短信类型
	 * 
	 * @param list_no
	 * @param dc_gs
	 * @param dc_type
	 * @return
	 */
	public Smsc getlistview(int list_no, int dc_gs, int dc_type) {

		// For lists 0 (ascending) and 1 (descending), dc_type picks the key. A value of 0 sorts by
		// date and 1 by type then date. Any other value groups by thread_id and orders by the
		// count per thread.
		switch (list_no) {
		case 0:
			if (dc_type == 0) {
				smsc.setTiaojian(null);
				smsc.setPaixu("date");
			} else if (dc_type == 1) {
				smsc.setTiaojian(null);
				smsc.setPaixu("type,date");
			} else {
				// The unbalanced parentheses only form a valid clause once wrapped in an outer
				// pair, giving (thread_id<>'')  group by (thread_id).
				smsc.setTiaojian("thread_id<>'')  group by (thread_id");
				smsc.setPaixu("count(thread_id)");
			}
			break;
		case 1:
			if (dc_type == 0) {
				smsc.setTiaojian(null);
				smsc.setPaixu("date desc");
			} else if (dc_type == 1) {
				smsc.setTiaojian(null);
				smsc.setPaixu("type,date desc");
			} else {
				smsc.setTiaojian("thread_id<>'')  group by (thread_id");
				smsc.setPaixu("count(thread_id) desc");
			}
			break;
		// Cases 2 and 3 ignore dc_type for ordering. Both sort by type descending, then by date
		// ascending or descending.
		case 2:
			smsc.setTiaojian(null);
			smsc.setPaixu("type desc,date");
			break;
		case 3:
			smsc.setTiaojian(null);
			smsc.setPaixu("type desc,date desc");
			break;
		}
		// These run for every list_no. An unknown list_no still updates format and kind while
		// keeping the previous filter and order.
		smsc.setDc_gs(dc_gs);
		smsc.setDc_type(dc_type);
		return smsc;
	}

}
