/*
 * Groups the values that describe one stream: its Hosts object, hub, id, title, publish key and
 * publishSecurity. They are exposed through plain accessors and serialized together.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Stream implements Serializable {

	/**
	 * Hosts is a separate bean, and serializing a Stream also serializes this field, so it must be
	 * null or refer to a serializable Hosts.
	 */
	private Hosts hosts;
	private String hub;
	private String id;
	private String publishKey;
	private String publishSecurity;
	private String title;
	public Hosts getHosts() {
		return hosts;
	}
	public String getHub() {
		return hub;
	}
	public String getId() {
		return id;
	}
	public String getPublishKey() {
		return publishKey;
	}
	public String getPublishSecurity() {
		return publishSecurity;
	}
	public String getTitle() {
		return title;
	}
	public void setHosts(Hosts hosts) {
		this.hosts = hosts;
	}
	public void setHub(String hub) {
		this.hub = hub;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setPublishKey(String publishKey) {
		this.publishKey = publishKey;
	}
	public void setPublishSecurity(String publishSecurity) {
		this.publishSecurity = publishSecurity;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
