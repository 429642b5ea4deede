/*
 * Integer weight of each match feature, plus the confidence threshold a pair must exceed. getTotal
 * is the divisor CIMatcher uses to turn summed feature scores into a fraction.
 */
package com.bralalio.corona.commons.ci.matcher;

public class CIMatchWeight {
    private int sequenceNoWeight;
    private int stmtOnLineWeight;
    private int stmtBeforeLineWeight;
    private int stmtAfterLineWeight;
    private int parentIdWeight;
    private float threshold;

    /**
     * The defaults sum to 100 (10 + 30 + 20 + 20 + 20), so each weight reads as a percentage of a
     * full score, and 0.6 is the threshold.
     */
    public CIMatchWeight() {
        this(10, 30, 20, 20, 20, 0.6f);
    }

    public CIMatchWeight(int sequenceNoWeight, int stmtOnLineWeight, int stmtBeforeLineWeight, int stmtAfterLineWeight,
            int parentIdWeight, float threshold) {
        this.sequenceNoWeight = sequenceNoWeight;
        this.stmtOnLineWeight = stmtOnLineWeight;
        this.stmtBeforeLineWeight = stmtBeforeLineWeight;
        this.stmtAfterLineWeight = stmtAfterLineWeight;
        this.parentIdWeight = parentIdWeight;
        this.threshold = threshold;
    }

    public int getSequenceNoWeight() {
        return sequenceNoWeight;
    }

    public int getStmtOnLineWeight() {
        return stmtOnLineWeight;
    }

    public int getStmtBeforeLineWeight() {
        return stmtBeforeLineWeight;
    }

    public int getStmtAfterLineWeight() {
        return stmtAfterLineWeight;
    }

    public int getParentIdWeight() {
        return parentIdWeight;
    }

    public float getThreshold() {
        return threshold;
    }

    /**
     * Summed as int with no bound. A profile whose weights are all 0 gives 0, which CIMatcher
     * turns into confidence 0.
     */
    public int getTotal() {
        return (getSequenceNoWeight() + getStmtOnLineWeight() + getStmtBeforeLineWeight() + getStmtAfterLineWeight()
                + getParentIdWeight());
    }

    @Override
    public String toString() {
        return "CIMatchWeight [sequenceNoWeight=" + sequenceNoWeight + ", stmtOnLineWeight=" + stmtOnLineWeight
                + ", stmtBeforeLineWeight=" + stmtBeforeLineWeight + ", stmtAfterLineWeight=" + stmtAfterLineWeight
                + ", parentIdWeight=" + parentIdWeight + ", threshold=" + threshold + "]";
    }
}
