/*
 * Wraps a jgrapht DefaultDirectedGraph for the given edge class, and TopologicalSort reads it
 * through getGraph.
 */
package com.bralalio.corona.commons.graph;

import org.jgrapht.graph.DefaultDirectedGraph;

public class DAG<V, E> {

	private DefaultDirectedGraph<V, E> graph;

	public DAG(Class<? extends E> e) {
		graph = new DefaultDirectedGraph(e);
	}

	public void addVertex(V v) {
		graph.addVertex(v);
	}

	public void addEdge(V src, V dst) {
		graph.addEdge(src, dst);
	}

	public DefaultDirectedGraph<V, E> getGraph() {
		return graph;
	}

}
