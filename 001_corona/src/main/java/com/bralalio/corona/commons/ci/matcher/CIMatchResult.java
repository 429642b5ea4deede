/*
 * One pairing of a previous issue id with a current issue id, plus its confidence. Ordering uses
 * confidence alone, ascending, so a reverse sort puts the strongest pairs first.
 */
package com.bralalio.corona.commons.ci.matcher;

public class CIMatchResult implements Comparable<CIMatchResult> {

    private int fromCI;
    private int toCI;
    private float confidence;

    public CIMatchResult(int fromCI, int toCI, float confidence) {
        this.fromCI = fromCI;
        this.toCI = toCI;
        this.confidence = confidence;
    }

    public int getFromCI() {
        return fromCI;
    }

    public int getToCI() {
        return toCI;
    }

    public float getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "CIMatchResult [fromCI=" + fromCI + ", toCI=" + toCI + ", confidence=" + confidence + "]";
    }

    @Override
    public int compareTo(CIMatchResult o) {
        // Equal confidences compare as 0 whatever the ids, so a stable sort keeps such results in
        // their earlier order.
        return this.getConfidence() < o.getConfidence() ? -1 : this.getConfidence() == o.getConfidence() ? 0 : 1;
    }

}
