/*
 * Holds one geozone record: geozoneid, description, streetAddress, the four doubles minlat,
 * minlon, maxlat and maxlon, and the two strings maxlatlon and minlatlon. GeozoneInfoResource
 * moves one per GET or PUT, and every value is stored as given with no validation.
 */
package com.altavan.data;

public class GeozoneInfo {
	
    private String geozoneid;
    private String description;    
    private double maxlat;
    private double maxlon;
    private double minlat;
    private double minlon;
    private String maxlatlon;
    private String minlatlon;
    private String streetAddress;
   
    /**
     * Leaves the four doubles at 0.0 and every String null.
     */
    public GeozoneInfo(){
    	
    }
    
    /**
     * The doubles and the two latlon strings are assigned independently and never checked against
     * each other or ordered. Setting maxlat to 10.5 leaves maxlatlon with its old text, and a
     * minlat above maxlat is stored as is. The parameter streetaddress fills the camel-case field
     * streetAddress.
     */
    public GeozoneInfo(String geozoneid, String description
    	    		,double maxlat,double maxlon
    	    		,double minlat,double minlon,String maxlatlon,String minlatlon
    	    		, String streetaddress) {
    	    	super();
    	    	this.geozoneid = geozoneid;
    	    	
    	    	this.description = description;
    	    	
    	    	this.maxlat = maxlat;
    	    	this.maxlon = maxlon;
    	    	this.minlat = minlat;
    	    	this.minlon = minlon;
    	    	
    	    	this.maxlatlon = maxlatlon;
    	    	this.minlatlon = minlatlon;
    	    	this.streetAddress = streetaddress;
    	    	
    	    }
    public void setGeozoneid(String geozoneid){
    	this.geozoneid = geozoneid;
    }
    public String getGeozoneid(){
    	return this.geozoneid;
    }
    public void setDescription(String description){
    	this.description = description;
    }
    public String getDescription(){
    	return this.description;
    }
   public void setMinlat(double minlat){
    	this.minlat = minlat;
    }
    public double getMinlat(){
    	return this.minlat;
    }
    public void setMinlon(double minlon){
    	this.minlon = minlon;
    }
    public double getMinlon(){
    	return this.minlon;
    }
    public void setMaxlat(double maxlat){
    	this.maxlat = maxlat;
    }
    public double getMaxlat(){
    	return this.maxlat;
    }
    public void setMaxlon(double maxlon){
    	this.maxlon = maxlon;
    }
    public double getMaxlon(){
    	return this.maxlon;
    }
    
    public void setMaxlatlon(String maxlatlon){
    	this.maxlatlon = maxlatlon;
    }
    public String getMaxlatlon(){
    	return this.maxlatlon;
    }
    public void setMinlatlon(String minlatlon){
    	this.minlatlon = minlatlon;
    }
    public String getMinlatlon(){
    	return this.minlatlon;
    }
    public void setStreetAddress(String streetAddress){
    	this.streetAddress = streetAddress;
    }
    public String getStreetAddress(){
    	return this.streetAddress;
    }
}
