/*
 * Holds three ints, exist, oauthId and responseCode, each reading 0 until its setter runs.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class VIPinfo implements Serializable {

	private int exist;
	private int oauthId;
	/**
	 * Here responseCode is an int, while the other reply beans in this package keep it as a
	 * String.
	 */
	private int responseCode;
	public int getExist() {
		return exist;
	}
	public int getOauthId() {
		return oauthId;
	}
	public int getResponseCode() {
		return responseCode;
	}
	public void setExist(int exist) {
		this.exist = exist;
	}
	public void setOauthId(int oauthId) {
		this.oauthId = oauthId;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	
}
