/*
 * Holds the old-file and new-file starting line numbers that IssueLinePredictor.getRange parses
 * from one diff hunk header.
 */
package com.bralalio.corona.commons.utils;

class HunkRange {
    int oldFileStartNum;
    int newFileStartNum;

    public HunkRange(int oldNum, int newNum) {
        this.oldFileStartNum = oldNum;
        this.newFileStartNum = newNum;
    }

    public int getOldFileStartNum() {
        return this.oldFileStartNum;
    }

    public int getNewFileStartNum() {
        return this.newFileStartNum;
    }

}
