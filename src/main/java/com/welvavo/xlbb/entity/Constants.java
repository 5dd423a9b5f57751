package com.welvavo.xlbb.entity;

import com.welvavo.xlbb.utils.SDCardHelper;

import java.io.File;
import java.util.List;

/**
 * 常量类，管理APP所有的静态变量
 */
public class Constants {
	public static final String NULL = "NULL";
	// 截屏时间刷新延时
	public static final int ELAPSED_TIME_DELAY = 120000;
	/**
	 * Equal to ELAPSED_TIME_DELAY but a separate constant, so changing one leaves the other. With
	 * ELAPSED_TIME at 10000, 120000 is twelve intervals.
	 */
	public static final int BROADCAST_ELAPSED_TIME_DELAY = 120000;
	// 截屏时间刷新间隔
	public static final int ELAPSED_TIME = 10000;
	// 截屏照片存在SD卡路径
	public static String SDPATH = SDCardHelper.getSDCardAbsolutePath()
			+ File.separator + "Photo_LJ";
	// 上传图片的处理服务
	public static final String SERVICE = "com.welvavo.xlbb.service.UploadService";
	// 上传图片处理服务的最大重试量
	public static final int RETRIVE_SERVICE_COUNT = 50;
	// 上传提醒完成信息的服务
	public static final String NOTION_SERVICE_ACTION = "com.welvavo.xlbb.service.UploadNotionService.action";
	/**
	 * Plain class-name string, so renaming the service class does not update it.
	 */
	public static final String NOTION_SERVICE = "com.welvavo.xlbb.service.UploadNotionService";
	// 当前登录的手机号
	private static String mobile = null;
	// 登录密码
	private static String password = null;
	// 标识是否是第一次登录
	private static boolean first = true;
	// 宝宝列表
	private static List<Baby> babies;
	// 登录用户的ID
	private static String user_id = null;

	// 登录账号的机型（大屏和小屏）
	private static String modelType = null;

	// 订阅提醒的星期
	public static final String MON = "mon";
	/**
	 * The weekday keys are lowercase three-letter names, matching the field names of Notice_Week.
	 */
	public static final String TUE = "tue";
	public static final String WED = "wed";
	public static final String THU = "thu";
	public static final String FRI = "fri";
	public static final String SAT = "sat";
	public static final String SUN = "sun";

	/**
	 * 描述:清空当前登录的手机号、用户ID、密码和宝宝列表
	 */
	public static void clear() {
		// The first flag and modelType are not reset here.
		mobile = null;
		user_id = null;
		password = null;
		// Empties the list object passed to setBabies, so any other holder of it sees it empty.
		// The reference itself stays non-null.
		if (babies != null)
			babies.clear();
	}

	public static String getMobile() {
		return mobile;
	}

	public static void setMobile(String mob) {
		mobile = mob;

	}

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String psd) {
		password = psd;
	}

	public static boolean isFirst() {
		return first;
	}

	public static void setFirst(boolean first) {
		Constants.first = first;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public static List<Baby> getBabies() {
		return babies;
	}

	/**
	 * 描述:根据baby_id得到宝宝信息
	 * 
	 * @param baby_id
	 * @return
	 */
	public static Baby getBaby(String baby_id) {
		// babies must be set and baby_id must be non-null. Returns the first match, or null.
		for (int i = 0; i < babies.size(); i++) {
			if (baby_id.equals(babies.get(i).getBaby_id())) {
				return babies.get(i);
			}
		}
		return null;
	}

	/**
	 * 描述:获取选中的宝宝信息
	 * 
	 * @return
	 */
	public static Baby getBabyCheck() {
		// Returns the first baby whose is_last is the string "1", or null if there is none.
		for (int i = 0; i < babies.size(); i++) {
			if ("1".equals(babies.get(i).getIs_last())) {
				return babies.get(i);
			}
		}
		return null;
	}

	/**
	 * 描述:设置指定的baby_id为选中状态
	 */
	public static void setBabyCheck(String baby_id) {
		// Every baby is overwritten. An unknown id leaves none selected, and duplicate ids leave
		// several marked "1".
		for (int i = 0; i < babies.size(); i++) {
			if (baby_id.equals(babies.get(i).getBaby_id())) {
				babies.get(i).setIs_last("1");
			} else {
				babies.get(i).setIs_last("0");
			}
		}
	}

	/**
	 * 描述:更新宝宝月星数量
	 * 
	 * @param baby_id
	 * @param star
	 *            : 月星变化数量
	 */
	public static void setBabyStar(String baby_id, int star) {
		for (int i = 0; i < babies.size(); i++) {
			Baby baby = babies.get(i);
			if (baby_id.equals(baby.getBaby_id())) {
				// star_usable must parse as an int. For example, 3 with star -5 gives -2, which is
				// stored as "0". A result of exactly 0 is stored as "0" too.
				int s = Integer.parseInt(baby.getStar_usable()) + star;
				if (s > 0) {
					baby.setStar_usable(s + "");
				} else {
					baby.setStar_usable("0");
				}
				// Only the first baby with this id is updated.
				break;
			}
		}
	}

	/**
	 * Stores the reference, so clear() later empties this same list.
	 */
	public static void setBabies(List<Baby> babies) {
		Constants.babies = babies;
	}

	public static String getUser_id() {
		return user_id;
	}

	public static void setUser_id(String user_id) {
		Constants.user_id = user_id;
	}

	/**
	 * 描述:获取当前账号登录机型(大屏还是小屏)
	 * 
	 * @return
	 */
	public static String getModelType() {
		return modelType;
	}

	public static void setModelType(String modeltype) {
		modelType = modeltype;
	}

}
