/*
 * All-or-nothing comparison of parent ids: equal ids yield the full weight and any difference
 * yields 0. For example, parents 7 and 7 with weight 20 give 20.0, while 7 and 8 give 0.
 */
package com.bralalio.corona.commons.ci.matcher;

public class ParentMatcher implements IMatcher {
    private final int prevParentId;
    private final int currParentId;
    private final int weight;

    public ParentMatcher(int prevParentId, int currParentId, int weight) {
        this.prevParentId = prevParentId;
        this.currParentId = currParentId;
        this.weight = weight;
    }

    public int getPrevParentId() {
        return prevParentId;
    }

    public int getCurrParentId() {
        return currParentId;
    }

    @Override
    public float getConfidence() {
        float confidence = 0;
        if (prevParentId == currParentId) {
            confidence = weight;
        }
        return confidence;
    }
}
