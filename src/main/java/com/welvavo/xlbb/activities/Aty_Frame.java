/*
 * Main screen with four tabs, task, statistic, reward and setting, each a fragment swapped into
 * ll_fragment. A top bar shows the selected baby's avatar and star count. afterInject builds the
 * fragments, the popup and the star-position hook, then loads the baby list. That reply stores the
 * babies in Constants, shows the task tab and binds the checked baby. Picking another baby from
 * the avatar popup posts the choice, then refreshes the top bar and the fragment of the current
 * tab. The shared tag field records the visible tab and drives the add button, result handling and
 * refreshes.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.Baby_2_Adapter;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.BaBy_List;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.fragment.Frg_Reward;
import com.welvavo.xlbb.fragment.Frg_Setting;
import com.welvavo.xlbb.fragment.Frg_Statistic;
import com.welvavo.xlbb.fragment.Frg_Task;
import com.welvavo.xlbb.utils.DownNotion;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseFragmentActivity;
import com.selvirel.framework.utils.MyLog;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class Aty_Frame extends BaseFragmentActivity {
	@ViewInject(R.id.tv_tab_task_icon)
	private TextView tv_tab_task_icon;
	@ViewInject(R.id.tv_tab_task)
	private TextView tv_tab_task;
	@ViewInject(R.id.tv_tab_statistic_icon)
	private TextView tv_tab_statistic_icon;
	@ViewInject(R.id.tv_tab_statistic)
	private TextView tv_tab_statistic;
	@ViewInject(R.id.tv_tab_reward_icon)
	private TextView tv_tab_reward_icon;
	@ViewInject(R.id.tv_tab_reward)
	private TextView tv_tab_reward;
	@ViewInject(R.id.tv_tab_setting_icon)
	private TextView tv_tab_setting_icon;
	@ViewInject(R.id.tv_tab_setting)
	private TextView tv_tab_setting;
	@ViewInject(R.id.tv_frame_title)
	private TextView tv_frame_title;
	@ViewInject(R.id.ll_frame_right)
	private LinearLayout ll_frame_right;
	@ViewInject(R.id.iv_frame_head)
	private ImageView iv_frame_head;
	@ViewInject(R.id.tv_frame_star)
	private TextView tv_frame_star;
	@ViewInject(R.id.tv_frame_star_count)
	private TextView tv_frame_star_count;
	@ViewInject(R.id.tv_toast_star_count)
	private TextView tv_toast_star_count;

	/**
	 * The checked baby read from Constants. It stays null until initView finds one, and click
	 * handlers test it before using its id.
	 */
	private Baby baby;

	private Baby_2_Adapter adapter;
	private PopupWindow popupWindow;
	/**
	 * A separately inflated copy of the frame layout, used only as the view passed to
	 * showAtLocation.
	 */
	private View parentView;

	/**
	 * Index of the visible tab in fragments: 0 task, 1 statistic, 2 reward, 3 setting.
	 */
	int tag = 0;
	private FragmentManager fragmentManager;

	// toast_icon地点
	final int[] location = new int[2];
	/**
	 * Zero means back has not been pressed yet, so the first press only warns.
	 */
	long lastClickTime = 0l;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_frame;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// Order matters here. fragments must exist before saveStarXY's runnable and loadData's
		// checkTask read them. init creates the adapter before initPopupwindows sets it on the
		// list.
		fragmentManager = getSupportFragmentManager();
		addFragment();
		init();
		// 获取toast_star 在屏幕上所在位置
		saveStarXY();
		initPopupwindows();
		loadData();

	}

	/**添加4个fragment*/
	List<Fragment> fragments;

	@Override
	protected void onStart() {
		super.onStart();
		// Only refreshes once initView has set a baby. It re-reads the checked baby from Constants
		// and rebinds the avatar when the activity returns to view.
		if(baby != null){
			baby = Constants.getBabyCheck();
			// 绑定头像
			HttpUtil1.loadImage(this, baby.getAvatar(), iv_frame_head, true);
		}
	}
	// 初始化布局
	public void initView() {
		// If no baby is checked, the top bar is left unchanged.
		baby = Constants.getBabyCheck();
		if (baby != null) {
			MyLog.i("下载头像" + baby.getAvatar());
			// 绑定头像
			HttpUtil1.loadImage(this, baby.getAvatar(), iv_frame_head, true);
			// 绑定星星数量
			tv_frame_star_count.setText(baby.getStar_usable());
			DownNotion.getNotion(baby.getBaby_id(), getApplicationContext());
		}
	}

	/**初始化任务页面*/
	public void checkTask() {
		// Shows the task tab without touching the add button or the baby info. It is used after
		// the first load, when those are still in their layout state.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		tag = 0;
		setIcon(tv_tab_task_icon, R.drawable.task_check);
		setTextColor(tv_tab_task);
		setTitle("任务");
		ft.replace(R.id.ll_fragment, fragments.get(0));
		ft.commit();
	}

	/**初始化fragment*/
	public void addFragment() {
		fragments = new ArrayList<Fragment>();

		// The task and reward fragments call back here to refresh the star count. It reads the
		// baby field as it is at callback time.
		fragments.add(new Frg_Task(new CallBack_String() {
			@Override
			public void send(String jsonStr) {
				tv_frame_star_count.setText(baby.getStar_usable());
			}
		}));
		fragments.add(new Frg_Statistic());
		fragments.add(new Frg_Reward(new CallBack_String() {
			@Override
			public void send(String jsonStr) {
				tv_frame_star_count.setText( baby.getStar_usable());
			}
		}));
		fragments.add(new Frg_Setting());
	}

	/**导航页面切换*/
	@OnClick({R.id.ll_tab_task, R.id.ll_tab_statistic, R.id.ll_tab_setting, R.id.ll_tab_reward })
	public void checkTab(View v) {
		// Each case resets all tab icons and colours, then highlights its own. The add button is
		// visible only on task and reward, the two tabs onClick handles, and baby info is hidden
		// only on setting.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.ll_tab_task:
			ll_frame_right.setVisibility(View.VISIBLE);
			setIcon(tv_tab_task_icon, R.drawable.task_check);
			setTextColor(tv_tab_task);
			setTitle("任务");
			tag = 0;
			isShow(true);
			break;
		case R.id.ll_tab_statistic:
			ll_frame_right.setVisibility(View.GONE);
			setIcon(tv_tab_statistic_icon, R.drawable.statistic_check);
			setTextColor(tv_tab_statistic);
			setTitle("统计");
			isShow(true);
			tag = 1;
			break;
		case R.id.ll_tab_reward:
			ll_frame_right.setVisibility(View.VISIBLE);
			setIcon(tv_tab_reward_icon, R.drawable.reward_check);
			setTextColor(tv_tab_reward);
			setTitle("奖励");
			isShow(true);
			tag = 2;
			break;
		case R.id.ll_tab_setting:
			ll_frame_right.setVisibility(View.GONE);
			setIcon(tv_tab_setting_icon, R.drawable.setting_check);
			setTextColor(tv_tab_setting);
			setTitle("设置");
			tag = 3;
			isShow(false);
			break;
		}
		// tag has just been set by the matching case, so the chosen tab's fragment replaces the
		// current one.
		ft.replace(R.id.ll_fragment, fragments.get(tag));
		ft.commit();
	}

	/**初始化基本变量*/
	public void init() {
		parentView = getLayoutInflater().inflate(R.layout.aty_frame, null);
		adapter = new Baby_2_Adapter(this);
	}

	/**页面初始化完成再获取toast_star_count的偏移量*/
	public void saveStarXY() {
		// Waits for the first draw pass so the star view has been laid out before its position is
		// read. The listener removes itself, so this runs once, and returning true lets that draw
		// continue.
		tv_frame_star.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				tv_frame_star.getViewTreeObserver().removeOnPreDrawListener(this);
				// Posting with no delay reads the location after the current pass has finished.
				tv_frame_star.postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_frame_star.getLocationOnScreen(location);
						Frg_Task frg_Task = (Frg_Task) fragments.get(0);
						frg_Task.setLocation(location);
						frg_Task.setParentView(tv_toast_star_count);
					}
				}, 0);
				return true;
			}
		});
	}

	@OnClick({ R.id.iv_frame_head, R.id.ll_frame_right })
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_frame_head:// 显示Popupwindow
			// The list is reloaded from Constants every time the popup opens, so babies changed
			// since the last open are shown.
			adapter.setList(Constants.getBabies());
			popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
			break;
		case R.id.ll_frame_right:
			// The add button does nothing until a baby is checked, because both add screens need
			// its id.
			if (baby == null) {// 还没有选中的宝宝
				break;
			}
			if (tag == 0) {// 任务添加
				intent = new Intent(this, Aty_Task_Add.class);
				intent.putExtra("baby_id", baby.getBaby_id());
				// Request code 1009 is matched in onActivityResult to refresh the task fragment,
				// and 99 does the same for the reward fragment.
				startActivityForResult(intent, 1009);
			} else if (tag == 2) {// 奖励添加
				intent = new Intent(this, Aty_Reward_Add.class);
				intent.putExtra("TYPE", "1");
				intent.putExtra("baby_id", baby.getBaby_id());
				startActivityForResult(intent, 99);
			}
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
		super.onActivityResult(requestCode, resultCode, arg2);
		// resultCode is not checked, so the fragment reloads even when the add screen was closed
		// without saving.
		if (requestCode == 1101 || requestCode == 1009) {
			// 刷新
			Frg_Task frg_Task = (Frg_Task) fragments.get(0);
			frg_Task.request();
		}
		if (requestCode == 99) {
			// 刷新
			Frg_Reward frg_Reward = (Frg_Reward) fragments.get(2);
			frg_Reward.init();
		}
	}

	/**是否显示顶栏baby信息*/
	public void isShow(boolean flag) {
		if (flag) {
			iv_frame_head.setVisibility(View.VISIBLE);
			tv_frame_star.setVisibility(View.VISIBLE);
			tv_frame_star_count.setVisibility(View.VISIBLE);
		} else {
			iv_frame_head.setVisibility(View.INVISIBLE);
			tv_frame_star.setVisibility(View.INVISIBLE);
			tv_frame_star_count.setVisibility(View.INVISIBLE);
		}
	}

	/** 设置弹出PopupWindows */
	public void initPopupwindows() {
		popupWindow = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.baby_popuwindows, null);
		// A non-null background, here a drawable with no bitmap, is set together with focusable
		// and outside-touchable so the back key and outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.rl_baby_parete);
		ListView lv = (ListView) parent.findViewById(R.id.lv_baby_pop);
		lv.setAdapter(adapter);

		// The popup fills the screen, so a tap on its root layout is treated as a tap outside the
		// list and dismisses it.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Baby bb = adapter.getItem(position);
				// The server is asked only when the tapped baby differs from the checked one, or
				// when none is checked yet.
				if (baby == null || !bb.getBaby_id().equals(baby.getBaby_id()))
					currentBaby(bb.getBaby_id());
				popupWindow.dismiss();
			}
		});
	}
	/**
	 * Posts the user id and parses the reply into BaBy_List. The babies are stored and the task
	 * tab is shown even when the status is "0". Only a non-zero status goes on to initView. A null
	 * reply does nothing.
	 */
	public void loadData() {
		String url = "http://203.0.113.10/index.php/WebService/Baby/lists";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", Constants.getUser_id());
		HttpUtil1.post(url, params, null, new CallBack_String() {
			@Override
			public void send(String jsonStr) {
				if (jsonStr != null) {
					BaBy_List list = JsonUtil.getEntityByJson(jsonStr, BaBy_List.class);
					Constants.setBabies(list.getData());
					checkTask();
					if ("0".equals(list.getStatus())) {
						MyToast.showBottom(list.getMessage());
					}else {
						initView();
					}
				}
			}
		});
	}

	/**当切换了宝贝之后*/
	public void currentBaby(final String baby_id) {
		// Constants is updated only after the server accepts the choice, so initView then reads
		// the new baby. Only the task, statistic and reward fragments are reloaded, and the
		// setting tab is left as is.
		String url = "http://203.0.113.10/index.php/WebService/Baby/currentBaby";
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", Constants.getUser_id());
		params.addBodyParameter("baby_id", baby_id);
		HttpUtil1.post(url, params, null, new CallBack_Class() {
			@Override
			public void send(Object object) {
				if (object != null) {
					Common common = (Common)object;
					if ("1".equals(common.getStatus())) {
						Constants.setBabyCheck(baby_id);
						initView();
						switch (tag) {
						case 0:
							Frg_Task frg_Task = (Frg_Task) fragments.get(0);
							frg_Task.init();
							break;
						case 1:
							Frg_Statistic frg_Statistic = (Frg_Statistic) fragments.get(1);
							frg_Statistic.init();
							break;
						case 2:
							Frg_Reward frg_Reward = (Frg_Reward) fragments.get(2);
							frg_Reward.init();
							break;
						}
					}else {
						MyToast.showBottom(common.getMessage());
					}
				}
			}
		}, Common.class);
	}

	public void setTitle(String title) {
		tv_frame_title.setText(title);
	}

	/**
	 * Every label is reset to grey first, so exactly one label ends up in the highlight colour.
	 */
	public void setTextColor(TextView tv) {
		tv_tab_reward.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		tv_tab_task.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		tv_tab_setting.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		tv_tab_statistic.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		tv.setTextColor(UIUtil.getColor(R.color.c56ccce));
	}

	/**
	 * All four icons go back to their plain drawables before the selected one gets the checked
	 * image.
	 */
	public void setIcon(TextView tv, int id) {
		tv_tab_reward_icon.setBackground(UIUtil.getDrawable(R.drawable.reward));
		tv_tab_statistic_icon.setBackground(UIUtil.getDrawable(R.drawable.statistic));
		tv_tab_task_icon.setBackground(UIUtil.getDrawable(R.drawable.task));
		tv_tab_setting_icon.setBackground(UIUtil.getDrawable(R.drawable.setting));
		tv.setBackground(UIUtil.getDrawable(id));
	}

	// 重写back
	@Override
	public void onBackPressed() {
		// Two presses less than 1000 ms apart finish all activities. For example, presses at 5000
		// and 5800 are 800 ms apart and exit. Presses at 5000 and 6200 are 1200 ms apart, so the
		// warning shows again and lastClickTime becomes 6200.
		if(lastClickTime <= 0){
			Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
			lastClickTime = System.currentTimeMillis();		
		}else{
			long clickTime = System.currentTimeMillis();
			if(clickTime - lastClickTime < 1000l){
				ActivityManager.finishAll();
			}else{
				Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				lastClickTime = clickTime;
			}
		}
	}
}
