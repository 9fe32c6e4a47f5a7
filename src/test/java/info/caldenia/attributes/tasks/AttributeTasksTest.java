/*
 * Drives the attribute import, export, table and matrix tasks through a Mediator built without the
 * GUI, on networks made by network(), and checks the files written or the values set. Setup points
 * the settings file into the shared temporary directory before the Mediator is made; each test
 * builds its own networks, which all stay registered with that one Mediator, and the assertions
 * read results right after runTask returns.
 */
package info.caldenia.attributes.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.attributes.AttributeStructure.AttributeType;
import info.caldenia.base.DefaultNetwork;
import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.gui.tabs.option.AttributeNameOptionItem;
import info.caldenia.gui.tasks.NetworkSetAlgorithmTask;
import info.caldenia.io.AttributeIOHandlerFactory;
import info.caldenia.io.AttributeTableExportHandler;
import info.caldenia.io.EdgeAttributeMatrixIOHandler;
import info.caldenia.io.csv.CSVAttributeIOOptions;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.graphdrawing.graphml.h.d;
import org.graphdrawing.graphml.h.p;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** the attribute operations as the cards set them up, run by a batch Mediator */
class AttributeTasksTest {
	@TempDir
	static Path dir;
	static Mediator mediator;

	@BeforeAll
	static void setUp() {
		// Set first, so settings read or saved during the tests use a throwaway file.
		System.setProperty("caldenia.config", dir.resolve("caldenia.properties").toString());
		mediator = new Mediator(false);
	}

	/** a registered network with nodes of these ids, labelled (attribute and text) in upper case */
	static DefaultNetwork network(String... ids) {
		DefaultNetwork net = mediator.createDummyNetwork();
		for (String id : ids) {
			p node = net.getGraph2D().createNode();
			net.getNodeAttributeManager().getIDAttribute().set(node, id);
			// The id and the label differ in case (a against A), so a test can tell which one a
			// file was keyed by.
			net.getNodeAttributeManager().createAttribute("label", AttributeType.Text).set(node, id.toUpperCase());
			net.getGraph2D().getRealizer(node).setLabelText(id.toUpperCase());
		}
		// Registering gives the network a bundle, whose name the table test reads back as a column
		// header.
		mediator.setNetwork(net, true);
		return net;
	}

	static File file(String content) throws IOException {
		// Each call makes a new file with a unique name in the temporary directory.
		return Files.writeString(Files.createTempFile(dir, "in", ".csv"), content).toFile();
	}

	/** imports with the key the dialog would set */
	static void importNodes(DefaultNetwork net, File file, String key) {
		AttributeIOHandlerFactory<p> factory = new AttributeIOHandlerFactory<p>();
		CSVAttributeIOOptions options = factory.getInputOptions();
		options.setAttributeManager(net.getNodeAttributeManager());
		// Sets the key column option directly, in place of the dialog.
		options.getOptionHandler().a(CSVAttributeIOOptions.KEY_ATTRIBUTE, key);
		AttributeImportTask<p> task = new AttributeImportTask<p>(net, AttributeScope.NODE, mediator, "import");
		task.setTargetFile(file);
		task.setInputHandler(factory.getInputHandler(options.getImmutableSettings()));
		mediator.runTask(task);
	}

	@Test
	void exportWritesKeyFirstAndARowPerNode() throws IOException {
		DefaultNetwork net = network("a", "b");
		AttributeIOHandlerFactory<p> factory = new AttributeIOHandlerFactory<p>();
		factory.getOutputOptions().setAttributeManager(net.getNodeAttributeManager());
		factory.getOutputOptions().getOptionHandler().a(CSVAttributeIOOptions.KEY_ATTRIBUTE, "label");
		AttributeExportTask<p> task = new AttributeExportTask<p>(net, AttributeScope.NODE, mediator, "export");
		File out = dir.resolve("out.csv").toFile();
		task.setTargetFile(out);
		task.setOutputHandler(factory.getOutputHandler(factory.getOutputOptions().getImmutableSettings()));
		mediator.runTask(task);
		// Keyed by label, the key column comes first and the id follows; rows keep node order a,
		// b, with semicolons between values and a bare newline after each row.
		assertEquals("label;id\nA;a\nB;b\n", Files.readString(out.toPath()));
	}

	@Test
	void importSetsValuesAndChoosesTypes() throws IOException {
		DefaultNetwork net = network("a", "b");
		// size holds 1.5 and 2, so it becomes Decimal; name holds x and 7, so it stays Text; code
		// holds 7f and 12d, which parse as Java float and double literals, yet the column must
		// stay Text.
		importNodes(net, file("id;size;name;code\na;1.5;x;7f\nb;2;7;12d\n"), "id");
		AttributeManager<p> m = net.getNodeAttributeManager();
		p b = net.getGraph2D().getNodes().get(1);
		assertEquals(AttributeType.Decimal, m.getAttribute("size").getType());
		assertEquals(AttributeType.Text, m.getAttribute("name").getType());
		assertEquals(AttributeType.Text, m.getAttribute("code").getType(), "Java literals are no numbers");
		// The integer-looking 2 in a Decimal column is stored as the Double 2.0.
		assertEquals(2.0, m.getAttribute("size").get(b));
		// In a Text column the digit 7 stays the String "7".
		assertEquals("7", m.getAttribute("name").get(b));
	}

	@Test
	void importSkipsRowsOfUnmatchedKeys() throws IOException {
		DefaultNetwork net = network("a", "b");
		// Keyed by label, B matches node b while Z matches no node, so that row is dropped and no
		// node is added.
		importNodes(net, file("label;size\nB;3\nZ;4\n"), "label");
		AttributeManager<p> m = net.getNodeAttributeManager();
		// Node a had no row, so its size stays null.
		assertNull(m.getAttribute("size").get(net.getGraph2D().getNodes().get(0)));
		assertEquals(3.0, m.getAttribute("size").get(net.getGraph2D().getNodes().get(1)));
		assertEquals(2, net.numberOfNodes());
	}

	@Test
	void tableExportHasARowPerJoinValueAndAColumnPerNetwork() throws IOException {
		NetworkCollection set = new NetworkCollection("both");
		set.add(network("a", "b"));
		set.add(network("b", "c"));
		for (int i = 0; i < 2; i++) {
			// Each network reads a file where a is 1 and c is 5, while b gets i + 2: 2 in the
			// first network, 3 in the second; only nodes present in a network receive values.
			importNodes((DefaultNetwork) set.getNetworks().get(i), file("id;score\na;1\nb;" + (i + 2) + "\nc;5\n"), "id");
		}
		AttributeTableExportHandler<p> handler = new AttributeTableExportHandler<p>();
		File out = dir.resolve("table.csv").toFile();
		handler.setTargetFile(out);
		handler.setJoinByAttribute("label");
		handler.setTableAttribute("score");
		handler.setForNodes(true);
		mediator.runTask(new NetworkSetAlgorithmTask(handler, set, mediator, "table"));
		String[] names = set.getNetworks().stream().map(n -> mediator.getBundle(n).getNetworkName()).toArray(String[]::new);
		// Rows follow the join label: A only in the first network (1.0, blank), B in both (2.0,
		// 3.0), C only in the second (blank, 5.0); headers are the bundle names.
		assertEquals("label;" + names[0] + ";" + names[1] + "\nA;1.0;\nB;2.0;3.0\nC;;5.0\n", Files.readString(out.toPath()));
	}

	@Test
	void matrixFillsEdgeAttributeAndAddsMissingEdge() throws IOException {
		DefaultNetwork net = network("a", "b", "c");
		p[] n = net.getGraph2D().getNodeArray();
		d ab = net.getGraph2D().createEdge(n[0], n[1]);
		AttributeNameOptionItem name = new AttributeNameOptionItem(AttributeScope.EDGE, mediator);
		((JComboBox<?>) name.getComponent()).firePopupMenuWillBecomeVisible();
		assertNull(name.getValue());
		assertEquals(1, ((JComboBox<?>) name.getComponent()).getItemCount(), "the blank; the id is not offered");
		EdgeAttributeMatrixIOHandler handler = new EdgeAttributeMatrixIOHandler();
		handler.setAttributeName("weight");
		handler.setCreateMissingEdges(true);
		EdgeAttributeMatrixImportTask task = new EdgeAttributeMatrixImportTask(net, handler, mediator, "matrix");
		// Headers a and b name nodes a and b, and C resolves to node c; the existing a-b edge gets
		// 2, the b-c cell of 5 must create an edge, and zero cells create none.
		task.setTargetFile(file(";a;b;C\na;0;2;0\nb;2;0;5\nC;0;5;0\n"));
		mediator.runTask(task);
		// The edge a-b plus the created b-c; the mirrored cells of the symmetric matrix add no
		// second edge.
		assertEquals(2, net.numberOfEdges());
		d bc = net.getGraph2D().getEdges().get(1);
		assertEquals(n[2], bc.d());
		assertEquals(2.0, net.getEdgeAttributeManager().getAttribute("weight").get(ab));
		assertEquals(5.0, net.getEdgeAttributeManager().getAttribute("weight").get(bc));
	}
}
