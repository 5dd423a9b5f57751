/*
 * Hosts two task tabs, expert recommendations and custom tasks, as two fragments created once with
 * the baby id and kept in `fragments`. The `type` field is the index of the visible tab: 0 is
 * expert and 1 is custom. Tab clicks update `type`, restyle the tab headers and swap the visible
 * fragment into one container. The top bar's filter button opens a filter screen that is told the
 * current `type`. Its result is routed back to the matching fragment's `init`.
 */
package com.welvavo.xlbb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.fragment.Frg_Custom_Task;
import com.welvavo.xlbb.fragment.Frg_Expert_Task;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseFragmentActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class Aty_Task_Add extends BaseFragmentActivity {
	@ViewInject(R.id.tv_expert_recommend)
	private TextView tv_expert_recommend;
	@ViewInject(R.id.tv_custom)
	private TextView tv_custom;
	@ViewInject(R.id.tv_expert_left_line)
	private TextView tv_expert_left_line;
	@ViewInject(R.id.tv_expert_right_line)
	private TextView tv_expert_right_line;
	@ViewInject(R.id.tv_custom_left_line)
	private TextView tv_custom_left_line;
	@ViewInject(R.id.tv_custom_right_line)
	private TextView tv_custom_right_line;
	@ViewInject(R.id.topview_task_add)
	private CustomTopView customTopView;
	private FragmentManager fragmentManager;
	private List<Fragment> fragments;
	private String baby_id;
	/**
	 * Index into `fragments` of the tab on screen. It also decides which fragment receives the
	 * filter result and is sent to the filter screen as a string.
	 */
	int type = 0;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_task_add;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// The fragment manager and baby id must be set before init, because init builds the
		// fragments with the baby id and commits a transaction.
		fragmentManager = getSupportFragmentManager();
		baby_id = getIntent().getStringExtra("baby_id");
		init();
		setTitle();
	}

	public void init() {
		fragments = new ArrayList<Fragment>();
		// The order of the adds matters: index 0 must be the expert fragment and index 1 the
		// custom one. onActivityResult casts by these indexes.
		fragments.add(new Frg_Expert_Task(baby_id));
		fragments.add(new Frg_Custom_Task(baby_id));
		lineVisibility(true);
		FragmentTransaction ft = fragmentManager.beginTransaction();
		// Each switch uses replace, so the container holds exactly one of the two fragments. The
		// fragment objects themselves are reused from the list rather than created again.
		ft.replace(R.id.ll_task_frg, fragments.get(type));
		ft.commit();

	}

	@OnClick({ R.id.ll_custom, R.id.ll_expert_recommend })
	public void onClick(View v) {
		// A transaction is opened for every click, so clicking the tab already shown commits a
		// replace with the same fragment.
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.ll_expert_recommend:
			lineVisibility(true);
			type = 0;
			break;
		case R.id.ll_custom:
			type = 1;
			lineVisibility(false);
			break;
		}
		ft.replace(R.id.ll_task_frg, fragments.get(type));
		ft.commit();
	}

	/**
	 * 下划线的显示于隐藏
	 * 
	 * @param flag
	 *            flag==true 显示专家推荐
	 */
	public void lineVisibility(boolean flag) {
		// true highlights the expert tab: its text gets the accent colour and its underline pieces
		// show, while the custom tab gets the grey colour and its underline is hidden. false does
		// the reverse.
		if (flag) {
			tv_custom.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
			tv_expert_recommend.setTextColor(UIUtil.getColor(R.color.c56ccce));
			tv_expert_left_line.setVisibility(View.VISIBLE);
			tv_expert_right_line.setVisibility(View.VISIBLE);
			tv_custom_left_line.setVisibility(View.INVISIBLE);
			tv_custom_right_line.setVisibility(View.INVISIBLE);
		} else {
			tv_custom.setTextColor(UIUtil.getColor(R.color.c56ccce));
			tv_expert_recommend.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
			tv_expert_left_line.setVisibility(View.INVISIBLE);
			tv_expert_right_line.setVisibility(View.INVISIBLE);
			tv_custom_left_line.setVisibility(View.VISIBLE);
			tv_custom_right_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Filter results with request code 1005 go to the expert fragment while type is 0. Any
		// other type sends them to the custom fragment. Both receive keyword, category and order
		// from the result extras.
		if (requestCode == 1005 && type == 0 && resultCode == Activity.RESULT_OK) {
			Frg_Expert_Task frg_Expert_Task = (Frg_Expert_Task) fragments.get(0);
			frg_Expert_Task.init(data.getStringExtra("keyword"),
					data.getStringExtra("category"),
					data.getStringExtra("order"));
		} else if (requestCode == 1005 && resultCode == Activity.RESULT_OK) {
			Frg_Custom_Task frg_Custom_Task = (Frg_Custom_Task) fragments.get(1);
			frg_Custom_Task.init(data.getStringExtra("keyword"),
					data.getStringExtra("category"),
					data.getStringExtra("order"));
		}
	}

	public void setTitle() {
		customTopView.setTitle("新建任务");
		customTopView.setCustomBackBackground(UIUtil
				.getDrawable(R.drawable.back));
		customTopView.setCustomRightBackground(UIUtil
				.getDrawable(R.drawable.screen));
		customTopView.setClickListener(new TopViewClickListener() {

			@Override
			public void collectClickListener() {
				Intent intent = new Intent(Aty_Task_Add.this,
						Aty_Task_Screen.class);
				// The current tab is sent as "0" or "1", so the filter screen knows which list it
				// is filtering.
				intent.putExtra("type", type + "");
				startActivityForResult(intent, 1005);
			}

			@Override
			public void backClickListener() {
				ActivityManager.finish(Aty_Task_Add.class);
			}
		});
	}
}
