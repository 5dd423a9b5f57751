/*
 * Creates a task for one child or, when the "type" extra is "2", edits one: a title, a detail,
 * five star ratings, an optional reminder time and a repeat cycle (one date, chosen weekdays or
 * every day). Three popups write into the shared fields cycle, ontime, mHour and mMinute: a month
 * calendar, a weekday list and hour/minute wheels. Radio clicks clear or preset those fields
 * before a popup opens. A separate cycle request fills cycle_Data so the calendar can dot days
 * that already have tasks. The complete button runs checkInfo, then request posts getParams_2 and
 * closes the screen on status "1".
 */
package com.welvavo.xlbb.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.SpecialCalendar.SpecialCalendar;
import com.welvavo.xlbb.adapter.GridDate_Adapter;
import com.welvavo.xlbb.adapter.Ontime_Adapter;
import com.welvavo.xlbb.callback.CallBack_Class;
import com.welvavo.xlbb.callback.CallBack_Integer;
import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Common;
import com.welvavo.xlbb.entity.Cycle;
import com.welvavo.xlbb.entity.Cycle_Data;
import com.welvavo.xlbb.entity.Grid_Date;
import com.welvavo.xlbb.entity.Task_Info;
import com.welvavo.xlbb.utils.DownNotion;
import com.welvavo.xlbb.utils.HttpUtil1;
import com.welvavo.xlbb.utils.JsonUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseActivity;
import com.selvirel.framework.utils.DisplayUtil;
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
import com.calderix.frame.view.StarBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Aty_Task_Edit extends BaseActivity{
	@ViewInject(R.id.topview_task_edit)
	private CustomTopView customTopView;
	
	@ViewInject(R.id.starbar_health)
	private StarBar starbar_health;
	@ViewInject(R.id.starbar_social)
	private StarBar starbar_social;
	@ViewInject(R.id.starbar_language)
	private StarBar starbar_language;
	@ViewInject(R.id.starbar_sciences)
	private StarBar starbar_sciences;
	@ViewInject(R.id.starbar_art)
	private StarBar starbar_art;
	
	/**
	 * pop is the date calendar, pop_ontime the weekday list and pop_time the hour/minute wheels;
	 * each is built once during init and reshown with showAtLocation.
	 */
	private PopupWindow pop,pop_ontime,pop_time,popupWindow;
	
	@ViewInject(R.id.cb_task_edit_remind)
	private CheckBox cb_task_edit_remind;//是否提醒
	@ViewInject(R.id.tv_task_edit_time)
	private TextView tv_task_edit_time;//提醒时间
	@ViewInject(R.id.ll_task_edit_time)
	private LinearLayout ll_task_edit_time;
	
	@ViewInject(R.id.rb_task_edit_once)
	private RadioButton rb_task_edit_once;
	@ViewInject(R.id.rb_task_edit_custom)
	private RadioButton rb_task_edit_custom;
	@ViewInject(R.id.rb_task_edit_everday)
	private RadioButton rb_task_edit_everday;
	@ViewInject(R.id.rg_task_edit)
	private RadioGroup rg_task_edit;
	
	@ViewInject(R.id.btn_task_edit_complete)
	private Button btn_task_edit_complete;
	
	@ViewInject(R.id.edt_task_edit_name)
	private EditText edt_task_edit_name;
	
	@ViewInject(R.id.edit_task_edit_detail)
	private EditText edit_task_edit_detail;
	
	private GridDate_Adapter adapter;
	/**
	 * Today's parts as unpadded strings from getDay (month three is "3", not "03"), so getweek can
	 * compare them with String.valueOf(month).
	 */
	private String sys_Date = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";

	/**
	 * Year and 1-based month the calendar grid shows; the arrow buttons move them and the
	 * calendar's OK button resets them to today through getDay.
	 */
	private int year;
	private int month;
	/**
	 * Chosen day of the displayed month, set by a grid tap and joined with year and month into
	 * ontime.
	 */
	private int day;

	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	/**
	 * Set by getCalendar to the weekday of the 1st of the shown month, with 0 as Sunday (isTask
	 * maps a stored "7" to 0); getweek uses it as the count of leading cells.
	 */
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private SpecialCalendar sc = null;
	
	private int mMinute = 0;//分钟
	private int mHour = 0;//小时
	/**
	 * Meaning follows cycle: "yyyy-MM-dd" for "one", sorted weekday numbers such as "1,3,5" for
	 * "custom", "" for "every"; null means nothing chosen yet, which checkInfo rejects.
	 */
	private String ontime;
	private String task_id;
	/**
	 * Time in milliseconds when getDay last ran; getweek dots only days whose parsed date is later
	 * than this.
	 */
	private Long timeL = 0L;
	
	private String baby_id;
	/**
	 * One of "one", "custom" or "every", set by radio clicks, by initView, or by the weekday OK
	 * button when all seven days are picked.
	 */
	private String cycle;
	/**
	 * "1" adds a task and "2" edits one; it picks the endpoint, the title button and whether info
	 * is loaded.
	 */
	private String type;
	/**
	 * Null until requestCycle succeeds; until then isTask returns false and the calendar shows no
	 * dots.
	 */
	private Cycle_Data cycle_Data;
	/**
	 * The 42 calendar cells built by getweek and handed to the adapter; grid taps change their
	 * choice flags in place.
	 */
	private List<Grid_Date> dates;
	/**
	 * Edit mode only: "1" sends the id as task_accept_id, "2" as task_id.
	 */
	private String TYPE;
	
	/**
	 * Holds each value the weekday adapter reports an odd number of times; it is never cleared, so
	 * picks stay across openings of the popup.
	 */
	List<Integer> ontimes;
	private WheelView minute, hour;
	/**
	 * Inflated during init and passed as the anchor to every showAtLocation call.
	 */
	private View parentView;
	
	/**
	 * Set only in edit mode; initView and getCycle read it, and getParams_2 sends a task id only
	 * when it is non-null.
	 */
	private Task_Info info;
	
	@Override
	public int getLayoutRes() {
		return R.layout.aty_task_edit;
	}
	
	@Override
	protected void afterInject(Bundle savedInstanceState) {
		super.afterInject(savedInstanceState);
		// 12sp converted to pixels with the screen's scaled density, used as the label size of all
		// five star bars.
		int textsize = DisplayUtil.sp2px(12,UIUtil.getDisplaySize().scaledDensity);
		starbar_health.setupImageRes(R.drawable.thumb_0,R.drawable.thumb_1,R.drawable.pgs_empty,R.drawable.pgs_full, textsize);
		starbar_social.setupImageRes(R.drawable.thumb_0,R.drawable.thumb_1,R.drawable.pgs_empty,R.drawable.pgs_full,textsize);
		starbar_language.setupImageRes(R.drawable.thumb_0,R.drawable.thumb_1,R.drawable.pgs_empty,R.drawable.pgs_full,textsize);
		starbar_sciences.setupImageRes(R.drawable.thumb_0,R.drawable.thumb_1,R.drawable.pgs_empty,R.drawable.pgs_full,textsize);
		starbar_art.setupImageRes(R.drawable.thumb_0,R.drawable.thumb_1,R.drawable.pgs_empty,R.drawable.pgs_full,textsize);
		// baby_id is read before init because init ends with requestCycle, which sends it.
		type = getIntent().getStringExtra("type");
		baby_id = getIntent().getStringExtra("baby_id");
		init();
		setTitle();
		// Edit mode loads the existing task into the form only after init has set up the calendar
		// state and popups.
		if("2".equals(type)){
			TYPE = getIntent().getStringExtra("TYPE");
			info = getIntent().getParcelableExtra("info");
			initView();
			task_id = getIntent().getStringExtra("task_id");
		}
	}
	
	public void request(){
		String url = "";
		// The endpoint follows type: add for "1", edit for "2".
		if("1".equals(type)){
			url = "http://203.0.113.10/index.php/WebService/Task/addTask";
		}else if("2".equals(type)){
			url = "http://203.0.113.10/index.php/WebService/Task/editTask";
		}
		// The loading view is shown for the post; a null result does nothing.
		HttpUtil1.post(url, getParams_2(), getLoadingView(),
				new CallBack_Class() {
					@Override
					public void send(Object object) {
						if (null != object) {
							Common common = (Common) object;
							if ("1".equals(common.getStatus())) {
								// After a successful edit, DownNotion is called for this child
								// before the screen closes; a failed status toasts the server
								// message instead.
								if("2".equals(type)){
									DownNotion.getNotion(baby_id, getApplicationContext());
								}
								ActivityManager.finish(Aty_Task_Edit.class);
							} else {
								MyToast.showBottom(common.getMessage());
							}
						}
					}
				}, Common.class);
	}
	
	public RequestParams getParams_2(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id", baby_id);
		// Only edit mode has info, so an add request carries baby_id but no task id.
		if(info!=null){
			if("1".equals(TYPE)){
				params.addBodyParameter("task_accept_id", task_id);
			}else if("2".equals(TYPE)){
				params.addBodyParameter("task_id", task_id);
			}
		}
		params.addBodyParameter("title", edt_task_edit_name.getText().toString().trim());
		// Each rating is sent as the bar's selected index in string form.
		params.addBodyParameter("health", starbar_health.getSelectedIndex()+"");
		params.addBodyParameter("language", starbar_language.getSelectedIndex()+"");
		params.addBodyParameter("society", starbar_social.getSelectedIndex()+"");
		params.addBodyParameter("science", starbar_sciences.getSelectedIndex()+"");
		params.addBodyParameter("art", starbar_art.getSelectedIndex()+"");
		params.addBodyParameter("is_notice", cb_task_edit_remind.isChecked()?"1":"0");
		try {
			// Today's date plus the field's HH:mm is parsed, e.g. "08:30" becomes today at 08:30,
			// and sent in epoch seconds; if TimeUtil throws ParseException, noticetime is left out
			// of the body.
			Date date = TimeUtil.getTime("yyyy-MM-dd HH:mm",TimeUtil.getString("yyyy-MM-dd")+" "+tv_task_edit_time.getText().toString());
			params.addBodyParameter("noticetime", date.getTime()/1000+"");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		params.addBodyParameter("detail", edit_task_edit_detail.getText().toString().trim());
		params.addBodyParameter("cycle", cycle);
		// A one-off date is sent as epoch seconds; the other cycles send ontime as it stands, ""
		// for every day or a list such as "1,3,5".
		if("one".equals(cycle)){
			try {
				Date date = TimeUtil.getTime("yyyy-MM-dd", ontime);
				params.addBodyParameter("ontime", date.getTime()/1000+"");
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else{
			params.addBodyParameter("ontime", ontime);
		}
		return params;
	}
	
	public boolean checkInfo(){
		// Checks run in order and only the first failure is toasted; flag stays false unless all
		// pass.
		boolean flag = false;
		if(StringUtil.isNull(edt_task_edit_name)){
			MyToast.showBottom("任务名称不能为空");
		}else if(rb_task_edit_once.isChecked() && ontime == null){
			MyToast.showBottom("请设置日期");
		}else if(cb_task_edit_remind.isChecked() && StringUtil.isNull(tv_task_edit_time.getText().toString().trim())){
			MyToast.showBottom("请选择提醒时间");
		}else if(cycle == null){
			MyToast.showBottom("请选择重复周期");
		}else if(ontime == null){
			MyToast.showBottom("请选择重复周期");
		}else{
			flag = true;
		}
		return flag;
	}
	
	@OnClick({R.id.cb_task_edit_remind,R.id.ll_task_edit_time,R.id.btn_task_edit_complete})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.cb_task_edit_remind://提醒
			// Unchecking the reminder clears the time so the field is empty.
			if(!cb_task_edit_remind.isChecked()){
				tv_task_edit_time.setText("");
			}
			break;
		case R.id.ll_task_edit_time://时间
			UIUtil.hideSoftKeyboard(this);
			// The wheels open on mHour and mMinute, the positions left by the last finished
			// scroll.
			if(cb_task_edit_remind.isChecked()){
				pop_time.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				minute.setCurrentItem(mMinute);
				hour.setCurrentItem(mHour);
			}
			break;
		case R.id.btn_task_edit_complete://完成
			if(checkInfo()){
				request();
			}
			break;
		default:
			break;
		}
	}
	
	@OnClick({R.id.rb_task_edit_once,R.id.rb_task_edit_custom,R.id.rb_task_edit_everday})
	public void onRbClick(View v){
		// All three radios are greyed first and only the tapped one is turned white.
		UIUtil.hideSoftKeyboard(this);
		rb_task_edit_once.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		rb_task_edit_custom.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		rb_task_edit_everday.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		switch (v.getId()) {
		case R.id.rb_task_edit_once://一次性
			// ontime is cleared so an earlier date or weekday list cannot carry over; the user
			// must confirm a date in the calendar.
			ontime = null;
			cycle = "one";
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			rb_task_edit_once.setTextColor(UIUtil.getColor(R.color.white));
			// The weekly radio loses its weekday summary and shows its plain label again.
			rb_task_edit_custom.setText("每周");
			break;
		case R.id.rb_task_edit_everday://每日
			cycle = "every";
			rb_task_edit_everday.setTextColor(UIUtil.getColor(R.color.white));
			// Every day needs no extra data, so "" lets checkInfo pass without a popup.
			ontime = "";
			rb_task_edit_custom.setText("每周");
			break;
		case R.id.rb_task_edit_custom://每周
			// ontime stays null until the weekday popup's OK button builds a list.
			ontime = null;
			cycle = "custom";
			rb_task_edit_custom.setTextColor(UIUtil.getColor(R.color.white));
			pop_ontime.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;

		default:
			break;
		}
	}
	
	public void init(){
		// Order matters: getDay sets year, month and the sys_ strings that initDate and
		// getCalendar read; initDate creates the adapter used below; dates must exist before
		// getweek clears and fills it; requestCycle's reply later rebuilds the grid.
		sc = new SpecialCalendar();
		getDay();
		initDate();
		initOntime();
		initTimePicker();
		parentView = getLayoutInflater().inflate(R.layout.activity_main, null);
		dates = new ArrayList<Grid_Date>();
		getCalendar(year, month);
		adapter.setList(dates);
		requestCycle();
	}
	
	public void initView(){
		edt_task_edit_name.setText(info.getTitle());
		cb_task_edit_remind.setChecked("1".equals(info.getIs_notice()));
		cycle = info.getCycle();
		// getCycle runs before ontime is set; for a weekly cycle it builds its label from info
		// directly.
		getCycle(cycle);
		try {
			// noticetime holds seconds, so it is multiplied by 1000 before formatting as "HH:mm";
			// an empty value leaves the time field unchanged.
			if(!"".equals(info.getNoticetime())){
				String str = TimeUtil.getString("HH:mm", Long.parseLong(info.getNoticetime())*1000);
				tv_task_edit_time.setText(str);
			}
			// A one-off ontime is turned back from seconds into "yyyy-MM-dd", the form getParams_2
			// parses again.
			if("one".equals(cycle)){
				ontime = TimeUtil.getString("yyyy-MM-dd", Long.parseLong(info.getOntime())*1000);
			}else{
				ontime = info.getOntime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		edit_task_edit_detail.setText(info.getDetail());
		// Ratings are parsed with Integer.parseInt; a non-numeric value throws
		// NumberFormatException, which is not caught here.
		starbar_art.setSelectedIndex(Integer.parseInt(info.getArt()));
		starbar_health.setSelectedIndex(Integer.parseInt(info.getHealth()));
		starbar_language.setSelectedIndex(Integer.parseInt(info.getLanguage()));
		starbar_sciences.setSelectedIndex(Integer.parseInt(info.getScience()));
		starbar_social.setSelectedIndex(Integer.parseInt(info.getSociety()));
		// postInvalidate makes each bar redraw with its new index.
		starbar_art.postInvalidate();
		starbar_health.postInvalidate();
		starbar_language.postInvalidate();
		starbar_sciences.postInvalidate();
		starbar_social.postInvalidate();
	}
	
	public void setTitle(){
		customTopView.setTitle("任务详情");
		customTopView.setCustomBackBackground(UIUtil.getDrawable(R.drawable.back));
		// The right-hand reset button appears only in edit mode.
		if("2".equals(type)){
			customTopView.setCustomRight("重设");
		}
		customTopView.setClickListener(new TopViewClickListener() {
			@Override
			public void collectClickListener() {
				// Reset reloads the form from info, discarding the user's changes.
				if("2".equals(type)){
					initView();
				}
			}
			
			@Override
			public void backClickListener() {
				ActivityManager.finish(Aty_Task_Edit.class);
			}
		});
	}
	
	public String getOntime(String string){
		// Builds a weekday label, e.g. "1,3,7": text starts as "周", adds "一", then ",三", then
		// ",日", giving "周一,三,日".
		String text = "周", str = "";
		String[] strs = string.split(",");
		for (int i = 0; i < strs.length; i++) {
			str = "";
			if(i != 0){
				text += ",";
			}
			// Numbers outside 1 to 7 add only the comma; an empty or non-numeric part throws
			// NumberFormatException.
			switch (Integer.parseInt(strs[i])) {
			case 1:
				str = "一";
				break;
			case 2:
				str = "二";
				break;
			case 3:
				str = "三";
				break;
			case 4:
				str = "四";
				break;
			case 5:
				str = "五";
				break;
			case 6:
				str = "六";
				break;
			case 7:
				str = "日";
				break;

			default:
				break;
			}
			text += str;
		}
		return text;
	}
	
	public void getCycle(String cycle){
		// Any value other than "one" or "every" is treated as weekly.
		this.cycle = cycle;
		rb_task_edit_once.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		rb_task_edit_custom.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		rb_task_edit_everday.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
		if("one".equals(cycle)){
			rb_task_edit_once.setTextColor(UIUtil.getColor(R.color.white));
			rb_task_edit_once.setChecked(true);
		}else if("every".equals(cycle)){
			rb_task_edit_everday.setChecked(true);
			rb_task_edit_everday.setTextColor(UIUtil.getColor(R.color.white));
		}else{
			rb_task_edit_custom.setTextColor(UIUtil.getColor(R.color.white));
			rb_task_edit_custom.setChecked(true);
			// This reads info, so the method expects edit mode; it is called only from initView.
			rb_task_edit_custom.setText(getOntime(info.getOntime()));
		}
	}
	
	// 得到当前的日期
	@SuppressLint("SimpleDateFormat")
	public void getDay() {
		// "yyyy-M-d" gives unpadded parts; splitting on "-" resets the viewed year and month and
		// the chosen day to today.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		sys_Date = sdf.format(date); // 当期日期
		sys_year = sys_Date.split("-")[0];
		sys_month = sys_Date.split("-")[1];
		sys_day = sys_Date.split("-")[2];

		month = Integer.parseInt(sys_month); // 获得月
		year = Integer.parseInt(sys_year); // 获得年
		day = Integer.parseInt(sys_day);
		
		timeL = date.getTime();
		
	}

	// 计算某月的日历数据
	public void getCalendar(int year, int month) {

		// The current year's leap flag is used for the previous month's length too; these fields
		// must be filled before getweek reads them.
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数
		getweek(year, month);

	}
	
	private void getweek(int year, int month) {
		// dates is cleared and refilled in place, so the adapter's list stays the same object.
		dates.clear();
		int j = 1;
		// 42 cells are six rows of seven, enough for any month whatever weekday it starts on.
		for (int i = 0; i < 7 * 6; i++) {
			if (i < dayOfWeek) { // 前一个月
				// Leading cells finish the previous month, e.g. 30 days before and dayOfWeek 3
				// give 28, 29, 30.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dates.add(new Grid_Date((temp + i) + "", false, false, false, false));
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				
				// This local day shadows the field of the same name.
				String day = String.valueOf(i - dayOfWeek + 1); // 得到的日期
				boolean Is_true = false;	//是否当天
				boolean Is_choice = false;	//是否是当天或者选中
				boolean is_dot = false;	//是否有小点,有任务

				if (sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month))
						&& sys_day.equals(day)) { // 判断是否是当前日期
					Is_true = true;
					Is_choice = true;
				}
				// A padded date such as "<year>-03-05", the form isTask and the cycle data use.
				String date = year+"-"+StringUtil.getNumString(month)
						+"-"+StringUtil.getNumString(Integer.parseInt(day));
				try {
					Long t = TimeUtil.getTime("yyyy-MM-dd", date).getTime();
					// Only days later than timeL are checked for tasks.
					if(t > timeL){
						is_dot = isTask(date);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				
				// The fourth argument is true only for cells of the shown month; today starts out
				// chosen.
				dates.add(new Grid_Date(i - dayOfWeek + 1 + "", Is_true, is_dot, true, Is_choice));
				
			} else { // 下一个月
				// Trailing cells count the next month from 1.
				dates.add(new Grid_Date(j + "", false, false, false, false));
				j++;
			}
		}
	}
	
	public boolean isTask(String date){
		if(cycle_Data !=null){
			// A cycle of every day dots every future day.
			if("yes".equals(cycle_Data.getEvery())){
				return true;
			}else{
				int day = Integer.parseInt(date.split("-")[2]);
				String[] weekDay = cycle_Data.getCustom().split(",");
				//算出当天是周几
				String s = (day+dayOfWeek-1)%7+"";
				// s is the day's weekday with 0 for Sunday: with the 1st on weekday 3, day 5 gives
				// (5+3-1)%7 = 0, which matches a stored "7"; stored values 1 to 6 match s
				// directly.
				for (int i = 0; i < weekDay.length; i++) {
					if(weekDay[i].equals(s) || (weekDay[i].equals("7") && s.equals("0"))){
						return true;
					}
				}
				// A one-off day matches when getOne() holds the padded "yyyy-MM-dd" date.
				if(cycle_Data.getOne().contains(date)){
					return true;
				}
			}
		}
		return false;
	}
	
	public void requestCycle(){
		// Posted with no loading view, so the fetch runs without a loading indicator.
		String url = "http://203.0.113.10/index.php/WebService/Task/getCycle";
		RequestParams p = new RequestParams();
		p.addBodyParameter("baby_id", baby_id);
		HttpUtil1.post(url, p,null,new CallBack_String() {
			@Override
			public void send(String jsonStr) {
				if (null != jsonStr) {
					Cycle c = JsonUtil.getEntityByJson(jsonStr, Cycle.class);
					// Any status other than "1" leaves cycle_Data as it was and the grid
					// unchanged.
					if ("1".equals(c.getStatus())) {
						cycle_Data = c.getData();
						// The calendar is rebuilt for the month the popup shows, and the adapter is
						// refreshed so the task dots appear once cycle data arrives.
						getCalendar(year, month);
						adapter.setList(dates, true);
					}
				}
			}
		});
	}
	
	public void initOntime(){
		ontimes = new ArrayList<Integer>();
		pop_ontime = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_ontime,null);
		// 魅族手机底部留出SmartBar的高度
		if (ScreenAapiveUtils.isMeiZu()) {
			view.setPadding(0, 0, 0, ScreenAapiveUtils.getSmartBarHeight(Aty_Task_Edit.this));
		}
		pop_ontime.setWidth(LayoutParams.MATCH_PARENT);
		pop_ontime.setHeight(LayoutParams.WRAP_CONTENT);
		// A non-null background with focus and outside touch lets a tap outside close the popup.
		pop_ontime.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		pop_ontime.setFocusable(true);
		pop_ontime.setOutsideTouchable(true);
		pop_ontime.setContentView(view);
		
		ListView lv_ontime = (ListView) view.findViewById(R.id.lv_ontime);
		Button btn_ontime_ok = (Button) view.findViewById(R.id.btn_ontime_ok);
		Ontime_Adapter oAdapter = new Ontime_Adapter(this,new CallBack_Integer() {
			@Override
			public void send(int data) {
				// Toggles the value: an existing match is removed, otherwise it is added.
				boolean flag = true;
				for (int i = 0; i < ontimes.size(); i++) {
					// The Integer is unboxed, so == compares the weekday numbers.
					if(ontimes.get(i) == data){
						flag = false;
						ontimes.remove(i);
						break;
					}
				}
				if(flag){
					ontimes.add(data);
				}
			}
		});
		oAdapter.setList(new String[]{"周一","周二","周三","周四","周五","周六","周日"}, true);
		lv_ontime.setAdapter(oAdapter);
		btn_ontime_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An empty selection keeps ontime unchanged (null after the custom radio was
				// tapped), which checkInfo() then rejects.
				if(ontimes.size()>0){
					// Picks are sorted and joined, e.g. taps 5, 1, 3 give "1,3,5" and the label
					// "周一,三,五".
					if(ontimes.size() != 7){
						Object[] s = ontimes.toArray();
						Arrays.sort(s);
						ontime = "";
						for (int i = 0; i < s.length; i++) {
							if(i!=0){
								ontime += ",";
							}
							ontime += s[i];
						}
						rb_task_edit_custom.setText(getOntime(ontime));
					}else{
						// All seven days picked switches the form to the every-day cycle with an
						// empty ontime.
						rb_task_edit_custom.setTextColor(UIUtil.getColor(R.color.ca1a1a1));
						cycle = "every";
						rb_task_edit_everday.setTextColor(UIUtil.getColor(R.color.white));
						ontime = "";
						rb_task_edit_custom.setText("每周");
						rb_task_edit_everday.setChecked(true);
					}
				}
				pop_ontime.dismiss();
			}
		});
	}
	
	public void initDate(){
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.item_popupwindows_date,null);
		// 魅族手机底部留出SmartBar的高度
		if (ScreenAapiveUtils.isMeiZu()) {
			view.setPadding(0, 0, 0, ScreenAapiveUtils.getSmartBarHeight(Aty_Task_Edit.this));
		}
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		TextView tv_up = (TextView) view.findViewById(R.id.tv_up);
		TextView tv_down = (TextView) view.findViewById(R.id.tv_down);
		final TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		GridView gv_data = (GridView) view.findViewById(R.id.gv_data);
		Button ok = (Button) view.findViewById(R.id.ok);
		adapter = new GridDate_Adapter(this);
		gv_data.setAdapter(adapter);
		// Opens on today's month, matching the grid init builds.
		tv_month.setText(sc.getMonth(Integer.parseInt(sys_month)));
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				// Closing the picker resets the grid to the system month; year and month keep
				// the month being viewed for the ontime built below, then follow the grid.
				getCalendar(Integer.parseInt(sys_year), Integer.parseInt(sys_month));
				adapter.setList(dates);
				// Month 3, day 5 give ontime "<year>-03-05", taken from the month being viewed
				// before getDay resets it.
				ontime = year+"-"+StringUtil.getNumString(month)+"-"+StringUtil.getNumString(day);
				getDay();
				tv_month.setText(sc.getMonth(month));
			}
		});
		tv_up.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Month 1 wraps to month 12 of the previous year; the down arrow wraps month 12 to
				// month 1 of the next.
				if (month == 1) {
					month = 12;
					year = year - 1;
				} else {
					month = month - 1;
				}
				getCalendar(year, month);
				adapter.setList(dates, true);
				tv_month.setText(sc.getMonth(month));
			}
		});
		tv_down.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (month == 12) {
					month = 1;
					year = year + 1;
				} else {
					month = month + 1;
				}
				getCalendar(year, month);
				adapter.setList(dates, true);
				tv_month.setText(sc.getMonth(month));
			}
		});
		gv_data.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only one cell can be chosen at a time.
				for (int i = 0; i < dates.size(); i++) {
					dates.get(i).setIs_choice(false);
				}
				dates.get(position).setIs_choice(true);
				// Leading and trailing cells are disabled by the adapter, so getDate() is a day
				// of the displayed month.
				day = Integer.parseInt(dates.get(position).getDate());
				adapter.setList(dates, true);
			}
		});
	}
	
	public void initTimePicker(){
		pop_time = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.timepicker_popupwindows,null);
		// 魅族手机底部留出SmartBar的高度
		if (ScreenAapiveUtils.isMeiZu()) {
			view.setPadding(0, 0, 0, ScreenAapiveUtils.getSmartBarHeight(Aty_Task_Edit.this));
		}
		pop_time.setWidth(LayoutParams.MATCH_PARENT);
		pop_time.setHeight(LayoutParams.WRAP_CONTENT);
		pop_time.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null));
		pop_time.setFocusable(true);
		pop_time.setOutsideTouchable(true);
		pop_time.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		// A tap on the outer layout closes the wheels without writing a time.
		parent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_time.dismiss();
			}
		});
		Button btn_timepicker_complete = (Button) view.findViewById(R.id.btn_timepicker_complete);
		btn_timepicker_complete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Wheel values are zero-padded, e.g. hour 8 and minute 5 give "08:05".
				tv_task_edit_time.setText(StringUtil.getNumString(mHour) + ":" + StringUtil.getNumString(mMinute));
				pop_time.dismiss();
				
			}
		});
		minute = (WheelView) view.findViewById(R.id.minute);
		// Both wheels start at 0, so an item index equals its minute or hour value.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this,0, 59, "%02d");
		numericWheelAdapter1.setLabel("分");
		minute.setViewAdapter(numericWheelAdapter1);
		minute.setCyclic(true);
		minute.addScrollingListener(scrollListener);

		hour = (WheelView) view.findViewById(R.id.hour);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this,0, 23, "%02d");
		numericWheelAdapter2.setLabel("时");
		hour.setViewAdapter(numericWheelAdapter2);
		hour.setCyclic(true);
		hour.addScrollingListener(scrollListener);
		
		minute.setVisibleItems(7);
		hour.setVisibleItems(7);
		minute.setCurrentItem(mMinute);
		hour.setCurrentItem(mHour);
		
	}
	
	// Wheel scrolled listener
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {
		}

		// hour and minute are assigned in initTimePicker before any scroll can report, so both
		// wheels are read after each finished scroll.
		public void onScrollingFinished(WheelView wheel) {
			mHour = hour.getCurrentItem();
			mMinute = minute.getCurrentItem();
		}
	};
	
}
