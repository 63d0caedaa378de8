/*
 * Wraps DeviceGroup objects in a list that starts empty; getArdeviceGroup returns the live list,
 * so edits made through it show here.
 */
package com.altavan.data;

import java.util.ArrayList;

public class ListofDeviceGroups {

	ArrayList<DeviceGroup> ardevicegroup = new ArrayList<DeviceGroup>();

	public ArrayList<DeviceGroup> getArdeviceGroup() {
		return ardevicegroup;
	}

	public void setArdeviceGroup(ArrayList<DeviceGroup> ardevice) {
		this.ardevicegroup = ardevice;
	}
	
	
}
