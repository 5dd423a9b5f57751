/*
 * Shows a baby's star counts as a trend chart for three periods (7 days, 6 weeks, 6 months), all
 * fetched in one POST request. A successful response fills the three lists and their maxima, then
 * choice(1) selects the 7-day tab. Each tab click goes through choice, which unhighlights the tab
 * stored in recordType, highlights the new one and hands its list and maximum to init for drawing.
 * The arrow icon instead sends a message with what 1 to the handler given in the constructor.
 */
package com.welvavo.xlbb.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Map;
import com.welvavo.xlbb.entity.StatisticMap;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.utils.DisplayUtil;
import com.selvirel.framework.utils.UIUtil;
import com.calderix.frame.view.TrendView;

import java.util.ArrayList;
import java.util.List;

public class Frg_Maps extends BaseFragmentV4
{
	@ViewInject(R.id.tv_maps_day)
	private TextView tv_maps_day;
	@ViewInject(R.id.view_line_day_left)
	private View view_line_day_left;
	@ViewInject(R.id.view_line_day_right)
	private View view_line_day_right;
	@ViewInject(R.id.tv_maps_week)
	private TextView tv_maps_week;
	@ViewInject(R.id.view_line_week_left)
	private View view_line_week_left;
	@ViewInject(R.id.view_line_week_right)
	private View view_line_week_right;
	@ViewInject(R.id.tv_maps_month)
	private TextView tv_maps_month;
	@ViewInject(R.id.view_line_month_left)
	private View view_line_month_left;
	@ViewInject(R.id.view_line_month_right)
	private View view_line_month_right;
	@ViewInject(R.id.tv_maps_explain)
	private TextView tv_maps_explain;

	// 趋势图
	@ViewInject(R.id.tredview)
	private TrendView trendView;

	/**
	 * These stay null until the request succeeds, and init skips drawing while they are null, so
	 * tapping a tab early only changes the highlighting.
	 */
	private List<Map> day,week,month;
	/**
	 * 0 means no tab is highlighted yet, so the first reduction call matches no case and changes
	 * nothing.
	 */
	private int recordType = 0;
	/**
	 * Fixed chart step, used when the period maximum is 60 or less.
	 */
	private int max = 10 ;

	public Frg_Maps() {
	}

	public Frg_Maps(String baby_id,Frg_Statistic.MyHandler1 handler) {
		// The Bundle must exist before setBaby_id runs, since setBaby_id writes into
		// getArguments(); afterInject later reads the id back from it.
		setArguments(new Bundle());// 重建时由此取回 baby_id
		setBaby_id(baby_id);
		this.handler = handler;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.frg_maps;
	}

	private String baby_id;
	private Frg_Statistic.MyHandler1 handler;// 接口对象 跳转到练剑地图

	/**
	 * 设置baby_id
	 * @param baby_id
     */
	public void setBaby_id(String baby_id) {
		this.baby_id = baby_id;
		getArguments().putString("baby_id", baby_id);
	}

	/**
	 * Parsed from response strings, so a non-numeric value makes Integer.parseInt throw inside the
	 * callback.
	 */
	private int todayStarMax = 0;
	private int weekStarMax = 0;
	private int monthStarMax = 0;

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		baby_id = getArguments().getString("baby_id");

		// 初始化 趋势图
		trendView.setStarRes(R.drawable.small_star);
		trendView.setDataTextSize(DisplayUtil.sp2px(10, UIUtil.getDisplaySize().scaledDensity));
		trendView.setNameTextColor(UIUtil.getColor(R.color.ca1a1a1));
		trendView.setNameTextSize(DisplayUtil.sp2px(15, UIUtil.getDisplaySize().scaledDensity));

		// 请求 转圈圈
		request();
	}

	/**
	 * 切换统计周期，或跳转到练剑地图
	 */
	@OnClick({R.id.ll_maps_day,R.id.ll_maps_week,R.id.ll_maps_month,R.id.iv_right})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.ll_maps_day:// 7天图标
				choice(1);
				tv_maps_explain.setText("宝宝7天内收获的星星");
				break;
			case R.id.ll_maps_week:// 6周图标
				choice(2);
				tv_maps_explain.setText("宝宝6周内收获的星星");
				break;
			case R.id.ll_maps_month:// 6月图标
				choice(3);
				tv_maps_explain.setText("宝宝6个月内收获的星星");
				break;
			case R.id.iv_right:// 练剑地图 跳转
				Message message = new Message();// 创建消息对象
				message.what = 1;// 设置消息类型
				handler.sendMessage(message);// 发送消息 跳转到 练剑地图
				break;
		}
	}

	/**
	 * The order matters: reduction uses the old recordType before it is overwritten. For example,
	 * going from 2 to 3 hides the week lines and greys the week text, then shows the month lines.
	 * An unknown type still unhighlights the old tab but draws nothing.
	 */
	public void choice(int type){
		reduction(recordType);
		recordType = type;
		switch (type){
			case 1:
				view_line_day_left.setVisibility(View.VISIBLE);
				view_line_day_right.setVisibility(View.VISIBLE);
				tv_maps_day.setTextColor(UIUtil.getColor(R.color.c56ccce));
				init(day, todayStarMax);
				break;
			case 2:
				view_line_week_left.setVisibility(View.VISIBLE);
				view_line_week_right.setVisibility(View.VISIBLE);
				tv_maps_week.setTextColor(UIUtil.getColor(R.color.c56ccce));
				init(week, weekStarMax);
				break;
			case 3:
				view_line_month_left.setVisibility(View.VISIBLE);
				view_line_month_right.setVisibility(View.VISIBLE);
				tv_maps_month.setTextColor(UIUtil.getColor(R.color.c56ccce));
				init(month, monthStarMax);
				break;
		}
	}
	public void reduction(int type){
		switch (type){
			case 1:
				view_line_day_left.setVisibility(View.INVISIBLE);
				view_line_day_right.setVisibility(View.INVISIBLE);
				tv_maps_day.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
				break;
			case 2:
				view_line_week_left.setVisibility(View.INVISIBLE);
				view_line_week_right.setVisibility(View.INVISIBLE);
				tv_maps_week.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
				break;
			case 3:
				view_line_month_left.setVisibility(View.INVISIBLE);
				view_line_month_right.setVisibility(View.INVISIBLE);
				tv_maps_month.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
				break;
		}
	}

	/**
	 * 请求 成长地图数据
	 */
	public void request(){
		String url = "http://203.0.113.10/index.php/WebService/Statistic/maps";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id",baby_id);
		// 请求
		HttpUtil1.post(url, params, getLoadingView(), new CallBack_String()
		{
			@Override
			public void send(String jsonStr)
			{
				if(jsonStr == null) return;
				StatisticMap map = JsonUtil.getEntityByJson(jsonStr,StatisticMap.class);
				// Any status other than "1" leaves the previous lists and chart untouched.
				if("1".equals(map.getStatus())){
					day = map.getData().getDay();// 7天
					week = map.getData().getWeek();// 6周
					month = map.getData().getMonth();// 6个月
					todayStarMax = Integer.parseInt(map.getData().getTodayStarMax());// 最大 day
					weekStarMax = Integer.parseInt(map.getData().getWeekStarMax());// 最大 week
					monthStarMax = Integer.parseInt(map.getData().getMonthStarMax());// 最大 month

					// Selects the 7-day tab after each successful load, which also redraws that
					// tab with the fresh data.
					choice(1);
					tv_maps_explain.setText("宝宝7天内收获的星星");
				}
			}
		});
	}

	/**
	 * 初始化数据处理
	 * @param data// 趋势数据
	 * @param starMax// 最大值
     */
	public void init(List<Map> data,int starMax){
		// 数据尚未加载
		if(data == null){
			return;
		}
		// Above 60 the step is a multiple of ten found by integer division. A maximum of 137 gives
		// 137/5=27, then 27/10=2, then 2*10+10=30. A maximum of 60 or less always uses max, which
		// is 10.
		if(starMax>60){
			trendView.setLineValueAndSpacing(6,(starMax/5/10)*10+10);
		}else{
			trendView.setLineValueAndSpacing(6,max);
		}

		ArrayList<TrendView.TrendValue> trendData = new ArrayList<>();// 返回结果集
		// Walks the list from its end, so the chart receives entries in the reverse of server
		// order; each star string is parsed as an int.
		for(int i=data.size()-1;i>=0;i--){
			trendData.add(new TrendView.TrendValue(Integer.parseInt(data.get(i).getStar()),data.get(i).getTimes()));
		}
		trendView.addData(trendData);
	}
}
