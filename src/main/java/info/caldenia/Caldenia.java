/*
 * Starts the program either with a window or as a batch without one, chosen by whether any
 * argument equals a batch option. In window mode a GUI Mediator is built on the event thread and
 * each argument is opened as a file through the IOManager's read task. In batch mode runBatch
 * parses the options into a ScriptBatch on a window-less Mediator, and its result becomes the
 * process exit code.
 */
package info.caldenia;

import info.caldenia.base.Mediator;
import info.caldenia.ext.script.InvalidScriptException;
import info.caldenia.ext.script.ScriptBatch;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Starts the program: the window, opening the files given, or with a batch option the batch
 * without a window (see README).
 */
public final class Caldenia {
	/**
	 * An argument counts only when it equals one of these exactly, and one match anywhere switches
	 * the whole run to batch mode.
	 */
	private static final List<String> BATCH_OPTIONS = Arrays.asList("-script", "-export", "-nodes", "-edges",
			"-save", "-out", "-tag");

	private Caldenia() {
	}

	public static void main(String[] args) throws InterruptedException, InvocationTargetException {
		if (Arrays.stream(args).anyMatch(BATCH_OPTIONS::contains)) {
			// System.exit ends the process here, so the window code below never runs in batch
			// mode.
			System.exit(runBatch(args));
		}
		// Mediator(true) creates the window, so it must be built on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			Mediator mediator = new Mediator(true);
			mediator.getWindow().setVisible(true);
			for (String arg : args) {
				mediator.runTask(mediator.getIOManager().createReadTask(new File(arg), true, null));
			}
		});
	}

	/** runs the scripts and exports on each input; the exit code is 1 after any error */
	static int runBatch(String[] args) {
		List<String> scripts = new ArrayList<String>();
		List<String> exports = new ArrayList<String>();
		List<File> inputs = new ArrayList<File>();
		String nodes = null;
		String edges = null;
		String tag = null;
		File out = null;
		boolean save = false;
		try {
			for (int i = 0; i < args.length; i++) {
				switch (args[i]) {
				case "-script":
					// Options that take a value move i past that value, so the value is never read
					// as an input file.
					scripts.add(args[++i]);
					break;
				case "-export":
					exports.add(args[++i]);
					break;
				case "-nodes":
					// For example, "-nodes csv" gives nodes the value "nodes.csv".
					nodes = "nodes." + args[++i];
					break;
				case "-edges":
					edges = "edges." + args[++i];
					break;
				case "-save":
					save = true;
					break;
				case "-out":
					out = new File(args[++i]);
					break;
				case "-tag":
					tag = args[++i];
					break;
				default:
					inputs.add(new File(args[i]));
				}
			}
		} catch (ArrayIndexOutOfBoundsException ex) {
			// Only reading past the end of args throws, so the option missing its value is always
			// the last argument.
			System.err.println("error: " + args[args.length - 1] + " needs a value");
			return 1;
		}
		if (out != null) {
			out.mkdirs();
		}
		Mediator mediator = new Mediator(false);
		ScriptBatch batch = new ScriptBatch(mediator, out, tag, save, nodes, edges);
		try {
			for (String script : scripts) {
				batch.addScript(script);
			}
		} catch (InvalidScriptException | FileNotFoundException ex) {
			System.err.println("error: " + ex.getMessage());
			return 1;
		}
		exports.forEach(batch::addExportFormat);
		int exitCode = 0;
		// A failing input sets the exit code to 1, but the remaining inputs still run.
		for (File input : inputs) {
			try {
				batch.run(input);
			} catch (Exception ex) {
				System.err.println("error: " + input + ": " + ex);
				exitCode = 1;
			}
		}
		return exitCode;
	}
}
