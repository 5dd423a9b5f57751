/*
 * Screen for creating or editing a baby profile: it gathers gender, name, avatar, birthday and
 * blood type, derives zodiac and constellation from the chosen date, and posts them to a web
 * service. The TYPE intent extra picks the mode: "2" edits an existing baby and prefills the form,
 * "1" is a first-add flow that opens Aty_Frame afterwards, and any other value is a plain add.
 * Three bottom popups (avatar source, blood type, date wheels) feed the form fields, and the
 * avatar travels from camera or gallery through Aty_Clip and back via onActivityResult. Submission
 * builds RequestParams from the widgets and shared fields; on success it either marks the new baby
 * as current or reloads the cached baby list, then finishes.
 */
package com.welvavo.xlbb.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.adapter.Blood_Adapter;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.BaBy_List;
import com.welvavo.xlbb.entity.Baby;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.utils.BitmapUtil;
import com.welvavo.xlbb.utils.GetPicPath;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.welvavo.xlbb.utils.Lauar;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.IntegerUtil;
import com.selvirel.framework.utils.ScreenAapiveUtils;
import com.selvirel.framework.utils.StringUtil;
import com.selvirel.framework.utils.TimeUtil;
import com.selvirel.framework.utils.UIUtil;
import com.selvirel.framework.view.CustomTopView;
import com.selvirel.framework.view.MyToast;
import com.selvirel.framework.view.TopViewClickListener;
import com.selvirel.framework.wheelview.OnWheelScrollListener;
import com.selvirel.framework.wheelview.WheelView;
import com.selvirel.framework.wheelview.adapter.NumericWheelAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fields marked ViewInject are looked up in the layout returned by getLayoutRes; the popups and
 * wheels below are built by hand in the init methods.
 */
public class Aty_Baby_Add extends BaseActivity {

    /**
     * Boy and girl buttons share one radio group; only the girl button's checked state decides the
     * gender value sent to the server.
     */
    @ViewInject(R.id.rb_baby_add_boy)
    private RadioButton rb_baby_add_boy;
    @ViewInject(R.id.rb_baby_add_girl)
    private RadioButton rb_baby_add_girl;
    /**
     * Tapping the avatar opens the photo-source popup; once a cropped image returns it is shown
     * here as a rounded bitmap.
     */
    @ViewInject(R.id.iv_baby_add_head)
    private ImageView iv_baby_add_head;
    @ViewInject(R.id.edt_baby_add_name)
    private EditText edt_baby_add_name;
    @ViewInject(R.id.rg_baby_add)
    private RadioGroup group;
    /**
     * Birthday, blood type, constellation and zodiac labels double as form state: validation and
     * the request read their trimmed text, except that the birthday parameter comes from the
     * birthday field.
     */
    @ViewInject(R.id.tv_choice_bady_birthday)
    private TextView tv_choice_bady_birthday;
    @ViewInject(R.id.tv_choice_bady_bloodtype)
    private TextView tv_choice_bady_bloodtype;
    @ViewInject(R.id.tv_bady_add_constellation)
    private TextView tv_bady_add_constellation;
    @ViewInject(R.id.tv_bady_add_zodiac)
    private TextView tv_bady_add_zodiac;
    /**
     * Text labels beside the gender buttons, recolored by the group listener to show which gender
     * is active.
     */
    @ViewInject(R.id.tv_baby_add_boy)
    private TextView tv_baby_add_boy;
    @ViewInject(R.id.tv_baby_add_girl)
    private TextView tv_baby_add_girl;
    @ViewInject(R.id.topview_baby_add)
    private CustomTopView customTopView;

    /**
     * Time-stamped file name for the camera capture; set in photo() and read back when the
     * PHOTOTAKE result arrives, so both must happen on the same instance.
     */
    private String photoSaveName;
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Separately inflated copy of the activity layout, used only as the anchor passed to
     * showAtLocation for all three popups.
     */
    private View parentView;
    /**
     * Wheel item indices are offsets: year index 0 is 1950, while month and day index 0 are 1.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private PopupWindow pop_date = null;
    /**
     * Request code for the Aty_Clip crop result, distinct from PHOTOZOOM and PHOTOTAKE so
     * onActivityResult can tell the three apart.
     */
    public static final int IMAGE_COMPLETE = 2;
    /**
     * Initial wheel position with a zero-based month: first month of 1996, day 1, which puts the
     * year wheel at index 46.
     */
    private int mYear = 1996;
    private int mMonth = 0;
    private int mDay = 1;
    /**
     * Today's date, filled from Calendar in initDatePicker with a zero-based month, used by the OK
     * button to reject future birthdays.
     */
    private int nYear = 1996;
    private int nMonth = 0;
    private int nDay = 1;
    private String photoSavePath;// 保存路径
    /**
     * Cropped avatar file; null until a crop succeeds and reset by clear(). Its presence is what
     * checkInfo tests for the avatar.
     */
    private File sdcardTempFile = null;
    public static final int PHOTOZOOM = 0; // 相册
    public static final int PHOTOTAKE = 1; // 拍照
    public static final int CROPREQCODE = 3; // 裁剪
    private PopupWindow pop_blood = null;
    private LinearLayout ll_popup_blood;
    /**
     * Blood types in display order; the adapter and the item click listener share this list by
     * position, so index 1 selects AB.
     */
    private List<String> list = null;
    private Blood_Adapter adapter;
    /**
     * Source image path of the latest pick or capture, handed to Aty_Clip.
     */
    private String path;
    /**
     * Mode from the TYPE extra: "1" first add, "2" edit, anything else plain add; clear() switches
     * it to "0".
     */
    private String type;
    /**
     * Profile being edited, looked up by id in edit mode; when non-null the request goes to the
     * edit endpoint and carries baby_id.
     */
    private Baby baby = null;
    /**
     * Derived by the wheel scroll listener on every stop but copied to the labels only by setData,
     * so they can hold a date the user has not confirmed.
     */
    private String zodiac;
    private String constellation;
    private String birthday;

    @Override
    public int getLayoutRes() {
        return R.layout.aty_baby_add;
    }

    @Override
    protected void afterInject(Bundle savedInstanceState) {
        // Order matters: type must be read before setTitle and initData branch on it, and initData
        // builds the blood list and parentView that initBloodTypeData and the popups rely on.
        super.afterInject(savedInstanceState);
        type = getIntent().getStringExtra("TYPE");
        setTitle();
        initData();
        initAvatarData();
        initBloodTypeData();
        initDatePicker();

        // The camera output and the crop result both live under Constants.SDPATH, so the folder is
        // created up front when absent.
        File file = new File(Constants.SDPATH);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
        }
        photoSavePath = Constants.SDPATH;
    }

    /**
     * One handler for the four clickable areas bound through the OnClick annotation; each popup
     * branch also hides the soft keyboard.
     */
    @OnClick({R.id.iv_baby_add_head, R.id.ll_choice_bady_birthday, R.id.ll_choice_bady_bloodtype, R.id.btn_bady_add_complete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_baby_add_head:// 头像上传
                UIUtil.hideSoftKeyboard(this);
                ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_choice_bady_birthday:// 选择生日
                pop_date.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
                UIUtil.hideSoftKeyboard(this);
                break;
            case R.id.ll_choice_bady_bloodtype:// 选择血型
                choiceBloodType();
                UIUtil.hideSoftKeyboard(this);
                break;
            case R.id.btn_bady_add_complete:// 添加完成
                // Edit mode skips validation because getRequestParams then sends only fields
                // holding a value; the other modes must pass checkInfo first.
                if ("2".equals(type)){
                    request();
                }else {
                    if (checkInfo()) {
                        request();
                    }
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first missing one: avatar file, name,
     * birthday label, blood type label. Returns true only when all four are present; gender needs
     * no check since initData checks the girl button.
     */
    public boolean checkInfo() {
        if (sdcardTempFile == null) {
            MyToast.showBottom("请选择头像");
        } else if (StringUtil.isNull(edt_baby_add_name)) {
            MyToast.showBottom("昵称不能为空");
        } else if (StringUtil.isNull(tv_choice_bady_birthday.getText().toString().trim())) {
            MyToast.showBottom("请选择生日");
        } else if (StringUtil.isNull(tv_choice_bady_bloodtype.getText().toString().trim())) {
            MyToast.showBottom("请选择血型");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Posts the form to the edit or add endpoint, chosen by whether baby is set, showing the
     * loading view during the call.
     */
    public void request(){
        String url;
        if (baby != null){
            url = "http://203.0.113.10/index.php/WebService/Baby/editBaby";
        }else {
            url = "http://203.0.113.10/index.php/WebService/Baby/addBaby";
        }
        HttpUtil1.post(url, getRequestParams(), getLoadingView(), new CallBack_Class() {
            @Override
            public void send(Object object) {
                if (object != null) {
                    Common common = (Common) object;
                    // Status "1" is success; any other status shows the server message and leaves
                    // the form open. A null response object does nothing.
                    if ("1".equals(common.getStatus())) {
                        // An edit reports RESULT_OK to the caller before the screen closes.
                        if (baby != null){
                            setResult(RESULT_OK);
                        }
                        // First-add flow: open the main frame, mark the returned id as the current
                        // baby, then close this screen. Other modes reload the baby list, and
                        // loadData does the closing.
                        if ("1".equals(type)) {
                            Intent intent = new Intent(Aty_Baby_Add.this, Aty_Frame.class);
                            Aty_Baby_Add.this.startActivity(intent);
                            currentBaby(common.getData().getBaby_id());
                            ActivityManager.finish(Aty_Baby_Add.class);
                        }else {
                            loadData();
                        }
                    } else {
                        MyToast.showBottom(common.getMessage());
                    }
                }
            }
        }, Common.class);
    }

    /**
     * Builds the request body; gender and user_id are always sent, baby_id only when editing.
     */
    public RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("gender", rb_baby_add_girl.isChecked() ? "女" : "男");
        params.addBodyParameter("user_id", Constants.getUser_id());
        if (baby != null){
            params.addBodyParameter("baby_id",baby.getBaby_id());
        }
        // Edit mode adds each field only when it holds a value, so untouched fields are left out.
        // Birthday is read from the birthday field rather than the prefilled label, so it is sent
        // only once the date wheels have set it.
        if ("2".equals(type)){
            if (!StringUtil.isNull(edt_baby_add_name)){
                params.addBodyParameter("name", StringUtil.getInput(edt_baby_add_name));
            }
            if (!StringUtil.isNull(birthday)){
                params.addBodyParameter("birthday", birthday);
            }
            if (!StringUtil.isNull(tv_choice_bady_bloodtype.getText().toString().trim())){
                params.addBodyParameter("blood", tv_choice_bady_bloodtype.getText().toString().trim());
            }
            if (!StringUtil.isNull(tv_bady_add_constellation.getText().toString().trim())){
                params.addBodyParameter("constellation", tv_bady_add_constellation.getText().toString().trim());
            }
            if (!StringUtil.isNull(tv_bady_add_zodiac.getText().toString().trim())){
                params.addBodyParameter("zodiac", tv_bady_add_zodiac.getText().toString().trim());
            }
            if (sdcardTempFile != null){
                params.addBodyParameter("avatar", sdcardTempFile);
            }
        } else {
            // Add modes send every field unconditionally, relying on checkInfo having passed.
            params.addBodyParameter("name", edt_baby_add_name.getText().toString().trim());
            params.addBodyParameter("birthday", birthday);
            params.addBodyParameter("blood", tv_choice_bady_bloodtype.getText().toString().trim());
            params.addBodyParameter("constellation", tv_bady_add_constellation.getText().toString().trim());
            params.addBodyParameter("zodiac", tv_bady_add_zodiac.getText().toString().trim());
            params.addBodyParameter("avatar", sdcardTempFile);
        }
        return params;
    }

    public void choiceBloodType() {
        // The panel slides in before the popup is shown at the bottom of the anchor view.
        ll_popup_blood.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));// 创建一个动画对象，并加载动画文件
        pop_blood.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Defaults gender to girl, fills the blood types, inflates the popup anchor and wires gender
     * coloring; in edit mode it then loads the baby from the Constants cache and prefills the
     * form.
     */
    public void initData() {
        // Set before the listener is attached, so this default does not run the recoloring below.
        rb_baby_add_girl.setChecked(true);
        list = new ArrayList<String>();
        list.add("A");
        list.add("AB");
        list.add("B");
        list.add("O");
        parentView = getLayoutInflater().inflate(R.layout.aty_baby_add, null);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_baby_add_boy:// 选中了, 会把id传递过来
                        tv_baby_add_boy.setTextColor(UIUtil.getColor(R.color.c65bbf4));
                        tv_baby_add_girl.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
                        break;
                    case R.id.rb_baby_add_girl:
                        tv_baby_add_girl.setTextColor(UIUtil.getColor(R.color.cff8788));
                        tv_baby_add_boy.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
                        break;
                }
            }
        });
        if ("2".equals(type)) {
            // Runs after the listener is attached, so the gender set by initViewEdit recolors the
            // labels.
            baby = Constants.getBaby(getIntent().getStringExtra("baby_id"));
            initViewEdit();
        }
    }

    /**
     * Copies the cached profile into the widgets; the avatar loads from its stored address through
     * HttpUtil1, and any gender other than the boy value checks the girl button.
     */
    public void initViewEdit() {
        HttpUtil1.loadImage(this, baby.getAvatar(), iv_baby_add_head, true);
        edt_baby_add_name.setText(baby.getName());
        tv_choice_bady_bloodtype.setText(baby.getBlood());
        tv_bady_add_constellation.setText(baby.getConstellation());
        tv_bady_add_zodiac.setText(baby.getZodiac());
        if ("男".equals(baby.getGender())) {
            rb_baby_add_boy.setChecked(true);
        } else {
            rb_baby_add_girl.setChecked(true);
        }
        tv_choice_bady_birthday.setText(baby.getBirthday());
    }

    /**
     * Reset for the edit screen: blanks every field and the avatar file and sets type to "0". baby
     * stays set, so the next submit must pass checkInfo yet still goes to the edit endpoint with
     * baby_id, and later reset taps do nothing because the handler checks for "2".
     */
    public void clear(){
        iv_baby_add_head.setImageDrawable(UIUtil.getDrawable(R.drawable.up_head));
        sdcardTempFile = null;
        edt_baby_add_name.setText("");
        tv_choice_bady_bloodtype.setText("");
        tv_bady_add_constellation.setText("");
        tv_bady_add_zodiac.setText("");
        tv_choice_bady_birthday.setText("");
        type = "0";
    }

    /**
     * Title and top-bar actions depend on type: edit mode gets a reset button and its own title,
     * while the first-add flow gets no back icon and back taps there do nothing.
     */
    public void setTitle() {
        customTopView.setTitle("添加宝宝");
        if ("2".equals(type)) {
            customTopView.setCustomRight("重设");
            customTopView.setTitle("宝宝信息");
        }
        if (!"1".equals(type)){
            customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
        }
        customTopView.setClickListener(new TopViewClickListener() {
            @Override
            public void collectClickListener() {
                if ("2".equals(type)) {
                    clear();
                }
            }
            @Override
            public void backClickListener() {
                if (!"1".equals(type)){
                    ActivityManager.finish(Aty_Baby_Add.class);
                }
            }
        });
    }

    /**
     * Fetches the user's babies after a plain add or an edit and stores them in Constants whatever
     * the status. Status "0" shows the message and keeps the screen; any other status closes it.
     * No loading view is passed.
     */
    public void loadData() {
        String url = "http://203.0.113.10/index.php/WebService/Baby/lists";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", Constants.getUser_id());
        HttpUtil1.post(url, params, null, new CallBack_String() {
            @Override
            public void send(String jsonStr) {
                if (jsonStr != null) {
                    BaBy_List list = JsonUtil.getEntityByJson(jsonStr, BaBy_List.class);
                    Constants.setBabies(list.getData());
                    if ("0".equals(list.getStatus())) {
                        MyToast.showBottom(list.getMessage());
                    } else {
                        ActivityManager.finish(Aty_Baby_Add.class);
                    }
                }
            }
        });
    }

    /**
     * Builds the blood-type popup over the list from initData, which must already exist. Tapping
     * outside the list dismisses it; tapping an item writes that type into the label and
     * dismisses.
     */
    public void initBloodTypeData() {
        adapter = new Blood_Adapter(getApplicationContext(), list);
        pop_blood = new PopupWindow(this);

        View view = getLayoutInflater().inflate(R.layout.blood_popupwindows, null);
        ll_popup_blood = (LinearLayout) view.findViewById(R.id.ll_blood_popup);
        pop_blood.setWidth(LayoutParams.MATCH_PARENT);
        pop_blood.setHeight(LayoutParams.WRAP_CONTENT);
        // An empty bitmap drawable gives the window a background, which together with the
        // focusable and outside-touchable flags lets touches outside close it.
        pop_blood.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pop_blood.setFocusable(true);
        pop_blood.setOutsideTouchable(true);
        pop_blood.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.rl_blood_parent);
        ListView lv = (ListView) parent.findViewById(R.id.lv_blood_type);
        lv.setAdapter(adapter);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_blood.dismiss();
                ll_popup_blood.clearAnimation();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                tv_choice_bady_bloodtype.setText(list.get(i));
                pop_blood.dismiss();
                ll_popup_blood.clearAnimation();
            }
        });
    }

    /**
     * Builds the avatar source popup with camera, gallery and cancel; every path dismisses the
     * popup and clears the panel animation started in onClick.
     */
    public void initAvatarData() {
        pop = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        // On devices the ScreenAapiveUtils check flags, the panel is padded by the reported bottom
        // bar height so the buttons stay above that bar.
        if (ScreenAapiveUtils.isMeiZu()){
            view.setPadding(0,0,0,ScreenAapiveUtils.getSmartBarHeight(this));
        }
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        parent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photo();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choiceAvatar();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 拍照
     */
    public void photo() {// 拍照
        // The camera writes straight to this file through EXTRA_OUTPUT, so the PHOTOTAKE result
        // rebuilds the path instead of reading the returned intent.
        photoSaveName = "pic" + String.valueOf(System.currentTimeMillis())
                + ".png";
        Intent openCameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri = Uri.fromFile(new File(photoSavePath, photoSaveName));
        openCameraIntent.putExtra("orientation", 0);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(openCameraIntent, PHOTOTAKE);
    }

    /**
     * 选择头像
     */
    public void choiceAvatar() {
        // Gallery pick of any image; the result carries a content URI that onActivityResult
        // resolves to a file path.
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(openAlbumIntent, PHOTOZOOM);
    }

    /**
     * Drives the avatar pipeline: a gallery or camera result goes to Aty_Clip, whose
     * IMAGE_COMPLETE result becomes sdcardTempFile and the rounded preview. Results other than
     * RESULT_OK are ignored entirely, including the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String temppath;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTOZOOM:// 相册得到
                    // Without data there is no picked URI to resolve.
                    if (data == null)
                        return;
                    path = GetPicPath.getPath(Aty_Baby_Add.this, data.getData());
                    Intent intent = new Intent(Aty_Baby_Add.this, Aty_Clip.class);
                    intent.putExtra("path", path);
                    startActivityForResult(intent, IMAGE_COMPLETE);
                    break;
                case PHOTOTAKE:// 拍照得到
                    // Rebuilt from the name chosen in photo(), since the capture went to that
                    // file.
                    path = photoSavePath + File.separator
                            + photoSaveName;
                    Intent intent_1 = new Intent(Aty_Baby_Add.this, Aty_Clip.class);
                    intent_1.putExtra("path", path);
                    startActivityForResult(intent_1, IMAGE_COMPLETE);
                    break;
                case IMAGE_COMPLETE:
                    // Aty_Clip returns a name relative to Constants.SDPATH, joined here to form
                    // the upload file.
                    temppath = data.getStringExtra("path");
                    sdcardTempFile = new File(Constants.SDPATH, temppath);
                    Bitmap bmp = BitmapFactory.decodeFile(sdcardTempFile.getAbsolutePath());
                    iv_baby_add_head.setImageBitmap(BitmapUtil.toRoundBitmap(bmp));
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Commits the derived values to the labels and closes the date popup; reached only after the
     * future-date check passes.
     */
    public void setData() {
        tv_bady_add_constellation.setText(constellation);
        tv_bady_add_zodiac.setText(zodiac);
        tv_choice_bady_birthday.setText(birthday);
        pop_date.dismiss();
    }

    /**
     * Builds the date popup with three wheels over 1950 to the current year, records today in
     * nYear, nMonth and nDay, and positions the wheels at mYear, mMonth and mDay.
     */
    public void initDatePicker() {
        pop_date = new PopupWindow(this);
        View view = getLayoutInflater().inflate(R.layout.datepicker_popupwindows, null);
        if (ScreenAapiveUtils.isMeiZu()){
            view.setPadding(0,0,0,ScreenAapiveUtils.getSmartBarHeight(this));
        }
        pop_date.setWidth(LayoutParams.MATCH_PARENT);
        pop_date.setHeight(LayoutParams.WRAP_CONTENT);
        pop_date.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        pop_date.setFocusable(true);
        pop_date.setOutsideTouchable(true);
        pop_date.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button btn_datepicker_ok = (Button) view.findViewById(R.id.btn_datepicker_ok);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_date.dismiss();
            }
        });
        btn_datepicker_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollListener.onScrollingFinished(day);// 没有滚动过也取显示的日期
                // Only the current year can hold a future date: the same month compares day
                // numbers, a later month is refused outright, and an earlier month or year passes.
                // Example with today the 10th of June (nMonth 5, nDay 10): June 11 is day index
                // 10, 10 + 1 > 10, so it is refused.
                if (nYear == year.getCurrentItem() + 1950) {
                    if (month.getCurrentItem() == nMonth) {
                        // day 的位置从 0 开始，nDay 从 1 开始
                        if (day.getCurrentItem() + 1 > nDay) {
                            MyToast.showBottom("出生日期不能发生在未来");
                        } else {
                            setData();
                        }
                    } else if (month.getCurrentItem() > nMonth) {
                        MyToast.showBottom("出生日期不能发生在未来");
                    } else {
                        setData();
                    }
                } else {
                    setData();
                }
            }
        });

        Calendar c = Calendar.getInstance();
        int nowYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        // curMonth is one-based, so mMonth 0 becomes 1 here and month index 0 below.
        int curMonth = mMonth + 1;
        int curDate = mDay;
        nYear = nowYear;
        nMonth = c.get(Calendar.MONTH);
        nDay = c.get(Calendar.DAY_OF_MONTH);
        year = (WheelView) view.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, nowYear);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        year.setCyclic(false);
        year.addScrollingListener(scrollListener);
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(false);
        month.addScrollingListener(scrollListener);
        day = (WheelView) view.findViewById(R.id.day);
        // The initial day wheel length follows the starting year and month, 31 entries for January
        // 1996.
        initDay(curYear, curMonth);
        day.setCyclic(false);
        day.addScrollingListener(scrollListener);
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        // 1996 - 1950 puts the year wheel at index 46; month and day subtract 1 for their
        // zero-based indices.
        year.setCurrentItem(curYear - 1950);
        month.setCurrentItem(curMonth - 1);
        day.setCurrentItem(curDate - 1);
    }

    /**
     * Shared by all three wheels and also called directly with the day wheel on OK, so the derived
     * values match the wheels even when nothing scrolled.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int n_year = year.getCurrentItem() + 1950;// 年
            // A year or month change resets the day to 1 before the day wheel is rebuilt, so the
            // index never points past a shorter month, as when moving from 31 January to February.
            if (wheel.getId() == month.getId() || wheel.getId() == year.getId()) {
                day.setCurrentItem(0);
            }
            int n_month = month.getCurrentItem() + 1;// 月
            // Rebuilds the day wheel for the chosen month, for example 28 entries for February
            // 1999.
            initDay(n_year, n_month);
            int n_day = day.getCurrentItem() + 1;
            // The zodiac uses the year returned by Lauar.getLunar for the full date rather than
            // the calendar year; the constellation needs only month and day.
            int m_year = Lauar.getLunar(n_year, n_month, n_day);
            zodiac = TimeUtil.getZodiac(m_year);
            constellation = TimeUtil.getAstro(n_month, n_day);
            // Year, month and day each followed by its unit character, with month and day
            // formatted by IntegerUtil; this is the string later sent as birthday.
            birthday = String.valueOf(n_year)
                    + ("年")
                    + IntegerUtil.getStringByInt(n_month)
                    + ("月")
                    + IntegerUtil.getStringByInt(n_day)
                    + ("日");
        }
    };

    /**
     * Marks the given baby as the user's current one without waiting on the result; only a status
     * "0" reply surfaces, as a toast.
     */
    public void currentBaby(String baby_id) {
        String url = "http://203.0.113.10/index.php/WebService/Baby/currentBaby";
        RequestParams params = new RequestParams();
        params.addBodyParameter("user_id", Constants.getUser_id());
        params.addBodyParameter("baby_id", baby_id);
        HttpUtil1.post(url, params, null, new CallBack_Class() {
            @Override
            public void send(Object object) {
                if (object != null) {
                    Common common = (Common) object;
                    if ("0".equals(common.getStatus())) {
                        MyToast.showBottom(common.getMessage());
                    }
                }
            }
        }, Common.class);
    }

    /* 根据当前的 年 月 ， 判断月份天数 */
    private void initDay(int year, int month) {
        // The day wheel covers 1 to the month length, shown as two digits.
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /* 根据年,月返回当月天数 */
    public int getDay(int year, int month) {
        // Leap years are those divisible by four, which within the wheel's range from 1950 matches
        // the calendar through 2099. Example: February 2000 gives 29 and February 1999 gives 28;
        // months outside the 31-day list, other than February, get 30.
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
}
