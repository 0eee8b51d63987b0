/*
 * Read-only Serializable record of one draw: card number, created time, money and state. With no
 * setters, its fields keep 0 or null unless set by reflection or deserialization.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Draw implements Serializable {

	private String cardNo;
	private long created;
	private int money;
	private int state;
	public String getCardNo() {
		return cardNo;
	}
	public long getCreated() {
		return created;
	}
	public int getMoney() {
		return money;
	}
	public int getState() {
		return state;
	}
	
}
