/*
 * Tests IOManager on one shared Mediator. The tests cover picking a handler by file extension for
 * each operation, and writing so that a failed write leaves the old file intact with no leftovers
 * after success. They also cover storing the last chosen format index for each operation and
 * remembering the default file chooser directories. The config property points at a fresh temp
 * file before the Mediator is built. ConfigurationManager values set in one test are visible to
 * the others.
 */
package info.caldenia.gui;

import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.gui.IOManager.IOOperation;
import info.caldenia.io.graphml.GraphMLIOHandler;
import info.caldenia.io.graphml.ZipGraphMLIOHandler;
import info.caldenia.util.ConfigurationManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.configuration2.PropertiesConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IOManagerTest {
	static Mediator mediator;
	@TempDir
	Path dir;

	@BeforeAll
	static void setUp() throws IOException {
		System.setProperty("caldenia.config", Files.createTempFile("caldenia", ".properties").toString());
		mediator = new Mediator(false);
	}

	@Test
	void findsHandlerByExtension() {
		IOManager io = mediator.getIOManager();
		// The lookup ignores case, since "GraphML" finds the GraphML handler.
		assertTrue(io.getHandlerByExtension(IOOperation.OPEN, "GraphML") instanceof GraphMLIOHandler);
		assertTrue(io.getHandlerByExtension(IOOperation.SAVE, "graphmlz") instanceof ZipGraphMLIOHandler);
		// graphmlz has a SAVE handler but no OPEN handler, so lookup is per operation and returns
		// null instead of throwing.
		assertNull(io.getHandlerByExtension(IOOperation.OPEN, "graphmlz"));
		assertNull(io.getHandlerByExtension(IOOperation.OPEN, "nosuch"));
	}

	@Test
	void replacesTargetThroughTempFile() throws IOException {
		File file = Files.writeString(dir.resolve("net.graphml"), "old").toFile();
		Network net = mediator.createDummyNetwork();
		// One node is added so the successful write below produces a node element to search for.
		net.getGraph2D().createNode();
		mediator.setNetwork(net, true);
		NetworkBundle bundle = mediator.getBundle(net);
		// This handler always fails in performWrite, which stands in for a write error partway
		// through.
		GraphMLIOHandler failing = new GraphMLIOHandler() {
			@Override
			public void performWrite(OutputStream out, Network network) throws IOException {
				throw new IOException("disk full");
			}
		};
		assertEquals(IOManager.IOStatus.FAIL, mediator.getIOManager().write(file, failing, bundle, true));
		// The target still holds "old", so the file is only replaced once a write has completed.
		assertEquals("old", Files.readString(file.toPath()));
		// Removes every other file in the directory, such as anything left by the failed write, so
		// the count below only reflects the successful write.
		Files.list(dir).filter(f -> !f.equals(file.toPath())).forEach(f -> f.toFile().delete());

		assertEquals(IOManager.IOStatus.SUCCESS, mediator.getIOManager().write(file, bundle));
		assertTrue(Files.readString(file.toPath()).contains("<node id=\"n1\">"));
		// Only the target file remains after a successful write, so no temporary file is left
		// beside it.
		assertEquals(1, Files.list(dir).count());
	}

	@Test
	void keepsFormatIndexPerOperation() {
		ConfigurationManager.setProperty(IOManager.LAST_HANDLER_TYPE_INDEX_PREFIX + "EXPORT", 3);
		// SAVE gets a non-numeric string, which tests how a bad stored value is handled.
		ConfigurationManager.setProperty(IOManager.LAST_HANDLER_TYPE_INDEX_PREFIX + "SAVE", "zip");
		PropertiesConfiguration stored = new PropertiesConfiguration();
		// A fresh IOManager is used, so the stored values come from ConfigurationManager, not from
		// state the mediator's manager already holds.
		new IOManager(mediator).storeConfiguration(stored);
		assertEquals(3, stored.getInt(IOManager.LAST_HANDLER_TYPE_INDEX_PREFIX + "EXPORT"));
		// The non-numeric SAVE value is stored as 0, and OPEN, which was never set, is stored as 0
		// as well.
		assertEquals(0, stored.getInt(IOManager.LAST_HANDLER_TYPE_INDEX_PREFIX + "SAVE"));
		assertEquals(0, stored.getInt(IOManager.LAST_HANDLER_TYPE_INDEX_PREFIX + "OPEN"));
	}

	@Test
	void storesDefaultDirectoriesUnlessFixed() {
		IOManager io = mediator.getIOManager();
		io.setDefaultDirectory(IOOperation.OPEN, "/o");
		io.setDefaultDirectory(IOOperation.SAVE, "/s");
		assertEquals("/s", ConfigurationManager.getString(IOManager.GENERAL_SAVE_DIRECTORY));
		io.setDefaultDirectory(IOOperation.EXPORT, "/e");
		assertEquals("/o", ConfigurationManager.getString(IOManager.GENERAL_OPEN_DIRECTORY));
		// EXPORT writes the same save-directory key, so "/e" replaces "/s" while OPEN keeps "/o".
		assertEquals("/e", ConfigurationManager.getString(IOManager.GENERAL_SAVE_DIRECTORY));
		ConfigurationManager.setProperty(IOManager.FIX_FILECHOOSER_DIRECTORIES, true);
		io.setDefaultDirectory(IOOperation.OPEN, "/x");
		// The fixed flag is cleared again before the assertion, so later tests see the normal
		// behaviour; with it set, "/x" was not stored.
		ConfigurationManager.setProperty(IOManager.FIX_FILECHOOSER_DIRECTORIES, false);
		assertEquals("/o", ConfigurationManager.getString(IOManager.GENERAL_OPEN_DIRECTORY));
	}
}
