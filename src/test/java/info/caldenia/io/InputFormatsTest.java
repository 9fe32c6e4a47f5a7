/*
 * Reads small hand-written inputs through several input handlers and compares the resulting edges
 * as one sorted string. The inputs are Siena matrices, event lists, plain text, GEDCOM, BibTeX
 * files and lists of them, and transport graph files. Inputs read through IOManager.read from a
 * file have their handler chosen by extension. The others call a handler directly on a fresh dummy
 * network.
 */
package info.caldenia.io;

import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.gui.IOManager.IOStatus;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.p;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InputFormatsTest {
	@TempDir
	static Path dir;
	static Mediator mediator;

	@BeforeAll
	static void setUp() {
		System.setProperty("caldenia.config", dir.resolve("c.properties").toString());
		mediator = new Mediator(false);
	}

	static File file(String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name), text).toFile();
	}

	static Network read(InputHandler handler, InputStream in) throws IOException {
		Network net = mediator.createDummyNetwork();
		handler.read(in, net);
		return net;
	}

	static Network read(InputHandler handler, String text) throws IOException {
		// The bytes come from the platform default charset, which is enough for the ASCII inputs
		// used here.
		return read(handler, new ByteArrayInputStream(text.getBytes()));
	}

	/** the edges as sorted "source>target" (undirected: "a-b"), with the attribute's value */
	static String edges(Network net, String attribute) {
		Function<p, String> id = n -> net.getNodeAttributeManager().getIDAttribute().get(n).toString();
		return net.getGraph2D().getEdges().stream().map(e -> {
			String a = id.apply(e.c()), b = id.apply(e.d());
			// Undirected edges put the smaller ID first, so the string does not depend on which
			// endpoint is stored first; directed edges keep their order.
			String s = net.isDirected(e) ? a + ">" + b : a.compareTo(b) < 0 ? a + "-" + b : b + "-" + a;
			return attribute == null ? s : s + "=" + net.getEdgeAttributeManager().getAttribute(attribute).get(e);
		}).sorted().collect(Collectors.joining(","));
	}

	@Test
	void sienaMatrixOpensAsDirectedTiesAndMalformedFails() throws IOException {
		// A 1 in row i, column j makes the edge i>j. Row 1 gives 1>2 while its 9 gives nothing,
		// row 2 gives 2>3, and row 3 gives 3>1 while its diagonal 1 is skipped.
		Network net = mediator.getIOManager().read(file("s.dat", "0 1 9\n0 0 1\n1 0 1\n"), true);
		assertEquals("1>2,2>3,3>1", edges(net, null));
		// Rows of unequal length make the read return null.
		assertNull(mediator.getIOManager().read(file("bad.dat", "0 1\n1\n"), true));
	}

	@Test
	void eventListMakesOneEdgePerEvent() throws IOException {
		Network net = read(new EventListInputHandlerFactory(), "1;a;b\n2;b;c\n3;a;b\n");
		assertEquals(3, net.numberOfNodes());
		// Each line is time;source;target, and the repeated a;b pair gives a second edge, with
		// times 1 and 3, instead of being merged.
		assertEquals("a>b=1.0,a>b=3.0,b>c=2.0", edges(net, "time"));
	}

	@Test
	void textLinksNeighboursWithinSentences() throws IOException {
		Network net = read(new CRAInputHandler(), "The cat saw the dog. The dog ran!");
		// Words are matched regardless of case, so "The" and "the" are one node, giving 5 nodes.
		// "the dog" occurs twice and gets weight 2, while "dog. The" crosses a sentence end and is
		// not linked.
		assertEquals(5, net.numberOfNodes());
		assertEquals("cat-saw=1.0,cat-the=1.0,dog-ran=1.0,dog-the=2.0,saw-the=1.0", edges(net, "weight"));
	}

	@Test
	void gedcomLinksParentsToChildren() throws IOException {
		Network net = mediator.getIOManager().read(file("f.ged", "0 HEAD\n0 @I1@ INDI\n1 NAME John /Smith/\n"
				+ "0 @I2@ INDI\n1 NAME Mary /Jones/\n0 @I3@ INDI\n1 NAME Ann /Smith/\n"
				+ "0 @F1@ FAM\n1 HUSB @I1@\n1 WIFE @I2@\n1 CHIL @I3@\n0 TRLR\n"), true);
		// The family record links both the HUSB and the WIFE individual to the CHIL individual.
		assertEquals("I1>I3,I2>I3", edges(net, null));
		p child = net.getGraph2D().getEdges().get(0).d();
		// The slashes around the surname are dropped, and the result serves both as the name
		// attribute and as the label.
		assertEquals("Ann Smith", net.getNodeAttributeManager().getAttribute("name").get(child));
		assertEquals("Ann Smith", net.getGraph2D().getRealizer(child).getLabelText());
	}

	@Test
	void bibtexLinksCoauthorsByJointEntries() throws IOException {
		String bib = "@article{a, author = {Ann Lee and Bob Ma}, title={X}}\n"
				+ "@book{b, author = \"Ann Lee and Bob  Ma and {C}ai Wu\", year=2000}\n";
		Network net = read(new BibtexFileInputHandler(), bib);
		// The spaces in "Bob  Ma" and the braces in "{C}ai" are normalised. Ann Lee and Bob Ma
		// share two entries and so get weight 2.
		assertEquals("Ann Lee-Bob Ma=2.0,Ann Lee-Cai Wu=1.0,Bob Ma-Cai Wu=1.0", edges(net, "weight"));
		assertThrows(IOException.class, () -> read(new BibtexFileInputHandler(), "@misc{c, author = {Ann"));

		// The list input is file paths, one per line. The second file adds another Bob Ma and Ann
		// Lee entry, raising that weight to 3.
		String list = file("1.bib", bib) + "\n" + file("2.bib", "@misc{c, author={Bob Ma and Ann Lee}}");
		net = read(new BibtexListInputHandler(), list);
		assertEquals("Ann Lee-Bob Ma=3.0,Ann Lee-Cai Wu=1.0,Bob Ma-Cai Wu=1.0", edges(net, "weight"));
	}

	@Test
	void transportGraphKeepsPositionsWhenExportedAndOpened() throws IOException {
		TransportGraphIOHandler handler = new TransportGraphIOHandler();
		Network net = read(handler, "node a 10 20\nnode b -5 7.5\nedge a b\n");
		mediator.setNetwork(net, true);
		File out = dir.resolve("t.tg").toFile();
		assertEquals(IOStatus.SUCCESS, mediator.getIOManager().write(out, handler, mediator.getBundle(net), false));

		net = read(handler, new FileInputStream(out));
		assertEquals("a>b", edges(net, null));
		bO b = net.getGraph2D().getRealizer(net.getGraph2D().getEdges().get(0).d());
		// Coordinates survive the write and the read, including the negative x and the fractional
		// y.
		assertEquals(-5, b.getCenterX());
		assertEquals(7.5, b.getCenterY());
		assertFalse(handler.doLayoutAfterLoading());
	}
}
