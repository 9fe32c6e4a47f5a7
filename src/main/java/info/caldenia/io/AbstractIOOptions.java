package info.caldenia.io;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JTextArea;

/**
 * Base of options that show a preview of the file.
 */
public abstract class AbstractIOOptions<Settings> implements IOOptions<Settings> {

	/** shows the text previews inside the component read-only in a fixed-width font */
	public static void customFileViewer(JComponent component) {
		style(component);
	}

	private static void style(Component component) {
		if (component instanceof JTextArea) {
			JTextArea text = (JTextArea) component;
			text.setEditable(false);
			text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, text.getFont().getSize()));
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				style(child);
			}
		}
	}
}
