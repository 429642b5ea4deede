/*
 * Builds an object by reflection from a class name using its no-argument constructor, then checks
 * it against the expected type.
 */
package com.bralalio.corona.commons.obj;

import com.bralalio.corona.commons.exceptions.CommonsException;

public class InstanceHelper {
	
	public static <T> T getInstance(Class<T> tClass, String className) throws CommonsException{
        try {
            Class<?> clazz = Class.forName(className);
            
            Object instance = clazz.newInstance(); 
            // The mismatch thrown here is caught below and rewrapped, so callers always see the
            // outer message.
            if (!tClass.isInstance(instance)){
            	throw new CommonsException(instance + " is not instance of " + tClass);
            }

            return tClass.cast(instance);
        } 
        catch (Exception e) {
        	String msg = "Error creating instance: " + className;
            throw new CommonsException(msg, e);
        } 
	}

}
