/*
 * Read-only, serializable reply that holds a list of Live entries with a response code and
 * message. All three stay null until set reflectively.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class LiveVideoStatus implements Serializable {

	private List<Live> lives;
	private String responseCode;
	private String responseMsg;
	public List<Live> getLives() {
		return lives;
	}
	public String getResponseCode() {
		return responseCode;
	}
	public String getResponseMsg() {
		return responseMsg;
	}
	
}
