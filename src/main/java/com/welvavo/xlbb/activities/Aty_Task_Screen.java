/*
 * Lets the user pick a task category, a sort order and a keyword, and hands them back to the
 * calling activity as result extras. afterInject sets up the top bar first, then initView.
 * initView wires two radio groups whose listeners store the category and order strings and colour
 * the checked button white and the others grey. The complete button packs category, order and the
 * trimmed keyword into an Intent with RESULT_OK and finishes. The top bar's right button resets
 * the choices, and its back button finishes without calling setResult.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvavo.xlbb.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.TopViewClickListener;

/**
 * 任务筛选界面
 */
public class Aty_Task_Screen extends BaseActivity {

    @Override
    public int getLayoutRes() {
        return R.layout.aty_task_screen;
    }

    @ViewInject(R.id.topview_task_screen)
    private CustomTopView customTopView;
    @ViewInject(R.id.rb_task_screen_type_unlimited)
    private RadioButton rb_task_screen_type_unlimited;
    @ViewInject(R.id.rb_task_screen_type_health)
    private RadioButton rb_task_screen_type_health;
    @ViewInject(R.id.rb_task_screen_type_language)
    private RadioButton rb_task_screen_type_language;
    @ViewInject(R.id.rb_task_screen_type_social)
    private RadioButton rb_task_screen_type_social;
    @ViewInject(R.id.rb_task_screen_type_sciences)
    private RadioButton rb_task_screen_type_sciences;
    @ViewInject(R.id.rb_task_screen_type_art)
    private RadioButton rb_task_screen_type_art;
    @ViewInject(R.id.rb_task_screen_sort_high)
    private RadioButton rb_task_screen_sort_high;
    @ViewInject(R.id.rb_task_screen_sort_low)
    private RadioButton rb_task_screen_sort_low;
    @ViewInject(R.id.btn_task_screen_complete)
    private Button btn_task_screen_complete;
    @ViewInject(R.id.rg_task_screen_type)
    private RadioGroup rg_task_screen_type;
    @ViewInject(R.id.rg_task_screen_sort)
    private RadioGroup rg_task_screen_sort;
    @ViewInject(R.id.edt_task_screen)
    private EditText edt_task_screen;
    /**
     * The type button currently drawn in white. The type listener greys it before whitening the
     * newly checked one, so only one button is ever highlighted.
     */
    private RadioButton rb;

    /**
     * Category sent back to the caller; an empty string stands for the "unlimited" choice, which
     * applies no category.
     */
    private String category = "";
    /**
     * Sort order sent back to the caller; the sort listener sets it to "high" or "low".
     */
    private String order = "";

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        super.afterInject(savedInstanceState);

        setTitle();

        initView();
    }

    public void initView() {

        rg_task_screen_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // rb is assigned before the first programmatic check in initView, so the null
                // guard only matters if a check happens earlier than that.
                if (rb != null) {
                    rb.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
                }

                // Each case whitens its own button and stores the category string sent to the
                // caller. For example, checking the social button stores "society" and checking
                // the unlimited button stores "".
                switch (i) {
                    case R.id.rb_task_screen_type_unlimited:
                        rb_task_screen_type_unlimited.setTextColor(UIUtil.getColor(R.color.white));

                        category = "";
                        break;
                    case R.id.rb_task_screen_type_health:
                        rb_task_screen_type_health.setTextColor(UIUtil.getColor(R.color.white));

                        category = "health";
                        break;
                    case R.id.rb_task_screen_type_language:
                        rb_task_screen_type_language.setTextColor(UIUtil.getColor(R.color.white));

                        category = "language";
                        break;
                    case R.id.rb_task_screen_type_social:
                        rb_task_screen_type_social.setTextColor(UIUtil.getColor(R.color.white));

                        category = "society";
                        break;
                    case R.id.rb_task_screen_type_sciences:
                        rb_task_screen_type_sciences.setTextColor(UIUtil.getColor(R.color.white));

                        category = "science";
                        break;
                    case R.id.rb_task_screen_type_art:
                        rb_task_screen_type_art.setTextColor(UIUtil.getColor(R.color.white));

                        category = "art";
                        break;
                }

                // Remember the checked button so the next change can grey it out.
                rb = (RadioButton) findViewById(i);
            }
        });

        rg_task_screen_sort.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The sort group has exactly two buttons, so each case colours both of them
                // directly instead of tracking the previous one.
                switch (i) {
                    case R.id.rb_task_screen_sort_high:
                        rb_task_screen_sort_high.setTextColor(UIUtil.getColor(R.color.white));
                        rb_task_screen_sort_low.setTextColor(UIUtil.getColor(R.color.ca1a1a1));

                        order = "high";
                        break;
                    case R.id.rb_task_screen_sort_low:
                        rb_task_screen_sort_low.setTextColor(UIUtil.getColor(R.color.white));
                        rb_task_screen_sort_high.setTextColor(UIUtil.getColor(R.color.ca1a1a1));

                        order = "low";
                        break;
                }
            }
        });

        btn_task_screen_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击筛选完成按钮

                Intent intent = new Intent();

                intent.putExtra("category", category);
                intent.putExtra("order", order);
                // The keyword is trimmed, so a field holding only spaces is sent as an empty
                // string.
                intent.putExtra("keyword", edt_task_screen.getText().toString().trim());

                // The result must be set before finishing, or the caller would not receive these
                // extras.
                setResult(RESULT_OK, intent);

                ActivityManager.finish(Aty_Task_Screen.class);
            }
        });

        // rb must point at the unlimited button before it is checked, so that the listener's
        // grey-then-white pass ends on that same button.
        rb = rb_task_screen_type_unlimited;
        rb_task_screen_type_unlimited.setChecked(true);

        rb_task_screen_sort_high.setChecked(true);
    }

    /**
     * 设置标题
     */
    public void setTitle() {
        customTopView.setTitle("筛选");
        customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        customTopView.setCustomRight("重设");

        // The right-hand "重设" button reports through collectClickListener.
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {
                //点击重设按钮
                rb_task_screen_type_unlimited.setChecked(true);
                // Resetting through setChecked runs the same group listeners, so category and
                // order follow the buttons back to "" and "high".
                rb_task_screen_sort_high.setChecked(true);
                edt_task_screen.setText("");
            }

            @Override
            public void backClickListener() {
                // Closing here leaves the result unset, so the caller gets no filter extras.
                ActivityManager.finish(Aty_Task_Screen.class);
            }
        });
    }
}
