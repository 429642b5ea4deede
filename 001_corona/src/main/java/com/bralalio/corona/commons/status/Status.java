package com.bralalio.corona.commons.status;

/**
 * The Status of the Defect, Defect Module & Defect Metric entities w.r.t repo snap shot
 *
 */
public enum Status {

    /**
     * To represent the first occurrence of the object in the snapshot
     */
    NEW,

    /**
     * To represent a subsequent occurrence of the object in the snapshot
     */
    EXISTING,

    /**
     * To represent the status of an object is open again
     */
    REOPENED,

    /**
     * To represent the status of an object had been fixed / no longer present
     */
    FIXED
}
