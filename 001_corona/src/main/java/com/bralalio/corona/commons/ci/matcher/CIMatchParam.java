/*
 * Immutable set of features describing where a code issue sits, compared field by field against
 * another issue's features. MatcherPipeline gives each field to its own matcher. Sequence number
 * and parent id go to equality matchers, and the statements on, before and after the issue's line
 * go to statement matchers.
 */
package com.bralalio.corona.commons.ci.matcher;

public class CIMatchParam {
    private final int sequenceNo;
    private final String stmtOnLine;
    private final String stmtBeforeLine;
    private final String stmtAfterLine;
    /**
     * ParentMatcher compares this with plain int equality, so only an identical id earns its
     * weight.
     */
    private final int parentId;

    public CIMatchParam(int sequenceNo, String stmtOnLine, String stmtBeforeLine, String stmtAfterLine, int parentId) {
        this.sequenceNo = sequenceNo;
        this.stmtOnLine = stmtOnLine;
        this.stmtBeforeLine = stmtBeforeLine;
        this.stmtAfterLine = stmtAfterLine;
        this.parentId = parentId;
    }

    public int getSequenceNo() {
        return sequenceNo;
    }

    public String getStmtOnLine() {
        return stmtOnLine;
    }

    public String getStmtBeforeLine() {
        return stmtBeforeLine;
    }

    public String getStmtAfterLine() {
        return stmtAfterLine;
    }

    public int getParentId() {
        return parentId;
    }

    @Override
    public String toString() {
        return "CIMatchParam [sequenceNo=" + sequenceNo + ", stmtOnLine=" + stmtOnLine + ", stmtBeforeLine="
                + stmtBeforeLine + ", stmtAfterLine=" + stmtAfterLine + ", parentId=" + parentId + "]";
    }
}
