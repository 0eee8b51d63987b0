/*
 * Immutable after construction: getPosition returns the constructor's position unchanged.
 */
package tv.taldalin.sport.event;

/**
 * Posted when the full screen player closes, with its playback position.
 */
public class FullScreenEventBus {

	private int position;

	public FullScreenEventBus(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
