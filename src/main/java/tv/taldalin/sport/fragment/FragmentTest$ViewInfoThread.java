package tv.taldalin.sport.fragment;

import java.io.IOException;

/**
 * Builds the view details URL for the clicked item and starts the request.
 */
public class FragmentTest$ViewInfoThread implements Runnable {
	final FragmentTest owner;
	private int viewId;

	public FragmentTest$ViewInfoThread(FragmentTest fragment, int viewId) {
		owner = fragment;
		this.viewId = viewId;
	}

	@Override
	public void run() {
		// For example, viewId 42 puts /view/42 in the path, with the current userId and version 1.
		String url = "http://203.0.113.10/view/" + viewId + "?userId=" + owner.userId + "&version=" + "1";

		try {
			if (false) {
				throw (IOException) null;
			}
			owner.fetchViewDetails(url);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
