package info.caldenia.gui.view;

import org.graphdrawing.graphml.P.as;

/**
 * Helpers for views.
 */
public final class ViewModeUtils {

	private ViewModeUtils() {
	}

	/** copies zoom, view point, renderer settings and the background colour */
	public static void adoptViewProperties(as from, as to) {
		to.setZoom(from.z());
		to.b(from.E().x, from.E().y);
		to.setAntialiasing(from.isAntialiasing());
		to.c(from.getPaintFlags());
		to.M().a(from.M() != null ? from.M().getColor() : null);
	}
}
