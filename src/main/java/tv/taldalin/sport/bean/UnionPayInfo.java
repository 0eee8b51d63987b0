/*
 * Serializable wrapper that holds a read-only list of Trades entries.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class UnionPayInfo implements Serializable {

	private List<Trades> trade;
	public List<Trades> getTrade() {
		return trade;
	}
	
}
