/*
 * Predicts where issue lines reported in an old version of a file fall in its new version.
 * getIssueLinePrediction writes a git diff of the two files to a temporary file.
 * getOldToNewLineMappings walks the unified diff hunks to map old line numbers to new ones.
 * getIssuesLineMapping then resolves each issue line, either by its own mapping or by shifting it
 * by the offset of the nearest mapped line at or below it, which search finds. The temporary file
 * is deleted when prediction ends.
 */
package com.bralalio.corona.commons.utils;

import com.bralalio.corona.commons.exceptions.CommonsException;
import com.bralalio.corona.commons.proc.ProcessExec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IssueLinePredictor {
    private static Logger logger = LogManager.getLogger(IssueLinePredictor.class);

    /**
     * Returns a map from each old issue line to a one-element set holding its predicted new line.
     * The map is empty when the issue set is null or empty, when newFile does not exist, or when
     * the diff yields no mappings.
     */
    public Map<Integer, Set<Integer>> getIssueLinePrediction(String oldFile, String newFile, Set<Integer> oldCodeIssueLineNum) throws CommonsException {
        long startTime = System.nanoTime();
        Map<Integer, Set<Integer>> issuePrediction = new HashMap<>();
        logger.info("Started predicting issue line from old file {} to new file {}", oldFile, newFile);
        if (CollectionUtils.isNotEmpty(oldCodeIssueLineNum) && new File(newFile).exists()) {
            File tempFile = null;
            try {
                tempFile = File.createTempFile(CommonUtils.getRandString(), ".txt");
                execGitDiff(oldFile, newFile, tempFile.getAbsolutePath());
                issuePrediction = predictIssue(tempFile, oldCodeIssueLineNum);
            } catch (IOException e) {
                logger.error("Error creating temp dir ", e);
                throw new CommonsException("Error creating temp dir ", e);
            } finally {
                if (null != tempFile) {
                    // The diff output is removed whether prediction succeeded or threw.
                    FileUtils.deleteQuietly(tempFile);
                }
            }
        } else {
            logger.info("Either no code issues found in old file {} or new file {} does not exist", oldFile, newFile);
        }

        long elapsedNanos = System.nanoTime() - startTime;
        // Elapsed time is truncated to whole seconds, so runs under a second log 0.
        long seconds = TimeUnit.SECONDS.convert(elapsedNanos, TimeUnit.NANOSECONDS);
        logger.info("Total issue line prediction time : " + seconds + " seconds");
        return issuePrediction;
    }

    private Map<Integer, Set<Integer>> predictIssue(File file, Set<Integer> oldCodeIssueLineNum) throws CommonsException {

        Map<Integer, Set<Integer>> newMappings = new HashMap<>();
        Map<Integer, Integer> mappings = getOldToNewLineMappings(file);
        if (MapUtils.isNotEmpty(mappings)) {
            // Keys go into a TreeMap so that getIssuesLineMapping receives them in ascending
            // order, which the binary search in search needs.
            TreeMap<Integer, Integer> sortedMappings = new TreeMap<>();
            sortedMappings.putAll(mappings);
            newMappings = getIssuesLineMapping(oldCodeIssueLineNum, sortedMappings);
        } else {
            logger.warn("No mappings found after git diff");
        }

        return newMappings;
    }

    /**
     * Runs git with the arguments diff, oldFile and newFile through ProcessExec, naming
     * resultFile, whose contents getOldToNewLineMappings later reads as unified diff text.
     */
    private void execGitDiff(String oldFile, String newFile, String resultFile) {
        final String[] args = { "diff", oldFile, newFile };
        try {
            ProcessExec.executeProcessSync("git", args, resultFile);
        } catch (CommonsException e) {
            // a failed diff leaves the result file without mappings
        }
    }

    /**
     * Context lines map one to one, and deleted lines map to 0 until added lines replace them in
     * order. Example: hunk start 10/10 with ' a', '-b', '+c', '+d', ' e' gives 10 to 10, 11 to 11
     * (b replaced by c), and 12 to 13, because d has no deletion to pair with.
     */
    private Map<Integer, Integer> getOldToNewLineMappings(File file) throws CommonsException {

        Map<Integer, Integer> mappings = new HashMap<Integer, Integer>();
        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line;
            // numOfDeletedLines counts deletions not yet paired with an added line, so oldLineNum
            // minus it is the first unpaired deleted line.
            int oldLineNum = 0, newLineNum = 0, numOfDeletedLines = 0;
            while ((line = bufferedReader.readLine()) != null) {
                if (!(StringUtils.startsWith(line, "---") || StringUtils.startsWith(line, "diff") || StringUtils.startsWith(line, "index")
                        || StringUtils.startsWith(line, "+++"))) {
                    // A hunk header restarts both counters at the hunk's start lines and clears
                    // pending deletions.
                    if (StringUtils.startsWith(line, "@@")) {
                        HunkRange range = getRange(line);
                        oldLineNum = range.getOldFileStartNum();
                        newLineNum = range.getNewFileStartNum();
                        numOfDeletedLines = 0;
                    } else if (StringUtils.startsWith(line, "-")) {
                        mappings.put(oldLineNum++, 0);
                        numOfDeletedLines++;
                    } else if (StringUtils.startsWith(line, "+")) {
                        // The lookup succeeds only while an unpaired deletion is pending, because
                        // oldLineNum itself is not yet a key. Extra added lines only advance the
                        // new counter.
                        if (mappings.get(oldLineNum - numOfDeletedLines) != null) {
                            mappings.put(oldLineNum - numOfDeletedLines, newLineNum);
                            numOfDeletedLines--;
                        }
                        newLineNum++;
                    } else {
                        // Pending deletions end at a context line.
                        mappings.put(oldLineNum++, newLineNum++);
                        numOfDeletedLines = 0;
                    }
                }
            }
        } catch (FileNotFoundException e) {
            logger.error("Temp dir not found {}", file.getAbsolutePath(), e);
            throw new CommonsException("Temp dir not found", e);
        } catch (IOException e) {
            logger.error("IOException while reading temp file", file.getAbsolutePath(), e);
            throw new CommonsException("IOException while reading temp file", e);
        }

        return mappings;
    }

    private Map<Integer, Set<Integer>> getIssuesLineMapping(Set<Integer> codeIssuesLineNo, TreeMap<Integer, Integer> mappings) {
        Map<Integer, Set<Integer>> mapping = new HashMap<>();
        Set<Integer> keys = mappings.keySet();
        Integer[] lines = keys.toArray(new Integer[keys.size()]);
        for (int codeIssueLine : codeIssuesLineNo) {
            if (mappings.get(codeIssueLine) != null) {
                Set<Integer> newLinePrediction = new TreeSet<Integer>();
                newLinePrediction.add(mappings.get(codeIssueLine));
                mapping.put(codeIssueLine, newLinePrediction);
            } else {
                int lastModifiedLineNo = search(codeIssueLine, lines);
                Set<Integer> newLinePrediction = new TreeSet<Integer>();
                newLinePrediction.add(codeIssueLine + mappings.get(lastModifiedLineNo) - lastModifiedLineNo);
                mapping.put(codeIssueLine, newLinePrediction);
            }
        }

        return mapping;
    }

    /**
     * Returns the largest key not above value, clamped to the first key below the range and the
     * last key above it. lines must be sorted and non-empty, which predictIssue ensures.
     */
    private int search(int value, Integer[] lines) {
        if (value < lines[0]) {
            return lines[0];
        } else if (value > lines[lines.length - 1]) {
            return lines[lines.length - 1];
        }
        int lo = 0, mid = 0, hi = lines.length - 1;
        while (lo <= hi) {
            mid = (hi + lo) / 2;
            if (value < lines[mid]) {
                hi = mid - 1;
            } else if (value > lines[mid]) {
                lo = mid + 1;
            } else {
                return lines[mid];
            }
        }

        // When value is absent, the loop ends with hi on the largest key under it. Example: keys
        // 10, 11, 12, 30 and value 20 end at 12.
        return lines[hi];
    }

    /**
     * Only the ranges between the two "@@" markers are read, not the section heading after them.
     * Digits after '-' up to ',' or a space form the old start, and digits after '+' form the new
     * start. "@@ -12,7 +14,8 @@" gives 12 and 14.
     */
    public HunkRange getRange(String str) {
        String oldNum = "", newNum = "";
        boolean oldRangeStarted = false;
        boolean newRangeStarted = false;
        for (char c : StringUtils.substringBetween(str, "@@").toCharArray()) {
            // A space ends a number, so a range without a count, as in '-1 +1', still parses.
            if (c == '@' || c == ' ') {
                oldRangeStarted = false;
                newRangeStarted = false;
            } else if (c == '-') {
                oldRangeStarted = true;
                newRangeStarted = false;
            } else if (c == '+') {
                newRangeStarted = true;
            } else if (c == ',') {
                oldRangeStarted = false;
                newRangeStarted = false;
            } else {
                if (oldRangeStarted)
                    oldNum += c;
                if (newRangeStarted)
                    newNum += c;
            }
        }
        // A header missing either number leaves an empty string, which Integer.parseInt rejects
        // with NumberFormatException.
        return new HunkRange(Integer.parseInt(oldNum), Integer.parseInt(newNum));
    }

}
