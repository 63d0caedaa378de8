/*
 * Holds one account's settings as a mutable bean: identity and contact strings, a notification
 * email and a time string, integer codes for speed, distance and volume units, geocoder mode,
 * paging and account type, and a map provider string. It has no logic of its own. The full
 * constructor copies each argument into its field, and AccountInfoResource sends or returns the
 * whole object in one call.
 */
package com.altavan.data;

public class AccountInfo {
	/**
	 * With the no-arg constructor every string field starts null; nothing here checks, trims or
	 * defaults them.
	 */
	private String accountid,accountname,contactname,contactphone,contactemail,notifyemail,time;
	/**
	 * Unit and mode values are bare int codes with no range check, and they stay 0 until set.
	 */
	private int speedunit,distanceunit,volumeunit,geocodermoder;
	public void setmapprovider(String mapprovider) {
		this.mapprovider = mapprovider;
	}
	public String getmapprovider() {
		return mapprovider;
	}
	public void setpaging(int paging) {
		this.paging = paging;
	}
	public int getpaging() {
		return paging;
	}
	/**
	 * The parameter is named geocoderMode but it is stored in geocodermoder, and the getter keeps
	 * that field's spelling.
	 */
	public void setgeocodermoder(int geocoderMode) {
		this.geocodermoder = geocoderMode;
	}
	public int getgeocodermoder() {
		return geocodermoder;
	}
	public void setvolumeunit(int volumeunit) {
		this.volumeunit = volumeunit;
	}
	public int getvolumeunit() {
		return volumeunit;
	}
	public void setdistanceunit(int distanceunit) {
		this.distanceunit = distanceunit;
		
	}
	public int getdistanceunit() {
		return distanceunit;
	}
	public void setspeedunit(int speedunit) {
		this.speedunit = speedunit;
	}
	public int getspeedunit() {
		return speedunit;
	}
	public void settime(String time) {
		this.time = time;
	}
	public String gettime() {
		return time;
	}
	public void setnotifyemail(String notifyemail) {
		this.notifyemail = notifyemail;
	}
	public String getnotifyemail() {
		return notifyemail;
	}
	public void setcontactemail(String contactemail) {
		this.contactemail = contactemail;
	}
	public String getcontactemail() {
		return contactemail;
	}
	public void setcontactphone(String contactphone) {
		this.contactphone = contactphone;
	}
	public String getcontactphone() {
		return contactphone;
	}
	public void setcontactname(String contactname) {
		this.contactname = contactname;
	}
	public String getcontactname() {
		return contactname;
	}
	public void setaccountname(String accountname) {
		this.accountname = accountname;
	}
	public String getaccountname() {
		return accountname;
	}
	public void setAccountId(String accountid) {
		this.accountid = accountid;
	}
	public String getAccountId() {
		return accountid;
	}
	public void setAccountype(int accountype) {
		this.accounttype = accountype;
	}
	public int getAccountype() {
		return accounttype;
	}
	/**
	 * These three fields are declared after the accessors that use them, which Java allows; they
	 * still default to null and 0.
	 */
	private String mapprovider;
	private int accounttype;
	private int paging;
	public AccountInfo() {}
	
	/**
	 * Argument order matters: seven strings, then the three unit ints and the geocoder mode, then
	 * mapprovider, paging and accountype, so swapping two int arguments still compiles.
	 */
	public AccountInfo(String accountid, String accountname, String contactname,
			String contactphone, String contactemail, String notifyEmail, String time,
			int speedunit, int distanceunit, int volumeunit, int geocodermode, String mapprovider, 
			int paging, int accountype) {	
		this.accountid=accountid;
		this.accountname=accountname;
		this.contactname=contactname;
		this.contactphone=contactphone;
		this.contactemail=contactemail;
		this.notifyemail=notifyEmail;
		this.time=time;
		this.speedunit=speedunit;
		this.distanceunit=distanceunit;
		this.volumeunit=volumeunit;
		this.geocodermoder=geocodermode;
		this.mapprovider=mapprovider;
		this.paging=paging;
		this.accounttype=accountype;
	}
}
