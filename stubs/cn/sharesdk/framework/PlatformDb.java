// Stands in for cn.sharesdk.framework.PlatformDb: the account a platform has signed in, until removeAccount.
package cn.sharesdk.framework;

public class PlatformDb {
	private volatile String userId;

	public String getUserId() {
		return userId;
	}

	void setUserId(String userId) {
		this.userId = userId;
	}
}
