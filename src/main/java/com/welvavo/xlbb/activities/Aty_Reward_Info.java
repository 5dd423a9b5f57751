/*
 * Shows one reward's star count and title, which come from the launching Intent, and lets the user
 * open the reward editor from the top bar's right button. When the editor comes back with request
 * code 104 and an OK result, the two text views show the edited values and the `result` field
 * switches to OK. Both exit paths, the top-bar back button and the system back key, hand `result`
 * back, so the caller can tell whether anything was edited.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.entity.Reward;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

public class Aty_Reward_Info extends BaseActivity {
	@ViewInject(R.id.tv_reward_info_star_count)
	private TextView tv_reward_info_star_count;
	@ViewInject(R.id.tv_reward_info_name)
	private TextView tv_reward_info_name;
	@ViewInject(R.id.topview_reward_info)
	private CustomTopView customTopView;
	private Reward reward;
	private String baby_id;
	
	/**
	 * Stays RESULT_CANCELED unless an edit succeeds. Both back paths pass it to setResult, so the
	 * caller sees OK only after at least one successful edit.
	 */
	private int result = RESULT_CANCELED;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_reward_info;
	}
	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		setTitle();
		// The Reward must arrive under the "Reward" key before initView runs, because initView
		// reads from it straight away.
		reward = getIntent().getParcelableExtra("Reward");
		baby_id = getIntent().getStringExtra("baby_id");
		initView();
	}

	public void initView() {
		tv_reward_info_star_count.setText(reward.getStar());
		tv_reward_info_name.setText(reward.getTitle());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the text views are refreshed from the returned extras. The `reward` field keeps the
		// object that came from the launching Intent.
		if(requestCode == 104 && resultCode == RESULT_OK){
			result = resultCode;
			tv_reward_info_star_count.setText(data.getStringExtra("star"));
			tv_reward_info_name.setText(data.getStringExtra("title"));
		}
	}
	
	public void setTitle() {
		customTopView.setTitle("奖励详情");
		customTopView.setCustomBackBackground(UIUtil
				.getDrawable(R.drawable.back));
		customTopView.setCustomRightBackground(UIUtil
				.getDrawable(R.drawable.edit));
		customTopView.setClickListener(new TopViewClickListener() {

			@Override
			public void collectClickListener() {
				Intent intent = new Intent(Aty_Reward_Info.this,
						Aty_Reward_Add.class);
				// "2" is the TYPE value sent for editing an existing reward. The same object and
				// baby id go along with it, and the editor's answer comes back under request code
				// 104.
				intent.putExtra("TYPE", "2");
				intent.putExtra("baby_id", baby_id);
				intent.putExtra("Reward", reward);
				startActivityForResult(intent, 104);
			}

			@Override
			public void backClickListener() {
				setResult(result);
				ActivityManager.finish(Aty_Reward_Info.class);
			}
		});
	}
	@Override
	public void onBackPressed() {
		
		setResult(result);
		super.onBackPressed();
		
	}
}
