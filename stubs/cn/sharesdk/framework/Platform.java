// Stands in for cn.sharesdk.framework.Platform, a third-party sign-in service. No service is reached: showUser
// signs in the account that the system property sharesdk.userid.<NAME> names (e.g. -Dsharesdk.userid.QZone=12345).
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_USER_INFOR = 1;

	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Whether to sign in through the platform's own app; there is none to go through here, so either way is the same. */
	public void SSOSetting(boolean disable) {
	}

	/**
	 * Answers off the main thread: onComplete with the user's id (then also in getDb()) when the property
	 * names an account for this platform, else onError.
	 */
	public void showUser(String account) {
		PlatformActionListener answer = listener;
		// Never calls onCancel, unlike the real platform, which reports a sign-in the user backs
		// out of.
		new Thread(() -> {
			String userId = System.getProperty("sharesdk.userid." + getName(), "").trim();
			if (answer == null) {
				return;
			}
			if (userId.isEmpty()) {
				answer.onError(this, ACTION_USER_INFOR,
						new IllegalStateException("no account set in sharesdk.userid." + getName()));
				return;
			}
			db.setUserId(userId);
			HashMap<String, Object> res = new HashMap<>();
			res.put("id", userId);
			answer.onComplete(this, ACTION_USER_INFOR, res);
		}, getName()).start();
	}

	public PlatformDb getDb() {
		return db;
	}

	/** Signs the account out. */
	public void removeAccount(boolean removeCookie) {
		db.setUserId(null);
	}
}
