package info.caldenia.gui.util.filechooser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;

import org.junit.jupiter.api.Test;

class FileChooserTest {

	@Test
	void filterRules() {
		NewExtensionFileFilter csv = new NewExtensionFileFilter("CSV", new String[] { "csv", "txt" });
		NewExtensionFileFilter png = new NewExtensionFileFilter("PNG", new String[] { "png" });
		// as IOManager sets up Open: accept-all chosen, the formats after it
		FileChooser chooser = new FileChooser(FileChooser.Mode.OPEN, "");
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setAcceptAllFileFilterUsed(true);
		chooser.addChoosableFileFilter(csv);
		chooser.addChoosableFileFilter(png);
		// accept-all: the first filter that accepts the file, none for an unknown extension
		assertSame(png, chooser.getSpecificFilter(new File("a.png")));
		assertNull(chooser.getSpecificFilter(new File("a.xyz")));
		// a chosen filter is used as it is; choosing another renames a known extension only
		chooser.setAdjustExtensionOnSelectionChange(true);
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), "net.txt"));
		chooser.setFileFilter(png);
		assertSame(png, chooser.getSpecificFilter(new File("a.csv")));
		assertEquals("net.png", chooser.getSelectedFile().getName());
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), "my.data"));
		chooser.setFileFilter(csv);
		assertEquals("my.data.csv", chooser.getSelectedFile().getName());
	}
}
