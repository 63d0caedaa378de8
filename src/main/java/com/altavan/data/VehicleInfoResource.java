/*
 * Restlet client contract for vehicle records: a proxy from ClientResource.wrap maps each method
 * to its annotated HTTP verb, as AdministrationActivity does with storeVehicleName.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface VehicleInfoResource {
	
		
	@Put	
	public boolean storeVehicleName(String[] param);
		
	@Put
	public boolean store(VehicleInfo rep);
	
	@Get
	public VehicleInfo retrieve();
		
	
	
	@Post
    public void stop() throws Exception;


    @Delete
    public void remove() throws Exception;
}
