/*
 * Shows one baby's details. The baby_id from the launching intent is looked up in the Constants
 * cache, and the values are copied into the views. The top bar's right edit button opens
 * Aty_Baby_Add in edit mode. The cache is read again each time the screen becomes visible, so
 * changes made in the editor show on return.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 宝贝信息
 * <p/>
 * baby_id
 */
public class Aty_Baby_Info extends BaseActivity {


    @ViewInject(R.id.topview_baby_info)
    private CustomTopView customTopView;

    //    宝贝头像
    @ViewInject(R.id.iv_baby_info_head)
    private ImageView iv_baby_info_head;

    //宝贝名字
    @ViewInject(R.id.tv_baby_info_name)
    private TextView tv_baby_info_name;

    //宝贝性别
    @ViewInject(R.id.tv_baby_info_gender)
    private TextView tv_baby_info_gender;

    //宝贝星级
    @ViewInject(R.id.tv_baby_info_star_count)
    private TextView tv_baby_info_star_count;

    //宝贝生日
    @ViewInject(R.id.tv_baby_info_birthday)
    private TextView tv_baby_info_birthday;

    //宝贝星座
    @ViewInject(R.id.tv_bady_info_constellation)
    private TextView tv_bady_info_constellation;

    //宝贝血型
    @ViewInject(R.id.tv_baby_info_bloodtype)
    private TextView tv_baby_info_bloodtype;

    //宝贝生肖
    @ViewInject(R.id.tv_bady_info_zodiac)
    private TextView tv_bady_info_zodiac;

    //宝贝id
    private String baby_id;

    /**
     * Refreshed by every initData call from Constants; it is not kept across calls.
     */
    private Baby baby;


    @Override
    public int getLayoutRes() {
        return R.layout.aty_baby_info;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);
        // Set by Aty_Baby_List or passed back to the editor. It must match an id in Constants,
        // because initData uses the lookup result without a null check.
        baby_id = getIntent().getStringExtra("baby_id");
        setTitle();
        // On first display this runs here and again in onStart, so the views are filled twice. The
        // onStart call is the one that refreshes after returning from the editor.
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result handling happens here. The refresh after the editor returns (request code 102)
        // comes from onStart calling initData.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置数据
     */
    public void initData() {
        baby = Constants.getBaby(baby_id);

        tv_bady_info_zodiac.setText(baby.getZodiac());
        tv_bady_info_constellation.setText(baby.getConstellation());
        tv_baby_info_bloodtype.setText(baby.getBlood());
        tv_baby_info_birthday.setText(baby.getBirthday());
        tv_baby_info_star_count.setText(baby.getStar_usable());
        // Only the exact string "男" selects the boy icon. Any other value, including null, selects
        // the girl icon.
        tv_baby_info_gender.setBackground(UIUtil.getDrawable("男".equals(baby.getGender()) ? R.drawable.boy_small : R.drawable.girl_small));
        tv_baby_info_name.setText(baby.getName());
        // The avatar value is passed straight to HttpUtil1.loadImage together with the target
        // ImageView.
        HttpUtil1.loadImage(this, baby.getAvatar(), iv_baby_info_head, true);
    }

    /**
     * 设置标题
     */
    public void setTitle() {
        customTopView.setTitle("宝宝信息");
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        // The right button shows the edit icon, and its click goes to collectClickListener below.
        customTopView.setCustomRightBackground(UIUtil.getDrawable(R.drawable.edit));
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {
                // TYPE "2" together with baby_id opens Aty_Baby_Add for an existing baby.
                // Aty_Baby_List uses "0" and MainActivity uses "1" for the same extra.
                Intent intent = new Intent(Aty_Baby_Info.this, Aty_Baby_Add.class);
                intent.putExtra("TYPE", "2");
                intent.putExtra("baby_id", baby_id);
                startActivityForResult(intent, 102);
            }

            @Override
            public void backClickListener() {
                ActivityManager.finish(Aty_Baby_Info.class);
            }
        });
    }

}
