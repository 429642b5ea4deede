/*
 * Scores one pair of issues: it sums each pipeline matcher's confidence and divides by the
 * pipeline's total weight. run must be called before getConfidenceOnMatch, which otherwise returns
 * 0.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CIMatcher {
    private static Logger logger = LogManager.getLogger(CIMatcher.class);

    private final MatcherPipeline matcherPipeline;
    private float confidenceOnMatch;

    public CIMatcher(MatcherPipeline matcherPipeline) {
        this.matcherPipeline = matcherPipeline;
    }

    public void run() throws CommonsException {
        float confidence = 0;
        for (IMatcher matcher : matcherPipeline.getMatchers()) {
            logger.trace(matcher.getClass().getName() + " : " + matcher.getConfidence());
            confidence += matcher.getConfidence();
            logger.trace("Total " + confidence);
        }

        // The zero check avoids a float division by 0, which would give NaN or infinity. With
        // default weights, if only sequence (10) and parent (20) match, the result is 30 / 100 =
        // 0.3.
        confidenceOnMatch = (matcherPipeline.getTotalWeight() == 0) ? 0
                : confidence / matcherPipeline.getTotalWeight();
        logger.trace("confidence on match  " + confidence);
    }

    public float getConfidenceOnMatch() {
        return confidenceOnMatch;
    }
}
