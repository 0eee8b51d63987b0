/*
 * Captures LiveVideoStatus as a Gson TypeToken so the related-lives callback can pass its Type.
 */
package tv.taldalin.sport.activity;

import com.google.gson.reflect.TypeToken;

import tv.taldalin.sport.bean.LiveVideoStatus;

class ShowInfoActivity$10$1 extends TypeToken<LiveVideoStatus> {
	ShowInfoActivity$10$1(ShowInfoActivity$10 outer) {
		this.outer = outer;
	}

	final ShowInfoActivity$10 outer;
}
