/*
 * Builds the list of feature matchers for one previous/current issue pair. The constructor first
 * replaces a null weight with the defaults. It then creates five matchers, one per CIMatchParam
 * field, each given the two values and that feature's weight. CIMatcher later sums their
 * confidences and divides by getTotalWeight.
 */
package com.bralalio.corona.commons.ci.matcher;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MatcherPipeline {
    private static Logger logger = LogManager.getLogger(MatcherPipeline.class);
    private List<IMatcher> matchers = new ArrayList<IMatcher>();
    private CIData prevCIData;
    private CIData currCIData;
    private int totalWeight = 0;
    private CIMatchWeight matchWeight;

    public MatcherPipeline(CIData prevCIData, CIData currCIData, CIMatchWeight matchWeight) {
        this.prevCIData = prevCIData;
        this.currCIData = currCIData;
        this.matchWeight = matchWeight;
        // Must come before createPipeline, which reads matchWeight for every matcher and for the
        // total.
        assertWeight();
        createPipeline();
    }

    private void assertWeight() {
        if (getMatchWeight() == null) {
            logger.warn("Loading default weights as input weight is null");
            matchWeight = new CIMatchWeight();
        }
    }

    private void createPipeline() {
        CIMatchParam prevMatchParam = getPrevCIData().getMatchParam();
        CIMatchParam currMatchParam = getCurrCIData().getMatchParam();

        // This order is the order in which CIMatcher logs and sums the scores.
        matchers.add(
                new SequenceMatcher(prevMatchParam.getSequenceNo(), currMatchParam.getSequenceNo(), matchWeight.getSequenceNoWeight()));
        matchers.add(new ParentMatcher(prevMatchParam.getParentId(), currMatchParam.getParentId(), matchWeight.getParentIdWeight()));
        matchers.add(new StmtOnCIMatcher(prevMatchParam.getStmtOnLine(), currMatchParam.getStmtOnLine(), matchWeight.getStmtOnLineWeight()));
        matchers.add(
                new StmtAfterCIMatcher(prevMatchParam.getStmtAfterLine(), currMatchParam.getStmtAfterLine(), matchWeight.getStmtAfterLineWeight()));
        matchers.add(new StmtBeforeCIMatcher(prevMatchParam.getStmtBeforeLine(), currMatchParam.getStmtBeforeLine(),
                matchWeight.getStmtBeforeLineWeight()));

        // Taken from the weights rather than the matchers' scores, so every pair scored with one
        // CIMatchWeight has the same denominator.
        totalWeight = matchWeight.getTotal();
    }

    public CIData getPrevCIData() {
        return prevCIData;
    }

    public CIData getCurrCIData() {
        return currCIData;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<IMatcher> getMatchers() {
        return matchers;
    }

    public int getTotalWeight() {
        return totalWeight;
    }

    public CIMatchWeight getMatchWeight() {
        return matchWeight;
    }
}
