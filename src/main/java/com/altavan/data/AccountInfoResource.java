package com.altavan.data;

import org.restlet.resource.Delete;
import org.restlet.resource.Get;
import org.restlet.resource.Post;
import org.restlet.resource.Put;

/**
 * Each method's HTTP verb comes from its annotation, so verify and store both send PUT.
 */
public interface AccountInfoResource {
	@Get
	public AccountInfo retrieve(String url, String user, String pwd);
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
