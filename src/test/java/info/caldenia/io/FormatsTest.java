/*
 * Round-trips a four-node sample network through each export format, chosen by extension, and
 * reads the file back through IOManager. The check covers node labels and the single undirected
 * edge, plus the decimal value for formats that keep attributes. A malformed file in each format
 * must read as null. Other tests cover hand-written DOT with comments and backslashes, both CSV
 * forms through the factory directly, and how VSN maps edge direction, confirmation and colour.
 * The Mediator and IOManager are shared and built once.
 */
package info.caldenia.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.DefaultNetwork;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.gui.IOManager;
import info.caldenia.gui.IOManager.IOOperation;
import info.caldenia.gui.IOManager.IOStatus;
import info.caldenia.io.csv.CSVIOHandlerFactory;
import info.caldenia.io.csv.CSVNetworkIOOptions;
import info.caldenia.io.csv.CSVNetworkIOSettings;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class FormatsTest {
	@TempDir
	static Path dir;
	static Mediator mediator;
	static IOManager io;

	@BeforeAll
	static void setUp() throws IOException {
		System.setProperty("caldenia.config", Files.createTempFile("caldenia", ".properties").toString());
		mediator = new Mediator(false);
		io = mediator.getIOManager();
	}

	/** four labelled nodes with a value, an undirected edge N1-N2 */
	private static NetworkBundle network() {
		// Each node gets label text and a label attribute of N0 to N3, and a value of i + 0.5, so
		// N2 carries 2.5, which check later reads back.
		DefaultNetwork net = mediator.createDummyNetwork();
		AttributeInterface<p> value = net.getNodeAttributeManager().createAttribute("value", AttributeType.Decimal);
		AttributeInterface<p> label = net.getNodeAttributeManager().createAttribute("label", AttributeType.Text);
		p[] nodes = new p[4];
		for (int i = 0; i < 4; i++) {
			nodes[i] = net.getGraph2D().createNode();
			net.getGraph2D().getRealizer(nodes[i]).setLabelText("N" + i);
			label.set(nodes[i], "N" + i);
			value.set(nodes[i], i + 0.5);
		}
		net.getGraph2D().createEdge(nodes[1], nodes[2]);
		// The network is registered with the mediator so that getBundle can return a bundle to
		// write from.
		mediator.setNetwork(net, false);
		return mediator.getBundle(net);
	}

	/**
	 * Nodes are keyed by label text, so the checks do not depend on the order in which a reader
	 * creates nodes; this relies on the labels being unique.
	 */
	private static void check(Network net, boolean keepsValues) {
		Map<String, p> nodes = new HashMap<String, p>();
		for (p node : net.getGraph2D().getNodes()) {
			nodes.put(net.getGraph2D().getRealizer(node).getLabelText(), node);
		}
		assertEquals(List.of(4, Set.of("N0", "N1", "N2", "N3")), List.of(net.numberOfNodes(), nodes.keySet()));
		d edge = net.getGraph2D().getEdges().get(0);
		// The only edge must have the N1 node from c() and the N2 node from d(), and must not be
		// directed.
		assertEquals(List.of(1, nodes.get("N1"), nodes.get("N2"), false), List.of(net.numberOfEdges(), edge.c(),
				edge.d(), net.isDirected(edge)));
		if (keepsValues) {
			AttributeInterface<p> value = net.getNodeAttributeManager().getAttribute("value");
			assertEquals(AttributeType.Decimal, value.getType());
			// N2 was written with 2 + 0.5, so a format that keeps values must return exactly 2.5
			// as a Decimal.
			assertEquals(2.5, value.get(nodes.get("N2")));
		}
	}

	/**
	 * Each row is extension, keepsValues and malformed text. '|' is the delimiter because the
	 * texts contain commas, and each \n is written literally and turned into a real newline before
	 * the file is written.
	 */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = { "dl|false|dl n=2\\ndata:\\n0 1\\n1 x",
			"net|false|*Vertices 2\\n*Arcs\\n1 5", "json|true|{\"nodes\":[{\"id\":\"a\"}",
			"dot|true|graph { a -- ; }", "gml|true|graph [ node [ id 1 ] edge [ source 1 target",
			"gw|false|LEDA.GRAPH\\nstring\\nvoid\\n-2\\n1\\n|{a}|\\n1\\n1 x 0 |{}|",
			"vsn|true|LEDA.GRAPH\\nunknown\\nunknown\\n-2\\n1\\n|{a;1;1}|\\n1\\n1 1 0 |{l;4;1;3;99}|" })
	void roundTripAndMalformedFile(String extension, boolean keepsValues, String malformed) throws IOException {
		File file = dir.resolve("net." + extension).toFile();
		OutputHandler handler = (OutputHandler) io.getHandlerByExtension(IOOperation.EXPORT, extension);
		assertEquals(IOStatus.SUCCESS, io.write(file, handler, network(), false));
		check(io.read(file, true), keepsValues);
		Files.writeString(file.toPath(), malformed.replace("\\n", "\n"));
		// A malformed file is opened through the same extension and must yield null rather than an
		// exception.
		assertNull(io.read(file, true));
	}

	/** a leading comment, an escape jgrapht does not know, backslashes written and read back */
	@Test
	void dotCommentsAndBackslashes() throws IOException {
		File file = dir.resolve("c.dot").toFile();
		// The text starts with a line comment and a block comment before digraph, and the quoted
		// label holds a backslash followed by n.
		Files.writeString(file.toPath(), "// by hand\n/* x */ digraph G { a [label=\"two\\nlines\"]; a -> b; }");
		Network net = io.read(file, true);
		assertTrue(net.isDirected(net.getGraph2D().getEdges().get(0)));
		bO a = net.getGraph2D().getRealizer(net.getGraph2D().getNodes().get(0));
		// The escape comes back as the two characters backslash and n, not as a line break.
		assertEquals("two\\nlines", a.getLabelText());
		// The Java literal holds 1, two backslashes and 2, and the write-and-read round trip must
		// keep both backslashes.
		a.setLabelText("1\\\\2");
		io.write(file, (OutputHandler) io.getHandlerByExtension(IOOperation.EXPORT, "dot"), mediator.getBundle(net), false);
		net = io.read(file, true);
		assertEquals("1\\\\2", net.getGraph2D().getRealizer(net.getGraph2D().getNodes().get(0)).getLabelText());
	}

	@Test
	void csvRoundTripInBothForms() throws IOException {
		CSVIOHandlerFactory factory = new CSVIOHandlerFactory();
		File file = dir.resolve("net.csv").toFile();
		for (String form : new String[] { "edge list", "adjacency matrix" }) {
			factory.getOutputOptions().getOptionHandler().k(CSVNetworkIOOptions.FORM).setValue(form);
			// The settings are taken after FORM is set, and the same settings object is given to
			// both the output handler and the input handler.
			CSVNetworkIOSettings settings = factory.getInputOptions().getImmutableSettings();
			assertEquals(IOStatus.SUCCESS, io.write(file, factory.getOutputHandler(settings), network(), false));
			DefaultNetwork net = mediator.createDummyNetwork();
			try (InputStream in = Files.newInputStream(file.toPath())) {
				factory.getInputHandler(settings).read(in, net);
			}
			// false, because attribute values are not compared after a CSV round trip.
			check(net, false);
			// In each form, the single line "a;b;1;2" must be rejected with an IOException.
			assertThrows(IOException.class, () -> factory.getInputHandler(settings).read(
					new ByteArrayInputStream("a;b;1;2".getBytes()), mediator.createDummyNetwork()));
		}
	}

	/** VSN edge types: 1-3 directed with that confirmation (1, 2 half transparent), 4 undirected, x coloured */
	@Test
	void vsnKeepsEdgeTypesAndNearestColours() throws IOException {
		// Each row holds the written direction, confirmation and colour, then the expected values
		// after reading. For example, directed with 1 and (250,10,10) reads back as directed with
		// 1 and red at alpha 128. Directed with 0 reads back as undirected with 3, and (0,0,120)
		// comes back as (0,0,128).
		Object[][] cases = { { true, 1, new Color(250, 10, 10), true, 1, new Color(255, 0, 0, 128) },
				{ true, 0, Color.BLACK, false, 3, Color.BLACK }, { false, 2, new Color(0, 0, 120), false, 3,
						new Color(0, 0, 128) }, { true, 3, new Color(200, 200, 190), true, 3, Color.LIGHT_GRAY } };
		DefaultNetwork net = mediator.createDummyNetwork();
		p node = net.getGraph2D().createNode();
		for (Object[] c : cases) {
			// Every edge is a loop on the one node, so the comparison below depends on the read
			// edges keeping their write order.
			d edge = net.getGraph2D().createEdge(node, node);
			net.setDirected(edge, (Boolean) c[0]);
			net.setConfirmation(edge, (Integer) c[1]);
			net.getGraph2D().getRealizer(edge).setLineColor((Color) c[2]);
		}
		mediator.setNetwork(net, false);
		File file = dir.resolve("types.vsn").toFile();
		io.write(file, new VSNIOHandler(), mediator.getBundle(net), false);
		Network read = io.read(file, true);
		for (int i = 0; i < cases.length; i++) {
			d edge = read.getGraph2D().getEdges().get(i);
			assertEquals(List.of(cases[i][3], cases[i][4], cases[i][5]), List.of(read.isDirected(edge), read
					.getConfirmation(edge), read.getGraph2D().getRealizer(edge).getLineColor()));
		}
		// This hand-written edge has x in one of its numeric fields, yet the file still reads and
		// the edge's line colour comes back as red.
		Files.writeString(file.toPath(), "LEDA.GRAPH\nunknown\nunknown\n-2\n1\n|{a;1;1}|\n1\n1 1 0 |{l;x;1;3;2}|");
		read = io.read(file, true);
		assertEquals(Color.RED, read.getGraph2D().getRealizer(read.getGraph2D().getEdges().get(0)).getLineColor());
	}
}
