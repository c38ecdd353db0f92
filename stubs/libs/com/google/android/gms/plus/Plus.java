/*
 * Stand-in for Google Play services' Plus: the Google+ API of a GoogleApiClient. The signed-in
 * account is the one the system properties google.email, google.first_name, google.last_name,
 * google.gender (0 male, 1 female), google.birthday and google.image name; it is read
 * only while the client is connected.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {

	public static final Api API = new Api("Plus.API");

	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final People PeopleApi = new People();

	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {

		private People() {
		}

		/**
		 * The signed-in person, or null when the client is not connected.
		 */
		public Person getCurrentPerson(GoogleApiClient pObjClient) {
			if (!pObjClient.isConnected()) {
				return null;
			}
			return new Person(new Person.Name(System.getProperty("google.first_name"),
							System.getProperty("google.last_name")),
					Integer.parseInt(System.getProperty("google.gender", "0")),
					System.getProperty("google.birthday"),
					new Person.Image(System.getProperty("google.image")));
		}
	}

	public static final class Account {

		private Account() {
		}

		/**
		 * The e-mail of the signed-in account, or null when the client is not connected.
		 */
		public String getAccountName(GoogleApiClient pObjClient) {
			return pObjClient.isConnected() ? System.getProperty("google.email") : null;
		}
	}
}
