/*
 * Read-only reply that pairs a response code with its list of MemberDetails rows. Both stay null
 * unless set reflectively.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class Members implements Serializable {

	private String responseCode;
	private List<MemberDetails> viewItems;
	public String getResponseCode() {
		return responseCode;
	}
	public List<MemberDetails> getViewItems() {
		return viewItems;
	}
	
}
