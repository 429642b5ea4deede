/*
 * jgrapht's DefaultEdge in this package, adding only a serialization id.
 */
package com.bralalio.corona.commons.graph;

public class DefaultEdge extends org.jgrapht.graph.DefaultEdge {

	private static final long serialVersionUID = 7947257633865369814L;
}
