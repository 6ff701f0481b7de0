package cn.garmevio.interphotohd.subpages.bean;

/**
 * Result of a login: result is "1" on success and "0" on a wrong name or password, message is
 * the server's text and pocoId the account id.
 */
public class LoginData {
	/**
	 * Kept as the server's text, so callers compare it with "1" and "0" rather than parse it.
	 */
	private String result;
	private String message;
	private String pocoId;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getPocoId() {
		return pocoId;
	}

	public void setPocoId(String pocoId) {
		this.pocoId = pocoId;
	}

}
