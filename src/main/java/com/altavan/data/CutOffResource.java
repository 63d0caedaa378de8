package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

/**
 * Status is read with POST (Restlet sends no body with a GET) and a cut-off is sent with PUT, both taking plain String arrays.
 */
public interface CutOffResource {
	@Post
	public String getCutOffStatus(String[] str);
	@Delete
	public void remove() throws Exception;
	@Put
	public boolean sendCutoff(String[] str);
	@Post
	public void stop() throws Exception;
}
