/*
 * Lists the reward records for one baby in a pull-to-refresh list with paging. `page` is the
 * shared state. Pulling down resets it to 1, pulling up adds one, and `request` either replaces
 * the adapter's list (page 1) or appends to it (later pages). When the adapter reports a record
 * id, `requestRealize` posts that record's status change and, if the server returns status "1",
 * reloads from page 1.
 */
package com.welvavo.xlbb.activities;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.Reward_Record_Adapter;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Record;
import com.welvavo.xlbb.entity.Record_List;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.MyLog;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.view.TopViewClickListener;

import java.util.List;

public class Aty_Reward_Record extends BaseActivity {
	private Reward_Record_Adapter adapter;
	@ViewInject(R.id.lv_reward_record)
	private PullToRefreshListView pListView;
	@ViewInject(R.id.tv_record_empty)
	private TextView tv_record_empty;
	@ViewInject(R.id.topview_reward_record)
	private CustomTopView customTopView;
	private String baby_id;
	/**
	 * Page number of the most recently requested page, starting at 1. Page 1 replaces the list and
	 * any higher page appends to it.
	 */
	private int page = 1;

	@Override
	public int getLayoutRes() {
		return R.layout.aty_reward_record;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		setTitle();
		baby_id = getIntent().getStringExtra("baby_id");
		initData();
	}

	/**
	 * 修改做没做状态
	 */
	public void requestRealize(String reward_record_id) {
		String url = "http://203.0.113.10/index.php/WebService/Reward/realize";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id", baby_id);
		params.addBodyParameter("reward_record_id",reward_record_id);
		// This call passes the loading view, so a blocking indicator can show while the status
		// changes. The list request passes null instead and relies on the pull-to-refresh spinner.
		HttpUtil1.post(url, params, getLoadingView(), new CallBack_Class() {

			@Override
			public void send(Object object) {
				if(object!=null){
					Common common = (Common) object;
					// Only status "1" triggers a reload. It starts again from page 1, so the whole
					// list is rebuilt and the changed record shows its new state. The server
					// message is shown as a toast whatever the status.
					if ("1".equals(common.getStatus())) {
						page = 1;
						request();
					}
					MyToast.showBottom(common.getMessage());	
				}
					
			}
		}, Common.class);
	}

	public void initData() {
		// The adapter calls back with a record id string, which is forwarded as the
		// reward_record_id of the status-change request.
		adapter = new Reward_Record_Adapter(Aty_Reward_Record.this, new CallBack_String() {
			
			@Override
			public void send(String result) {
				requestRealize(result);
			}
		});
		// BOTH allows pulling down to refresh and pulling up to load the next page. The two sets
		// of proxy labels below style the header and the footer separately.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setEmptyView(tv_record_empty);
		pListView.setAdapter(adapter);
		pListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		pListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");

		pListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		pListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");
		pListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");
		pListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(Aty_Reward_Record.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy(true, false)
								.setLastUpdatedLabel("最近更新时间:" + label);
						page = 1;
						request();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page += 1;
						request();
					}
				});

		// Loads page 1 when the screen first opens. Later loads come only from the pull gestures
		// or from a successful status change.
		request();
	}

	public void request() {
		String url = "http://203.0.113.10/index.php/WebService/Reward/recordList";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id", baby_id);
		params.addBodyParameter("page", page + "");
		HttpUtil1.post(url, params, null, new CallBack_String() {

			@Override
			public void send(String jsonStr) {
				// Ends the refresh animation before any other check, so a failed request still
				// stops the spinner.
				pListView.onRefreshComplete();
				if (jsonStr == null) {
					// Example: page is 3 and the load fails, so page drops back to 2. The next
					// pull-up increments it to 3 again and retries the same page. A failed page 1
					// stays at 1.
					if (page > 1) {// 加载更多失败, 下次还加载这一页
						page -= 1;
					}
					return;
				}
				MyLog.i(jsonStr);
				Record_List list = JsonUtil.getEntityByJson(jsonStr,
						Record_List.class);
				if (1 == page) {
					adapter.setList(list.getData(), true);
				} else {
					// Appends the new page to the list the adapter already holds, then sets it
					// again so the view redraws with the combined records.
					List<Record> records = adapter.getList();
					records.addAll(list.getData());
					adapter.setList(records, true);
				}
			}
		});
	}

	public void setTitle() {
		customTopView.setTitle("奖励记录");
		customTopView.setCustomBackBackground(UIUtil
				.getDrawable(R.drawable.back));
		customTopView.setClickListener(new TopViewClickListener() {

			@Override
			public void collectClickListener() {

			}

			@Override
			public void backClickListener() {

				ActivityManager.finish(Aty_Reward_Record.class);
			}
		});
	}

}
