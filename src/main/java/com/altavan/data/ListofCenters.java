/*
 * Wraps Center objects in a list that starts empty; getArcenter hands back the live list.
 */
package com.altavan.data;

import java.util.ArrayList;

public class ListofCenters {
	
	
	ArrayList<Center> arcenter = new ArrayList<Center>();

	public ArrayList<Center> getArcenter() {
		return arcenter;
	}

	public void setArcenter(ArrayList<Center> arcenter) {
		this.arcenter = arcenter;
	}

	
}
