/*
 * Serializable wrapper for a list of Draw entries held under drawMoney; the getter returns null if
 * the list was never set.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class DrawRecords implements Serializable {

	private List<Draw> drawMoney;
	public List<Draw> getDrawMoney() {
		return drawMoney;
	}
	
}
