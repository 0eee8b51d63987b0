/*
 * Wraps a list of Viewdetails with a response code and message, forming one serializable reply.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class Views implements Serializable {

	private String responseCode;
	private String responseMsg;
	/**
	 * The list reference is stored and returned as given, so a change made through either side
	 * shows in both; it stays null until setViews runs.
	 */
	private List<Viewdetails> views;
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMsg() {
		return responseMsg;
	}
	public List<Viewdetails> getViews() {
		return views;
	}
	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
	public void setViews(List<Viewdetails> views) {
		this.views = views;
	}
	
}
