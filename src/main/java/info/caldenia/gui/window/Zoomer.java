/*
 * Sets the zoom of the active network's view through the mediator; when there is no active
 * network, bundle or view, doZoom does nothing.
 */
package info.caldenia.gui.window;

import info.caldenia.base.Mediator;
import info.caldenia.base.NetworkBundle;

/**
 * Zooms the active view.
 */
public class Zoomer {
	private final Mediator mediator;

	public Zoomer(Mediator mediator) {
		this.mediator = mediator;
	}

	public void doZoom(double zoom) {
		NetworkBundle bundle = mediator.getActiveNetwork() == null ? null : mediator.getBundle(mediator.getActiveNetwork());
		if (bundle != null && bundle.getView() != null) {
			bundle.getView().setZoom(zoom);
		}
	}
}
