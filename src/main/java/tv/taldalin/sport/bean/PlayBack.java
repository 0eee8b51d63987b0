/*
 * Holds two strings, hls and http, each read and written only through its own getter and setter.
 */
package tv.taldalin.sport.bean;

public class PlayBack {

	private String hls;
	private String http;
	public String getHls() {
		return hls;
	}
	public String getHttp() {
		return http;
	}
	public void setHls(String hls) {
		this.hls = hls;
	}
	public void setHttp(String http) {
		this.http = http;
	}
}
