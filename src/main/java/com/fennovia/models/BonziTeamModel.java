/*
 * Serializable base class for the models, with a shared emptiness test for string values.
 */
package com.fennovia.models;

import java.io.Serializable;

public class BonziTeamModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * True for null, "", "null" and "0"; "00" or " " give false.
	 */
	public static boolean isEmpty(String value){
		if(value == null || value.isEmpty()|| value.compareTo("null") == 0|| value.compareTo("0") == 0)
			return true;
		return false;
	}
}
