/*
 * Serializable bean holding an image's upic value and id as strings, with plain accessors and a
 * toString that prints both fields.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

public class LunBoImg implements Serializable{
    private String upic;
    private String id;
	@Override
	public String toString() {
		return "LunBoImg [upic=" + upic + ", id=" + id + "]";
	}
	public String getUpic() {
		return upic;
	}
	public void setUpic(String upic) {
		this.upic = upic;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    
}
