/*
 * Creates and shows the app's dialogs on the stored Context: a spinner, a non-cancelable progress
 * dialog, titled list builders, a trial prompt, an exit prompt, an info prompt and a store prompt.
 * Only ProgressBarDialog stores into the dialog field. Each prompt method calls gb_dialog first,
 * so opening a prompt dismisses that progress dialog. The spinner is kept separately in
 * processDialog and is closed only by gbprocessDialog.
 */
package michael.backup.Cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import michael.backup.vo.JF;
import michael.ym.bk.layout.R;

import net.youmi.android.offers.OffersManager;

public class android_dialog_model extends Activity {

	private Dialog dialog;
	private Context context;
	private AlertDialog.Builder builder;
	private ProgressDialog processDialog;

	public android_dialog_model(Context context) {
		this.context = context;
	}

	// 旋转加载条
	public void ProgressDialog() {

		// The spinner is indeterminate (true) and has no title. It is stored so that
		// gbprocessDialog can close it later.
		processDialog = ProgressDialog.show(context, null,
				context.getString(R.string.dialog_dd), true);
	}

	public void gbprocessDialog() {
		// processDialog stays null until ProgressDialog has run, so calling this first does
		// nothing.
		if (processDialog != null) {
			processDialog.dismiss();
		}
	}

	/**
	 * 滚动条
	 * 
	 * @return
	 */
	public Dialog ProgressBarDialog() {

		// Because it is not cancelable, the back key cannot close it. Here it is closed through
		// gb_dialog.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_jdt);
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 对话框选择
	 * 
	 * @param ts
	 * @return
	 */
	public AlertDialog.Builder get_dialog_list(String ts) {
		// The progress dialog is closed before the builder is returned. The caller still adds
		// items and shows the builder.
		gb_dialog();
		builder = new AlertDialog.Builder(context);
		builder.setTitle(ts);
		builder.setCancelable(false);
		return builder;
	}

	/**
	 * 关闭dialog
	 */
	public void gb_dialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 提示积分
	 */
	public void JFdialog() {
		gb_dialog();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		new JF();
		// The trial limit is read from the static JF.getXZ() at the moment the prompt is built.
		builder.setMessage(
				"当前版本为试用版,只能导出"
						+ JF.getXZ()
						+ "条信息,下载任意一个应用即可永久免费使用全部功能！请支持一下开发者吧！")
				.setTitle("试用提示")
				.setCancelable(true)
				.setPositiveButton("获取积分",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								
								// The positive button opens the OffersManager offers wall for the
								// current context.
								OffersManager.getInstance(context)
										.showOffersWall();
							}
						})
				.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {

								dialog.cancel();
							}
						});
		builder.show();
	}

	/**
	 * 退出程序提示
	 * 
	 * @param ts
	 */
	public void get_dialog_ex(String ts) {
		gb_dialog();
		builder = new AlertDialog.Builder(context);
		builder.setMessage(ts)
				.setCancelable(true)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								// System.exit(0) ends the whole process at once, without finishing
								// activities.
								System.exit(0);
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.show();
	}

	/**
	 * 提示信息
	 * 
	 * @param ts
	 * @param nr
	 */
	public void ok_dialog_xt(String ts, String nr) {

		gb_dialog();
		builder = new AlertDialog.Builder(context);
		builder.setMessage(nr)
				.setTitle(ts)
				.setCancelable(true)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		builder.show();
	}

	/**
	 * 跳转至应用商店付费
	 * 
	 * @param ts
	 * @param nr
	 */
	public void app_dialog_xt(final String ts, String nr) {

		gb_dialog();
		builder = new AlertDialog.Builder(context);
		builder.setCancelable(false)
				.setMessage(nr)
				.setTitle(ts)
				.setPositiveButton(context.getString(R.string.app_gm),
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog, int which) {

								// The positive button opens the store page through an ACTION_VIEW
								// intent, then cancels the prompt and ends the process.
								Intent intent = new Intent(
										Intent.ACTION_VIEW,
										Uri.parse("mstore:http://app.meizu.com/phone/apps/YOUR_APP_ID"));
								context.startActivity(intent);
								dialog.cancel();
								System.exit(0);
							}

						})
				.setNegativeButton(context.getString(R.string.qd),
						new DialogInterface.OnClickListener() {

							public void onClick(
									DialogInterface dialog, int id) {
								// Only the exact title "试用提示" keeps the app running on the
								// negative button; any other title exits the process. ts must not
								// be null, since equals is called on it.
								if (ts.equals("试用提示")) {
									dialog.cancel();
								} else {
									dialog.cancel();
									System.exit(0);
								}
							}
						});
		builder.show();
	}

}
