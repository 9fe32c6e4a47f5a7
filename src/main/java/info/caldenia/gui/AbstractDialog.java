/*
 * Gives dialogs a shared frame: subclasses supply a content component and a button row, which
 * initDialog lays out in the centre and south before it restores the saved position and packs.
 * Closing through the window frame or the Close button both go through doClose, which stores the
 * position under the dialog id before disposing. Subclasses that override doClose must call it to
 * keep the position stored. The constructor builds no content, so subclasses must call initDialog
 * themselves once their own state is ready.
 */
package info.caldenia.gui;

import info.caldenia.util.ConfigurationHolder;
import info.caldenia.util.ConfigurationManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

import org.apache.commons.configuration2.Configuration;

/**
 * A dialog with a content component and a row of buttons. It keeps its place in the configuration
 * under its id.
 */
public abstract class AbstractDialog extends JDialog implements ConfigurationHolder {
	private static final long serialVersionUID = 1L;

	/**
	 * Bit flags combined with |; each set bit makes createButtonPane add one button.
	 */
	public static final int APPLY_BUTTON = 1;
	public static final int CLOSE_BUTTON = 2;
	public static final int RESET_BUTTON = 8;

	private final String dialogID;
	protected JButton applyButton;
	protected JButton closeButton;
	protected JButton resetButton;

	public AbstractDialog(String dialogID, Frame parent) {
		super(parent);
		this.dialogID = dialogID;
		// The frame's close box does nothing by itself; the listener below sends it through
		// doClose, so the position is stored just as with the Close button.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doClose();
			}
		});
	}

	/** builds the content and buttons and retrieves the configuration */
	protected void initDialog() {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createDialogComponent(), BorderLayout.CENTER);
		getContentPane().add(createButtonComponent(), BorderLayout.SOUTH);
		// The position is restored after the components are added and before pack; pack then sizes
		// the dialog to its components and keeps the restored location.
		retrieveConfiguration(ConfigurationManager.getConfig());
		pack();
	}

	protected abstract JComponent createDialogComponent();

	protected abstract JComponent createButtonComponent();

	protected abstract void doApply();

	protected abstract void doReset();

	/** stores the configuration and closes */
	protected void doClose() {
		storeConfiguration(ConfigurationManager.getConfig());
		dispose();
	}

	/** a row of the buttons the flags name, for example 11 for apply, close and reset */
	protected JPanel createButtonPane(int flags) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if ((flags & APPLY_BUTTON) != 0) {
			applyButton = new JButton("Apply");
			applyButton.addActionListener(e -> doApply());
			pane.add(applyButton);
			// The apply button becomes the root pane's default button, so Enter in the dialog
			// triggers doApply.
			getRootPane().setDefaultButton(applyButton);
		}
		if ((flags & CLOSE_BUTTON) != 0) {
			closeButton = new JButton("Close");
			closeButton.addActionListener(e -> doClose());
			pane.add(closeButton);
		}
		if ((flags & RESET_BUTTON) != 0) {
			resetButton = new JButton("Reset");
			resetButton.addActionListener(e -> doReset());
			pane.add(resetButton);
		}
		return pane;
	}

	@Override
	public void storeConfiguration(Configuration conf) {
		// Keys are the dialog id followed by .x and .y, so one configuration can hold the
		// positions of several dialogs with different ids.
		conf.setProperty(dialogID + ".x", getX());
		conf.setProperty(dialogID + ".y", getY());
	}

	@Override
	public void retrieveConfiguration(Configuration conf) {
		// Both keys must exist; on first use, or with only one key present, the dialog keeps the
		// location it already has.
		if (conf.containsKey(dialogID + ".x") && conf.containsKey(dialogID + ".y")) {
			setLocation(conf.getInt(dialogID + ".x"), conf.getInt(dialogID + ".y"));
		}
	}
}
