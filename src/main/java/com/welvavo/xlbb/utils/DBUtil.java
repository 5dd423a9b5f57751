/*
 * Lazily opens one shared database file and stores, reads and clears Notion rows in it. Database
 * errors are logged or printed and then swallowed, never rethrown.
 */
package com.welvavo.xlbb.utils;

import android.content.Context;

import com.welvavo.xlbb.entity.Notion;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.selvirel.framework.utils.MyLog;

import java.util.List;

/**
 * 数据库
 */
public class DBUtil {
	/**
	 * Created on the first create call and reused by every later call, whatever context is passed.
	 */
	public static DbUtils dbUtils;

	public static DbUtils create(Context context) {
		if (dbUtils == null) {
			dbUtils = DbUtils.create(context, "notion.db");
		}

		return dbUtils;
	}

	public static void save(Context context, Notion notion) {
		dbUtils = create(context);

		try {
			dbUtils.save(notion);
		} catch (DbException e) {
			MyLog.i(e.getMessage());
		}
	}

	/**
	 * Returns null if the query throws.
	 */
	public static List<Notion> get(Context context) {
		dbUtils = create(context);
		List<Notion> list = null;

		try {
			list = dbUtils.findAll(Notion.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Deletes all Notion rows but keeps the table.
	 */
	public static void dropDb(Context context) {
		dbUtils = create(context);

		try {
			dbUtils.deleteAll(Notion.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
