/*
 * Restlet client contract for live tracking: a wrapped proxy stores a ListofCenters by PUT and
 * fetches one by POST with a parameter array.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface VehicleLiveTrackingResource {
	@Put
	public boolean store(ListofCenters lt);
	
	@Post
	public ListofCenters retrieve(String[] param);
		
	
	
	@Post
    public void stop() throws Exception;


    @Delete
    public void remove() throws Exception;
}
