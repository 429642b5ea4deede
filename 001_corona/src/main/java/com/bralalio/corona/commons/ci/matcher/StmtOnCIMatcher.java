/*
 * Stores two statements and a weight, set once in the constructor, and reports their weighted
 * normalized edit distance as its IMatcher confidence.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.utils.LevenshteinDistance;

/**
 * Class {@link StmtOnCIMatcher} scores two statements by their normalized
 * Levenshtein distance multiplied by a weight.
 */
public class StmtOnCIMatcher implements IMatcher {
    
    private final String prevStmt;
    private final String currStmt;
    private final int weight;
    
    public StmtOnCIMatcher(String prevStmt, String currStmt, int weight) {        
        this.prevStmt = prevStmt;
        this.currStmt = currStmt;
        this.weight = weight;        
    }

    public String getPrevStmt() {
        return prevStmt;
    }

    public String getCurrStmt() {
        return currStmt;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public float getConfidence() throws CommonsException {
        // The getters are used rather than the fields. The float distance times the int weight
        // stays a float, so a distance of 0.5 with weight 3 returns 1.5.
        float dist = LevenshteinDistance.getNormalizedDistance(getPrevStmt(), getCurrStmt());
        return dist * getWeight();
    }
}
