/*
 * Records which previous (from) ids and current (to) ids are already paired, in two separate sets.
 * The same number used as a from id and as a to id therefore never collides, and duplicate adds
 * are absorbed by the sets.
 */
package com.bralalio.corona.commons.ci.matcher;

import java.util.HashSet;
import java.util.Set;

public class MatchedCI {
    private Set<Integer> toCIList = new HashSet<Integer>();
    private Set<Integer> fromCIList = new HashSet<Integer>();

    public void addToCI(Integer toCI) {
        toCIList.add(toCI);
    }

    public void addFromCI(Integer fromCI) {
        fromCIList.add(fromCI);
    }

    public boolean containsToCI(Integer toCI) {
        return toCIList.contains(toCI);
    }

    public boolean containsFromCI(Integer fromCI) {
        return fromCIList.contains(fromCI);
    }

    public void add(Integer fromCI, Integer toCI) {
        addFromCI(fromCI);
        addToCI(toCI);
    }
}
