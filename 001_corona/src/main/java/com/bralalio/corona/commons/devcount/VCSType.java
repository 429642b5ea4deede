/*
 * Version control kinds; the factory builds counters only for GIT and SVN.
 */
package com.bralalio.corona.commons.devcount;

public enum VCSType {
	
	GIT,SVN,RTC

}
