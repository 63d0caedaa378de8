/*
 * Maps retrieve, store, stop and remove onto GET, PUT, a bodyless POST and DELETE for one SUsers
 * entity.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface SUsersResource {
    @Get
    public SUsers retrieve();

    @Put
    public boolean store(SUsers rep);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
