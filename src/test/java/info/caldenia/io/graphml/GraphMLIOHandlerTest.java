/*
 * Tests opening and saving GraphML through IOManager with a small inline document. On open it
 * checks positions, fill colour, a typed edge attribute and per-edge direction. A full round trip
 * compares geometry, colours, attributes, background and the view's zoom and position, in plain
 * and gzip form. Broken files must give null without adding bundles. describe turns a network into
 * one string so that whole networks can be compared with a single assertion.
 */
package info.caldenia.io.graphml;

import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.DefaultNetwork;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.ext.script.ScriptBatch;
import info.caldenia.gui.IOManager;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GraphMLIOHandlerTest {
	/**
	 * The graph defaults to directed, and the second edge overrides this with directed='false'.
	 * The data keys x and fill have no key elements, yet the test expects them as centre x and
	 * fill colour.
	 */
	static final String NET = "<graphml xmlns='http://graphml.graphdrawing.org/xmlns'>"
			+ "<key id='w' for='edge' attr.name='weight' attr.type='double'/><graph edgedefault='directed'>"
			+ "<node id='a'><data key='x'>10</data><data key='fill'>#FF0000</data></node><node id='b'/>"
			+ "<edge source='a' target='b'><data key='w'>2.5</data></edge><edge source='b' target='a' directed='false'/>"
			+ "</graph></graphml>";
	static Mediator mediator;
	@TempDir
	Path dir;

	@BeforeAll
	static void setUp() throws IOException {
		System.setProperty("caldenia.config", Files.createTempFile("caldenia", ".properties").toString());
		mediator = new Mediator(false);
	}

	DefaultNetwork open(String name, String content) throws IOException {
		// The content is written to a file named with the given extension, and IOManager then
		// picks the reader from that extension.
		return mediator.getIOManager().read(Files.writeString(dir.resolve(name), content).toFile(), true);
	}

	@Test
	void opensByExtension() throws IOException {
		Network net = open("net.graphml", NET);
		V g = net.getGraph2D();
		p a = g.getNodes().get(0);
		assertEquals("a", net.getNodeAttributeManager().getIDAttribute().get(a));
		assertEquals(10, g.getRealizer(a).getCenterX());
		assertEquals(Color.RED, g.getRealizer(a).getFillColor());
		d ab = g.getEdges().get(0);
		assertEquals(2.5, net.getEdgeAttributeManager().getAttribute("weight").get(ab));
		assertTrue(net.isDirected(ab));
		assertFalse(net.isDirected(g.getEdges().get(1)));
		// The opened bundle keeps the GraphML handler as its output handler.
		assertTrue(mediator.getBundle(net).getOutHandler() instanceof GraphMLIOHandler);
	}

	@Test
	void savesAndReadsBack() throws IOException {
		NetworkBundle bundle = sample();
		File file = dir.resolve("out.graphml").toFile();
		assertEquals(IOManager.IOStatus.SUCCESS, mediator.getIOManager().write(file, bundle));
		Network back = mediator.getIOManager().read(file, true);
		assertEquals(describe(bundle.getNetwork()), describe(back));
		// The zoom of 2 and position (5, 7) set on the view in sample come back through the
		// bundle's input handler.
		assertEquals(2.0, mediator.getBundle(back).getInHandler().getViewZoom());
		assertEquals(new Point(5, 7), mediator.getBundle(back).getInHandler().getViewPosition());
	}

	@Test
	void zippedRoundTrip() throws IOException {
		NetworkBundle bundle = sample();
		File file = dir.resolve("out.graphmlz").toFile();
		assertEquals(IOManager.IOStatus.SUCCESS,
				mediator.getIOManager().write(file, new ZipGraphMLIOHandler(), bundle, true));
		// The first byte, 0x1f, is where the gzip header begins, so the .graphmlz file is
		// compressed.
		assertEquals(0x1f, Files.readAllBytes(file.toPath())[0]);
		assertEquals(describe(bundle.getNetwork()), describe(mediator.getIOManager().read(file, true)));
	}

	@Test
	void brokenFileLeavesNoNetwork() throws IOException {
		int bundles = mediator.getBundles().size();
		// The three broken files are cut off after 150 characters, refer to a node c that does not
		// exist, or have a weight of "two" that is not a double, and each must open as null.
		assertNull(open("cut.graphml", NET.substring(0, 150)));
		assertNull(open("dangling.graphml", NET.replace("target='a'", "target='c'")));
		assertNull(open("number.graphml", NET.replace("2.5", "two")));
		// The failed opens must not add any bundle to the mediator.
		assertEquals(bundles, mediator.getBundles().size());
	}

	/** the opened sample with attributes of every type, colours, background and a view */
	NetworkBundle sample() throws IOException {
		Network net = open("sample.graphml", NET);
		V g = net.getGraph2D();
		p b = g.getNodes().get(1);
		// The second node gets non-default values to round-trip: a negative fractional x, a custom
		// size, a fill with alpha 4 and a label.
		g.getRealizer(b).setCenter(-3.5, 40);
		g.getRealizer(b).setSize(12, 8);
		g.getRealizer(b).setFillColor(new Color(1, 2, 3, 4));
		g.getRealizer(b).setLabelText("B");
		g.getRealizer(g.getEdges().get(1)).setLineColor(Color.BLUE);
		net.getNodeAttributeManager().createAttribute("name", AttributeType.Text).set(b, "b b");
		net.getNodeAttributeManager().createAttribute("rank", AttributeType.Integer).set(b, 3);
		net.getEdgeAttributeManager().createAttribute("ok", AttributeType.Boolean).set(g.getEdges().get(1), true);
		net.setBackgroundColor(Color.GRAY);
		// A dummy view is assigned so that getView returns a view whose zoom and position can be
		// set.
		ScriptBatch.assignDummyView(net, mediator);
		NetworkBundle bundle = mediator.getBundle(net);
		bundle.getView().setZoom(2);
		bundle.getView().b(5, 7);
		return bundle;
	}

	static String describe(Network net) {
		V g = net.getGraph2D();
		StringBuilder s = new StringBuilder().append(net.getBackgroundColor());
		AttributeInterface<p> ids = net.getNodeAttributeManager().getIDAttribute();
		for (p node : g.getNodes()) {
			bO r = g.getRealizer(node);
			// Each node becomes one line with its box, fill, label and every attribute's name,
			// type and value; edges are then listed by their endpoint IDs.
			s.append('\n').append(r.getBox()).append(r.getFillColor()).append(r.getLabelText());
			for (AttributeInterface<p> a : net.getNodeAttributeManager().getAttributes()) {
				s.append(' ').append(a.getName()).append(a.getType()).append('=').append(a.get(node));
			}
		}
		for (d edge : g.getEdges()) {
			s.append('\n').append(ids.get(edge.c())).append(ids.get(edge.d())).append(net.isDirected(edge)).append(g.getRealizer(edge).getLineColor());
			for (AttributeInterface<d> a : net.getEdgeAttributeManager().getAttributes()) {
				s.append(' ').append(a.getName()).append(a.getType()).append('=').append(a.get(edge));
			}
		}
		return s.toString();
	}
}
