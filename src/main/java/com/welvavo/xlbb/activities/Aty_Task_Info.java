/*
 * Fetches one task's details from the server and shows its title, the five area texts, how often
 * it repeats, its reminder time and its description. The fetch runs in onStart, so it repeats
 * every time the screen comes back to the foreground, for example after the edit screen closes.
 * The `type`, `TYPE` and `taskstatus` extras from the launching Intent decide which id parameter
 * is sent and whether the edit button appears.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Task_Detail;
import com.welvavo.xlbb.entity.Task_Info;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.TimeUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

import java.text.ParseException;

public class Aty_Task_Info extends BaseActivity {
	@ViewInject(R.id.tv_task_info_cycle)
	private TextView tv_task_info_cycle;
	@ViewInject(R.id.tv_task_info_art)
	private TextView tv_task_info_art;
	@ViewInject(R.id.tv_task_info_science)
	private TextView tv_task_info_science;
	@ViewInject(R.id.tv_task_info_society)
	private TextView tv_task_info_society;
	@ViewInject(R.id.tv_task_info_language)
	private TextView tv_task_info_language;
	@ViewInject(R.id.tv_task_info_health)
	private TextView tv_task_info_health;
	@ViewInject(R.id.tv_task_info_title)
	private TextView tv_task_info_title;
	@ViewInject(R.id.topview_task_info)
	private CustomTopView customTopView;
	@ViewInject(R.id.tv_task_info_noticetime)
	private TextView tv_task_info_noticetime;
	@ViewInject(R.id.tv_task_info_detail)
	private TextView tv_task_info_detail;
	private String task_id;
	private String baby_id;// 宝宝id
	/**
	 * A value of "1" means task_id holds an accepted-task id. In that case the request sends it as
	 * task_accept_id and taskstatus is read from the Intent.
	 */
	private String type;
	private String TYPE;
	/**
	 * Defaults to "no" and is only overwritten when type is "1". Tasks of any other type therefore
	 * count as editable unless TYPE is "1".
	 */
	private String taskstatus = "no";
	private Task_Info info;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_task_info;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		Intent intent = getIntent();
		baby_id = intent.getStringExtra("baby_id");
		task_id = intent.getStringExtra("task_id");
		type = intent.getStringExtra("type");
		TYPE = intent.getStringExtra("TYPE");
		if ("1".equals(type)) {
			taskstatus = intent.getStringExtra("taskstatus");
		}
		setTitle();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Calling this from onStart rather than afterInject reloads the details after returning
		// from the edit screen.
		request();
	}

	public void request() {
		String url = "http://203.0.113.10/index.php/WebService/Task/detail";
		RequestParams params = new RequestParams();
		if ("1".equals(type)) {
			params.addBodyParameter("task_accept_id", task_id);
		} else {
			params.addBodyParameter("task_id", task_id);
		}
		params.addBodyParameter("baby_id", baby_id);
		HttpUtil1.post(url, params, getLoadingView(), new CallBack_String() {

			@Override
			public void send(String jsonStr) {
				if (jsonStr == null) {
					return;
				}
				Task_Detail detail = JsonUtil.getEntityByJson(jsonStr,
						Task_Detail.class);
				// `info` is set only here. initView and getCycle read it, so they must not run
				// before a response has been parsed.
				info = detail.getData();
				initView();
			}
		});
	}

	public void initView() {
		tv_task_info_title.setText(info.getTitle().trim());
		tv_task_info_health.setText(info.getHealth());
		tv_task_info_language.setText(info.getLanguage());
		tv_task_info_society.setText(info.getSociety());
		tv_task_info_science.setText(info.getScience());
		tv_task_info_art.setText(info.getArt());
		tv_task_info_cycle.setText(getCycle(info.getCycle()));
		// An empty noticetime means no reminder is set, and the view shows "无" instead.
		if (!"".equals(info.getNoticetime())) {

			try {
				// The server value is multiplied by 1000 to convert it to milliseconds before
				// formatting with "yyyy-MM-dd HH:mm". Splitting on the space and taking index 1
				// keeps only the "HH:mm" part.
				String str = TimeUtil.getString("yyyy-MM-dd HH:mm",
						Long.parseLong(info.getNoticetime()) * 1000L);
				tv_task_info_noticetime.setText(str.split(" ")[1]);

			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			tv_task_info_noticetime.setText("无");
		}
		tv_task_info_detail.setText(info.getDetail());
	}

	/**
	 * "one" maps to a single occurrence and "every" to daily. Any other value is treated as
	 * weekly, and the weekday list is built from info's ontime rather than from the cycle
	 * argument.
	 */
	public String getCycle(String cycle) {
		String cy = "";
		if ("one".equals(cycle)) {
			cy = "单次";
		} else if ("every".equals(cycle)) {
			cy = "每天";
		} else {
			cy = getOntime(info.getOntime());
		}
		return cy;
	}

	/**
	 * Turns a comma-separated list of day numbers into Chinese weekday names after a leading "周".
	 * For example, "1,3,7" becomes "周一,三,日". A number outside 1 to 7 adds only the comma, and a
	 * part that is not a number makes parseInt throw.
	 */
	public String getOntime(String str) {
		String[] arr = str.split(",");
		String s = "周";
		for (int i = 0; i < arr.length; i++) {
			if (i != 0) {
				s = s + ",";
			}
			switch (Integer.parseInt(arr[i])) {
			case 1:
				s = s + "一";
				break;
			case 2:
				s = s + "二";
				break;
			case 3:
				s = s + "三";
				break;
			case 4:
				s = s + "四";
				break;
			case 5:
				s = s + "五";
				break;
			case 6:
				s = s + "六";
				break;
			case 7:
				s = s + "日";
				break;
			}
		}
		return s;
	}

	public void setTitle() {
		customTopView.setTitle("任务详情");
		customTopView.setCustomBackBackground(UIUtil
				.getDrawable(R.drawable.back));
		// The edit icon appears only when TYPE is not "1" and taskstatus is "no". The click
		// handler repeats the same test, so a tap on the bare right area does nothing otherwise.
		if (!"1".equals(TYPE) && "no".equals(taskstatus)) {
			customTopView.setCustomRightBackground(UIUtil
					.getDrawable(R.drawable.edit));
		}
		customTopView.setClickListener(new TopViewClickListener() {

			@Override
			public void collectClickListener() {
				if (!"1".equals(TYPE) && "no".equals(taskstatus)) {
					Intent intent = new Intent(Aty_Task_Info.this,
							Aty_Task_Edit.class);
					// The edit screen receives "2" under "type", and this screen's own type under
					// "TYPE". The loaded info goes along too, so the form starts from the current
					// details.
					intent.putExtra("type", "2");
					intent.putExtra("TYPE", type);
					intent.putExtra("info", info);
					intent.putExtra("task_id", task_id);
					intent.putExtra("baby_id", baby_id);
					startActivityForResult(intent, 102);
				}
			}

			@Override
			public void backClickListener() {
				ActivityManager.finish(Aty_Task_Info.class);
			}
		});
	}

}
