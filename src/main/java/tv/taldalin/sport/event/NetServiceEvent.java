/*
 * Immutable event carrying one float speed value, set once by the constructor.
 */
package tv.taldalin.sport.event;

/**
 * Network speed measured by the traffic service.
 */
public class NetServiceEvent {

	private float speed;

	public NetServiceEvent(float speed) {
		this.speed = speed;
	}

	public float getSpeed() {
		return speed;
	}
}
