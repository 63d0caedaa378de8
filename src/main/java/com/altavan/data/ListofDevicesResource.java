package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface ListofDevicesResource {
    /**
     * POST takes the account and username as a String array and returns the devices in one
     * ListofDevices wrapper.
     */
    @Post
    public ListofDevices retrieve(String[] param);

    @Put
    public boolean store(ListofDevices lt);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
