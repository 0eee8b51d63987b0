/*
 * Immutable event carrying the Live given to the constructor, read back through getLive.
 */
package tv.taldalin.sport.event;

import tv.taldalin.sport.bean.Live;

/**
 * Posted when a live has been collected.
 */
public class MyCollectEventBus {

	private Live live;

	public MyCollectEventBus(Live live) {
		this.live = live;
	}

	public Live getLive() {
		return live;
	}
}
