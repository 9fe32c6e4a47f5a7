/*
 * Builds a card that writes one attribute scope of a single network to a CSV file. initializePanel
 * creates the output-file option, and createTask then builds an AttributeExportTask for the
 * network. setParameters fills in that task: it shows a CSV options dialog seeded with the
 * network's attribute manager and, unless button 1 ends it, attaches an output handler built from
 * the dialog's settings. Work on copies is refused, so createTask rejects any collection, and the
 * warning pass flags a target file that already exists.
 */
package info.caldenia.attributes.gui.io;

import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure;
import info.caldenia.attributes.tasks.AttributeExportTask;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.IOOptionsDialog;
import info.caldenia.gui.tabs.AbstractAlgorithmTaskCard;
import info.caldenia.gui.tabs.AlgorithmParameterWarnings;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.gui.tabs.option.OutputFileOptionItem;
import info.caldenia.io.AttributeIOHandlerFactory;
import info.caldenia.io.csv.CSVAttributeIOOptions;
import info.caldenia.io.csv.CSVAttributeIOSettings;
import info.caldenia.tasks.Task;

public class AttributeExportPanel<GraphItem> extends AbstractAlgorithmTaskCard {
  /**
   * Directory key handed to the file option item; AttributeImportExportCard defines the same
   * string under the same name.
   */
  public static final String ATTRIBUTE_SAVE_DIRECTORY = "attribute.saveDirectory";

  private final AttributeIOHandlerFactory<GraphItem> ioHandler;
  private final AttributeStructure.AttributeScope scope;
  /**
   * Created in initializePanel, so setParameters and collectParameterWarnings can only run after
   * the panel is initialized.
   */
  private OutputFileOptionItem file;

  public AttributeExportPanel(AttributeStructure.AttributeScope scope, Mediator mediator) {
    super("export", mediator);
    this.scope = scope;
    this.ioHandler = new AttributeIOHandlerFactory<GraphItem>();
  }

  @Override
  public boolean canWorkOnCopy() {
    // Must stay false because createTask throws whenever it is handed a collection.
    return false;
  }
  
  @Override
  protected void initializePanel() {
    file = new OutputFileOptionItem("csv file", ".csv", ATTRIBUTE_SAVE_DIRECTORY);
    addOptionItem(file, "file");
  }

  @Override
  protected Task createTask(Network n, NetworkCollection c) {
    if (c != null) {
      throw new IllegalArgumentException("Copying should be disabled");
    }
    AttributeExportTask<GraphItem> tmp = new AttributeExportTask<GraphItem>(n, scope, mediator, getCardName());
    // A null task means the options dialog was ended with button 1, so nothing is exported.
    if (!setParameters(n, tmp)) {
      return null;
    }
    return tmp;
  }

  protected boolean setParameters(Network n, AttributeExportTask<GraphItem> t) {
    t.setTargetFile(file.getValue());
    // The options are given this network's attribute manager, so the dialog offers the attributes
    // of the chosen scope.
    CSVAttributeIOOptions cio = ioHandler.getOutputOptions();
    cio.setAttributeManager((AttributeManager<GraphItem>) AttributeFactory.getAttributeManager(n, scope));
    IOOptionsDialog<CSVAttributeIOSettings> od = new IOOptionsDialog<CSVAttributeIOSettings>(cio, mediator.getWindow());
    od.setVisible(true);
    // Button 1 stops here, before an output handler is set, and the caller then gets null.
    if (od.getPressedButton() == 1) {
      return false;
    }

    t.setOutputHandler(ioHandler.getOutputHandler(od.getSettings()));
    return true;
  }

  @Override
  protected void collectParameterWarnings(AlgorithmParameterWarnings warnings) {
    super.collectParameterWarnings(warnings);
    // Only a warning: the export still runs and writes over the existing file.
    if (file.getValue().exists()) {
      warnings.addWarning("output file exists", null, null, "will be overwritten");
    }

  }

  @Override
  public boolean acceptNetworkSet(NetworkSet set) {
    // Only a set holding exactly one network is accepted, so a set of three networks is refused.
    return set.getNetworkCount() == 1;
  }

}
