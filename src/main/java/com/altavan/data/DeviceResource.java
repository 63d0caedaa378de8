package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface DeviceResource {
    @Get
    public Device retrieve();

    @Put
    public boolean store(Device rep);
    
    /**
     * Bound to PUT like store. Its four String arguments are told apart only by position.
     */
    @Put
    public boolean setCutoff(String deviceid, String status, String cmd,String reply);
    
    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
