package cn.garmevio.interphotohd.model;

/**
 * One recommended app of the app list: name, picture URL, download URL and description.
 */
public class ProductInfo {
	/**
	 * All fields stay null until set, and nothing here checks them.
	 */
	private String name;
	private String thumb;
	private String downloaturl;
	private String info;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getDownloaturl() {
		return downloaturl;
	}

	public void setDownloaturl(String downloaturl) {
		this.downloaturl = downloaturl;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
