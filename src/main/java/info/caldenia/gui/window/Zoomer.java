package info.caldenia.gui.window;

/**
 * Zooms the active view.
 */
public class Zoomer {

	public void doZoom(double zoom) {
		throw new UnsupportedOperationException("issue 2");
	}
}
