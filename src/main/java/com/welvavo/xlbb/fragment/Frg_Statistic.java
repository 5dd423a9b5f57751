/*
 * Shows a child's star counts (usable, total and used), fetched by a POST, above a two-page pager
 * that holds Frg_Maps and Frg_Spider. afterInject reads the checked baby, requests the counts and
 * then builds the pages. init later re-reads the baby and refreshes both the counts and each page,
 * so it depends on initData having filled fragments first. Each page gets its own handler, and the
 * what field of a message sent to it selects the pager page.
 */
package com.welvavo.xlbb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.StatisticPager_Adapter;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Maps;
import com.welvavo.xlbb.entity.StatisticMap;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.welvavo.xlbb.view.CustomViewPager;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.BaseFragmentV4;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励榜
 */
public class Frg_Statistic extends BaseFragmentV4{
    @ViewInject(R.id.viewpager_statistic)
    private CustomViewPager pager;
    //可使用
    @ViewInject(R.id.tv_statistic_star_usable)
    private TextView tv_statistic_star_usable;
    //累计
    @ViewInject(R.id.tv_statistic_star_total)
    private TextView tv_statistic_star_total;
    //已使用
    @ViewInject(R.id.tv_statistic_star_use)
    private TextView tv_statistic_star_use;
    private StatisticPager_Adapter adapter;
    /**
     * Order matters: index 0 must be Frg_Maps and index 1 Frg_Spider, because init casts by
     * position.
     */
    private List<Fragment>fragments;
    private Baby baby;

	@Override
	public int getLayoutRes() {
		return R.layout.frg_statistic;
	}

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        // baby must be set before request and initData, since both read its baby_id.
        baby= Constants.getBabyCheck();
        request();
        initData();
    }

    /**
     * Call this only after afterInject has run, because fragments stays null until initData builds
     * it.
     */
    public void init(){
        baby=Constants.getBabyCheck();
        request();

        Frg_Maps frg_maps=(Frg_Maps) fragments.get(0);
        frg_maps.setBaby_id(baby.getBaby_id());
        frg_maps.request();

        Frg_Spider frg_spider=(Frg_Spider)fragments.get(1);
        frg_spider.setBaby_id(baby.getBaby_id());
        frg_spider.request();
    }

    public void initData(){
        fragments=new ArrayList<Fragment>();
        fragments.add(new Frg_Maps(baby.getBaby_id(),new MyHandler1()));
        fragments.add(new Frg_Spider(baby.getBaby_id(), new MyHandler1()));

        adapter=new StatisticPager_Adapter(getChildFragmentManager(),fragments);
        pager.setAdapter(adapter);
    }

    public void request(){
        String url= "http://203.0.113.10/index.php/WebService/Statistic/maps";
        RequestParams params=new RequestParams();
        params.addBodyParameter("baby_id", baby.getBaby_id());
        HttpUtil1.post(url, params, getLoadingView(), new CallBack_String() {
            @Override
            public void send(String jsonStr) {
                if(jsonStr!=null){
                    StatisticMap map= JsonUtil.getEntityByJson(jsonStr, StatisticMap.class);
                    // Only status "1" updates the labels; a null body or any other status leaves
                    // them showing their previous values.
                    if("1".equals(map.getStatus())){
                        initView(map.getData());
                    }
                }
            }
        });
    }

    public void initView(Maps maps){
        tv_statistic_star_usable.setText(maps.getStar_usable());
        tv_statistic_star_total.setText(maps.getStar_total());
        tv_statistic_star_use.setText(maps.getStar_use());
    }

    /**
     * Each instance binds to the looper of the thread that creates it. msg.what is used directly
     * as the page index, so 0 shows the maps page and 1 shows the spider page.
     */
    class MyHandler1 extends Handler{
        public MyHandler1(){
        }
        @Override
        public void handleMessage(Message msg) {
            pager.setCurrentItem(msg.what);
        }
    }
}
