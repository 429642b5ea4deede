/*
 * Immutable record of one code issue: its id, its type code and the CIMatchParam used to score it.
 * CIMatchRunner compares two issues only when their type codes are equal.
 */
package com.bralalio.corona.commons.ci.matcher;

public class CIData {
    private final int id;
    private final int ciType;
    private final CIMatchParam matchParam;

    public CIData(int id, int ciType, CIMatchParam matchParam) {
        this.id = id;
        this.ciType = ciType;
        this.matchParam = matchParam;
    }

    public int getId() {
        return id;
    }

    public int getCiType() {
        return ciType;
    }

    public CIMatchParam getMatchParam() {
        return matchParam;
    }

    @Override
    public String toString() {
        return "CIData [id=" + id + ", ciType=" + ciType + ", matchParam=" + matchParam + "]";
    }
}
