/*
 * Serializable wrapper that holds a read-only list of PeopleDetails records.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;
import java.util.List;

public class Person implements Serializable {

	private List<PeopleDetails> users;
	public List<PeopleDetails> getUsers() {
		return users;
	}
	
}
