/*
 * Lists the babies cached in Constants and opens the info screen for a tapped row. The top bar's
 * right add button starts Aty_Baby_Add. The list is rebuilt in onStart, so babies added or edited
 * elsewhere appear when the user comes back.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.Baby_List_Adapter;
import com.welvavo.xlbb.entity.Constants;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 宝宝列表
 */
public class Aty_Baby_List extends BaseActivity {

    @ViewInject(R.id.lv_baby_list)
    private ListView lv_baby_list;

    @ViewInject(R.id.topview_baby_list)
    private CustomTopView customTopView;
    //    适配器
    private Baby_List_Adapter adapter;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_baby_list;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        setTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Called only from onStart, not afterInject. That gives one build on first display and a
        // fresh build after every return.
        initData();
    }

    /**
     * 设置数据
     */
    public void initData() {
        // A new adapter is created on every call, so any scroll position and previous list are
        // replaced.
        adapter = new Baby_List_Adapter(this, R.layout.list_baby_item);
        adapter.setList(Constants.getBabies());
        lv_baby_list.setAdapter(adapter);
        lv_baby_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                Intent intent = new Intent(Aty_Baby_List.this, Aty_Baby_Info.class);
                // The position maps to the adapter's item, and its id goes in the "baby_id" extra
                // that Aty_Baby_Info reads.
                intent.putExtra("baby_id", adapter.getItem(position).getBaby_id());
                // Request code 100 is used, but this class has no result handler. The onStart
                // refresh covers the return.
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle() {

        customTopView.setTitle("宝宝列表");
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        customTopView.setCustomRightBackground(UIUtil.getDrawable(R.drawable.add));
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {
                Intent intent = new Intent(Aty_Baby_List.this, Aty_Baby_Add.class);
                // TYPE "0" is this caller's value for Aty_Baby_Add, which differs from the "1" and
                // "2" used by the other callers.
                intent.putExtra("TYPE", "0");
                startActivity(intent);
            }

            @Override
            public void backClickListener() {
                ActivityManager.finish(Aty_Baby_List.class);
            }
        });
    }
}
