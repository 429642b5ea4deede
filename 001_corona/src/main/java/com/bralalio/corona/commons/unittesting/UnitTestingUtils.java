package com.bralalio.corona.commons.unittesting;

/**
 * Holds one process-wide flag as a plain static field, with no synchronization.
 */
public class UnitTestingUtils {
	/**
	 * Flag to indicate if in unit testing mode
	 */
	private static boolean unitTestingFlag = false;

	public static void setUnitTestingFlag(boolean bUnitTestingFlag) {
		unitTestingFlag = bUnitTestingFlag;
	}

	public static boolean getUnitTestingFlag() {
		return unitTestingFlag;
	}
}
