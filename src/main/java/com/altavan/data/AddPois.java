/*
 * Carries one point of interest: its coordinates, a label, address parts, type, phone and owner,
 * plus id, latlon, layer, level and marine strings. Every string field starts non-null: most are
 * empty strings, level is "0" and marine is "N". A new object can therefore be read without null
 * checks, as long as no setter is given null.
 */
package com.altavan.data;

public class AddPois {
	private String id="";
	private double lat;
	private double lon;
	private String label="";
	private String cityname ="";
	private String countryname ="";
	private String type ="";
	private String phone ="";
	private String region ="";
	private String street ="";
	private String latlon="";
	private String layer ="";
	/**
	 * Neither constructor sets level or marine, so these defaults hold until setlevel or setmarine
	 * is called.
	 */
	private String level ="0";
	private String marine ="N";
	private String owner ="";
	
	
	public AddPois() {
		
	}
	/**
	 * Here street comes before region, the reverse of the field order. Id, latlon, layer, level
	 * and marine keep their defaults.
	 */
	public AddPois(double lat, double lon, String label, String cityname, String countryname,
			String street, String region, String type, String phone, String owner) {
	this.lat= lat;
	this.lon =lon;
	this.label = label;
	this.cityname = cityname;
	this.countryname = countryname;
	this.street =street;
	this.region = region;
	this.type = type;
	this.phone = phone;
	this.owner=owner;
	}
	public String getowner() {
		return owner;
	}
	public void setowner(String owner) {
		this.owner = owner;
	}
	public String getid() {
		return id;
	}
	public void setid(String id) {
		this.id = id;
	}
	public String getlayer() {
		return layer;
	}
	public void setlayer(String layer) {
		this.layer = layer;
	}
	public String getlevel() {
		return level;
	}
	public void setlevel(String level) {
		this.level = level;
	}
	public String getmarine() {
		return marine;
	}
	public void setmarine(String marine) {
		this.marine = marine;
	}
	/**
	 * latlon is stored apart from lat and lon, and nothing keeps them in step, so setlat leaves
	 * latlon unchanged.
	 */
	public void setLatlon(String latlon) {
		this.latlon = latlon;
	}
	public String getLatlon() {
		return latlon;
	}
	/**
	 * The setters setlat and setlon are lowercase, while their getters are getLat and getLon.
	 */
	public void setlat(double lat) {
		this.lat = lat;
	}
	public double getLat() {
		return lat;
	}

	public void setlon(double lon) {
		this.lon = lon;
	}
	public double getLon() {
		return lon;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getCityname() {
		return cityname;
	}
	public void setCountryname(String countryname) {
		this.countryname = countryname;
	}
	public String getCountryname() {
		return countryname;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPhone() {
		return phone;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getRegion() {
		return region;
	}
	public void setStreet(String street) {
		this.street = street;
	}
	public String getStreet() {
		return street;
	}
}
