/*
 * Exports one shared two-node network to PNG, PDF, EPS and compressed SVG through
 * ImageOutputHandlerFactory and inspects the files. The checks cover raster size and pixel
 * colours, file headers, the EPS bounding box and element counts in the SVG. Other tests export
 * the visible part of a zoomed view, and size the image by margin, scale and a fixed width or
 * height. Every export goes through IOManager.write using the factory's current option settings.
 */
package info.caldenia.io;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.ext.script.ScriptBatch;
import info.caldenia.gui.IOManager.IOStatus;
import info.caldenia.io.ImageOutputHandlerFactory.FileFormat;
import info.caldenia.util.Lang;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.x;
import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.h.p;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

class ImageOutputHandlerFactoryTest {
	static Mediator mediator;
	static Network net;
	@TempDir
	Path dir;

	/** two nodes whose boxes span 200 x 100, one edge */
	@BeforeAll
	static void setUp() throws IOException {
		System.setProperty("caldenia.config", Files.createTempFile("caldenia", ".properties").toString());
		mediator = new Mediator(false);
		net = mediator.createDummyNetwork();
		V graph = net.getGraph2D();
		p a = graph.createNode();
		p b = graph.createNode();
		graph.getRealizer(b).setCenter(170, 70);
		graph.createEdge(a, b);
		// Only the first node gets a value for kind, so the SVG still writes one attribute element
		// per node, one with a value and one without.
		net.getNodeAttributeManager().createAttribute("kind", AttributeType.Text).set(a, "x");
		mediator.setNetwork(net, true);
		ScriptBatch.assignDummyView(net, mediator);
	}

	private File export(ImageOutputHandlerFactory factory) {
		// The file name takes the factory's first extension, so each format writes its own file in
		// the per-test directory.
		File file = dir.resolve("net." + factory.getFileNameExtensions()[0]).toFile();
		// Settings are fetched on every call, so option changes made between exports in one test
		// take effect.
		assertEquals(IOStatus.SUCCESS, mediator.getIOManager().write(file,
				factory.getOutputHandler(factory.getOutputOptions().getImmutableSettings()), mediator.getBundle(net), false));
		return file;
	}

	private static String key(String name) {
		return Lang.getString("io.dialog.option." + name);
	}

	private BufferedImage png(ImageOutputHandlerFactory factory) throws IOException {
		return ImageIO.read(export(factory));
	}

	@Test
	void exportsRasterImageOfTheNetwork() throws IOException {
		BufferedImage image = png(new ImageOutputHandlerFactory(FileFormat.PNG));
		// default margin 10 around the graph
		assertEquals(220, image.getWidth());
		// The picture spans 200 by 100, plus a margin of 10 on each side, giving 220 by 120.
		assertEquals(120, image.getHeight());
		// The alpha byte is masked off so only the RGB fill colour is compared.
		assertEquals(0xffcc00, image.getRGB(25, 25) & 0xffffff, "first node's fill at its centre");
		assertEquals(0xffcc00, image.getRGB(195, 95) & 0xffffff, "second node's fill at its centre");
	}

	@Test
	void exportsVectorFormats() throws Exception {
		assertTrue(Files.readString(export(new ImageOutputHandlerFactory(FileFormat.PDF)).toPath(), ISO_8859_1)
				.startsWith("%PDF"));
		String eps = Files.readString(export(new ImageOutputHandlerFactory(FileFormat.EPS)).toPath(), ISO_8859_1);
		Matcher box = Pattern.compile("%%BoundingBox: (\\d+) \\d+ (\\d+)").matcher(eps);
		assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0") && box.find());
		// The EPS width, taken as the right edge minus the left edge, must be 220 within a
		// tolerance of 1.
		assertEquals(220, Integer.parseInt(box.group(2)) - Integer.parseInt(box.group(1)), 1, "bounding box of the picture");
		// SVGZ output is gzip-compressed, so it is unpacked before being parsed as XML.
		try (InputStream in = new GZIPInputStream(new FileInputStream(export(new CaldeniaSVGIOHandler(FileFormat.SVGZ))))) {
			Document svg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			assertEquals(2, svg.getElementsByTagName("ellipse").getLength());
			assertEquals(1, svg.getElementsByTagName("line").getLength());
			assertEquals(2, svg.getElementsByTagName("caldeniaAttribute").getLength(), "kind, set or not");
		}
	}

	@Test
	void exportsVisiblePartOfZoomedView() throws IOException {
		as view = mediator.getBundle(net).getView();
		view.setSize(200, 100);
		// At zoom 2, a 200 by 100 view shows 100 by 50 world units, which at scale 1 gives the
		// 100-pixel width checked below.
		view.setZoom(2);
		view.b(140, 40);
		ImageOutputHandlerFactory factory = new ImageOutputHandlerFactory(FileFormat.PNG);
		((x) factory.getOutputOptions().getOptionHandler().k(key("region"))).a(1);
		BufferedImage image = png(factory);
		assertEquals(100, image.getWidth(), "the world area shown, at scale 1");
		assertEquals(0xffcc00, image.getRGB(30, 30) & 0xffffff, "second node's fill at its centre");
	}

	@Test
	void sizesByMarginScaleAndCustomSide() throws IOException {
		ImageOutputHandlerFactory factory = new ImageOutputHandlerFactory(FileFormat.PNG);
		N options = factory.getOutputOptions().getOptionHandler();
		// The margin is scaled along with the picture: (200 + 2·50)·2 = 600 wide and (100 +
		// 2·50)·2 = 400 high.
		options.a(key("rand"), 50);
		options.a(key("scalar"), 2.0);
		BufferedImage image = png(factory);
		assertEquals(600, image.getWidth());
		assertEquals(400, image.getHeight());
		((x) options.k(key("size"))).a(1);
		// The height follows the aspect ratio including the margin, 800·200/300 = 533.3, which is
		// stored as 533.
		options.a(key("width"), 800);
		options.a(key("scalar"), 1.0);
		image = png(factory);
		assertEquals(800, image.getWidth(), "custom width includes the margin");
		assertEquals(533, image.getHeight());
		((x) options.k(key("size"))).a(2);
		options.a(key("height"), 300);
		// With a height of 300 and no margin, the width follows the 2:1 ratio and comes out at
		// 600.
		options.a(key("rand"), 0);
		image = png(factory);
		assertEquals(600, image.getWidth());
		assertEquals(300, image.getHeight());
	}
}
