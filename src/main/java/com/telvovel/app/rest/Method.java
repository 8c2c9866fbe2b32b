/*
 * HTTP verbs for a Request; RestClient maps each to a numeric code.
 */
package com.telvovel.app.rest;

public enum Method 
{
	GET,
 	POST,
 	PUT,
 	DELETE,
}
