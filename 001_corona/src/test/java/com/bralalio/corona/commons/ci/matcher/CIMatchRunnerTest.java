package com.bralalio.corona.commons.ci.matcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.bralalio.corona.commons.lang.Language;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CIMatchRunnerTest {

    static CIData issue(int id, int type, int seq, String on, int parent) {
        return new CIData(id, type, new CIMatchParam(seq, on, "before();", "after();", parent));
    }

    static List<String> pairs(List<CIMatchResult> results) {
        return results.stream().map(r -> r.getFromCI() + "->" + r.getToCI()).collect(Collectors.toList());
    }

    @Test
    void matchesIssuesOfTheSameTypeAndListsTheRest() throws Exception {
        List<CIData> prev = List.of(issue(1, 7, 1, "int a = b;", 10), issue(2, 8, 1, "return x;", 20));
        List<CIData> curr = List.of(issue(11, 7, 1, "int a = b;", 10), issue(12, 9, 1, "return x;", 20));

        List<CIMatchResult> results = new CIMatchRunner().run(prev, curr, null);

        assertEquals(List.of("1->11", "2->0", "0->12"), pairs(results));
        assertEquals(1f, results.get(0).getConfidence(), 0.0001);
    }

    @Test
    void aScoreAtTheThresholdIsRejected() throws Exception {
        // only sequence (10) and both context statements (20 + 20) agree: 50 points of 100
        CIMatchWeight weight = new CIMatchWeight(10, 30, 20, 20, 20, 0.5f);
        List<CIData> prev = List.of(new CIData(1, 1, new CIMatchParam(1, "", "x", "y", 1)));
        List<CIData> curr = List.of(new CIData(2, 1, new CIMatchParam(1, "abc", "x", "y", 2)));

        assertEquals(List.of("1->0", "0->2"), pairs(new CIMatchRunner().run(prev, curr, weight)));
        assertEquals(List.of("1->2"), pairs(new CIMatchRunner().run(prev, curr,
                new CIMatchWeight(10, 30, 20, 20, 20, 0.49f))));
    }

    @Test
    void pairingIsOneToOneHighestConfidenceFirst() throws Exception {
        List<CIData> prev = List.of(issue(1, 1, 1, "call(a);", 5), issue(2, 1, 2, "call(a);", 5));
        List<CIData> curr = List.of(issue(11, 1, 2, "call(a);", 5));

        assertEquals(List.of("2->11", "1->0"), pairs(new CIMatchRunner().run(prev, curr, null)));
    }

    @Test
    void profileReadsWeightsPerLanguageAndSkipsUnknownOnes(@TempDir Path tmp) throws Exception {
        Path xml = tmp.resolve("profile.xml");
        Files.writeString(xml, "<profile><lang name=\"java\"><weight><sequenceno>1</sequenceno><stmtOnLine>2</stmtOnLine>"
                + "<stmtBeforeLine>3</stmtBeforeLine><stmtAfterLine>4</stmtAfterLine><parentId>5</parentId></weight>"
                + "<threshold>0.7</threshold></lang><lang name=\"klingon\"/></profile>");

        CIMatchProfile profile = new CIMatchProfile(xml.toString());

        assertEquals(15, profile.getLanguageWeight().get(Language.JAVA).getTotal());
        assertEquals(0.7f, profile.getLanguageWeight().get(Language.JAVA).getThreshold());
        assertEquals(1, profile.getLanguageWeight().size());
        assertNull(new CIMatchProfile(tmp.resolve("missing.xml").toString()).getLanguageWeight().get(Language.JAVA));
        assertEquals(100, new CIMatchProfile(tmp.resolve("missing.xml").toString()).getLanguageWeight().get(Language.all).getTotal());
    }
}
