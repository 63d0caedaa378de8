/*
 * Plain bean for one reported vehicle position: a numeric id plus text fields for time, "lat/lon"
 * coordinates, status, speed, address, geozone and heading, each read and written through its own
 * getter and setter. Speed and heading are kept as text too, so callers parse what they need;
 * TrackingTest splits latlon at the slash and scales each part by 1E6 into a GeoPoint.
 */
package com.altavan.data;

/**
 * One position of a vehicle as the server reports it. latlon holds "lat/lon" and datetime the
 * time of the position.
 */
public class Center {
	private int id;
	private String datetime;
	/**
	 * Latitude and longitude joined by a single "/", the form point() in TrackingTest splits on.
	 */
	private String latlon;
	private String status;
	private String speed;
	private String address;
	private String geozone;
	private String heading;

	public Center() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public String getLatlon() {
		return latlon;
	}

	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGeozone() {
		return geozone;
	}

	public void setGeozone(String geozone) {
		this.geozone = geozone;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}
}
