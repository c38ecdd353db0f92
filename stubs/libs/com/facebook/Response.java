/*
 * Stand-in for the Facebook SDK 3 Response: the graph object or the error a Request ends with.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject mObjGraphObject;
	private final FacebookRequestError mObjError;

	Response(GraphObject pObjGraphObject, FacebookRequestError pObjError) {
		mObjGraphObject = pObjGraphObject;
		mObjError = pObjError;
	}

	public GraphObject getGraphObject() {
		return mObjGraphObject;
	}

	public FacebookRequestError getError() {
		return mObjError;
	}
}
