package com.bralalio.corona.commons.reanalyse;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class SnapshotUtilsTest {

    static Map<Integer, String> snapshots() {
        Map<Integer, String> map = new HashMap<>();
        map.put(9, "2026-03-01 10:00:00+00:00");
        map.put(5, "2026-01-01 10:00:00+0000");
        map.put(7, "2026-02-01T15:30:00+05:30");
        return map;
    }

    @Test
    void sortsOldestFirstAndFindsThePreviousSnapshot() {
        Map<Integer, String> sorted = SnapshotUtils.sortByTimestamp(snapshots());

        assertEquals(List.of(5, 7, 9), new ArrayList<>(sorted.keySet()));
        assertEquals(List.of(9, 7, 5), new ArrayList<>(SnapshotUtils.sortByTimestampInDesOrder(snapshots()).keySet()));
        assertEquals(7, SnapshotUtils.findPreviousId("2026-03-01 10:00:00Z", sorted, null));
        assertNull(SnapshotUtils.findPreviousId("2026-01-01 10:00:00+00:00", sorted, null));
        assertThrows(IllegalArgumentException.class, () -> SnapshotUtils.findPreviousId("yesterday", sorted, null));
    }

    @Test
    void filtersStrictlyLaterDatesInDateOrder() throws Exception {
        assertEquals(List.of(7, 9), SnapshotUtils.filterAndSortDates("2026-01-01 10:00:00+00:00", snapshots()));
        assertEquals(List.of(), SnapshotUtils.filterAndSortDates("2026-03-01 10:00:00+00:00", snapshots()));
    }

    @Test
    void sameInstantIdsPickTheLargestOrSmallest() throws Exception {
        Map<Integer, String> map = snapshots();
        map.put(8, "2026-02-01 10:00:00+00:00");

        assertEquals(8, SnapshotUtils.getIdForSameDate("2026-02-01 10:00:00Z", map));
        assertEquals(7, SnapshotUtils.getSmallerIdForSameDate("2026-02-01 10:00:00Z", map));
        assertNull(SnapshotUtils.getIdForSameDate("2025-02-01 10:00:00Z", map));
        assertEquals(1, SnapshotUtils.countDateOccurrences("2026-02-01T", map));
    }

    @Test
    void onlyTheThirtyNewestPassTheIndexCheck() {
        Map<Integer, String> map = new HashMap<>();
        for (int day = 1; day <= 31; day++) {
            map.put(day, String.format("2026-01-%02d 10:00:00+00:00", day));
        }
        assertTrue(SnapshotUtils.checkIndex(map, 2));
        assertFalse(SnapshotUtils.checkIndex(map, 1));
        assertFalse(SnapshotUtils.checkIndex(map, 99));
    }

    @Test
    void parsesEveryKnownFormatAndRejectsOthers() {
        assertEquals(SnapshotUtils.parseDate("2026-01-01 10:00:00+0000"), SnapshotUtils.parseDate("2026-01-01T11:00:00+01:00"));
        assertNull(SnapshotUtils.parseDate("2026-13-01 10:00:00+00:00"));
    }
}
