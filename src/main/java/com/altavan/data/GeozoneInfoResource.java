/*
 * Declares the Restlet calls for one GeozoneInfo: GET retrieves it, PUT stores it and returns a
 * boolean, a bodyless POST is stop, and DELETE is remove.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface GeozoneInfoResource {
    @Get
    public GeozoneInfo retrieve();

    @Put
    public boolean store(GeozoneInfo rep);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
