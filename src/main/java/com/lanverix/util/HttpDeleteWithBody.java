package com.lanverix.util;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A DELETE request that can carry an entity, which HttpDelete cannot; RestUtil sends the
 * encrypted parameters in it.
 */
public class HttpDeleteWithBody extends HttpEntityEnclosingRequestBase {

	public static final String METHOD_NAME = "DELETE";

	public HttpDeleteWithBody(String pStrUrl) {
		super();
		setURI(URI.create(pStrUrl));
	}

	@Override
	public String getMethod() {
		return METHOD_NAME;
	}
}
