/*
 * Loads a network from an input file, runs every queued script on it in the order they were added,
 * then writes the results and disposes of the network. Scripts and export formats are collected
 * through addScript and addExportFormat before run is called, and the same lists are reused for
 * each input passed to run. Output files go into the output directory, or beside the input when
 * none was given. They are named from the input's base name, the name suffix and an extension.
 * Besides the registered export formats, run can write node and edge attribute tables and a
 * GraphML copy.
 */
package info.caldenia.ext.script;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.gui.IOManager;
import info.caldenia.gui.view.EngageableGraph2DRenderer;
import info.caldenia.io.AttributeIOHandlerFactory;
import info.caldenia.io.OutputHandler;
import info.caldenia.io.OutputHandlerFactory;
import info.caldenia.util.ConfigurationManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.graphdrawing.graphml.P.as;

public class ScriptBatch {
	
	private final List<ScriptPlayer> scripts = new ArrayList<ScriptPlayer>();
	private final List<String> exports = new ArrayList<String>();
	
	private final Mediator mediator;
	private final File output;
	private final String suffix;
	private final String nodeExport;
	private final String edgeExport;
	private final boolean save;

	

	/**
	 * A non-null suffix is stored with a leading space, so "done" yields names such as "net
	 * done.svg"; null adds nothing to the name.
	 */
	public ScriptBatch(Mediator mediator, File output, String suffix, boolean save, String nodeExport, String edgeExport) {
		this.mediator = mediator;
		this.nodeExport = nodeExport;
		this.edgeExport = edgeExport;
		this.output = output;
		if(suffix != null) {
			this.suffix = " " + suffix;
		} else {
			this.suffix = "";
		}
		this.save = save;
	}
	
	public void addExportFormat(String format) {
		exports.add(format);
	}
	
	public void addScript(String file) throws InvalidScriptException, FileNotFoundException {
		addScript(new FileInputStream(file));
	}
	public void addScript(InputStream stream) throws InvalidScriptException {
		scripts.add(new ScriptPlayer(mediator, stream));
	}
	
	/**
	 * The parameter shadows the field: the field supplies the name suffix, the parameter the
	 * extension. Only the last extension is stripped, so input "a.b.graphml" with field " done"
	 * and extension "svg" gives "a.b done.svg"; a name without a dot is kept whole.
	 */
	private File getOutputFile(File inputFile, String suffix) {
		File dir;
		if(output != null) {
			dir = output;
		} else {
			dir = inputFile.getParentFile();
		}
		String fileName = inputFile.getName();
		fileName = fileName.replaceFirst("\\.[^.]*$", "");
		return new File(dir, fileName + this.suffix + "." + suffix);
	}
	
	public void run(File input) throws IOException {
		Network network = mediator.getIOManager().read(input, true);
		// A failed read is reported as a missing file, carrying the input's absolute path.
		if(network == null) {
			throw new FileNotFoundException(input.getAbsolutePath());
		}
		NetworkBundle nb = mediator.getBundle(network);
		assignDummyView(network, mediator);

		try {
			// The first failing script stops the remaining scripts and all exports, and its
			// exception is wrapped in an IOException.
			for(ScriptPlayer script : scripts) {
				script.runScript(network);
			}
		} catch (InvalidScriptException e) {
			throw new IOException("script crashed", e);
		}
		
		for(String suffix : exports) {
			// The export extension selects the handler; its output options are passed only when
			// the factory enables them, otherwise null.
			OutputHandlerFactory factory = 
				(OutputHandlerFactory)mediator.getIOManager().getHandlerByExtension(IOManager.IOOperation.EXPORT, suffix);
			OutputHandler handler = factory.getOutputHandler(factory.isOutputOptionsEnabled() ? factory.getOutputOptions().getImmutableSettings() : null);
			File outputFile = getOutputFile(input, suffix);
			mediator.getIOManager().write(outputFile, handler, nb, false);
		}
		
		// The node and edge export strings serve as the file extension of each attribute table.
		if(nodeExport != null) {
			FileOutputStream fos = new FileOutputStream(getOutputFile(input, nodeExport));
			AttributeIOHandlerFactory factory = new AttributeIOHandlerFactory<>();
			factory.getOutputHandler(factory.getOutputOptions().getImmutableSettings())
					.write(fos, network.getNodeAttributeManager());
		}
		
		if(edgeExport != null) {
			FileOutputStream fos = new FileOutputStream(getOutputFile(input, edgeExport));
			AttributeIOHandlerFactory factory = new AttributeIOHandlerFactory<>();
			factory.getOutputHandler(factory.getOutputOptions().getImmutableSettings())
					.write(fos, network.getEdgeAttributeManager());
		}
		
		if(save) {
			File outputFile = getOutputFile(input, "graphml");
			mediator.getIOManager().write(outputFile, nb);
		}
		
		// The bundle is marked saved and the network released, so each later call to run works on
		// a freshly read network.
		nb.setSaved();
		mediator.disposeNetwork(network);
	}
	
	/**
	 * Only a network whose bundle has no view gets one: a new view using an
	 * EngageableGraph2DRenderer, configured from the stored properties, then set as both the
	 * graph's current view and the bundle's view.
	 */
	public static void assignDummyView(Network network, Mediator mediator) {
		NetworkBundle nb = mediator.getBundle(network);
		if(nb.getView() == null) {
			as caldenia2DView = new as();
			caldenia2DView.a(new EngageableGraph2DRenderer());
			ConfigurationManager.applyProperties(caldenia2DView, false);
			network.getGraph2D().setCurrentView(caldenia2DView);
			nb.setView(caldenia2DView, null);
		}
	}
}
