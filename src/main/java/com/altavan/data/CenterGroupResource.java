/*
 * Its annotations map retrieve to GET with no body, store to a PUT carrying one CenterGroup,
 * remove to DELETE and stop to a bodiless POST.
 */
package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

public interface CenterGroupResource {
	@Get
	public CenterGroup retrieve();
	@Delete
	public void remove() throws Exception;
	@Put
	public boolean store(CenterGroup e);
	@Post
	public void stop() throws Exception;
}
