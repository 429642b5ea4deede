package com.bralalio.corona.commons.reanalyse;

import com.bralalio.corona.commons.proxy.ProxyUtils;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;

import kong.unirest.GetRequest;
import kong.unirest.HttpResponse;
import kong.unirest.Unirest;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Helpers for fetching repository snapshots and ordering them by timestamp. Maps are keyed by
 * snapshot id, with the timestamp text as the value.
 */
public class SnapshotUtils {
    private static final String pattern = "yyyy-MM-dd HH:mm:ssXXX";

    /**
     * Order matters: parseDate and isLocalTimeZone both stop at the first pattern that matches. Z
     * takes "+0530", XXX takes "+05:30", and X takes "+05".
     */
    private static final List<String> DATE_FORMAT_PATTERNS = Arrays.asList("yyyy-MM-dd HH:mm:ssZ",              
            "yyyy-MM-dd HH:mm:ssXXX",            
            "yyyy-MM-dd'T'HH:mm:ssZ",            
            "yyyy-MM-dd'T'HH:mm:ssXXX",         
            "yyyy-MM-dd HH:mm:ssX"               
        );

    private static Logger logger = LogManager.getLogger(SnapshotUtils.class);

    /**
     * Returns the snapshots oldest first, in insertion order. A non-200 status gives an empty map.
     * Exceptions are logged, not thrown, and may leave a partial, unsorted map.
     */
    public static Map<Integer, String> getSnapshotList(String dataAPIUrl, String repoUID, String dataAPIToken) {

        // Without this, "base/api/v1/" would produce "base/api/v1//repositories/...".
        if (StringUtils.endsWith(dataAPIUrl, "/")) {
            dataAPIUrl = StringUtils.removeEnd(dataAPIUrl, "/");
        }

        Map<Integer, String> snapshotList = new HashMap<>();

        String url   = "";

        // Avoids doubling the prefix: both "base" and "base/api/v1" lead to
        // "base/api/v1/repositories/<repoUID>/snapshots".
        if(StringUtils.contains(dataAPIUrl, "/api/v1")) {
             url      = dataAPIUrl + "/repositories/" + repoUID + "/snapshots";
        }else{
             url      = dataAPIUrl + "/api/v1/repositories/" + repoUID + "/snapshots";
        }

        try{

            if(StringUtils.contains(dataAPIUrl, "/api/v1")){
            	ProxyUtils.initUnirest(dataAPIUrl.replaceAll("/api/v1", ""));
            }else{
            	ProxyUtils.initUnirest(dataAPIUrl);
            }

            logger.info("API request : "+url);

            // Asks for at most the 100 newest snapshots. They are re-sorted ascending below.
            HttpResponse<String> snapshotListResp = Unirest.get(url).header("Authorization", "Bearer " + dataAPIToken).queryString("sortBy","timestamp").queryString("orderBy","desc").queryString("limit","100").asString();

            logger.info("response for snapshotList = " + snapshotListResp.getStatus());
            if (snapshotListResp.getStatus() == 200) {
                logger.info("remoteSuppressionIssuesResp == 200");
                String jsonArrayString = snapshotListResp.getBody();
                JsonArray jsonArray = stringToJsonArray(jsonArrayString);
                for (JsonObject j : jsonArray.getValuesAs(JsonObject.class)) {
                    String timeStamp 	= j.getString("timestamp_raw");
                    int id 				= j.getInt("id");

                    // A repeated id overwrites the earlier entry.
                    snapshotList.put(id,timeStamp);
                }
                snapshotList = sortByTimestamp(snapshotList);
            } else {
                logger.error("Error while retrieving snapshotList");
            }
        } catch (Exception e) {
            logger.error("Unable to pull Suppression Issues Data for RepoUid:" + repoUID + " ", e);
        }
        return snapshotList;
    }

    /**
     * Depends on the iteration order of sortedMap, for example the ascending map from
     * sortByTimestamp. For {5:t1, 7:t2, 9:t3} and t2 it returns 5. It returns null when the match
     * is first or absent. An unparseable entry before the match throws.
     */
    public static Integer findPreviousId(String timestamp, Map<Integer, String> sortedMap, String pattern) {
        // Parse the input date
        Date targetDate = parseDate(timestamp);
        if (targetDate == null) {
            throw new IllegalArgumentException("Invalid timestamp format: " + timestamp);
        }

        Integer previousId = null;

        // The pattern argument is not read; parseDate tries every pattern in the list.
        for (Map.Entry<Integer, String> entry : sortedMap.entrySet()) {
            Date entryDate = parseDate(entry.getValue());
            if (entryDate == null) {
                throw new IllegalArgumentException("Invalid date format in map: " + entry.getValue());
            }

            // If we reach the target date, return the previous ID
            if (entryDate.equals(targetDate)) {
                return previousId; // Return the previous ID
            }

            // Update the previous ID
            previousId = entry.getKey();
        }

        return null; // Return null if the date is not found
    }

    private static JsonArray stringToJsonArray(String jsonArrayString) {
        StringReader stringReader = new StringReader(jsonArrayString);
        JsonReader jsonReader = Json.createReader(stringReader);
        JsonArray jsonArray = jsonReader.readArray();
        jsonReader.close();
        return jsonArray;
    }

    /**
     * Only strictly later timestamps are kept; an equal instant is excluded. Ids come back oldest
     * first. An unparseable entry throws a RuntimeException from inside the stream.
     */
    public static List<Integer> filterAndSortDates(String date, Map<Integer, String> dateMap) throws Exception {
        // Parse the input date
        Date inputDate = parseDate(date);
        if (inputDate == null) {
            throw new IllegalArgumentException("Invalid input date format: " + date);
        }

        // Filter dates greater than the input date
        List<Integer> filteredIds = dateMap.entrySet().stream()
                .filter(entry -> {
                    Date entryDate = parseDate(entry.getValue());
                    if (entryDate == null) {
                        throw new RuntimeException("Invalid date format in map: " + entry.getValue());
                    }
                    return entryDate.after(inputDate);
                }) // Filter dates greater than input date
                .sorted(Comparator.comparing(entry -> {
                    Date entryDate = parseDate(entry.getValue());
                    if (entryDate == null) {
                        throw new RuntimeException("Invalid date format in map: " + entry.getValue());
                    }
                    return entryDate;
                })) // Sort by date
                .map(Map.Entry::getKey) // Extract keys (IDs)
                .collect(Collectors.toList()); // Collect to list

        return filteredIds;
    }

    /**
     * Equality is by instant, so "10:00:00+00:00" matches "15:30:00+05:30". If several ids share
     * that instant, the largest wins.
     */
    public static Integer getIdForSameDate(String date, Map<Integer, String> dateMap) throws Exception {
        // Parse the input date
        Date inputDate = parseDate(date);
        if (inputDate == null) {
            throw new IllegalArgumentException("Invalid input date format: " + date);
        }
        // Find the maximum ID with the same date
        Optional<Integer> maxId = dateMap.entrySet().stream()
                .filter(entry -> {
                    Date entryDate = parseDate(entry.getValue());
                    if (entryDate == null) {
                        throw new RuntimeException("Invalid date format in map: " + entry.getValue());
                    }
                    return entryDate.equals(inputDate); // Same date
                })
                .map(Map.Entry::getKey) // Extract keys (IDs)
                .max(Integer::compareTo); // Find the maximum ID

        return maxId.orElse(null); // Return the maximum ID or null if none found
    }

    /**
     * Get the smallest ID for a given date from a map of dates and IDs.
     *
     * @param date    The input date to compare.
     * @param dateMap The map of dates and IDs.
     * @return The smallest ID for the given date, or null if no match is found.
     */
    public static Integer getSmallerIdForSameDate(String date, Map<Integer, String> dateMap) throws Exception {
        // Parse the input date
        Date inputDate = parseDate(date);
        if (inputDate == null) {
            throw new IllegalArgumentException("Invalid input date format: " + date);
        }

        // Find the minimum ID with the same date
        Optional<Integer> minId = dateMap.entrySet().stream()
                .filter(entry -> {
                    Date entryDate = parseDate(entry.getValue());
                    if (entryDate == null) {
                        throw new RuntimeException("Invalid date format in map: " + entry.getValue());
                    }
                    return entryDate.equals(inputDate); // Same date
                })
                .map(Map.Entry::getKey) // Extract keys (IDs)
                .min(Integer::compareTo); // Find the smallest ID

        return minId.orElse(null); // Return the smallest ID or null if none found
    }

    /**
     * Returns a new map and leaves the input untouched. The sort is stable, so equal timestamps
     * keep the input's iteration order. Each comparison parses both values again.
     */
    public static Map<Integer, String> sortByTimestamp(Map<Integer, String> map) {
        // Create a list of map entries
        List<Map.Entry<Integer, String>> sortedEntries = new ArrayList<>(map.entrySet());

        // Sort the list by timestamp
        sortedEntries.sort((entry1, entry2) -> {
            // Parse the timestamp strings to Date objects
            Date date1 = parseDate(entry1.getValue());
            Date date2 = parseDate(entry2.getValue());
            if (date1 != null && date2 != null) {
                return date1.compareTo(date2); // Compare the Date objects
            } else {
                // A single unparseable value aborts the whole sort.
                throw new IllegalArgumentException("Failed to parse date: " + entry1.getValue() + " or " + entry2.getValue());
            }
        });

        // Create a new LinkedHashMap to maintain the sorted order
        Map<Integer, String> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> entry : sortedEntries) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * True only if key is among the 30 newest snapshots, at index 0 to 29. A missing key gives
     * index -1, which returns false and is logged as "0th".
     */
    public static boolean checkIndex(Map<Integer, String> map, int key) {
        // Create a list of keys, newest first
        Map<Integer, String> sortedMap = sortByTimestampInDesOrder(map);
        List<Integer> keys = new ArrayList<>(sortedMap.keySet());

        // Find the index of the given key
        int index = keys.indexOf(key);

        // Check if the key is among the 30 latest snapshots
        logger.info((index+1)+"th Snapshot="+key);
        return index != -1 && index < 30;
    }

    public static Map<Integer, String> sortByTimestampInDesOrder(Map<Integer, String> map) {
        // Create a list of map entries
        List<Map.Entry<Integer, String>> sortedEntries = new ArrayList<>(map.entrySet());

        // Sort the list by timestamp
        sortedEntries.sort((entry1, entry2) -> {
            // Parse the timestamp strings to Date objects
            Date date1 = parseDate(entry1.getValue());
            Date date2 = parseDate(entry2.getValue());
            if (date1 != null && date2 != null) {
                // Operands are reversed, so the newest comes first.
                return date2.compareTo(date1);
            } else {
                throw new IllegalArgumentException("Failed to parse date: " + entry1.getValue() + " or " + entry2.getValue());
            }
        });

        // Create a new LinkedHashMap to maintain the sorted order
        Map<Integer, String> sortedMap = new LinkedHashMap<>();
        for (Map.Entry<Integer, String> entry : sortedEntries) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }

    /**
     * A new formatter per attempt means no formatter state is shared between calls. With
     * non-lenient parsing, out-of-range fields such as month 13 fail. Trailing text after a match
     * is ignored. A null input throws NullPointerException rather than returning null.
     */
    public static Date parseDate(String date) {
        for (String formatPattern : DATE_FORMAT_PATTERNS) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatPattern);
            dateFormat.setLenient(false);
            try {
                // Try to parse the date using the current format pattern
                return dateFormat.parse(date);
            } catch (ParseException e) {
                logger.debug("this format does not match: "+formatPattern+" checking for other format");
            }
        }
        // If all formats fail, return null
        return null;
    }

    public static int countDateOccurrences(String date, Map<Integer, String> dateMap) {
        int count = 0;
        // Plain substring match with no parsing. A "yyyy-MM-dd" prefix counts every value written
        // on that day, whatever its offset. A null value throws.
        for (String value : dateMap.values()) {
            if (value.contains(date)) {
                count++;
            }
        }
        return count;
    }

    /**
     * The system zone's offset is taken at the parsed instant, so daylight-saving changes are
     * respected. A string that parses but carries another offset moves on to the next pattern.
     */
    public static boolean isLocalTimeZone(String dateTimeStr) {
        for (String dateTimeFormat : DATE_FORMAT_PATTERNS) {
            try {
                // Use the format pattern to create a DateTimeFormatter
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern(dateTimeFormat);

                // Parse the date-time string into an OffsetDateTime object
                OffsetDateTime offsetDateTime = OffsetDateTime.parse(dateTimeStr, formatter);

                // Get the system's default zone ID (local time zone)
                ZoneId systemZoneId = ZoneId.systemDefault();

                // Convert the parsed date-time to the system's default time zone
                ZonedDateTime zonedDateTimeInSystemZone = offsetDateTime.atZoneSameInstant(systemZoneId);

                // Get the offset in the system's default zone and compare with the parsed offset
                String systemOffsetId = zonedDateTimeInSystemZone.getOffset().toString();
                // ZoneOffset.toString uses the same form on both sides, for example "Z" for zero,
                // so the string comparison matches equal offsets.
                String parsedOffsetId = offsetDateTime.getOffset().toString();

                // Check if the parsed offset matches the system's default zone offset
                if (parsedOffsetId.equals(systemOffsetId)) {
                    return true; // The date time is in the local time zone
                }
            } catch (DateTimeParseException e) {
                continue;
            }
        }
        return false; // No format matched with the local offset
    }
}
