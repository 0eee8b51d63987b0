/*
 * Serializable wrapper that holds only a read-only list of Message entries.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class Messages implements Serializable {

	private List<Message> news;
	public List<Message> getNews() {
		return news;
	}
	
}
