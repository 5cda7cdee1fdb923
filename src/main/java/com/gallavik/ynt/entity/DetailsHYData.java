/*
 * Holds one industry: its id, name and columnName, all strings with get and set pairs and no
 * checks. columnName is separate from industryName and is never derived from it here.
 */
package com.gallavik.ynt.entity;

/**
 * 行业
 */
public class DetailsHYData {
	private String industryId;
	private String industryName;
	private String columnName;

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}
}
