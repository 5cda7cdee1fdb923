/*
 * Mutable bean for one warning, holding report time, type, content and level plus the separate
 * alertTypeEN and alertLevelEN fields, all as Strings. Nothing is parsed or checked here: getters
 * return exactly what the setters were given, or null for a field never set.
 */
package com.gallavik.ynt.weather.entity;

/**
 * 预警信息
 */
public class AlertMessage {
	private String reportTime;
	private String alertType;
	private String alertContent;
	private String alertLevel;
	private String alertTypeEN;
	private String alertLevelEN;

	public String getReportTime() {
		return reportTime;
	}

	public void setReportTime(String reportTime) {
		this.reportTime = reportTime;
	}

	public String getAlertType() {
		return alertType;
	}

	public void setAlertType(String alertType) {
		this.alertType = alertType;
	}

	public String getAlertContent() {
		return alertContent;
	}

	public void setAlertContent(String alertContent) {
		this.alertContent = alertContent;
	}

	public String getAlertLevel() {
		return alertLevel;
	}

	public void setAlertLevel(String alertLevel) {
		this.alertLevel = alertLevel;
	}

	public String getAlertTypeEN() {
		return alertTypeEN;
	}

	public void setAlertTypeEN(String alertTypeEN) {
		this.alertTypeEN = alertTypeEN;
	}

	public String getAlertLevelEN() {
		return alertLevelEN;
	}

	public void setAlertLevelEN(String alertLevelEN) {
		this.alertLevelEN = alertLevelEN;
	}
}
