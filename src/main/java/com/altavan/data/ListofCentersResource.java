package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface ListofCentersResource {
    /**
     * Same POST signature as the other list resources: a String array goes in and one wrapper comes
     * out.
     */
    @Post
    public ListofCenters retrieve(String[] param);

    @Put
    public boolean store(ListofCenters lt);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
