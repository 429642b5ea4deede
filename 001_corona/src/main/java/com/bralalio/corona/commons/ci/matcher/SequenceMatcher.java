/*
 * All-or-nothing comparison of sequence numbers: only identical numbers earn the full weight.
 * Sequence 3 against 4 scores 0 even though they are adjacent, while with the default weight 10, 3
 * against 3 scores 10.
 */
package com.bralalio.corona.commons.ci.matcher;

public class SequenceMatcher implements IMatcher {
    private final int prevSequenceNo;
    private final int currSequenceNo;
    private final int weight;

    public SequenceMatcher(int prevSequenceNo, int currSequenceNo, int weight) {
        this.prevSequenceNo = prevSequenceNo;
        this.currSequenceNo = currSequenceNo;
        this.weight = weight;
    }

    public int getPrevSequenceNo() {
        return prevSequenceNo;
    }

    public int getCurrSequenceNo() {
        return currSequenceNo;
    }

    @Override
    public float getConfidence() {
        float confidence = 0;
        if (prevSequenceNo == currSequenceNo) {
            confidence = weight;
        }
        return confidence;
    }
}
