/*
 * Lists a baby's rewards page by page, with pull-to-refresh and keyword search. request posts the
 * baby id, the page and an optional keyword; page 1 replaces the adapter contents and higher pages
 * append to them. Pull-down, search, the adapter callback, a baby switch and an OK return from the
 * detail screen all reset page to 1. Pull-up increments page and reuses the stored keyword.
 * initData must run before request, because request reads the baby that initData loads and fills
 * the adapter that initData builds.
 */
package com.welvavo.xlbb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_Reward_Info;
import com.welvavo.xlbb.adapter.Reward_Adapter;
import com.welvavo.xlbb.callback.CallBack_Integer;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Reward;
import com.welvavo.xlbb.entity.Reward_List;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.MyToast;

import java.util.List;

public class Frg_Reward extends BaseFragmentV4{
	
	@ViewInject(R.id.lv_reward)
	private PullToRefreshListView pListView;
	@ViewInject(R.id.ll_reward_clear)
	private LinearLayout ll_reward_clear;// 删除 ll_clear图标
	@ViewInject(R.id.edt_reward_search)
	private EditText edt_reward_search;// 搜索框
	@ViewInject(R.id.tv_reward_cancel)
	private TextView tv_reward_cancel;// 取消
	@ViewInject(R.id.tv_frg_reward_empty)
	private TextView tv_empty;

	private Reward_Adapter adapter;
	private CallBack_String back_String;// 通知上层界面刷新的回调

	/**
	 * 1-based page number sent to the server, set back to 1 by every full reload.
	 */
	private int page = 1;
	/**
	 * Pull-down and the other reloads pass null here, which also clears the search.
	 */
	private String keyword;// 当前列表的搜索关键字, 翻页时沿用
	private Baby baby;
	public Frg_Reward() {
	}

	public Frg_Reward(CallBack_String back_String) {
		this.back_String = back_String;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.frg_reward;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);

		// 初始化 数据
		initData();

		// 发送请求
		request(null);

		// This fires both when the field gains focus and when it loses it, so the cancel button
		// becomes visible either way.
		edt_reward_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
			public void onFocusChange(View v, boolean hasFocus) {// 输入框焦点变化时 显示取消按钮
					tv_reward_cancel.setVisibility(View.VISIBLE);
			}
		});
		edt_reward_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {// 搜索按钮监听
					// A search restarts at page 1. Because of trim, an all-space entry sends an
					// empty keyword rather than none.
					page = 1;
					request(edt_reward_search.getText().toString().trim());
					UIUtil.hideSoftKeyboard(getActivity());
					return true;
			}});

		// 监听输入框
		edt_reward_search.addTextChangedListener(new TextWatcher() {
				@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

				@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

				@Override
		public void afterTextChanged(Editable s) {
				if(s.toString().length() > 0){
					ll_reward_clear.setVisibility(View.VISIBLE);
				}else{// 当编辑框没有字的时候 隐藏 取消 叉叉图标
					ll_reward_clear.setVisibility(View.GONE);
				}
			}});
	}

	/**
	 * 宝宝切换后，重新获取本地宝宝数据
	 */
	public void init(){
		// Uses the adapter built in initData, so it must only be called after afterInject has run.
		baby = Constants.getBabyCheck();
		adapter.setBaby_id(baby.getBaby_id());
		page = 1;
		request(null);
	}

	@OnClick({R.id.ll_reward_clear,R.id.tv_reward_cancel,R.id.edt_reward_search})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.ll_reward_clear:// 删除
				edt_reward_search.setText("");// 清除输入框所有文字
				break;
			case R.id.edt_reward_search:
				tv_reward_cancel.setVisibility(View.VISIBLE);
				break;
			case R.id.tv_reward_cancel:// 取消
				UIUtil.hideSoftKeyboard(getActivity());// 隐藏键盘
				tv_reward_cancel.setVisibility(View.GONE);
				break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		page = 1;// 页数初始化为1
	}
	
	/**
	 * 发送网络请求
	 */
	public void request(String keyword){
		// Stored before sending so that a pull-up can request the next page with the same filter.
		this.keyword = keyword;
		String url = "http://203.0.113.10/index.php/WebService/Reward/lists";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id",baby.getBaby_id());// 宝宝id
		params.addBodyParameter("page", page + "");// 页数
		if(keyword != null){
		params.addBodyParameter("keyword", keyword);// 关键字
		}
		HttpUtil1.post(url, params, null, new CallBack_String()
		{
			@Override
			public void send(String jsonStr)
			{
				// Called before the null check so the refresh indicator stops even when the
				// request returns nothing.
				pListView.onRefreshComplete();
				if(jsonStr == null) return;
				Reward_List list = JsonUtil.getEntityByJson(jsonStr, Reward_List.class);
				// status 为 "0" 时提示错误信息
				if ("0".equals(list.getStatus()))
				{
					MyToast.showBottom(list.getMessage());
				}else{
					// Page 1 replaces the list; later pages append to the adapter's current list.
					// For example, loading page 3 after 20 rows adds its rows after those 20.
					if(page == 1){
						adapter.setList(list.getData());
					}else{
						List<Reward> temp = adapter.getList();
						temp.addAll(list.getData());
						adapter.setList(temp);
					}
				}
			}
		});
	}
	
	/**
	 * 初始化点击事件与数据
	 */
	public void initData(){
		baby = Constants.getBabyCheck();
		// The adapter callback carries a star count. It stores the count for the baby, tells the
		// parent "1" so it refreshes its stars, then reloads page 1.
		adapter = new Reward_Adapter(getActivity(), baby.getBaby_id(),new CallBack_Integer() {
			@Override
			public void send(int data) {
				Constants.setBabyStar(baby.getBaby_id(),data);
				back_String.send("1");// 回调到普通界面刷新小星星
				page = 1;
				request(null);// 刷新本页
			}
		});
		pListView.setAdapter(adapter);
		// BOTH enables pull-down to reload and pull-up to load more. The (true,false) proxy labels
		// the header and the (false,true) proxy labels the footer.
		pListView.setMode(PullToRefreshBase.Mode.BOTH);
		pListView.setEmptyView(tv_empty);
		pListView.getLoadingLayoutProxy(true,false).setPullLabel("下拉刷新");
		pListView.getLoadingLayoutProxy(true,false).setRefreshingLabel("正在刷新");
		pListView.getLoadingLayoutProxy(true,false).setReleaseLabel("释放开始刷新");
		pListView.getLoadingLayoutProxy(false,true).setPullLabel("上拉加载");
		pListView.getLoadingLayoutProxy(false,true).setRefreshingLabel("正在加载");
		pListView.getLoadingLayoutProxy(false,true).setReleaseLabel("释放开始加载");
		pListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				//记录刷新时间
				String time = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("最近更新时间:"+time);
				page = 1;
				request(null);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request, so the response is appended, since page is then
				// above 1.
				page++;
				request(keyword);
			}
		});
		// 点击跳转到奖励详情
		pListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id)
			{
				Intent intent = new Intent(getActivity(),Aty_Reward_Info.class);
				// Subtracting 1 maps the clicked row to its adapter index.
				intent.putExtra("Reward",adapter.getItem(position-1));// 带过去数据
				intent.putExtra("baby_id", baby.getBaby_id());
				// 103 must match the case in onActivityResult so that a RESULT_OK return reloads
				// the list.
				startActivityForResult(intent,103);// 跳转
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode,int resultCode,Intent data){
		switch(requestCode){
			case 103:
				if(resultCode == Activity.RESULT_OK){
					page = 1;
					request(null);
				}
				break;
		}
	}
}
