/*
 * Carries one device's record as plain fields, nearly all Strings: ids, vehiclename, lastseengps,
 * status, connection and SIM text, an int preferredinterv, a group array, and the open1 to open4,
 * close1 to close4, sos, acceleration, bacceleration and apressed values, each with an icon
 * string. A Device is built whole by the long constructor, partly by the five-argument one, or
 * empty and then filled through setters. No method parses, checks or converts anything, so every
 * value comes back exactly as stored. DeviceResource moves one Device per GET or PUT, and
 * ListofDevices holds many in one list.
 */
package com.altavan.data;

public class Device {
    private String deviceid;
    private String vehiclename;
   
    private String lastseengps;
    private String status;
    /**
     * The only int field, so it is 0, not null, whenever it was never set. Its accessors are
     * getPreferredInterval and setPreferredInterval, so by JavaBeans naming the property is
     * preferredInterval rather than the field name.
     */
    private int preferredinterv;
    private String uniqueid;
    private String description;
    private String equipmenttype;
    private String simphonenbr;
    private String lastconnected;
    /**
     * Has no access modifier and, further down, a setter but no getter: classes outside
     * com.altavan.data can only write it, while classes in the package can read the field
     * directly.
     */
    String speedunit;
    /**
     * Also package-visible; the array object itself is stored and handed out, never copied, so
     * writing an element through any reference changes this Device.
     */
    String[] group;
    private String icon;
    /**
     * open1 to open4 and close1 to close4, like sos, acceleration, bacceleration and apressed,
     * each have a same-named ...Icon field below. No code links a value to its icon, so setting
     * one leaves the other as it was.
     */
    private String open1;
    private String open2;
    private String open3;
    private String open4;
    private String close1;
    private String close2;
    private String close3;
    private String close4;
    private String sos;
    private String acceleration;
    private String bacceleration;
    
    private String open1Icon;
    private String open2Icon;
    private String open3Icon;
    private String open4Icon;
    
    private String close1Icon;
    private String close2Icon;
    private String close3Icon;
    private String close4Icon;
    
    private String apressedIcon;
    private String sosIcon;
    
    private String accelerationIcon;
    private String baccelerationIcon;
    
    private String apressed;
    /**
     * Leaves every reference field null and preferredinterv 0, so an object made here holds only
     * what the setters later put in.
     */
    public Device() {
    	super();
    }

    /**
     * Assigns each parameter to the field of the same name, with parameters in the fields'
     * declaration order. Because almost all are adjacent Strings, two swapped arguments still
     * compile and land in each other's fields, for example an icon name ending up in open2.
     */
    public Device(String deviceid, String vehiclename,String lastseengps
    		, String status
    		,int preferredinterv
    		, String uniqueid, String description
    		, String equipmenttype,
    		String simphonenbr, String lastconnected,String speedunit
    		, String[] group
    		, String icon
    		, String open1
    		, String open2
    		, String open3
    		, String open4
    		, String close1
    		, String close2
    		, String close3
    		, String close4
    		,String sos
    		,String acceleration
    		,String bacceleration
    		
    		, String open1Icon
    		, String open2Icon
    		, String open3Icon
    		, String open4Icon
    		, String close1Icon
    		, String close2Icon
    		, String close3Icon
    		, String close4Icon
    		,String apressedIcon
    		,String sosIcon
    		,String accelerationIcon
    		,String baccelerationIcon    		
    		,String apressed
    		
    		) {
    	super();
    	this.deviceid = deviceid;
    	this.vehiclename = vehiclename;
    	this.lastseengps = lastseengps;
    	this.status = status;
    	this.preferredinterv = preferredinterv;

    	this.uniqueid = uniqueid;
    	this.description = description;

    	this.equipmenttype = equipmenttype;
    	this.simphonenbr = simphonenbr;
    	this.lastconnected = lastconnected;
    	this.speedunit = speedunit;
    	this.group = group;
    	this.icon = icon;

    	this.open1 = open1;
    	this.open2 = open2;
    	this.open3 = open3;
    	this.open4 = open4;
    	this.close1 = close1;
    	this.close2 = close2;
    	this.close3 = close3;
    	this.close4 = close4;
    	this.sos = sos;
    	
    	this.acceleration = acceleration;
    	this.bacceleration = bacceleration;
    	
    	this.open1Icon = open1Icon;
    	this.open2Icon = open2Icon;
    	this.open3Icon = open3Icon;
    	this.open4Icon = open4Icon;
    	this.close1Icon = close1Icon;
    	this.close2Icon = close2Icon;
    	this.close3Icon = close3Icon;
    	this.close4Icon = close4Icon;
    	
    	this.apressedIcon = apressedIcon;
    	this.sosIcon = sosIcon;
    	this.accelerationIcon = accelerationIcon;
    	this.baccelerationIcon = baccelerationIcon;
    	
    	this.apressed = apressed;
    	
    	
    }
    /**
     * Sets only deviceid, vehiclename, lastseengps, equipmenttype and group; all other reference
     * fields stay null and preferredinterv stays 0.
     */
    public Device(String deviceid, String vehiclename,String lastseengps
    		 
    		,String equipmenttype
    		, String[] group) {
    	super();
    	this.deviceid = deviceid;
    	this.vehiclename = vehiclename;
    	this.lastseengps = lastseengps;
    	
    	this.equipmenttype = equipmenttype;

    	this.group = group;


    }
    public String getClose4() {
		return close4;
	}

	public void setClose4(String close4) {
		this.close4 = close4;
	}

	public String getOpen4() {
		return open4;
	}

	public void setOpen4(String open4) {
		this.open4 = open4;
	}

	public String getApressed() {
		return apressed;
	}

	public void setApressed(String apressed) {
		this.apressed = apressed;
	}

	public void setSos(String sos){
    	this.sos = sos;
    }
    public String getSos(){
    	return this.sos;
    }
    public String getOpen1() {
		return open1;
	}

	public void setOpen1(String open1) {
		this.open1 = open1;
	}

	public String getOpen2() {
		return open2;
	}

	public void setOpen2(String open2) {
		this.open2 = open2;
	}

	public String getOpen3() {
		return open3;
	}

	public void setOpen3(String open3) {
		this.open3 = open3;
	}

	

	public String getClose1() {
		return close1;
	}

	public void setClose1(String close1) {
		this.close1 = close1;
	}

	public String getClose2() {
		return close2;
	}

	public void setClose2(String close2) {
		this.close2 = close2;
	}

	public String getClose3() {
		return close3;
	}

	public void setClose3(String close3) {
		this.close3 = close3;
	}

	
	public void setPreferredInterval(int preferredinterv) {
    	this.preferredinterv = preferredinterv;
    }
    public int getPreferredInterval() {
    	return preferredinterv;
    }
   /**
    * The only write access to speedunit from outside the package; nothing in Device reads it back.
    */
   public void setSpeedUnit(String speedunit){
    	
    	this.speedunit = speedunit;
    }
    
    /**
     * The all-lowercase accessors here (getdeviceid, getstatus, getlastseengps, getvehiclename and
     * their setters) give JavaBeans property names equal to the field names. Camel-case ones such
     * as getUniqueId or getSimPhoneNbr give uniqueId and simPhoneNbr, so renaming either style
     * changes those property names.
     */
    public String getdeviceid() {
        return this.deviceid;
    }

    public void setdeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
  
    
    
    public String getstatus() {
        return this.status;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getlastseengps() {
        return this.lastseengps;
    }

    public void setlastseengps(String lastseengps) {
        this.lastseengps = lastseengps;
    }

    public String getvehiclename() {
        return this.vehiclename;
    }

    public void setvehiclename(String vehiclename) {
        this.vehiclename = vehiclename;
    }
 
  
   
    
    public String getUniqueId() {
        return this.uniqueid;
    }

    public void setUniqueId(String uniqueid) {
        this.uniqueid = uniqueid;
    }
    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
    public String getEquipmentType() {
        return this.equipmenttype;
    }

    public void setEquipmentType(String equipmenttype) {
        this.equipmenttype = equipmenttype;
    }
    public String getSimPhoneNbr() {
        return this.simphonenbr;
    }

    public void setSimPhoneNbr(String simphonenbr) {
        this.simphonenbr = simphonenbr;
    }
    public String getLastConnected() {
        return this.lastconnected;
    }

    public void setLastConnected(String lastconnected) {
        this.lastconnected = lastconnected;
    }
    
   
    
    public String getIcon() {
        return this.icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    
    /**
     * Returns the stored array itself, which is null after the no-arg constructor until setGroup
     * is called.
     */
    public String[] getGroup() {
       return group;
    }

    public void setGroup(String[] group) {
        this.group = group;
    }
    
   /**
    * Returns vehiclename alone, so any place that turns a Device into text shows just that name.
    * It returns null, not a string, when vehiclename was never set, as after the no-arg
    * constructor.
    */
   public String toString(){
    	return this.vehiclename;
    }
public String getOpen1Icon() {
	return open1Icon;
}
public void setOpen1Icon(String open1Icon) {
	this.open1Icon = open1Icon;
}
public String getOpen2Icon() {
	return open2Icon;
}
public void setOpen2Icon(String open2Icon) {
	this.open2Icon = open2Icon;
}
public String getOpen3Icon() {
	return open3Icon;
}
public void setOpen3Icon(String open3Icon) {
	this.open3Icon = open3Icon;
}
public String getOpen4Icon() {
	return open4Icon;
}
public void setOpen4Icon(String open4Icon) {
	this.open4Icon = open4Icon;
}
public String getClose1Icon() {
	return close1Icon;
}
public void setClose1Icon(String close1Icon) {
	this.close1Icon = close1Icon;
}
public String getClose2Icon() {
	return close2Icon;
}
public void setClose2Icon(String close2Icon) {
	this.close2Icon = close2Icon;
}
public String getClose3Icon() {
	return close3Icon;
}
public void setClose3Icon(String close3Icon) {
	this.close3Icon = close3Icon;
}
public String getClose4Icon() {
	return close4Icon;
}
public void setClose4Icon(String close4Icon) {
	this.close4Icon = close4Icon;
}
public void setApressedIcon(String apressedIcon) {
	this.apressedIcon = apressedIcon;
}

public String getApressedIcon(){
	return this.apressedIcon;
}

public String getSosIcon() {
	return sosIcon;
}
public void setSosIcon(String sosIcon) {
	this.sosIcon = sosIcon;
}
public String getAcceleration() {
	return acceleration;
}
public void setAcceleration(String acceleration) {
	this.acceleration = acceleration;
}
public String getBacceleration() {
	return bacceleration;
}
public void setBacceleration(String bacceleration) {
	this.bacceleration = bacceleration;
}
public String getAccelerationIcon() {
	return accelerationIcon;
}
public void setAccelerationIcon(String accelerationIcon) {
	this.accelerationIcon = accelerationIcon;
}
public String getBaccelerationIcon() {
	return baccelerationIcon;
}
public void setBaccelerationIcon(String baccelerationIcon) {
	this.baccelerationIcon = baccelerationIcon;
}
}
