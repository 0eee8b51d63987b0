/*
 * Describes one trade with a card number and platform as strings, and trade and user ids as ints.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Trades implements Serializable {

	private String cardNo;
	private String platform;
	/**
	 * Both ids are primitives, so an unset id reads as 0 rather than null and looks the same as a
	 * real id of 0.
	 */
	private int tradeId;
	private int userId;
	public String getCardNo() {
		return cardNo;
	}
	public String getPlatform() {
		return platform;
	}
	public int getTradeId() {
		return tradeId;
	}
	public int getUserId() {
		return userId;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public void setPlatform(String platform) {
		this.platform = platform;
	}
	public void setTradeId(int tradeId) {
		this.tradeId = tradeId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
