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
     * Sent with POST, apart from store's PUT. A call carries one entity, so the device id, status,
     * command and reply go as one String array, told apart by position.
     */
    @Post
    public boolean setCutoff(String[] str);
    
    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
