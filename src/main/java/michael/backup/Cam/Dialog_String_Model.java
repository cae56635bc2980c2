/*
 * Builds four groups of localized option labels once from the given Context and returns the same
 * arrays on every call. Smslistmodel.getData picks one group by index to fill a choice list.
 */
package michael.backup.Cam;

import android.content.Context;

import michael.ym.bk.layout.R;

public class Dialog_String_Model {

	private String[] time_dc;
	private String[] type_dc;
	private String[] p_dc;
	private String[] dc_gs;

	public Dialog_String_Model(Context context) {

		// Every label is resolved here, in the constructor. A later change of language is not
		// reflected until a new instance is created.
		time_dc = new String[] { context.getString(R.string.sms_time_s),
				context.getString(R.string.sms_time_j) };
		type_dc = new String[] { context.getString(R.string.sms_f_s),
				context.getString(R.string.sms_f_j),
				context.getString(R.string.sms_j_s),
				context.getString(R.string.sms_j_j) };
		p_dc = new String[] { context.getString(R.string.sms_lxr_s),
				context.getString(R.string.sms_lxr_j) };
		dc_gs = new String[] { context.getString(R.string.dc_txt),
				context.getString(R.string.dc_excel) };
	}

	// 按时间排序的选项
	public String[] getTime_dc() {
		return time_dc;
	}

	// 按类型排序的选项
	public String[] getType_dc() {
		return type_dc;
	}

	// 按联系人排序的选项
	public String[] getP_dc() {
		return p_dc;
	}

	// 选择导出格式
	public String[] getDc_gs() {
		return dc_gs;
	}

	/**
	 * Replaces the export-format options, which Smslistmodel.getData(3) returns from then on.
	 */
	public void setDc_gs(String[] dc_gs) {
		// The array is kept by reference, so later writes into the caller's array also change what
		// getDc_gs returns.
		this.dc_gs = dc_gs;
	}

}
