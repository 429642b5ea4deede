/*
 * Pairs code issues from a previous run with issues from the current run. Every same-type pair is
 * scored through a MatcherPipeline and CIMatcher, and pairs above the threshold are kept. These
 * are resolved one-to-one, greedily, by descending confidence, and each chosen pair is recorded in
 * alreadyPairedCI. Issues left unpaired are then reported alone, with 0 on the missing side and
 * confidence 1, so the two steps must run in this order.
 */
package com.bralalio.corona.commons.ci.matcher;

import com.bralalio.corona.commons.exceptions.CommonsException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CIMatchRunner {
    /**
     * Shared by normalizeMatchResult and addRemainingCI and never cleared, so ids paired in one
     * call to run still count as paired in later calls on the same runner.
     */
    private MatchedCI alreadyPairedCI = new MatchedCI();
    private static Logger logger = LogManager.getLogger(CIMatchRunner.class);

    public List<CIMatchResult> run(List<CIData> prevCIList, List<CIData> currCIList, CIMatchWeight matchWeight) throws CommonsException {
        long startTime = System.nanoTime();
        logger.trace("Started code issue matcher. previous code issues size {}, current code issue size {}",
                prevCIList.size(), currCIList.size());

        List<CIMatchResult> matchResult = new ArrayList<CIMatchResult>();
        // A null weight falls back to the defaults here, before any pipeline is built.
        matchResult.addAll(runMatcher(prevCIList, currCIList, (matchWeight == null ? new CIMatchWeight() : matchWeight)));
        matchResult.addAll(addRemainingCI(prevCIList, currCIList));

        long elapsedNanos = System.nanoTime() - startTime;
        long seconds = TimeUnit.SECONDS.convert(elapsedNanos, TimeUnit.NANOSECONDS);
        logger.debug("Total time taken by code issue matcher : " + seconds + " seconds");
        return matchResult;
    }

    private List<CIMatchResult> runMatcher(List<CIData> prevCIList, List<CIData> currCIList, CIMatchWeight weight)
            throws CommonsException {
        List<CIMatchResult> matchResult = new ArrayList<CIMatchResult>();
        for (CIData prevCIData : prevCIList) {
            for (CIData currCIData : currCIList) {
                if (prevCIData.getCiType() == currCIData.getCiType()) {
                    MatcherPipeline pipeline = new MatcherPipeline(prevCIData, currCIData, weight);
                    CIMatcher matcher = new CIMatcher(pipeline);
                    matcher.run();

                    logger.debug("Issue Type {} {} -- {} --> {}", prevCIData.getCiType(), prevCIData.getId(),
                            currCIData.getId(), matcher.getConfidenceOnMatch());

                    // The comparison is strict: with the default threshold 0.6, a pair scoring
                    // exactly 0.6 is dropped.
                    if (matcher.getConfidenceOnMatch() > weight.getThreshold()) {
                        matchResult.add(new CIMatchResult(prevCIData.getId(), currCIData.getId(),
                                matcher.getConfidenceOnMatch()));
                    }

                    // A perfect score ends the search for this previous issue, so later current
                    // issues are not scored against it.
                    if (matcher.getConfidenceOnMatch() == 1) {
                        break;
                    }
                }
            }
        }

        matchResult = normalizeMatchResult(matchResult);
        return matchResult;
    }

    private List<CIMatchResult> addRemainingCI(List<CIData> prevCIList, List<CIData> currCIList) {
        List<CIMatchResult> matchResult = new ArrayList<CIMatchResult>();
        // Relies on normalizeMatchResult having filled alreadyPairedCI. Each unpaired previous id
        // gets toCI 0 and each unpaired current id gets fromCI 0, both with confidence 1.
        for (CIData prevCIData : prevCIList) {
            if (!alreadyPairedCI.containsFromCI(prevCIData.getId())) {
                matchResult.add(new CIMatchResult(prevCIData.getId(), 0, 1f));
            }
        }

        for (CIData currCIData : currCIList) {
            if (!alreadyPairedCI.containsToCI(currCIData.getId())) {
                matchResult.add(new CIMatchResult(0, currCIData.getId(), 1f));
            }
        }
        return matchResult;
    }

    private List<CIMatchResult> normalizeMatchResult(List<CIMatchResult> matchResult) {
        List<CIMatchResult> normalizedMatchResult = new ArrayList<CIMatchResult>();

        // Greedy one-to-one pass. For example, 1 to 5 at 0.9, 2 to 5 at 0.85 and 1 to 6 at 0.8
        // sort in that order. 1 to 5 is kept, 2 to 5 is rejected because 5 is taken, and 1 to 6 is
        // rejected because 1 is taken, which leaves 2 and 6 for addRemainingCI.
        Collections.sort(matchResult, Collections.reverseOrder());
        for (CIMatchResult result : matchResult) {
            if (!alreadyPairedCI.containsFromCI(result.getFromCI()) && !alreadyPairedCI.containsToCI(result.getToCI())) {
                normalizedMatchResult
                        .add(new CIMatchResult(result.getFromCI(), result.getToCI(), result.getConfidence()));
                alreadyPairedCI.add(result.getFromCI(), result.getToCI());
            }
        }
        return normalizedMatchResult;
    }
}
