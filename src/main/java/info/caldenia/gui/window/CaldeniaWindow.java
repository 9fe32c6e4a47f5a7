package info.caldenia.gui.window;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The main window.
 */
public class CaldeniaWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	public CaldeniaWindow(Mediator mediator) {
	}

	public void setStatus(String status) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void updateFileMenu() {
		throw new UnsupportedOperationException("issue 2");
	}

	public void updateTitle() {
		throw new UnsupportedOperationException("issue 2");
	}

	public MruFilesHandler getMruFilesHandler() {
		throw new UnsupportedOperationException("issue 2");
	}

	public ViewModeHandler getViewModeHandler() {
		throw new UnsupportedOperationException("issue 2");
	}

	public Zoomer getZoomer() {
		throw new UnsupportedOperationException("issue 2");
	}

	/** fits the network's view to its content */
	public void doFitContent(Network net) {
		throw new UnsupportedOperationException("issue 2");
	}

	/** adds a tab with the bundle's view and returns the component shown in it */
	public JComponent addNetworkView(NetworkBundle bundle) {
		throw new UnsupportedOperationException("issue 2");
	}

	public void removeNetworkView(NetworkBundle bundle) {
		throw new UnsupportedOperationException("issue 2");
	}

	/** the cards follow the active network */
	public void activeNetworkChanged(Network net) {
		throw new UnsupportedOperationException("issue 2");
	}

	public static void outOfMemory(OutOfMemoryError error) {
		throw new UnsupportedOperationException("issue 2");
	}
}
