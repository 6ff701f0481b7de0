package cn.garmevio.interphotohd.cover.model;

/**
 * Answer of the version check: update is "1" when a newer version exists, version the newest
 * version and appUrl where to get it.
 */
public class CheckVerData {
	/**
	 * Compared with "1" as a string. Any other value, or null, means no update is offered.
	 */
	private String update;
	private String version;
	private String appUrl;

	public String getUpdate() {
		return update;
	}

	public void setUpdate(String update) {
		this.update = update;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
}
