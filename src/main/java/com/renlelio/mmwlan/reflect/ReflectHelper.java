/*
 * Static helpers that call a method by reflection and return its result. Any failure is logged at
 * verbose level and null is returned instead of an exception, so callers cannot tell a failed call
 * from a method that returned null or void.
 */
package com.renlelio.mmwlan.reflect;

import android.util.Log;

import java.lang.reflect.Method;

public final class ReflectHelper {
	private static Object invokeStatic(Class c, String pMethodName,
			Class[] pParams, Object[] pArgs) {
		Object returnValue = null;
		try {
			// getDeclaredMethod finds private methods declared on this class only, not inherited
			// ones.
			Method m = c.getDeclaredMethod(pMethodName, pParams);
			// the method may be private, so make it accessible
			m.setAccessible(true);
			returnValue = m.invoke(null, pArgs);
		} catch (NoSuchMethodException e) {
			Log.v("ReflectHelper", e.getMessage());
		} catch (Exception ex) {
			Log.v("ReflectHelper", String.valueOf(ex));
		}
		return returnValue;
	}

	public static Object invokeInstance(Object instance, String pMethodName,
			Class pParams[], Object pArgs[]) {
		Object returnValue = null;
		Class c = instance.getClass();
		try {
			// getMethod sees only public methods, including inherited ones, looked up on the
			// runtime class of the instance.
			Method m = c.getMethod(pMethodName, pParams); // public
			returnValue = m.invoke(instance, pArgs);
		} catch (NoSuchMethodException e) {
			Log.v("ReflectHelper", e.getMessage());
		} catch (Exception ex) {
			Log.v("ReflectHelper", String.valueOf(ex));
		}
		return returnValue;
	}

	public static Object invokeStaticByName(String pClassName,
			String pMethodName, Class[] pParams, Object[] pArgs) {
		Object returnValue = null;
		try {
			Class c = Class.forName(pClassName);
			returnValue = invokeStatic(c, pMethodName, pParams, pArgs);
		} catch (ClassNotFoundException e) {
			Log.v("ReflectHelper", e.getMessage());
		}
		return returnValue;
	}
}
