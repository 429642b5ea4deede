/*
 * Immutable holder of two statement strings and an integer weight. Its only behavior is producing
 * a weighted distance score through the IMatcher contract.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.utils.LevenshteinDistance;

/**
 * Class {@link StmtBeforeCIMatcher} scores two statements by their normalized
 * Levenshtein distance multiplied by a weight.
 */
public class StmtBeforeCIMatcher implements IMatcher {
    
   private final String prevStmt;
   private final String currStmt;
   private final int weight;  
    
    public StmtBeforeCIMatcher(String prevStmt, String currStmt, int weight) {    
        this.prevStmt = prevStmt;
        this.currStmt = currStmt;
        this.weight = weight;        
    }

    public int getWeight() {
        return weight;
    }
    
    public String getPrevStmt() {
        return prevStmt;
    }
    
    public String getCurrStmt() {
        return currStmt;
    }
        
    @Override
    public float getConfidence() throws CommonsException{
        // Computed fresh on each call. A weight of 0 gives 0 for any finite distance, and a
        // negative weight flips the sign of the score.
        float dist = LevenshteinDistance.getNormalizedDistance(getPrevStmt(), getCurrStmt());
        return dist * getWeight();
    }
}
