/*
 * Modal dialog that edits an IOOptions object and reports whether the user confirmed. OK commits
 * the editor, records button code 0, snapshots the immutable settings and closes; cancelling
 * leaves code 1 and the settings null. Stored configuration is passed first to the dialog base
 * class and then to the options object.
 */
package info.caldenia.gui;

import info.caldenia.io.AbstractIOOptions;
import info.caldenia.io.IOOptions;
import info.caldenia.io.csv.CSVAbstractIOOptions;
import info.caldenia.util.Lang;

import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.t;
import org.graphdrawing.graphml.M.v;

public class IOOptionsDialog<Settings> extends AbstractDialog {
	
	private static final long serialVersionUID = -5701115580397060535L;
	private int pressedButton;
	private final IOOptions<Settings> optionHandler;
	private final v editor;
	private Settings settings;

	/**
	 * Constructor
	 * @param optionHandler the options to be edited
	 * @param parent parent frame
	 */	
	public IOOptionsDialog(final IOOptions<Settings> optionHandler, Frame parent) {
		super(optionHandler.getDialogID(), parent);
		this.optionHandler = optionHandler;
		// 1: cancel pressed
		pressedButton = 1;
		
		// CSV options provide their own editor; any other options get one built from their option
		// handler.
		if(optionHandler instanceof CSVAbstractIOOptions) {
			editor = ((CSVAbstractIOOptions)optionHandler).getEditor();
		} else {
			editor = new t().createEditor(this.optionHandler.getOptionHandler());
		}
		
		initDialog();
		
		// Being modal, showing the dialog blocks the caller until it closes, after which
		// getPressedButton and getSettings can be read.
		setLocationRelativeTo(parent);
		setModal(true);
	}
	
	/**
	 * Returns the button which was pressed.
	 * @return the button code (0: Ok, 1: Cancel)
	 */
	public int getPressedButton() {
		return pressedButton;
	}
	
	@Override
	protected JComponent createDialogComponent() {
			
		JComponent component = editor.getComponent();
		if(optionHandler instanceof CSVAbstractIOOptions) {
			AbstractIOOptions.customFileViewer(component);
		}
		pack();
		return component;		
	}

	@Override
	protected JComponent createButtonComponent() {
		// apply and close buttons
		JPanel bottomPane = createButtonPane(11);
		applyButton.setText(Lang.getString("button.ok"));
		closeButton.setText(Lang.getString("button.cancel"));
		
		return bottomPane;
	}
	
	@Override
	protected void doApply() {
		// Committing first puts the edited values into the options before the settings snapshot is
		// taken.
		editor.commitValue();
		// 0: ok pressed
		pressedButton = 0;
		settings = optionHandler.getImmutableSettings();
		doClose();
	}

	
	@Override
	protected void doReset() {
		// The editor reloads its item values before the options run their own reset.
		editor.adoptItemValue();
		optionHandler.doReset();
	}

	@Override
	public void storeConfiguration(Configuration configuration) {
		super.storeConfiguration(configuration);
		optionHandler.storeConfiguration(configuration);
		
	}

	@Override
	public void retrieveConfiguration(Configuration configuration) {
		super.retrieveConfiguration(configuration);
		optionHandler.retrieveConfiguration(configuration);
	}
	
	/**
	 * Null unless OK was pressed.
	 */
	public Settings getSettings() {
		return settings;
	}
}
