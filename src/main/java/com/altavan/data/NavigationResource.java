/*
 * Declares the Restlet calls for one Navigation: GET for retrieve, PUT for store returning a
 * boolean, a bodyless POST for stop, and DELETE for remove.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

//Resource
public interface NavigationResource {
    @Get
    public Navigation retrieve();

    @Put
    public boolean store(Navigation rep);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
