/*
 * Holds one place record: an id, lat and lon as doubles, a latlon string, and the text fields
 * label, cityname, countryname, type, phone, region, street, layer, level and marine.
 * NavigationResource carries one per GET or PUT, and values are stored and returned as given with
 * no parsing or validation.
 */
package com.altavan.data;

public class Navigation {
    /**
     * id, layer, level and marine start as empty strings. After the no-arg constructor they are
     * non-null, while the other Strings are null and lat and lon are 0.0.
     */
    private String id ="";
    private double lat;
    private double lon;
    private String label;
    private String cityname;
    private String countryname;   
    private String type; 
    private String phone;
    private String region;
    private String street;
    private String latlon;
    
    private String layer = "";
    private String level = "";
    private String marine = "";
    public Navigation(){
    	
    }
    
    /**
     * Assigns every argument unchecked, so passing null for id, layer, level or marine overwrites
     * their non-null defaults. lat and lon are set apart from latlon, so nothing keeps the latlon
     * text in step with the two doubles.
     */
    public Navigation(String id
    		, double lat, double lon
    		,String label
    		,String cityname, String countryname, String type
    		, String phone
    		,String region, String street
    		,String latlon
    		,String layer
    		,String level
    		,String marine ) {
    	super();
    	this.id = id;
    	this.lat = lat;
    	this.lon = lon;
    	
    	this.label = label;
    	
    	this.cityname = cityname;
    	this.countryname = countryname;
    	
    	this.type = type;
    	this.phone = phone;
    	this.region = region;
    	this.street = street;
    	
    	this.latlon = latlon;
    	this.layer = layer;
    	
    	this.level = level;
    	this.marine = marine;
    }
    
    public String getid() {
        return this.id;
    }

    public void setid(String id) {
        this.id = id;
    }
    
    public String getlayer() {
        return this.layer;
    }

    public void setlayer(String layer) {
        this.layer = layer;
    }
    
    public String getlevel() {
        return this.level;
    }

    public void setlevel(String level) {
        this.level = level;
    }
    
    public String getmarine() {
        return this.marine;
    }

    public void setmarine(String marine) {
        this.marine = marine;
    }

    public void setLatlon(String latlon){
    	this.latlon = latlon;
    }
    public String getLatlon(){
    	return this.latlon;
    }
    /**
     * The setter is lowercase setlat while the getter is getLat. JavaBeans introspection reduces
     * both to the property name lat, so they still pair, and setlon pairs with getLon the same
     * way.
     */
    public void setlat(double lat){
    	this.lat = lat;
    }
    public double getLat(){
    	return this.lat;
    }
    public void setlon(double lon){
    	this.lon = lon;
    }
    public double getLon(){
    	return this.lon;
    }
    public void setLabel(String label){
    	this.label = label;
    }
    public String getLabel(){
    	return this.label;
    }
    public void setCityname(String cityname){
    	this.cityname = cityname;
    }
  
    public String getCityname(){
    	return this.cityname;
    }
    public void setCountryname(String country){
    	this.countryname = country;
    }
   
    public String getCountryname(){
    	return this.countryname;
    }
    public void setType(String type){
    	this.type = type;
    }
    
    public String getType(){
    	return this.type;
    }
    public void setPhone(String phone){
    	this.phone = phone;
    }
    
    public String getPhone(){
    	return this.phone;
    }
    public void setRegion(String region){
    	this.region = region;
    }
   
    public String getRegion(){
    	return this.region;
    }
    public void setStreet(String street){
    	this.street = street;
    }
   
    public String getStreet(){
    	return this.street;
    }
   
}
