/*
 * Wraps CenterGroup objects in one list that starts empty; getArcentergroup returns that live
 * list, not a copy.
 */
package com.altavan.data;

import java.util.ArrayList;

public class ListofCenterGroups {
	ArrayList<CenterGroup> arcentergroup = new ArrayList<CenterGroup>();

	public ArrayList<CenterGroup> getArcentergroup() {
		return arcentergroup;
	}

	public void setArcentergroup(ArrayList<CenterGroup> arcentergroup) {
		this.arcentergroup = arcentergroup;
	}
	
	
}
