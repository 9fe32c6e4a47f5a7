/*
 * Stand-in for the commercial graph-drawing library (see README): the label of an edge. The plain
 * renderer draws no edge labels; the type is here for the SVG callbacks.
 */
package org.graphdrawing.graphml.P;

public class N {
}
