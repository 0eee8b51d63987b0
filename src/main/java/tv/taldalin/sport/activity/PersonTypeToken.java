/*
 * Subclassing TypeToken keeps Person as a runtime type, so Gson can parse the list response into
 * it.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.Person;

class PersonTypeToken extends TypeToken<Person> {
	final UserListCallback outer;

	PersonTypeToken(UserListCallback o) {
		super();
		outer = o;
	}
}
