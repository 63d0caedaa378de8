/*
 * Holds one vehicle's details as String fields only. These are deviceid, uniqueid, description,
 * equipmenttype, simphonenumber, lastconnected, lastevent, deviceicon and button, plus
 * maintenance1 and 2, estimatekm, servicekm1 and 2, intervalservicekm1 and 2, servicetype1 and 2,
 * and fuelintake20l. It is filled either by the all-argument constructor or by the no-arg
 * constructor followed by setters. No method parses, converts or validates, so each getter returns
 * exactly the String last stored.
 */
package com.altavan.data;

public class VehicleInfo {
	
    private String deviceid;
    private String uniqueid;
    private String description;
    private String equipmenttype;
    private String simphonenumber;
    private String lastconnected;
    private String lastevent;
    private String deviceicon;
    private String button;
    
    /**
     * The km and service values are Strings, so this class does no arithmetic on them. A caller
     * comparing them as text gets lexical order: "900".compareTo("1200") is positive, so they must
     * be parsed to numbers first.
     */
    private String maintenance1;
    private String maintenance2;
    private String estimatekm;
    private String servicekm1;
    private String servicekm2;
    private String intervalservicekm1;
    private String intervalservicekm2;
    private String servicetype1;
    private String servicetype2;
    private String fuelintake20l;
    
    
    /**
     * Leaves every field null until a setter fills it.
     */
    public VehicleInfo() {
    	
    }

    /**
     * Assigns each argument to the same-named field in declaration order. Since every parameter is
     * a String, swapping two arguments, say servicekm1 and intervalservicekm1, still compiles and
     * stores each in the other's field.
     */
    public VehicleInfo(String deviceid, String uniqueid, String description
    		, String equipmenttype
    		,String simphonenumber
    		,String lastconnected
    		,String lastevent
    		,String deviceicon
    		,String button
    		
    		,String maintenance1
    		,String maintenance2
    		,String estimatekm
    		
    		,String servicekm1
    		,String servicekm2
    		,String intervalservicekm1		
    		,String intervalservicekm2
    		,String servicetype1
    		,String servicetype2		
    		,String fuelintake20l		    		
				) {
    	super();
    	this.deviceid = deviceid;
    	
    	this.uniqueid = uniqueid;
    	
    	this.description = description;
    	
    	this.equipmenttype = equipmenttype;
    	
    	
    	this.simphonenumber = simphonenumber;
    	this.lastconnected = lastconnected;
    	this.lastevent = lastevent;
    	this.deviceicon = deviceicon;
    	this.button = button;
    	
    	this.maintenance1 = maintenance1;
    	this.maintenance2 = maintenance2;
    	this.estimatekm = estimatekm;
    	
    	this.servicekm1 = servicekm1;
    	this.servicekm2 = servicekm2;
    	this.intervalservicekm1 = intervalservicekm1;
    	this.intervalservicekm2 = intervalservicekm2;
    	this.servicetype1 = servicetype1;
    	this.servicetype2 = servicetype2;
    	this.fuelintake20l = fuelintake20l;
    	
    }
    
    /**
     * Accessors from here to getbutton use all-lowercase names, while those from getMaintenance1
     * on are camel-case. In both styles JavaBeans derives a property name equal to the field name.
     */
    public String getdeviceid() {
        return this.deviceid;
    }

    public void setdeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
    
    public void setuniqueid(String uniqueid) {
        this.uniqueid = uniqueid;
    }
    public String getuniqueid() {
        return this.uniqueid;
    }
    public void setequipmenttype(String equipmenttype) {
        this.equipmenttype = equipmenttype;
    }
    public String getequipmenttype() {
        return this.equipmenttype;
    }
    
    public void setdescription(String description) {
        this.description = description;
    }
    public String getdescription() {
        return this.description;
    }
    
    /**
     * Stores simphonenumber; unlike the other setters it has no set prefix, so callers use this
     * exact name, and there is no setsimphonenumber.
     */
    public void simphonenumber(String simphonenumber) {
        this.simphonenumber = simphonenumber;
    }
    public String getsimphonenumber() {
        return this.simphonenumber;
    }
    
    public void setlastconnected(String lastconnected) {
        this.lastconnected = lastconnected;
    }
    public String getlastconnected() {
        return this.lastconnected;
    }
    
    public void setlastevent(String lastevent) {
        this.lastevent = lastevent;
    }
    public String getlastevent() {
        return this.lastevent;
    }
    
    public void setdeviceicon(String deviceicon) {
        this.deviceicon = deviceicon;
    }
    public String getdeviceicon() {
        return this.deviceicon;
    }

	public String getbutton() {
		return this.button;
	}

	public void setbutton(String button) {
		this.button = button;
	}

	public String getMaintenance1() {
		return maintenance1;
	}

	public void setMaintenance1(String maintenance1) {
		this.maintenance1 = maintenance1;
	}

	public String getMaintenance2() {
		return maintenance2;
	}

	public void setMaintenance2(String maintenance2) {
		this.maintenance2 = maintenance2;
	}

	public String getEstimatekm() {
		return estimatekm;
	}

	public void setEstimatekm(String estimatekm) {
		this.estimatekm = estimatekm;
	}

	public String getServicekm1() {
		return servicekm1;
	}

	public void setServicekm1(String servicekm1) {
		this.servicekm1 = servicekm1;
	}

	public String getServicekm2() {
		return servicekm2;
	}

	public void setServicekm2(String servicekm2) {
		this.servicekm2 = servicekm2;
	}

	public String getIntervalservicekm1() {
		return intervalservicekm1;
	}

	public void setIntervalservicekm1(String intervalservicekm1) {
		this.intervalservicekm1 = intervalservicekm1;
	}

	public String getIntervalservicekm2() {
		return intervalservicekm2;
	}

	public void setIntervalservicekm2(String intervalservicekm2) {
		this.intervalservicekm2 = intervalservicekm2;
	}

	public String getServicetype1() {
		return servicetype1;
	}

	public void setServicetype1(String servicetype1) {
		this.servicetype1 = servicetype1;
	}

	public String getServicetype2() {
		return servicetype2;
	}

	public void setServicetype2(String servicetype2) {
		this.servicetype2 = servicetype2;
	}

	public String getFuelintake20l() {
		return fuelintake20l;
	}

	public void setFuelintake20l(String fuelintake20l) {
		this.fuelintake20l = fuelintake20l;
	}
}
