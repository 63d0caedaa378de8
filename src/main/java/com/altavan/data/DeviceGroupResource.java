/*
 * Maps retrieve, store, stop and remove onto GET, PUT, a bodyless POST and DELETE for a single
 * DeviceGroup.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface DeviceGroupResource {
    @Get
    public DeviceGroup retrieve();

    @Put
    public boolean store(DeviceGroup rep);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
