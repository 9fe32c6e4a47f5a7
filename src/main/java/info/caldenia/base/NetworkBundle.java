package info.caldenia.base;

import info.caldenia.io.InputHandler;
import info.caldenia.io.OutputHandler;

import java.io.File;

import javax.swing.JComponent;

import org.graphdrawing.graphml.P.as;

/**
 * A network with its view, its file and whether it changed since it was last saved.
 */
public class NetworkBundle {
	private final Network network;
	private final String defaultName;
	private as view;
	private JComponent viewComponent;
	private File file;
	private OutputHandler outHandler;
	private InputHandler inHandler;
	private boolean changed;

	public NetworkBundle(Network network, String defaultName) {
		this.network = network;
		this.defaultName = defaultName;
		network.addModificationListener(() -> changed = true);
	}

	public Network getNetwork() {
		return network;
	}

	/** the file name, else the name it was given */
	public String getNetworkName() {
		return file != null ? file.getName() : defaultName;
	}

	public as getView() {
		return view;
	}

	/** the view and the component that shows it in the window, null outside it */
	public void setView(as view, JComponent viewComponent) {
		this.view = view;
		this.viewComponent = viewComponent;
	}

	public JComponent getViewComponent() {
		return viewComponent;
	}

	public File getFile() {
		return file;
	}

	/** the handler Save writes with, null when Save must ask */
	public OutputHandler getOutHandler() {
		return outHandler;
	}

	public InputHandler getInHandler() {
		return inHandler;
	}

	public void setInHandler(InputHandler inHandler) {
		this.inHandler = inHandler;
	}

	public boolean isChanged() {
		return changed;
	}

	public void setSaved() {
		changed = false;
	}

	/** remembers the file and the handler Save writes with */
	public void setSaved(File file, OutputHandler handler) {
		this.file = file;
		this.outHandler = handler;
		changed = false;
	}
}
