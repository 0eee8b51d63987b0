/*
 * Immutable event carrying a single message string, set by the constructor.
 */
package tv.taldalin.sport.event;

public class LiveEventMsg {

	private String msg;

	public LiveEventMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
