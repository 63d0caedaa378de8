package com.altavan.data;

/**
 * One entry of a group's positions: a Center with the device it belongs to, and its date
 * (dd/MM/yyyy) and time (HH:mm:ss) apart.
 */
public class CenterGroup extends Center {
	private String device;
	private String date;
	private String time;

	public CenterGroup() {
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
