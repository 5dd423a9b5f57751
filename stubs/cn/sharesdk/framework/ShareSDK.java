// Stands in for cn.sharesdk.framework.ShareSDK: hands out the sign-in platforms, one object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> PLATFORMS = new HashMap<>();

	/** The stand-in has no keys or service to set up. */
	public static void initSDK(Context context) {
	}

	/** The platform of that name (the same object each time), or null for an unknown name. */
	public static synchronized Platform getPlatform(String name) {
		// Knows only these three names, where ShareSDK serves every platform configured for the
		// app.
		if (!PLATFORMS.containsKey(name)) {
			Platform platform = QZone.NAME.equals(name) ? new QZone()
					: SinaWeibo.NAME.equals(name) ? new SinaWeibo()
					: Wechat.NAME.equals(name) ? new Wechat() : null;
			if (platform == null) {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return PLATFORMS.get(name);
	}
}
