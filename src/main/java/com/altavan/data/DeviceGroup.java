/*
 * Holds one device group's groups text, id and speedunit, stored exactly as given. speedunit has
 * an initializer, so unlike groups and id it is non-null after the no-arg constructor unless later
 * set to null.
 */
package com.altavan.data;

public class DeviceGroup {
    private String groups;
    private String id;
    String speedunit = "";

public DeviceGroup(){
    	
    }
    
public DeviceGroup(String groups, String id,String speedunit) {
    	
    	this.groups = groups;
    	
    	this.id = id;
    	
    	this.speedunit = speedunit;
    	
    }
    public void setSpeedUnit(String speedunit){
    	
    	this.speedunit = speedunit;
    }
    
    public String getSpeedUnit(){
    	return this.speedunit;
    }
    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getgroups() {
        return this.groups;
    }

    public void setgroups(String groups) {
        this.groups = groups;
    }
   
   
   
}
