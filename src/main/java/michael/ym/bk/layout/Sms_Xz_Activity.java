/*
 * Lets the user pick SMS conversations from a list and export only the chosen ones. onResume
 * fetches the list from ISmsService on a worker thread and posts the result to the main thread,
 * which either fills the ListView or shows the empty view. Tapping a row toggles its checkbox and
 * keeps the chosen positions in list_xz. The export button then walks through three chained
 * dialogs and hands a Smsc, built from list_map and list_xz, to the service on another thread.
 * Titles, dialogs and toasts all go through getParent(), so the activity must run inside a parent
 * activity.
 */
package michael.ym.bk.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import michael.backup.Cam.Smslistmodel;
import michael.backup.Cam.android_dialog;
import michael.backup.Cam.android_dialog_model;
import michael.backup.Cam.get_filepach;
import michael.backup.Service.ISmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.listmodel.Sms_dx_xzdc__list_model;
import michael.backup.vo.JF;
import michael.backup.vo.Smsc;

public class Sms_Xz_Activity extends Activity implements View.OnClickListener{
	private ListView list_dx;	
	private LinearLayout sms_layout;
	private RelativeLayout dialog_layout, kong_layout; 
	private Thread thread;
	private ISmsService iSmsService;
	private Smslistmodel listmodel;
	private Smsc smsc;
	private android_dialog_model dialog_model;
	private AlertDialog.Builder builder;
	private List<Map<String, Object>> list_map;
	private Sms_dx_xzdc__list_model model;
	/**
	 * Positions of checked rows, in tap order. The export sends this list as the set to export,
	 * and an empty list blocks the export button.
	 */
	private List<Integer> list_xz;
	public ImageView imag;
	public TextView name,qty,nr;
	public CheckBox checkbox = null;
	/**
	 * Created when the activity object is built on the main thread, so runnables posted to it run
	 * there and may touch views.
	 */
	private Handler handler = new Handler();
	private int dc_type;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_dx_xz_dc);
		list_dx = (ListView) this.findViewById(R.id.list_dx);	
		sms_layout =  (LinearLayout) this.findViewById(R.id.sms_layout);
		dialog_layout = (RelativeLayout) this.findViewById(R.id.sms_cx_layout);
		kong_layout = (RelativeLayout) this.findViewById(R.id.sms_kong_layout);
		this.findViewById(R.id.button_xzdc_dc).setOnClickListener(this);
		list_xz = new ArrayList<Integer>();
		list_dx.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int list_no, long id) {	
			
				
				// The row view's tag is cast to this class and its checkbox field is toggled, so
				// every row tag must be an instance of this class.
				Sms_Xz_Activity tag = (Sms_Xz_Activity) view.getTag();				
				tag.checkbox.toggle();
				// The new state is stored in the static check map under the row position, then
				// mirrored in list_xz.
				Sms_dx_xzdc__list_model.check.put(list_no, tag.checkbox.isChecked());
				if(Sms_dx_xzdc__list_model.check.get(list_no) == true){	
					list_xz.add(list_no);
				}else{
					// indexOf turns the position into an index first, so remove(int) drops that
					// entry instead of treating the row position as an index. For example, with
					// list_xz [4, 1], unchecking row 1 removes index 1 and leaves [4].
					list_xz.remove(list_xz.indexOf(list_no));
				}
			}
		});
	}
	Runnable runnable = new Runnable(){
		@Override
		public void run() {			
			// list_map is only replaced on success, so after a failure it keeps its previous
			// value, which is null on a first load. smsc has no handler before the first export,
			// so the failure is shown from the main thread.
			try {
				list_map = iSmsService.getSmsList();
			} catch (Exception e) {
				handler.post(new Runnable() {
					public void run() {
						dialog_model.ok_dialog_xt(getString(R.string.false_ts), getString(R.string.false_nr));
					}
				});
			}		
			handler.post(new Runnable()
			{				
					public void run()
					{
						// The loading layout is hidden whether or not the fetch succeeded.
						dialog_layout.setVisibility(View.GONE);
						if(list_map != null ){
							try {
								// A failure reading the count is only logged, so the list is still
								// shown.
								getParent().setTitle(getString(R.string.sms_ts)+"(共"+iSmsService.getQty()+"条)");
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							sms_layout.setVisibility(View.VISIBLE);
							model = new Sms_dx_xzdc__list_model(getParent(),list_map, R.layout.android_sms_xz_dcmodel, 
									new String[]{"name","qty","neirong","checkBox1","imag"}, 
									new int[]{R.id.text_lxr_name,R.id.text_dx_qty,R.id.text_dx_nr,R.id.checkBox,R.id.imag});
						
							list_dx.setAdapter(model);
						}else{
							kong_layout.setVisibility(View.VISIBLE);
						}
					}
				});
			}
	};
	
	
	
	
	
	@Override
	protected void onResume() {
		getParent().setTitle(getString(R.string.sms_ts));
		// These helpers and the service are rebuilt on every resume, and a new thread reloads the
		// list each time the activity returns to the foreground.
		dialog_model = new android_dialog_model(getParent());
		listmodel = new Smslistmodel(getParent());
		new ClassFactory(getParent());
		iSmsService = ClassFactory.getISmsServiceInstance();		
		thread = new Thread(runnable);
		thread.start();
		super.onResume();
	}	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_xzdc_dc:
				if(!list_xz.isEmpty()){
//					新建对话框			
					builder = listmodel.lists(builder, dialog_model,2);
					// The first dialog picks one of three export options. Its index becomes
					// dc_type and selects the entries listmodel.getData shows in the second
					// dialog: the second option sets dc_type 1 and lists getData(1).
					builder.setItems(new String[] {
							getParent().getString(R.string.radioButton1),
							getParent().getString(R.string.radioButton2),
							getParent().getString(R.string.radioButton3) }, 
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int item) {
//							选择导出方式
							switch ( item ){
								case 0:
									dc_type = 0;
									break;
								case 1:
									dc_type = 1;
									break;
								case 2:
									dc_type = 2;
									break;
									
								// An unexpected index leaves dc_type at its previous value, which
								// starts as 0.
								default :
									break;
							}
							builder = listmodel.lists(builder, dialog_model,0);
							builder.setItems(listmodel.getData(dc_type), new DialogInterface.OnClickListener() {						
								@Override
								public void onClick(DialogInterface dialog, int item) {
									builder = listmodel.lists(builder, dialog_model,1);
									builder.setItems(listmodel.getData(3), new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int items) {											
											// Here item is the second dialog's choice, shadowing
											// the first dialog's, and items is the third dialog's
											// choice from getData(3).
											smsc = listmodel.getlistview(item, items, dc_type);										
											android_dialog dialog_m = new android_dialog(getParent());												
											new Thread(new Runnable(){
												@Override
												public void run() {
													// Runs off the main thread. setExportAll(false)
													// together with setLxr_id(list_xz) limits the export
													// to the checked positions, and progress and results
													// reach the dialog through dialog_m.hand.
													smsc.setExportAll(false);
													smsc.setList_map(list_map);
													smsc.setLxr_id(list_xz);
													smsc.setPath(get_filepach.sms_path +get_filepach.getTime());
													smsc.setHand(dialog_m.hand);
													try {														
														iSmsService.setSmsSD(smsc);		
														new JF();
														// After setSmsSD returns, a JF.getJF() value of zero
														// or below sends arg1 10 to the same handler, while
														// any exception sends arg1 5. The handler decides
														// what each code shows.
														if(JF.getJF()<=0){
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
										}
									});
									builder.show();
								}
							});
							builder.show();		
							
						}
					});
					builder.show();
				}else{
					Toast.makeText(getParent(), getParent().getString(R.string.ts_kong), Toast.LENGTH_SHORT).show();
				}
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens the dialog from get_dialog_ex with the gb_ts text and consumes the key, so
		// the activity is not finished here.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			android_dialog_model dg = new android_dialog_model(getParent());
			dg.get_dialog_ex(getString(R.string.gb_ts));
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
