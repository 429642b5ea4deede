/*
 * Lists a DAG's vertices in jgrapht's topological order, so each vertex comes after every vertex
 * that has an edge into it.
 */
package com.bralalio.corona.commons.graph;

import java.util.ArrayList;
import java.util.List;

import org.jgrapht.traverse.TopologicalOrderIterator;

public class TopologicalSort {

	public static <V, E> List<V> sort(DAG<V, E> dg) {
		List<V> result = new ArrayList<V>();
		TopologicalOrderIterator<V, E> iter = new TopologicalOrderIterator<V, E>(dg.getGraph());
		while (iter.hasNext()) {
			V v = iter.next();
			result.add(v);
		}
		return result;
	}
}
