/*
 * Lists a child's tasks fetched by a POST, grouped into today, yesterday and day-before sections,
 * each led by a header row showing completed and total counts. afterInject creates the list and
 * the adapter and makes one request; init re-reads the checked baby and reloads. The adapter
 * reports back through MyHandler: codes 1 and 2 store a new star count, tell the parent through
 * back_String and reload, while code 3 only reloads. setLocation and setParentView must be called
 * before afterInject, because initData hands their values to the adapter only once.
 */
package com.welvavo.xlbb.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.Task_Adapter;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.entity.Task;
import com.welvavo.xlbb.entity.Task_Day;
import com.welvavo.xlbb.entity.Task_List;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.view.MyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务
 */
public class Frg_Task extends BaseFragmentV4{
    @ViewInject(R.id.lv_task)
    private ListView lv_task;
    private Task_Adapter mAdapter;
    private List<Task> mList;
    /**
     * Stays null when the no-argument constructor is used, yet handler codes 1 and 2 call send on
     * it.
     */
    private CallBack_String back_String;//完成任务后刷新当前页

    private Baby baby;
    private TextView star;
    private int[] location;

    public Frg_Task(){
    }

    public Frg_Task(CallBack_String back_String){
        this.back_String=back_String;
    }
	@Override
	public int getLayoutRes() {		
		return R.layout.frg_task;
	}
	
	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
        mList=new ArrayList<Task>();
        initData();
	}

    /**
     * 初始化
     */
    public void init(){
        baby= Constants.getBabyCheck();
        mAdapter.setBaby_id(baby.getBaby_id());
        request();
    }

    public void setLocation(int[] location){
        this.location=location;
    }

    public void setParentView(TextView star){
        this.star=star;
    }

    /**
     * 请求数据
     */
    public void request(){
        String url= "http://203.0.113.10/index.php/WebService/Task/babyLists";
        RequestParams params=new RequestParams();
        params.addBodyParameter("baby_id",baby.getBaby_id());
        HttpUtil1.post(url, params, getLoadingView(),new CallBack_String() {
            @Override
            public void send(String jsonStr) {
                // The list is cleared first so each response rebuilds it from scratch; on a null
                // body the adapter is not given the emptied list.
                mList.clear();
                if(jsonStr!=null){
                    Task_List list= JsonUtil.getEntityByJson(jsonStr, Task_List.class);
                    if("1".equals(list.getStatus())){

                        // Sections follow the server's order, and entries whose days value is not
                        // one of the three keys are skipped. For example, a today entry with over
                        // 2, total 5 and two tasks adds a header "今天(2/5)" followed by those two
                        // tasks.
                        for(int i=0;i<list.getData().size();i++){
                            Task_Day day=list.getData().get(i);
                            if("today".equals(day.getDays())){//今天
                                // Header rows carry type "head", while task rows are given their
                                // day key as type, which lets the adapter tell the two kinds of
                                // row apart.
                                mList.add(new Task("今天("+ day.getOver()+"/"+ day.getTotal()+")","head"));
                                for(int j=0;j<day.getList().size();j++){
                                    day.getList().get(j).setType("today");
                                    mList.add(day.getList().get(j));
                                }
                            }

                            if("yesterday".equals(day.getDays())){//昨天
                                mList.add(new Task("昨天("+ day.getOver()+"/"+ day.getTotal()+")","head"));
                                for(int j=0;j<day.getList().size();j++){
                                    day.getList().get(j).setType("yesterday");
                                    mList.add(day.getList().get(j));
                                }
                            }

                            if("before".equals(day.getDays())){//前天
                                mList.add(new Task("前天("+ day.getOver()+"/"+ day.getTotal()+")","head"));
                                for(int j=0;j<day.getList().size();j++){
                                    day.getList().get(j).setType("before");
                                    mList.add(day.getList().get(j));
                                }
                            }
                        }

                        mAdapter.setList(mList,true);
                    }else{
                        MyToast.showBottom(list.getMessage());
                    }
                }
            }
        });
    }

    public void initData(){
        baby= Constants.getBabyCheck();
        // star_usable must be an integer string, or parseInt throws NumberFormatException.
        // location and star are read here once, so they are null unless their setters ran earlier.
        mAdapter=new Task_Adapter(getActivity(),new MyHandler(),baby.getBaby_id(),Integer.parseInt(baby.getStar_usable()));
        mAdapter.setmLocation(location);
        mAdapter.setParentView(star);
        lv_task.setAdapter(mAdapter);
        request();
    }

    class MyHandler extends Handler{
        public MyHandler(){
        }
        @Override
        public void handleMessage(Message msg) {
            // For codes 1 and 2, msg.arg1 carries the new star count that is saved for this baby
            // before the refresh.
            switch (msg.what){
                case 1:
                case 2:
                    Constants.setBabyStar(baby.getBaby_id(),msg.arg1);
                    back_String.send("1");//刷新当前页面
                    request();
                    break;
                case 3:
                    request();
                    break;
            }
        }
    }
}
