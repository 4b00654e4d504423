package com.aldatro.mss.bean;

/**
 * One time slot: dateTime is sent to the server, hoursView is shown.
 */
public class tomorrow {
	private String dateTime;
	private String hoursView;

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getHoursView() {
		return hoursView;
	}

	public void setHoursView(String hoursView) {
		this.hoursView = hoursView;
	}
}
