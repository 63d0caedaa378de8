package com.altavan.data;

/**
 * The bean that SUsersResource retrieves and stores; no member of it is read.
 */
public class SUsers {

	public SUsers() {
	}
}
