package com.bralalio.corona.activity;

/**
 * Called to indicate end of this pipeline's stage's activity
 */
@FunctionalInterface
public interface IActivityFinishingHandler {
    /**
     * Signals that the activity is done.
     */
    void notifyDone();
}
