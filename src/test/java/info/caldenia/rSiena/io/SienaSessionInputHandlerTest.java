/*
 * Checks that the session input handler reads a stream of data file paths, one per line, into one
 * network bundle per listed file, named by the file, while the network handed to read stays empty.
 */
package info.caldenia.rSiena.io;

import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.io.InputHandler;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SienaSessionInputHandlerTest {

	@Test
	void eachListedDataFileBecomesItsOwnNetwork(@TempDir Path dir) throws Exception {
		System.setProperty("caldenia.config", dir.resolve("c.properties").toString());
		Mediator mediator = new Mediator(false);
		// a.dat is a 2-by-2 matrix with two 1 entries, which the test expects as 2 edges; b.dat is
		// 3-by-3, expected as 3 nodes.
		Path a = Files.writeString(dir.resolve("a.dat"), "0 1\n1 0\n");
		Path b = Files.writeString(dir.resolve("b.dat"), "0 1 0\n0 0 1\n0 0 0\n");
		InputHandler handler = new SienaSessionInputHandlerFactory().getInputHandler(null);
		// IOManager makes no bundle for the network it reads into
		assertInstanceOf(SienaSessionInputHandler.class, handler);
		Network dummy = mediator.createDummyNetwork();
		// The blank line between the paths must not add a bundle of its own, which the count of 2
		// checks.
		handler.read(new ByteArrayInputStream((a + "\n\n" + b + "\n").getBytes()), dummy);

		assertEquals(0, dummy.numberOfNodes());
		List<NetworkBundle> bundles = mediator.getBundles();
		assertEquals(2, bundles.size());
		assertEquals("a.dat", bundles.get(0).getNetworkName());
		assertEquals(2, bundles.get(0).getNetwork().numberOfEdges());
		assertEquals(3, bundles.get(1).getNetwork().numberOfNodes());
	}
}
