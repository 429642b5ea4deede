package com.bralalio.corona.commons.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TopologicalSortTest {

    @Test
    void everyEdgeSourceComesBeforeItsTarget() {
        DAG<String, DefaultEdge> dag = new DAG<>(DefaultEdge.class);
        for (String v : new String[] { "app", "lib", "core", "util" }) {
            dag.addVertex(v);
        }
        dag.addEdge("core", "lib");
        dag.addEdge("lib", "app");
        dag.addEdge("util", "lib");

        List<String> order = TopologicalSort.sort(dag);

        assertEquals(4, order.size());
        assertTrue(order.indexOf("core") < order.indexOf("lib"));
        assertTrue(order.indexOf("util") < order.indexOf("lib"));
        assertEquals("app", order.get(3));
    }
}
