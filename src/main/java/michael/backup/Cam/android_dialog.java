/*
 * Drives the progress and result dialogs from Handler messages. The constructor builds the
 * non-cancelable progress dialog once and finds its bar and text views. hand then switches on
 * msg.arg1 to show that dialog, update it, or raise prompts through dialog_model. Messages sent to
 * hand run on the thread that created this object, since the no-argument Handler binds to that
 * thread's Looper.
 */
package michael.backup.Cam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import michael.ym.bk.layout.R;

public class android_dialog extends Activity {
	private Context context;
	public ProgressBar progressBar;
	public Dialog dialog;
	public android_dialog_model dialog_model;
	public TextView text_bfjd;
	public TextView text_bt;
	public TextView text_mx;

	public Handler hand = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// In these messages, arg1 selects the action and arg2 carries a count or a sub-kind.
			// what carries the total, and obj carries text or a builder.
			switch (msg.arg1) {
			case 1:
				text_bt.setText((String) msg.obj);
				// Case 1 has to arrive before any case 2, since it sets the bar maximum and shows
				// the dialog that case 2 updates.
				progressBar.setMax(msg.arg2);
				dialog.show();
				break;
			case 2:
				progressBar.setProgress(msg.arg2);
				// Integer math gives a whole percent. With arg2 = 37 and what = 200, 37*100/200
				// shows "18%" next to "37/200". Multiplying before dividing keeps partial progress
				// from rounding down to 0.
				text_bfjd.setText(msg.arg2 * 100 / msg.what
						+ "%         " + msg.arg2 + "/" + msg.what);
				text_mx.setText((String) msg.obj);
				break;
			case 3:
				// Sub-kinds 1 to 3 put a fixed phrase before the count in obj. Sub-kind 4 shows
				// obj as the whole message.
				switch (msg.arg2) {
				case 1:
					dialog_model.ok_dialog_xt(
							context.getString(R.string.ok_sms_ts),
							"此次共导出了" + msg.obj);
					break;
				case 2:
					dialog_model.ok_dialog_xt(
							context.getString(R.string.ok_mms_ts), "此次共导出了"
									+ msg.obj);
					break;
				case 3:
					dialog_model.ok_dialog_xt(
							context.getString(R.string.ok_bf_ts), "此次共导出了"
									+ msg.obj);
					break;
				case 4:
					dialog_model.ok_dialog_xt(
							context.getString(R.string.ok_hy_ts),
							(String) msg.obj);
					break;
				}
				break;
			case 4:
				dialog_model.ok_dialog_xt(
						context.getString(R.string.kong_ts),
						context.getString(R.string.kong));
				break;
			case 5:
				dialog_model.ok_dialog_xt(context.getString(R.string.false_ts),
						context.getString(R.string.false_nr));
				break;
			case 6:
				dialog_model.ProgressDialog();
				break;
			case 7:
				dialog_model.gbprocessDialog();
				break;
			case 8:
				Toast.makeText(context, context.getString(R.string.bk_bcz),
						Toast.LENGTH_SHORT).show();
				break;
			// Here obj has to be an AlertDialog.Builder. show builds and displays its own dialog,
			// separate from the one created just before it.
			case 9:
				((AlertDialog.Builder) msg.obj).create();
				((AlertDialog.Builder) msg.obj).show();
				break;
			case 10:
				dialog_model.JFdialog();
				break;
			}
		};

	};

	public android_dialog(Context context) {

		this.context = context;
		dialog_model = new android_dialog_model(context);

		// 初始化进度条界面
		this.dialog = dialog_model.ProgressBarDialog();
		Window win = dialog.getWindow();
		progressBar = (ProgressBar) win.findViewById(R.id.jdt_bfhf1);
		text_bfjd = (TextView) win.findViewById(R.id.text_bfhf_jd);
		text_bt = (TextView) win.findViewById(R.id.text_dcbt);
		text_mx = (TextView) win.findViewById(R.id.text_dcmx);
	}

}
