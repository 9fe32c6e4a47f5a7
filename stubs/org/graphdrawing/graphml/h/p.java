/*
 * Stand-in for the commercial graph-drawing library (see README): a node of a P.V graph.
 */
package org.graphdrawing.graphml.h;

public class p {
}
