/*
 * Models a reply that holds a list of Criticism wrappers, each wrapping one Soncriticism, next to
 * a response code and message.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleReply implements Serializable {


	/**
	 * Criticism is a non-static inner class, so each instance needs an enclosing ScheduleReply,
	 * for example reply.new Criticism(); it cannot be created on its own.
	 */
	public class Criticism implements Serializable {

		private Soncriticism criticism;

		public Soncriticism getCriticism() {
			return criticism;
		}

		public void setCriticism(Soncriticism criticism) {
			this.criticism = criticism;
		}
		}

	

	/**
	 * Holds the same list object passed to setCriticisms and stays null until it is set.
	 */
	private List<Criticism> criticisms;
	private String responseCode;
	private String responseMsg;

	public List<Criticism> getCriticisms() {
		return criticisms;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public String getResponseMsg() {
		return responseMsg;
	}

	public void setCriticisms(List<Criticism> criticisms) {
		this.criticisms = criticisms;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResponseMsg(String responseMsg) {
		this.responseMsg = responseMsg;
	}
	
}
