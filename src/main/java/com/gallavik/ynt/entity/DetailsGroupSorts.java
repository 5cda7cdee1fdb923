/*
 * Serializable group tag with an id and a name. The two-argument constructor takes the name first,
 * then the id, which is the reverse of the field order. The empty constructor leaves both null.
 */
package com.gallavik.ynt.entity;

import java.io.Serializable;

/**
 * 群标签
 */
public class DetailsGroupSorts implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tagId;
	private String tagName;

	public DetailsGroupSorts() {
	}

	public DetailsGroupSorts(String tagName, String tagId) {
		this.tagName = tagName;
		this.tagId = tagId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
