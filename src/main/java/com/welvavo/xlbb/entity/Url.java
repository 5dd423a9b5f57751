package com.welvavo.xlbb.entity;

import com.welvavo.xlbb.utils.SDCardHelper;

import java.io.File;

/**
 * HOSTIP and the paths built from it are compile-time constants, inlined into the classes that use
 * them. Changing them needs those classes recompiled. Each path ends with "/", so appended text
 * starts a new segment.
 */
public class Url {
	// 请求地址的服务器主机ip和主机域名
	public final static String HOSTIP = "http://203.0.113.10/index.php";
	public final static String STATISTIC = HOSTIP + "/WebService/Statistic/";
	public final static String USER = HOSTIP + "/WebService/User/";
	public final static String TASK = HOSTIP + "/WebService/Task/";
	public final static String REWARD = HOSTIP + "/WebService/Reward/";
	public final static String BABY = HOSTIP + "/WebService/Baby/";
	/**
	 * Same expression as Constants.SDPATH but a separate field, evaluated once when Url is loaded.
	 */
	public static String SDPATH = SDCardHelper.getSDCardAbsolutePath()
			+ File.separator + "Photo_LJ";
}
