/*
 * Stand-in for the Facebook SDK 3 GraphObject: a graph node read as a map of properties. An
 * interface that extends GraphObject is read through cast(): each getter getXxxYyy() returns the
 * property xxx_yyy.
 */
package com.facebook.model;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public interface GraphObject {

	Object getProperty(String pStrPropertyName);

	Map<String, Object> asMap();

	<T extends GraphObject> T cast(Class<T> pObjGraphObjectClass);

	/**
	 * Makes graph objects of a given interface over a map of properties.
	 */
	final class Factory {

		private Factory() {
		}

		public static <T extends GraphObject> T create(final Map<String, Object> pMapProperties,
				Class<T> pObjGraphObjectClass) {
			Object lObjProxy = Proxy.newProxyInstance(pObjGraphObjectClass.getClassLoader(),
					new Class<?>[] { pObjGraphObjectClass }, new InvocationHandler() {

						@Override
						public Object invoke(Object pObjProxy, Method pObjMethod, Object[] pArrArgs)
								throws Throwable {
							String lStrName = pObjMethod.getName();
							if (pObjMethod.getDeclaringClass() == Object.class) {
								return pObjMethod.invoke(pMapProperties, pArrArgs);
							} else if (lStrName.equals("asMap")) {
								return pMapProperties;
							} else if (lStrName.equals("getProperty")) {
								return pMapProperties.get(pArrArgs[0]);
							} else if (lStrName.equals("cast")) {
								return create(pMapProperties, (Class<GraphObject>) pArrArgs[0]);
							} else if (lStrName.startsWith("get") && pArrArgs == null) {
								StringBuilder lObjKey = new StringBuilder();
								for (char lChar : lStrName.substring(3).toCharArray()) {
									if (Character.isUpperCase(lChar) && lObjKey.length() > 0) {
										lObjKey.append('_');
									}
									lObjKey.append(Character.toLowerCase(lChar));
								}
								return pMapProperties.get(lObjKey.toString());
							}
							throw new UnsupportedOperationException(lStrName);
						}
					});
			return pObjGraphObjectClass.cast(lObjProxy);
		}
	}
}
