/*
 * Hosts four child screens as tabs: each radio button ID maps to an activity class, and checking a
 * button starts that class through the local activity manager and slides its window's view into
 * the ViewFlipper. The shared intent field is set by getintent and then read by activity_tz, so
 * getintent must run first on every switch. check_id holds the tab last shown; it records which
 * class that tab was on and picks the slide direction. Points balance changes are copied into JF's
 * static value, and key presses are passed to the current child.
 */
package michael.ym.bk.layout;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import michael.backup.vo.JF;

import net.youmi.android.AdManager;
import net.youmi.android.offers.OffersAdSize;
import net.youmi.android.offers.OffersBanner;
import net.youmi.android.offers.OffersManager;
import net.youmi.android.offers.PointsChangeNotify;
import net.youmi.android.offers.PointsManager;

public class Main_Activity extends ActivityGroup implements
		RadioGroup.OnCheckedChangeListener, PointsChangeNotify {
	public ViewFlipper main_layout = null;
	/**
	 * Maps each radio button ID to the activity class its tab shows; when the user leaves a tab,
	 * its entry is replaced by the class on screen at that moment.
	 */
	public Map<Integer, Class<? extends Activity>> activity_list = new HashMap<Integer, Class<? extends Activity>>();
	public Intent intent = new Intent();
	Class<? extends Activity>[] list_class;
	public int[] radioGroup;
	private RadioGroup maintab;
	private JF jf;
	/**
	 * Checked radio button ID of the tab now on screen, compared with the new ID in
	 * onCheckedChanged.
	 */
	private int check_id = 0;
	OffersBanner mMiniBanner;

	
/*7.创建程序界面*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		/* 7.1有米积分初始化 */
		AdManager.getInstance(this).init("YOUR_APP_ID",
				"YOUR_APP_SECRET", false);
		OffersManager.getInstance(this).onAppLaunch();
		// Pairs with unRegisterNotify in onDestroy, so onPointBalanceChange stops once the
		// activity is gone.
		PointsManager.getInstance(this).registerNotify(this);
		// 记录当前已有的积分
		jf = new JF();
		// Seeds the shared balance before any change notification arrives.
		JF.setJF((PointsManager.getInstance(this).queryPoints()));

		/* 7.2主界面初始化 */
		// 绑定RadioGroup
		maintab = (RadioGroup) findViewById(R.id.main_tab1);
		// 绑定监听函数
		maintab.setOnCheckedChangeListener(this);
		// 初始化ViewFliper组件
		main_layout = (ViewFlipper) findViewById(R.id.main_layout);
		// ------------------存入数组---------------------------
		radioGroup = new int[] { R.id.radio_button_dx1, R.id.radio_button_cx1,
				R.id.radio_button_bf1, R.id.radio_button_tc1, };
		// Kept in the same order as radioGroup, because the loop below pairs the two arrays by
		// index and so needs them the same length.
		list_class = new Class[] { Sms_Activity.class, Sms_Xz_Activity.class,
				Mms_bk_Activity.class, Ts_Activity.class, };
		// ----------------java动态添加-----------------------
		for (int i = 0; i < list_class.length; i++) {
			// 将每个RadioButton的ID与对应的Activity存入HashMap中
			activity_list.put(radioGroup[i], list_class[i]);
		}
		// 默认添加的button的ID
		check_id = getcheckid();
		// 将主界面的Activity为主体,其余界面则为子界面,子界面的Activity以调用Intent的形式显示
		getintent(check_id);
		// Zero animation IDs skip setting animations, so the first page appears without a slide.
		activity_tz(intent, 0, 0);
		// 初始化米迷你banner条。 以上下文SIZE类型为参数实例化Banner条。
		mMiniBanner = new OffersBanner(Main_Activity.this,
				OffersAdSize.SIZE_MATCH_SCREENx32);
		LinearLayout layoutOffersMiniBanner = (LinearLayout) findViewById(R.id.OffersMiniBannerLayout);
		// 布局中添加迷你Banner广告条
		layoutOffersMiniBanner.addView(mMiniBanner);
	}
	
/*8.程序离开时候*/
	protected void onDestroy() {
		super.onDestroy();
		OffersManager.getInstance(this).onAppExit();
		PointsManager.getInstance(this).unRegisterNotify(this);
	}

	//截获按键,交给当前子页面处理
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the child activity, and its return value is passed on
		// unchanged.
		return getCurrentActivity().onKeyDown(keyCode, event);
	}

	//有米积分变化时更新当前积分
	@Override
	public void onPointBalanceChange(int pointsBalance) {
		Log.e("当前积分为--", pointsBalance + "");
		JF.setJF(pointsBalance);
	}



/*主界面切换后页面动画效果*/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 将要离开页面的Activity存入Map
		activity_list.put(check_id, getLocalActivityManager()
				.getCurrentActivity().getClass());
		// 设置即将显示页面的Intent
		getintent(checkedId);
		// 如果当前页面的tab比即将切换过得页面的tab大则表示当前页面在后,将要切换的在前
		if (check_id > checkedId)
			activity_tz(intent, R.anim.push_right_in, R.anim.push_right_out);
		// 如果当前页面的tab比即将切换过得页面的tab小则表示当前页面在前,将要切换的在后
		else
			activity_tz(intent, R.anim.push_left_in, R.anim.push_left_out);
		// Updated only after the switch, so the direction test above compares against the tab
		// being left.
		check_id = checkedId;
	}

/* Activity之间跳转(清空上一个Activity中的所有Activity) */
	public void activity_tz(Intent intent, int enterAnim, int exitAnim) {
		try {
			// 实现动画
			if (enterAnim != 0 && exitAnim != 0) {
				// Both IDs must be nonzero; a missing animation resource is only logged and the
				// page still changes.
				main_layout.setInAnimation(AnimationUtils.loadAnimation(this,
						enterAnim));
				main_layout.setOutAnimation(AnimationUtils.loadAnimation(this,
						exitAnim));
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		
		//跳转界面
		Window window = getLocalActivityManager().startActivity(
				intent.getComponent().getShortClassName() + getcheckid(),
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

		// 将目的页面显示
		View view = window.getDecorView();
		// 获取当前屏幕的大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置宽高
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		view.setLayoutParams(param);
		main_layout.addView(view);
		main_layout.showNext();
		// Only the page shown stays: a page left is started afresh when its tab comes back, and
		// the view removed still slides out.
		if (main_layout.getChildCount() > 1) {
			main_layout.removeViewAt(0);
		}
	}

	//按RadioButton的ID设置Intent要启动的Activity
	public Intent getintent(int id) {
		// Changes and returns the shared intent field rather than a new intent; activity_tz reads
		// that same field.
		return intent.setClass(this, activity_list.get(id));
	}
	//查看当前被选中RadioGroup中的Radio的ID
	public int getcheckid() {
		return maintab.getCheckedRadioButtonId();
	}
}
