/*
 * Here retrieve is a POST that sends a String array and returns a ListofDeviceGroups; store is
 * PUT, stop is a bodyless POST and remove is DELETE.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface ListofDeviceGroupsResource {
    @Post
    public ListofDeviceGroups retrieve(String[] param);

    @Put
    public boolean store(ListofDeviceGroups lt);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
