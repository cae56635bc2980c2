/*
 * Screen that exports SMS messages to a file, shown inside a parent activity whose context it uses
 * throughout. Choosing a radio button opens two chained list dialogs, and the second choice builds
 * the export request in the smsc field. The export button then settles the output path and runs
 * the SMS service on a background thread. That thread reports back only through the progress
 * dialog's handler, so a selection must be completed before exporting.
 */
package michael.ym.bk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import michael.backup.Cam.Smslistmodel;
import michael.backup.Cam.android_dialog;
import michael.backup.Cam.android_dialog_model;
import michael.backup.Cam.get_filepach;
import michael.backup.Service.ISmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.vo.JF;
import michael.backup.vo.Smsc;

public class Sms_Activity extends Activity implements View.OnClickListener{

	/**
	 * Set to 0, 1 or 2 by the radio group; it picks the list shown by the first dialog and is
	 * passed on when the request is built.
	 */
	private int dc_type=0;
	private Button button_path_kg;
	private EditText text_pach;
	private android_dialog_model dialog_model;
	private AlertDialog.Builder builder;
	private Smslistmodel listmodel;
	private Smsc smsc;
	private ISmsService iSmsService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.android_dx);

		findViewById(R.id.button_qb_dc).setOnClickListener(this);
		button_path_kg = (Button) findViewById(R.id.button_path_kg);
		button_path_kg.setOnClickListener(this);
		text_pach = (EditText) findViewById(R.id.text_pach);
		// Only a display default: while the field stays disabled, export ignores this text and
		// builds a fresh timestamp path with no suffix.
		text_pach.setText("/DataBackup/SMS_BK/" + get_filepach.getTime() 
				+ ".txt");
		text_pach.setEnabled(false);

		dialog_model = new android_dialog_model(getParent());
		listmodel = new Smslistmodel(getParent());

		//添加短信备份功能
		new ClassFactory(getParent());
		// The factory is constructed with the parent context before its static accessor is asked
		// for the service.
		iSmsService = ClassFactory.getISmsServiceInstance();

		RadioGroup maintab = (RadioGroup) findViewById(R.id.radioGroup_dc);
		maintab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.radio_time:                             
					dc_type=0;
					break;
				case R.id.radio_jsfs:
					dc_type=1;
					break;
				case R.id.radio_lxr:
					dc_type=2;
					break;
				}

				// Mode 0 sets up the first dialog and mode 1 the second; the second always lists
				// getData(3).
				builder = listmodel.lists(builder, dialog_model, 0);
				builder.setItems(listmodel.getData(dc_type), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int item) 
					{
						builder = listmodel.lists(builder, dialog_model, 1);
						builder.setItems(listmodel.getData(3), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int items) 
							{
								// The outer index is captured as final so both picks reach
								// getlistview; cancelling either dialog leaves smsc unchanged,
								// which may still be null.
								smsc = listmodel.getlistview(item, items, dc_type);
							}
						});
						builder.show();
					}
				});
				builder.show();
			}
		});                     
	}

	@Override
	protected void onResume() {
		getParent().setTitle(getString(R.string.sms_ti));
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_qb_dc:{
			if (smsc != null) {

				if (text_pach.isEnabled()) {
					if (text_pach.getText().toString().length() > 0) {
						// names shorter than an extension have no suffix to check
						String hz = text_pach.getText().toString().length() >= 4
								? text_pach.getText().toString()
								.substring(text_pach.getText().toString().length() - 4,
										text_pach.getText().toString().length())
								: "";
						// A ".txt" or ".xls" suffix is cut off in any letter case: "Backup.TXT" is
						// stored as sms_path + "Backup". Other names are kept whole.
						if (hz.equalsIgnoreCase(".txt") || hz.equalsIgnoreCase(".xls")) {

							smsc.setPath(get_filepach.sms_path
									+ text_pach.getText().toString().substring(0,text_pach.getText().toString().length() - 4));
						} else {

							smsc.setPath(get_filepach.sms_path + text_pach.getText().toString());
						}
						// the name left once the suffix is cut off may hold no dot
						if (smsc.getPath().substring(get_filepach.sms_path.length()).contains(".")) {
							Toast.makeText(getParent(), getParent().getString(R.string.path_false),Toast.LENGTH_SHORT).show();
							return;
						}
					} else {
						Toast.makeText(getParent(), getParent().getString(R.string.path_kong),Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					// Disabled field: the typed text is not read at all.
					smsc.setPath(get_filepach.sms_path + get_filepach.getTime());
				}

				final android_dialog dialog_m = new android_dialog(getParent());
				new Thread(new Runnable() {
					@Override
					public void run() {
						smsc.setExportAll(true);
						smsc.setHand(dialog_m.hand);
						try {
							iSmsService.setSmsSD(smsc);
							new JF();
							// The handler receives arg1 10 when JF.getJF() is zero or less after
							// the export, and 5 if anything in the try block throws.
							if (JF.getJF() <= 0) {
								Message msg = smsc.getHand().obtainMessage();
								msg.arg1 = 10;
								smsc.getHand().sendMessage(msg);
							}
						} catch (Exception e) {
							Message msg = smsc.getHand().obtainMessage();
							msg.arg1 = 5;
							smsc.getHand().sendMessage(msg);
						}
					}
				}).start();
			} else {
				Toast.makeText(getParent(), getParent().getString(R.string.ts_kong), Toast.LENGTH_SHORT).show();
			}

		}
		break;
		case R.id.button_path_kg:{
			// Toggles between a typed name and the default timestamp path; the background image
			// shows which is active.
			if (text_pach.isEnabled()) {
				text_pach.setEnabled(false);
				button_path_kg.setBackgroundResource(R.drawable.kg_g);
			} else {
				text_pach.setEnabled(true);
				button_path_kg.setBackgroundResource(R.drawable.kg_k);
			}
		}
		break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// Back is consumed here and shows the gb_ts dialog, so the default close never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			android_dialog_model dm =new android_dialog_model(getParent());
			dm.get_dialog_ex(getString(R.string.gb_ts));	
			b=true;
		}
		else
		{
			b= super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
