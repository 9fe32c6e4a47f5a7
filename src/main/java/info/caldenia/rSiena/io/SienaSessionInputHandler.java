package info.caldenia.rSiena.io;

import info.caldenia.base.DefaultNetwork;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.gui.window.tasks.QuickLayoutTask;
import info.caldenia.io.AbstractInputHandler;
import info.caldenia.io.SienaInputHandlerFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Reads a Siena session: each line names a Siena data file, and each becomes a network of its
 * own, registered and laid out here; the network IOManager hands in stays empty and gets no
 * bundle. The reader is not told where the session file lies, so relative names resolve against
 * the working directory.
 */
public class SienaSessionInputHandler extends AbstractInputHandler {

	public SienaSessionInputHandler() {
		super("io.sienasession", "Siena session files", "csv");
	}

	@Override
	public void read(InputStream in, Network network) throws IOException {
		Mediator mediator = Mediator.getInstance();
		List<File> files = new ArrayList<File>();
		List<DefaultNetwork> networks = new ArrayList<DefaultNetwork>();
		// all files are read before any network is registered, so a bad one registers none
		for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
			if (!line.isBlank()) {
				File file = new File(line.trim()).getAbsoluteFile();
				DefaultNetwork net = mediator.createDummyNetwork();
				try (InputStream data = new BufferedInputStream(Files.newInputStream(file.toPath()))) {
					new SienaInputHandlerFactory().read(data, net);
				}
				files.add(file);
				networks.add(net);
			}
		}
		Runnable register = () -> {
			for (int i = 0; i < networks.size(); i++) {
				DefaultNetwork net = networks.get(i);
				net.initializeNetwork();
				mediator.setNetwork(net, true);
				mediator.runTask(new QuickLayoutTask(net, true, mediator));
				mediator.getBundle(net).setSaved(files.get(i), null);
			}
		};
		if (!mediator.isInGUIMode() || SwingUtilities.isEventDispatchThread()) {
			register.run();
		} else {
			try {
				SwingUtilities.invokeAndWait(register);
			} catch (InterruptedException | InvocationTargetException ex) {
				throw new IOException(ex);
			}
		}
	}
}
