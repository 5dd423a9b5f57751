/*
 * Shows a paged, pull-to-refresh list of type "1" tasks for one baby, lets the user tick tasks and
 * submits them in one request, and opens a task's detail screen on row tap. The page number and
 * the keyword, category and order filters are shared by init, loadListData and the refresh
 * listeners, so later fetches reuse the last filters. Fetching page 1 replaces the adapter's rows
 * and any later page appends. The list is loaded once at the end of initData and afterwards only
 * on a pull or an init call.
 */
package com.welvavo.xlbb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Task_Add;
import com.welvavo.xlbb.activities.Aty_Task_Info;
import com.welvavo.xlbb.adapter.Expert_Task_Adapter;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Task_List_1;
import com.welvavo.xlbb.utils.DownNotion;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class Frg_Expert_Task extends BaseFragmentV4{
	
	@ViewInject(R.id.lv_expert_task)
	private PullToRefreshListView pListView;
	
	@ViewInject(R.id.tv_expert_empty)
	private TextView tv_empty;
	
	/**
	 * Sent with every request and passed on to the detail screen; restored from arguments in
	 * afterInject.
	 */
	private String baby_id;
	
	@ViewInject(R.id.tv_expert_task_count)
	private TextView tv_expert_task_count;
	
	@ViewInject(R.id.btn_expert_task_ok)
	private Button btn_expert_task_ok;
	
	private Expert_Task_Adapter adapter;
	
	/**
	 * Ids ticked in the adapter, with no duplicates, because ticking an id again removes it.
	 */
	private List<String> task_ids;
	
	/**
	 * 1-based page to fetch next; 1 replaces the list, higher values append.
	 */
	private int page = 1;
	
	/**筛选条件, 翻页和刷新时沿用*/
	private String keyword = "", category = "", order = "";
	
	/**
	 * Used when the system recreates the fragment; baby_id then comes from the arguments stored by
	 * the other constructor.
	 */
	public Frg_Expert_Task() {
	}

	public Frg_Expert_Task(String baby_id) {
		this.baby_id = baby_id;
		setArguments(new Bundle());// 重建时由此取回 baby_id
		getArguments().putString("baby_id", baby_id);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.frg_expert_task;
	}
	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// Taken from the arguments so a recreated instance keeps it; setup follows because it
		// needs the injected views.
		baby_id = getArguments().getString("baby_id");
		initListeners();
		initData();
	}
	
	public void initListeners(){
		btn_expert_task_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				request();
			}
		});
	}
	
	/**提交选中的任务*/
	public void request(){
		String url = "http://203.0.113.10/index.php/WebService/Task/accept";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id",baby_id);
		// The ticked ids are sent as one JSON array string, e.g. ["3","7"].
		params.addBodyParameter("task_id",""+JSON.toJSON(task_ids));
		
		HttpUtil1.post(url, params, getLoadingView(), new CallBack_Class() {
			@Override
			public void send(Object obj) {
				if(obj != null){
					Common result = (Common) obj;
					MyToast.showBottom(result.getMessage());
					// Status "1" refreshes task notifications for this baby and asks
					// ActivityManager to finish Aty_Task_Add; other statuses only show the
					// message.
					if("1".equals(result.getStatus())){
						DownNotion.getNotion(baby_id, getActivity().getApplicationContext());
						ActivityManager.finish(Aty_Task_Add.class);
					}
				}
			}
		}, Common.class);
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		page = 1;
	}
	
	/**
	 * Saves the filters for later pulls and always fetches page 1, replacing the rows; no pull
	 * indicator is running here, so onRefreshComplete is not called.
	 */
	public void init(String keyword,String category,String order){
		page = 1;
		this.keyword = keyword;
		this.category = category;
		this.order = order;
		String url = "http://203.0.113.10/index.php/WebService/Task/lists";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id",baby_id);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", page+"");
		// Empty filters are omitted, e.g. only a non-empty order adds an order parameter.
		if(!"".equals(keyword))
			params.addBodyParameter("keyword",keyword);
		if(!"".equals(category))
			params.addBodyParameter("category",category);
		if(!"".equals(order))
			params.addBodyParameter("order",order);
		HttpUtil1.post(url, params, null,new CallBack_String() {
			
			@Override
			public void send(String result) {
				if(result != null){
					Task_List_1 tasks = JsonUtil.getEntityByJson(result, Task_List_1.class);
					if("1".equals(tasks.getStatus())){
						adapter.setList(tasks.getData(),true);
					}else{
						MyToast.showBottom(tasks.getMessage());
					}
				}
			}
		});
	}
	
	/**
	 * 读取任务数据的列表
	 */
	public void loadListData(){
		String url = "http://203.0.113.10/index.php/WebService/Task/lists";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id",baby_id);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", page+"");
		if(!"".equals(keyword))
			params.addBodyParameter("keyword",keyword);
		if(!"".equals(category))
			params.addBodyParameter("category",category);
		if(!"".equals(order))
			params.addBodyParameter("order",order);
		HttpUtil1.post(url, params, null,new CallBack_String() {
			
			@Override
			public void send(String result) {
				// Placed before the null check so a failed request still stops the pull indicator.
				pListView.onRefreshComplete();
				if(result != null){
					Task_List_1 tasks = JsonUtil.getEntityByJson(result, Task_List_1.class);
					if("1".equals(tasks.getStatus())){
						// Page 1 replaces the rows; after two pulls up page is 3 and its rows are
						// appended.
						if(page == 1){
							adapter.setList(tasks.getData(),true);
						}else{
							adapter.addList(tasks.getData(),true);
						}
					}else{
						MyToast.showBottom(tasks.getMessage());
					}
				}
			}
		});
	}
	
	/**
	 * 设置Adapter
	 */
	public void initData(){
		
		task_ids = new ArrayList<String>();
		
		tv_expert_task_count.setText("0");
		// No second callback is given, unlike the custom-task list, so the adapter has no reload
		// hook here.
		adapter = new Expert_Task_Adapter(getActivity(),baby_id, R.layout.list_task_item,new CallBack_String() {
			@Override
			public void send(String task_id) {
				// Toggle: ticking A, B, A leaves ["B"] and the counter reads "1".
				if(task_ids.contains(task_id)){
					task_ids.remove(task_id);
				}else{
					task_ids.add(task_id);
				}
				tv_expert_task_count.setText(task_ids.size()+"");
			}
		},null);
		
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setAdapter(adapter);
		pListView.setEmptyView(tv_empty);
		pListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		pListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");// 刷新时
		pListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放开始刷新");// 下拉达到一定距离时，显示的提示
		pListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时，显示的提示
		pListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载");// 加载时
		pListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放开始加载");// 上拉达到一定距离时，显示的提示
		
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新时间:" + label);
				page = 1;
				loadListData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented first so loadListData appends the next page.
				page = page + 1;
				loadListData();
			}
		});
		
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(getActivity(),Aty_Task_Info.class);
				// 列表带有头部，位置需减一
				it.putExtra("task_id", adapter.getItem(position-1).getTask_id());
				// "type" and "TYPE" are separate extras, because Intent extra keys are
				// case-sensitive.
				it.putExtra("type", "2");
				it.putExtra("TYPE", "1");
				it.putExtra("baby_id", baby_id);
				startActivity(it);
			}
			
		});
		
		
		
		// Initial load of page 1; this fragment has no onResume reload, so returning to it keeps
		// the current rows.
		loadListData();
	}
}
