/*
 * Checks that the PNG export options enable the width, height and margin fields to match the size
 * and region choices. This is checked both when the options are read from a configuration and
 * after doReset following direct edits in the option handler.
 */
package info.caldenia.io;

import static org.junit.jupiter.api.Assertions.*;

import info.caldenia.io.ImageOutputHandlerFactory.FileFormat;
import info.caldenia.util.Lang;

import java.io.IOException;
import java.nio.file.Files;

import org.apache.commons.configuration2.BaseConfiguration;
import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.x;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ImageIOOptionsTest {

	@BeforeAll
	static void setUp() throws IOException {
		System.setProperty("caldenia.config", Files.createTempFile("caldenia", ".properties").toString());
	}

	private static boolean enabled(N handler, String key) {
		// Options are found by their localized label from Lang, so the key follows the current
		// language strings.
		return handler.k(Lang.getString("io.dialog.option." + key)).isEnabled();
	}

	@Test
	void enablesFieldsBySizeAndRegion() {
		ImageIOOptions options = new ImageIOOptions(new ImageOutputHandlerFactory(FileFormat.PNG));
		N handler = options.getOptionHandler();
		Configuration conf = new BaseConfiguration();
		// An empty configuration gives the defaults, with width and height disabled and the margin
		// enabled.
		options.retrieveConfiguration(conf);
		assertFalse(enabled(handler, "width"));
		assertFalse(enabled(handler, "height"));
		assertTrue(enabled(handler, "rand"));

		conf.setProperty("io.image.png.size", 1);
		conf.setProperty("io.image.png.region", 1);
		// Size 1 and region 1 under the io.image.png keys enable width only, and also turn the
		// margin off.
		options.retrieveConfiguration(conf);
		assertTrue(enabled(handler, "width"));
		assertFalse(enabled(handler, "height"));
		assertFalse(enabled(handler, "rand"), "no margin for the visible region");

		((x) handler.k(Lang.getString("io.dialog.option.size"))).a(2);
		((x) handler.k(Lang.getString("io.dialog.option.region"))).a(0);
		// After size 2 and region 0 are set in the handler, doReset enables height instead of
		// width and brings the margin back.
		options.doReset();
		assertFalse(enabled(handler, "width"));
		assertTrue(enabled(handler, "height"));
		assertTrue(enabled(handler, "rand"));
	}
}
