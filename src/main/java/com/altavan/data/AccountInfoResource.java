package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

/**
 * Each method's HTTP verb comes from its annotation, so verify and store both send PUT, and
 * retrieve and changePassword both send POST: a call carries one entity, and a GET none, so
 * retrieve takes its url, user and password as one String array.
 */
public interface AccountInfoResource {
	@Post
	public AccountInfo retrieve(String[] str);
	@Post
	public boolean changePassword(String[] str);
	@Put
	public boolean verify(String[] str);
	@Delete
	public void remove() throws Exception;
	@Put
	public boolean store(AccountInfo e);
	@Post
	public void stop() throws Exception;


}
