/*
 * Holds two stream address strings, hls and rtmp, in a serializable bean that is read and written
 * only through plain accessors.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Play implements Serializable {

	private String hls;
	private String rtmp;
	public String getHls() {
		return hls;
	}
	public String getRtmp() {
		return rtmp;
	}
	public void setHls(String hls) {
		this.hls = hls;
	}
	public void setRtmp(String rtmp) {
		this.rtmp = rtmp;
	}
}
