/*
 * Runs the command-line batch entry point on temporary files: one test checks that a failing input
 * raises the exit code to 1 while the other input is still scripted and exported in each asked
 * format under its base name plus the tag; the other checks that a script that does not compile
 * ends the run before anything is saved.
 */
package info.caldenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CaldeniaBatchTest {
	private static final String GRAPHML = "<?xml version=\"1.0\"?><graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">"
			+ "<graph edgedefault=\"undirected\"><node id=\"a\"/><node id=\"b\"/><edge source=\"a\" target=\"b\"/></graph></graphml>";

	@TempDir
	static Path dir;

	@BeforeAll
	static void config() {
		// Set before any run, so the settings are read from and saved to a file in the temporary
		// directory rather than the user's home.
		System.setProperty("caldenia.config", dir.resolve("caldenia.properties").toString());
	}

	private static String write(String name, String text) throws IOException {
		return Files.writeString(dir.resolve(name), text, StandardCharsets.UTF_8).toString();
	}

	@Test
	void runsScriptsAndWritesEveryExportNamedWithTheTag() throws IOException {
		String script = write("s.js", "var a = network.getNodeAttributeManager().createAttribute('score',"
				+ " Java.type('info.caldenia.attributes.AttributeStructure.AttributeType').Decimal);"
				+ " network.getGraph2D().getNodes().forEach(function(n) { a.set(n, 7); });");
		String input = write("a.b.graphml", GRAPHML);
		File out = dir.resolve("out").toFile();
		String missing = dir.resolve("missing.graphml").toString();
		// The missing input comes first, so the run must go on past the failure to reach the real
		// one.
		int rc = Caldenia.runBatch(new String[] { "-script", script, "-export", "png", "-nodes", "csv", "-edges", "csv",
				"-save", "-out", out.getPath(), "-tag", "x", missing, input });
		assertEquals(1, rc, "the missing input is an error");
		// The base name keeps every dot but the last: "a.b.graphml" gives "a.b", then a space and
		// the tag.
		assertTrue(new File(out, "a.b x.png").length() > 0);
		assertTrue(new File(out, "a.b x.edges.csv").isFile());
		assertTrue(new File(out, "a.b x.graphml").isFile());
		String nodes = Files.readString(new File(out, "a.b x.nodes.csv").toPath());
		assertTrue(nodes.contains("score") && nodes.contains("7"), nodes);
	}

	@Test
	void scriptThatDoesNotCompileStopsBeforeAnyInput() throws IOException {
		String script = write("bad.js", "function (");
		String input = write("c.graphml", GRAPHML);
		File out = dir.resolve("bad").toFile();
		assertEquals(1, Caldenia.runBatch(new String[] { "-script", script, "-save", "-out", out.getPath(), input }));
		assertFalse(new File(out, "c.graphml").exists());
	}
}
