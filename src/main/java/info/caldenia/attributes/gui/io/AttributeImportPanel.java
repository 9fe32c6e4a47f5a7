/*
 * Builds a card that loads attribute values of one scope from a CSV or text file into a network.
 * initializePanel creates the input-file option, and createTask builds an AttributeImportTask.
 * setParameters points the input options at the chosen file and at the network's attribute
 * manager, then shows the options dialog. Unless button 1 ends it, the task gets an input handler
 * built from the dialog's settings. Work on copies is refused, so createTask throws when it is
 * given a collection.
 */
package info.caldenia.attributes.gui.io;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure;
import info.caldenia.attributes.tasks.AttributeImportTask;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.gui.IOOptionsDialog;
import info.caldenia.gui.tabs.AbstractAlgorithmTaskCard;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.gui.tabs.option.InputFileOptionItem;
import info.caldenia.io.AttributeIOHandlerFactory;
import info.caldenia.io.csv.CSVAttributeIOOptions;
import info.caldenia.io.csv.CSVAttributeIOSettings;
import info.caldenia.tasks.Task;

import java.io.File;

public class AttributeImportPanel<GraphItem> extends AbstractAlgorithmTaskCard {
  /**
   * Directory key handed to the file option item; AttributeImportExportCard uses the same string.
   */
  public static final String ATTRIBUTE_OPEN_DIRECTORY = "attribute.openDirectory";
  
  private final AttributeIOHandlerFactory<GraphItem> ioHandler;
  private final AttributeStructure.AttributeScope scope;
  /**
   * Created in initializePanel, which has to run before createTask reads the file from it.
   */
  private InputFileOptionItem file;

  public AttributeImportPanel(AttributeStructure.AttributeScope scope, Mediator m) {
    super("import", m);
    this.scope = scope;
    this.ioHandler = new AttributeIOHandlerFactory<GraphItem>();
  }

  @Override
  public boolean canWorkOnCopy() {
    // Must stay false because createTask throws whenever a collection is passed in.
    return false;
  }

  @Override
  protected void initializePanel() {
    file = new InputFileOptionItem(".csv or .txt files", new String[] { ".csv", ".txt" }, ATTRIBUTE_OPEN_DIRECTORY);
    addOptionItem(file, "file");

  }

  @Override
  protected Task createTask(Network n, NetworkCollection c) {
    if (c != null) {
      throw new IllegalArgumentException("Copying should be disabled");
    }
    AttributeImportTask<GraphItem> tmp = new AttributeImportTask<GraphItem>(n, scope, mediator, getCardName());
    // Null tells the caller that the dialog ended with button 1 and that nothing is imported.
    if (!setParameters(n, tmp)) {
      return null;
    }
    return tmp;
  }
  
  private boolean setParameters(Network n, AttributeImportTask<GraphItem> t) {
    File f = file.getValue();
    t.setTargetFile(f);
    CSVAttributeIOOptions cio = ioHandler.getInputOptions();
    // The options get both the file and the network's attribute manager before the dialog opens,
    // so it can show both.
    cio.setFile(f);
    cio.setAttributeManager((AttributeManager<GraphItem>) AttributeFactory.getAttributeManager(n, scope));
    IOOptionsDialog<CSVAttributeIOSettings> od = new IOOptionsDialog<CSVAttributeIOSettings>(cio, mediator.getWindow());
    od.setVisible(true);
    // Button 1 stops here, so the task never receives an input handler.
    if (od.getPressedButton() == 1) {
      return false;
    }
    t.setInputHandler(ioHandler.getInputHandler(od.getSettings()));
    return true;
  }
}
