/*
 * Settings screen that shows the app cache size and routes clicks to account, baby list, about and
 * feedback screens, to clearing the cache, or to logout. Logout removes stored login data, drops
 * the local database, stops both upload services, opens the login screen and calls
 * ActivityManager.finishAll.
 */
package com.welvavo.xlbb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvavo.xlbb.R;
import com.welvavo.xlbb.activities.Aty_About;
import com.welvavo.xlbb.activities.Aty_Account_Setting;
import com.welvavo.xlbb.activities.Aty_Baby_List;
import com.welvavo.xlbb.activities.Aty_Feedback;
import com.welvavo.xlbb.activities.Aty_Login;
import com.welvavo.xlbb.entity.Constants;
import com.welvavo.xlbb.service.UploadNotionService;
import com.welvavo.xlbb.service.UploadService;
import com.welvavo.xlbb.utils.DBUtil;
import com.welvavo.xlbb.utils.DataCleanManger;
import com.welvavo.xlbb.utils.SPHelper;
import com.welvavo.xlbb.utils.ServiceUtil;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvirel.framework.app.ActivityManager;
import com.selvirel.framework.app.BaseFragmentV4;
import com.selvirel.framework.view.MyToast;

public class Frg_Setting extends BaseFragmentV4
{

	@ViewInject(R.id.tv_cache_size)
	private TextView tv_cache_size;
	// 缓存大小
	private Long size;

	@Override
	public int getLayoutRes()
	{
		return R.layout.frg_setting;
	}

	@Override
	protected void afterInject(Bundle savedInstanceState)
	{
		super.afterInject(savedInstanceState);

		// 计算缓存大小
		getCache();
	}

	/**
	 * 计算缓存文件大小
	 */
	public void getCache(){
		try
		{
			// Size of the cache directory in bytes. Any exception is printed and the label keeps
			// its previous text.
			size = DataCleanManger.getFolderSize(getActivity().getCacheDir());
			tv_cache_size.setText(getFormatSize(size));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@OnClick({R.id.rl_account_setting,R.id.rl_baby_list,R.id.rl_clear_cache,R.id.rl_about_xilebaby,
		R.id.btn_setting_back,R.id.rl_feedback})
	public void onClick(View v){
		switch (v.getId()){
			case R.id.rl_account_setting:
				// A null mobile is treated as a third-party login, which gets a toast instead of
				// account settings.
				if(Constants.getMobile() != null){
					toActivity(Aty_Account_Setting.class);// 账号设置
				}else{
					MyToast.showBottom("第三方登录不需要进行帐号设置");
				}
				break;
			case R.id.rl_baby_list:
				toActivity(Aty_Baby_List.class);// 宝宝列表
				break;
			case R.id.rl_clear_cache:// 清除缓存
				DataCleanManger.cleanInternalCache(getActivity());
				// Recomputed right after cleaning so the label shows the new size.
				getCache();
				break;
			case R.id.rl_about_xilebaby:
				toActivity(Aty_About.class);
				break;
			case R.id.rl_feedback:
				toActivity(Aty_Feedback.class);
				break;
			case R.id.btn_setting_back:// 退出
				// Phone logins lose their stored password and other logins their user id; "type"
				// and Constants are cleared in both cases.
				SPHelper.clearData("type");
				if(Constants.getMobile() != null){
					SPHelper.clearData("password");
					Constants.clear();
				}else{
					SPHelper.clearData("userid");
					Constants.clear();
				}
				DBUtil.dropDb(getActivity());// 清除缓存数据库表
				// 关闭上传服务
				ServiceUtil.stopService(getActivity(), Constants.SERVICE, UploadService.class);
				// 关闭通知上传
				ServiceUtil.stopService(getActivity(), Constants.NOTION_SERVICE, UploadNotionService.class);

				toActivity(Aty_Login.class);
				ActivityManager.finishAll();
				break;
		}
	}

	public void toActivity(Class<?> cls){
		Intent intent = new Intent(getActivity(),cls);
		startActivity(intent);
	}

	/**
	 * 转换文件大小
	 * @param size
	 * @return
	 */
	public static String getFormatSize(long size)
	{
		// Values are not rounded. 1536 bytes gives 1.5KB. 1048576 bytes gives 1024.0KB, since
		// exactly 1024 still counts as KB. 3000000 bytes gives 2929.6875, which is above 1024, so
		// it shows 2.86102294921875MB.
		String formatSize;
		if (size < 1024)
		{
			formatSize = size + "Byte";
		} else
		{
			double temp = size / 1024.0;

			if (temp <= 1024)
			{
				formatSize = temp + "KB";
			} else
			{
				formatSize = temp / 1024 + "MB";
			}
		}
		return formatSize;
	}
}
