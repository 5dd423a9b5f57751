/*
 * Draws a five-axis radar chart of a baby's scores in health, art, science, language and society.
 * afterInject reads baby_id from the fragment arguments, styles the chart and posts the id. On
 * status "1" each score string becomes a label ending in 分 plus a float value. The left arrow
 * sends a message with what 0 to the handler, while Frg_Maps' arrow sends 1.
 */
package com.welvavo.xlbb.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Spider;
import com.welvavo.xlbb.entity.StatisticMap;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.utils.DisplayUtil;
import com.selvirel.framework.utils.UIUtil;
import com.calderix.frame.view.Radar5;

import java.util.ArrayList;

public class Frg_Spider extends BaseFragmentV4{

    // Radar5 图形
    @ViewInject(R.id.radar)
    private Radar5 radar5;

    // 本宝宝的id
    private String baby_id;
    /**
     * Set only by the two-argument constructor; onClick sends through it.
     */
    private Frg_Statistic.MyHandler1 handler;// 接口对象

    public Frg_Spider() {
    }

    public Frg_Spider(String baby_id,Frg_Statistic.MyHandler1 handler) {
        // The Bundle must exist before setBaby_id writes into it; afterInject reads the id back,
        // so a fragment rebuilt through the no-argument constructor still has it.
        setArguments(new Bundle());// 重建时由此取回 baby_id
        setBaby_id(baby_id);
        this.handler = handler;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.frg_spider;
    }

    /*
    * 点击监听，通知上层切换
    */
    @OnClick(R.id.iv_left)
    public void onClick(View v){
        Message message = new Message();// 创建消息对象
        message.what = 0;// 设置消息类型
        handler.sendMessage(message);// 发送消息
    }

    /**
     *
     * Radar5 初始化
     * @param savedInstanceState
     */
    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        // Read from the arguments rather than the field, because only the arguments survive the
        // fragment being recreated.
        baby_id = getArguments().getString("baby_id");

        // Radar5 属性设置
        radar5.setNameTextSize(DisplayUtil.sp2px(15, UIUtil.getDisplaySize().scaledDensity));
        radar5.setScoreTextSize(DisplayUtil.sp2px(10, UIUtil.getDisplaySize().scaledDensity));
        radar5.setNameTextColor(UIUtil.getColor(R.color.c333333));

        // 请求 radar5数据
        request();
    }

    /**
     * 设置baby_id
     * @param baby_id
     */
    public void setBaby_id(String baby_id) {
        this.baby_id = baby_id;
        getArguments().putString("baby_id", baby_id);
    }

    /**
     * 请求 雷达图数据
     */
    public void request(){
        String url = "http://203.0.113.10/index.php/WebService/Statistic/spider";// 雷达图数据的Url
        RequestParams params = new RequestParams();// 创建GET或POST请求参数
        params.addBodyParameter("baby_id",baby_id);
        // 请求
        HttpUtil1.post(url, params, null, new CallBack_String()
        {
            @Override
            public void send(String jsonStr)
            {
                if(jsonStr == null) return;
                StatisticMap map = JsonUtil.getEntityByJson(jsonStr,StatisticMap.class);
                // Built before the status check; when the status is not "1" it stays empty and is
                // dropped, leaving the chart unchanged.
                ArrayList<Radar5.RadarPoint> radarData = new ArrayList<>();// 返回结果集

                if("1".equals(map.getStatus())){
                    Spider spider = map.getData().getSpider();

                    // 数据添加
                    radarData.add(new Radar5.RadarPoint("健康",spider.getHealth()+"分",Float.parseFloat(spider.getHealth())));
                    radarData.add(new Radar5.RadarPoint("艺术",spider.getArt()+"分",Float.parseFloat(spider.getArt())));
                    radarData.add(new Radar5.RadarPoint("科学",spider.getScience()+"分",Float.parseFloat(spider.getScience())));
                    radarData.add(new Radar5.RadarPoint("语言",spider.getLanguage()+"分",Float.parseFloat(spider.getLanguage())));
                    radarData.add(new Radar5.RadarPoint("社会",spider.getSociety()+"分",Float.parseFloat(spider.getSociety())));

                    // 数据刷新
                    radar5.addData(radarData);
                }
            }});
    }

}
