package info.caldenia;

import info.caldenia.base.Mediator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the window, opening the files given.
 */
public final class Caldenia {

	private Caldenia() {
	}

	public static void main(String[] args) throws InterruptedException, InvocationTargetException {
		SwingUtilities.invokeAndWait(() -> {
			Mediator mediator = new Mediator(true);
			mediator.getWindow().setVisible(true);
			for (String arg : args) {
				mediator.runTask(mediator.getIOManager().createReadTask(new File(arg), true, null));
			}
		});
	}
}
