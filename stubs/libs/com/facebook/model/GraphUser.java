/*
 * Stand-in for the Facebook SDK 3 GraphUser: the signed-in user as a graph object.
 */
package com.facebook.model;

public interface GraphUser extends GraphObject {

	String getId();

	String getFirstName();

	String getLastName();

	String getBirthday();
}
