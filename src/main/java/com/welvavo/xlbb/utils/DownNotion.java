/*
 * Fetches a child's reminder schedule by POST, replaces every stored reminder with it and then
 * starts the timer service. Reminders arrive in daily ("every"), per-weekday and one-time ("one")
 * groups. save turns each notice into a Notion row tagged with its group name.
 */
package com.welvavo.xlbb.utils;

import android.content.Context;

import com.welvavo.xlbb.callback.CallBack_String;
import com.welvavo.xlbb.entity.Notice;
import com.welvavo.xlbb.entity.Notice_Baby;
import com.welvavo.xlbb.entity.Notices;
import com.welvavo.xlbb.entity.Notion;
import com.lidroid.xutils.http.RequestParams;
import com.selvirel.framework.utils.TimeUtil;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * 下载提醒
 */
public class DownNotion {
	public static void getNotion(String baby_id, final Context context) {
		String url = "http://203.0.113.10/index.php/WebService/Task/getNotice";
		RequestParams params = new RequestParams();
		params.addBodyParameter("baby_id", baby_id);

		HttpUtil1.post(url, params, null, new CallBack_String() {
			@Override
			public void send(String jsonStr) {
				if (jsonStr != null) {
					Notice_Baby notice_Baby = JsonUtil.getEntityByJson(jsonStr,
							Notice_Baby.class);
					// Only on status "1" is the database wiped before saving, so the stored rows
					// mirror the latest response; any other status keeps the old rows.
					if ("1".equals(notice_Baby.getStatus())) {
						DBUtil.dropDb(context);
						Notices notices = notice_Baby.getData();

						DownNotion.save(notices.getEvery(), "every", context);
						DownNotion.save(notices.getCustom().getSun(), "sun", context);
						DownNotion.save(notices.getCustom().getMon(), "mon", context);
						DownNotion.save(notices.getCustom().getTue(), "tue", context);
						DownNotion.save(notices.getCustom().getWed(), "wed", context);
						DownNotion.save(notices.getCustom().getThu(), "thu", context);
						DownNotion.save(notices.getCustom().getFri(), "fri", context);
						DownNotion.save(notices.getCustom().getSat(), "sat", context);
						DownNotion.save(notices.getOne(), "one", context);

						// The service starts only after all groups have been written.
						ServiceUtil.invokeTimerService(context);
					}
				}
			}
		});
	}

	/**
	 * A null list is ignored.
	 */
	public static void save(List<Notice> list, String type, Context context) {
		if (list != null) {
			Date date = null;

			// Today's date and dayTime are read once per call, so every notice in the list uses
			// the same day.
			String nowDate = TimeUtil.getString("yyyy-MM-dd");
			Long dayTime = TimeUtil.getDayTime();

			for (int i = 0; i < list.size(); i++) {
				Notice notice = list.get(i);
				try {
					// A one-time notice stores the absolute epoch milliseconds of its full date
					// and time.
					if ("one".equals(type)) {
						date = TimeUtil.getTime("yyyy-MM-dd HH:mm",
								notice.getNoticetime());
						DBUtil.save(context,
								new Notion(type, date.getTime() + ""));
					} else {
						// 重复提醒只保存当天内的时间偏移
						date = TimeUtil.getTime("yyyy-MM-dd HH:mm", nowDate
								+ " " + notice.getNoticetime());
						// The stored value is the parsed time minus dayTime. For example, a notice
						// at 08:30 with dayTime at today's midnight gives 8.5 × 3,600,000 =
						// 30,600,000.
						DBUtil.save(context, new Notion(type, date.getTime()
								- dayTime + ""));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
