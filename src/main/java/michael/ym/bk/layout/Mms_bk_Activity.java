/*
 * Lists the device's MMS messages in a child tab and exports the checked ones. onResume loads the
 * list through the MMS service on a worker thread and posts the view updates back through handler,
 * showing either the list or the empty notice. Row clicks toggle a checkbox, store its state by
 * position in Mms_list_model.check and keep the checked positions in list_xz. The export button
 * hands list_xz, the loaded list, the dialog's handler and a time-stamped folder to the service on
 * another thread, and the result reaches the user as messages to that handler.
 */
package michael.ym.bk.layout;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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

import michael.backup.Cam.android_dialog;
import michael.backup.Cam.android_dialog_model;
import michael.backup.Cam.get_filepach;
import michael.backup.Service.IMmsService;
import michael.backup.factory.ClassFactory;
import michael.backup.listmodel.Mms_list_model;
import michael.backup.vo.JF;
import michael.backup.vo.Mms;

public class Mms_bk_Activity extends Activity implements View.OnClickListener {
	private LinearLayout mms_layout;
	private RelativeLayout dialog_layout, kong_layout;
	public CheckBox checkbox;
	public ImageView image;
	public TextView mms_name, mms_qty1, mms_sub;
	private Mms_list_model model;
	private List<Map<String, Object>> list_mms;
	private IMmsService mmsService;
	private ListView list;
	private Mms mms;
	/**
	 * Positions of checked rows in click order; while it is empty the export button only shows a
	 * notice.
	 */
	private List<Integer> list_xz;
	private Thread thread;
	/**
	 * Created with the activity on the main thread, so runnables posted to it from worker threads
	 * run there and may touch views.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.android_mms);
		// 取得控件
		Button button = (Button) findViewById(R.id.button_mms_dc);
		button.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list_mms);
		mms_layout = (LinearLayout) findViewById(R.id.mms_layout);
		dialog_layout = (RelativeLayout) findViewById(R.id.mms_cx_layout);
		kong_layout = (RelativeLayout) findViewById(R.id.mms_kong_layout);
		list_xz = new ArrayList<Integer>();
		//为每个listviewItem设置监听
		//参数position为你list里面的点击项在整个listView里面的索引位置ViewId从0开始
		//当你listView有两个列表时,就是你选中的这个Item,包括所有的Item的位置排列序号
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//将Item的Tag强制转换为BK的Activity类
				Mms_bk_Activity holder = (Mms_bk_Activity) view.getTag();
				//获取当前Activity中的checkbox控件
				holder.checkbox.toggle();
				//修改boolean数值  以免数据错乱..position表示第几个Item项,以此进行判断选中状态
				Mms_list_model.check.put(position,holder.checkbox.isChecked());
				
				// The value just stored decides whether the position is added or removed.
				if(Mms_list_model.check.get(position)==true){
					//如果添加了就向数组中添加位置值
					list_xz.add(position);
				}else{
					// indexOf yields an int, so the remove(int index) overload runs: with [3, 7]
					// and row 7 unchecked, indexOf gives 1 and the list becomes [3]. Passing
					// position directly would remove by index instead.
					list_xz.remove(list_xz.indexOf(position));					
				}
				
			}
		});

	}

	protected void onResume() {
		// 设置主页面着标题
		getParent().setTitle(getString(R.string.mms_bt));
		// 连接Service服务
		new ClassFactory(getParent());
		// Each resume fetches the service again and starts a fresh load thread, so the list is
		// rebuilt whenever the tab shows again.
		mmsService = ClassFactory.getIMmsServiceInstance();
		// 初始化变量
		list_mms = new ArrayList<Map<String, Object>>();
		//新建线程,调用Mms中的业务层方法获取数据
		thread = new Thread(runnable);
		// 启动线程
		thread.start();
		super.onResume();
	}

	Runnable runnable = new Runnable() {
		public void run() {
			// If get_mms throws, the failure is shown and so is the empty notice, which otherwise
			// appears only when get_mms returns null.
			try {
				//通过Service获取彩信数据
				list_mms = mmsService.get_mms();
			} catch (Exception e) {
				list_mms = null;
				handler.post(new Runnable() {
					public void run() {
						new android_dialog_model(getParent()).ok_dialog_xt(
								getString(R.string.false_ts), getString(R.string.false_nr));
					}
				});
			}
			// 发布到想要运行的焦点中去
			handler.post(new Runnable() {
				// 线程完成后要处理的东西
				public void run() {
					// The loading panel is hidden in both branches.
					dialog_layout.setVisibility(View.GONE);
					// 如果list不为空则进行添加操作
					if (list_mms != null) {
						mms_layout.setVisibility(View.VISIBLE);
						try {
							// A failed count only leaves the plain title; the list is still shown.
							getParent().setTitle(getString(R.string.mms_bt) + "(共"
									+ mmsService.getMmsCount() + "条)");
						} catch (Exception e) {
						}
						// 新建适配器,第一个参数表示上下文句柄(即Activity_Main),第二个参数表示数据源,第三个参数表示绑定的Xml
						// 第四个参数表示数据源中每行的字段名称,最后一个参数表示绑定的字段所对应的View(控件)ID
						model = new Mms_list_model(getParent(), list_mms,
								R.layout.android_mms_listtien, new String[] {
										"name", "mms_qty", "sub", "image" },
								new int[] { R.id.text_mms_name,
										R.id.text_mmsqty, R.id.text_mms_sub,
										R.id.image_mms });
						// 调用SetAdapter接口
						list.setAdapter(model);
					} else {
						// 为空进行提示
						kong_layout.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	};


	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_mms_dc:
			// 判断是否有选中的
			if (list_xz.isEmpty()) {
				Toast.makeText(getParent(),
						getParent().getString(R.string.ts_kong),
						Toast.LENGTH_SHORT).show();
			} else {
				// Created here on the main thread before the worker starts; the worker reaches it
				// only through its hand field.
				final android_dialog dialog_m = new android_dialog(getParent());
				// 开启线程备份信息
				new Thread(new Runnable() {
					public void run() {
						// The arg1 codes go to dialog_m.hand: 10 when points are at or below 0
						// after the backup, and 5 when the backup fails or the points check
						// throws. The points check runs after setMmsSd, so the backup is attempted
						// regardless.
						mms = new Mms();
						mms.setList_xz(list_xz);
						mms.setList_mms(list_mms);
						mms.setHand(dialog_m.hand);
						// Each export goes to a new folder under the MMS path, named from getTime
						// followed by BK/.
						mms.setPath(get_filepach.mms_path
								+ get_filepach.getTime() + "BK/");
						try {
							// false: the export stopped part way, so the catch reports it
							if (!mmsService.setMmsSd(mms)) {
								throw new Exception();
							}
							
							new JF();
							// Reads the balance the main activity stores at launch and on each
							// change notification.
							if((JF.getJF())<=0){
								//积分不足时通知对话框
								Message my_Msg=mms.getHand().obtainMessage();
								my_Msg.arg1=10;
								mms.getHand().sendMessage(my_Msg);
								}
							
						} catch (Exception e) {
							Message my_Msg=mms.getHand().obtainMessage();
							my_Msg.arg1=5;
							mms.getHand().sendMessage(my_Msg);
						}
					}
				}).start();
			}
			break;

		default:
			break;
		}	
	}
	
	
	//重写返回键功能
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean con = true;
		// Back opens the exit prompt and returns true, so the key is consumed; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 提示框
			new android_dialog_model(getParent())
					.get_dialog_ex(getString(R.string.gb_ts));
		} else {
			con = super.onKeyDown(keyCode, event);
		}
		return con;
	}

}
