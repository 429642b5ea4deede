/*
 * Pairs a statement before and after a change with an integer weight, all fixed at construction,
 * and turns them into one weighted score on demand. The score is recomputed on every getConfidence
 * call rather than cached.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.utils.LevenshteinDistance;

/**
 * Class {@link StmtAfterCIMatcher} scores two statements by their normalized
 * Levenshtein distance multiplied by a weight.
 */
public class StmtAfterCIMatcher implements IMatcher {
    
    private final String prevStmt;
    private final String currStmt;
    private final int weight;  
    
    public StmtAfterCIMatcher(String prevStmt, String currStmt, int weight) {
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
    public float getConfidence() throws CommonsException{
        // Any CommonsException from the distance call propagates unchanged. For example, a
        // distance of 0.25 with weight 4 yields 1.0.
        float dist = LevenshteinDistance.getNormalizedDistance(getPrevStmt(), getCurrStmt());
        return dist * getWeight();
    }

}
