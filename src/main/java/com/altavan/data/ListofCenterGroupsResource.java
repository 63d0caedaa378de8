package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface ListofCenterGroupsResource {
    /**
     * POST here takes the caller's String array as the body and returns the whole wrapper in one call.
     */
    @Post
    public ListofCenterGroups retrieve(String[] param);

    @Put
    public boolean store(ListofCenterGroups lt);

    @Post
    public void stop() throws Exception;

    @Delete
    public void remove() throws Exception;
}
