/*
 * Wraps Device objects in a list that starts empty; getArdevice returns it live.
 */
package com.altavan.data;

import java.util.ArrayList;

public class ListofDevices {
	
	ArrayList<Device> ardevice = new ArrayList<Device>();

	public ArrayList<Device> getArdevice() {
		return ardevice;
	}

	public void setArdevice(ArrayList<Device> ardevice) {
		this.ardevice = ardevice;
	}
	
}
