/*
 * Carries a reply made of a list of Pays entries plus a string response code and message, with no
 * logic beyond getting and setting.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class RewardsRecord implements Serializable {

	/**
	 * setPay stores the list it is given and getPay returns that same list, so the caller and this
	 * object share it; it stays null until set.
	 */
	private List<Pays> pay;
	private String responseCode;
	private String responseMsg;
	public List<Pays> getPay() {
		return pay;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMsg() {
		return responseMsg;
	}
	public void setPay(List<Pays> pay) {
		this.pay = pay;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
	
}
