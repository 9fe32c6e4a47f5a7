package info.caldenia.visualization.mapping;

import org.graphdrawing.graphml.P.M;

/**
 * Something painted behind the graph of a view.
 */
public interface BackgroundDrawable extends M {
}
