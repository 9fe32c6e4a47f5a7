/*
 * Combines four file operations on one attribute scope: CSV import, CSV export, export of one
 * attribute as a table over the active network set, and, for the edge scope only, import of an
 * adjacency matrix into an edge attribute. Each operation has its own file option item and button.
 * Choosing a file or pressing a button stores that operation in currentOperation and calls
 * doApply, and setupTasks then builds tasks for that operation alone, each one configured through
 * an options dialog. The buttons are enabled or disabled by updateStatus. A blocking listener and
 * a collection listener drive it, and setActiveNetworkSet attaches and detaches them.
 */
package info.caldenia.attributes.gui.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure;
import info.caldenia.attributes.AttributeStructure.AttributeCategory;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.attributes.gui.AttributeManagerCard;
import info.caldenia.attributes.gui.AttributeManagerViewMode;
import info.caldenia.attributes.tasks.AttributeExportTask;
import info.caldenia.attributes.tasks.AttributeImportTask;
import info.caldenia.attributes.tasks.EdgeAttributeMatrixImportTask;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.collections.NetworkCollectionListener;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.IOOptionsDialog;
import info.caldenia.gui.locking.BlockingListener;
import info.caldenia.gui.locking.BlockingManager;
import info.caldenia.gui.tabs.AbstractAlgorithmCard;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.gui.tabs.option.AttributeNameOptionItem;
import info.caldenia.gui.tabs.option.BooleanOptionItem;
import info.caldenia.gui.tabs.option.FileOptionItem;
import info.caldenia.gui.tabs.option.InputFileOptionItem;
import info.caldenia.gui.tabs.option.OptionItemWithButton;
import info.caldenia.gui.tabs.option.OutputFileOptionItem;
import info.caldenia.gui.tabs.option.CaldeniaOptionItem;
import info.caldenia.gui.tasks.NetworkSetAlgorithmTask;
import info.caldenia.gui.tasks.SimpleAlgorithmTaskGroup;
import info.caldenia.gui.util.AttributeStructureComboBox;
import info.caldenia.io.AttributeIOHandlerFactory;
import info.caldenia.io.AttributeTableExportHandler;
import info.caldenia.io.EdgeAttributeMatrixIOHandler;
import info.caldenia.io.csv.CSVAttributeIOOptions;
import info.caldenia.io.csv.CSVAttributeIOSettings;
import info.caldenia.tasks.Task;
import info.caldenia.tasks.TaskGroup;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

public class AttributeImportExportCard<GraphItem> extends AbstractAlgorithmCard {
  
  /**
   * Directory keys passed to the file option items; they match the strings used by the separate
   * import and export panels.
   */
  public static final String ATTRIBUTE_OPEN_DIRECTORY = "attribute.openDirectory";
  public static final String ATTRIBUTE_SAVE_DIRECTORY = "attribute.saveDirectory";
  
  /**
   * Names the operation being run; it is the key of both option-item maps.
   */
  private enum ImportExportOperation {
    IMPORT, EXPORT, EXPORT_AS_TABLE, IMPORT_EDGE_MATRIX
  }

  private final AttributeIOHandlerFactory<GraphItem> ioHandler;
  private final AttributeStructure.AttributeScope scope;
  /**
   * Written by the file-selection callbacks and by ImportExportAction just before doApply.
   * setupTasks, every setParameters overload and allOptionsHaveValues read it, so it must name the
   * operation being applied.
   */
  private ImportExportOperation currentOperation;
  /**
   * Filled in the constructor with one item for each of the four operations. The matrix item is
   * filled in for every scope, but it is added to the panel only for edges.
   */
  private final Map<ImportExportOperation, FileOptionItem> fileOptionItems;
  /**
   * Filled only by addImportExportOptionItem, so it holds just the rows that were actually shown;
   * IMPORT_EDGE_MATRIX appears only for the edge scope.
   */
  private final Map<ImportExportOperation, CaldeniaOptionItem<?>> buttonOptionItems;

  // export as table options
  private AttributeStructureComboBox<AttributeInterface<GraphItem>> sort, attribute;

  // edge matrix options
  private BooleanOptionItem createMissingEdges;
  /**
   * Both matrix options are created only for the edge scope and stay null otherwise. Only the
   * matrix setParameters overload reads them.
   */
  private AttributeNameOptionItem edgeAttributeName;

  public AttributeImportExportCard(final AttributeStructure.AttributeScope scope, Mediator m) {
    super(AttributeManagerCard.getCardName(scope, AttributeManagerViewMode.ATTRIBUTE_IMPORT_EXPORT), m);

    this.scope = scope;
    // Assigned here even though it is declared further down. The code treats a null manager as
    // "nothing is blocked" everywhere it is used.
    this.blockingManager = m.getBlockingManager();
    ioHandler = new AttributeIOHandlerFactory<GraphItem>();

    fileOptionItems = new HashMap<ImportExportOperation, FileOptionItem>();

    // we need a file object that knows how to seperate import from export
    fileOptionItems.put(
        ImportExportOperation.IMPORT,
        new InputFileOptionItem(".csv or .txt files", new String[] { ".csv", ".txt" }, ATTRIBUTE_OPEN_DIRECTORY) {

          @Override
          protected void afterFileSelectedAction() {
            // Choosing a file in a row makes that row's operation current and applies it straight
            // away; the other three items do the same for their own operation.
            currentOperation = ImportExportOperation.IMPORT;
            doApply();
          }
        });

    fileOptionItems.put(
        ImportExportOperation.EXPORT,
        new OutputFileOptionItem("csv file", ".csv", ATTRIBUTE_SAVE_DIRECTORY) {

          @Override
          protected void afterFileSelectedAction() {
            currentOperation = ImportExportOperation.EXPORT;
            doApply();
          }
        });

    fileOptionItems.put(ImportExportOperation.EXPORT_AS_TABLE,
        new OutputFileOptionItem("csv file", ".csv", ATTRIBUTE_SAVE_DIRECTORY) {

          @Override
          protected void afterFileSelectedAction() {
            currentOperation = ImportExportOperation.EXPORT_AS_TABLE;
            doApply();
          }
        });

    fileOptionItems.put(
        ImportExportOperation.IMPORT_EDGE_MATRIX,
        new InputFileOptionItem(".csv or .txt files", new String[] { ".csv", ".txt" }, ATTRIBUTE_OPEN_DIRECTORY) {

          @Override
          protected void afterFileSelectedAction() {
            currentOperation = ImportExportOperation.IMPORT_EDGE_MATRIX;
            doApply();
          }
        });

    // Button items are added later by addImportExportOptionItem in initializePanel.
    buttonOptionItems = new HashMap<ImportExportOperation, CaldeniaOptionItem<?>>();
    // Starts as IMPORT so that allOptionsHaveValues has an item to check before any selection is
    // made.
    currentOperation = ImportExportOperation.IMPORT;
  }

  /**
   * Enables or disables every registered button; the file items and the other options are not
   * touched.
   */
  private void updateStatus(boolean writeBlocked) {
    for (CaldeniaOptionItem<?> oi : buttonOptionItems.values()) {
      oi.setEnabled(!writeBlocked);
    }
  }

  private void addImportExportOptionItem(ImportExportOperation operation, String buttonText) {

    // Pairs the operation's file item with a button running ImportExportAction for the same
    // operation. The button item is kept so that updateStatus can toggle it.
    OptionItemWithButton<FileOptionItem> ow = new OptionItemWithButton<FileOptionItem>(fileOptionItems.get(operation), new ImportExportAction(
        buttonText, operation), mediator);
    buttonOptionItems.put(operation, ow.getButtonItem());
    addOptionItem(ow, "file");
  }

  @Override
  protected void initializePanel() {

    addHeading("import");
    addImportExportOptionItem(ImportExportOperation.IMPORT, "import");

    addHeading("export");
    addImportExportOptionItem(ImportExportOperation.EXPORT, "export");

    addHeading("export as table");
    addImportExportOptionItem(ImportExportOperation.EXPORT_AS_TABLE, "export");

    // The name of the sort attribute becomes the join attribute of the table export, and attribute
    // supplies the values written to the table.
    sort = new AttributeStructureComboBox<AttributeInterface<GraphItem>>(mediator, scope, false, AttributeCategory.All);
    addOptionItem(sort, "sort by");

    attribute = new AttributeStructureComboBox<AttributeInterface<GraphItem>>(mediator, scope, false, AttributeCategory.All);
    addOptionItem(attribute, "attribute to export");

    // The adjacency-matrix row is built only for the edge scope.
    if (scope == AttributeScope.EDGE) {
      addHeading("import adjacency matrix");
      addImportExportOptionItem(ImportExportOperation.IMPORT_EDGE_MATRIX, "import");
      edgeAttributeName = new AttributeNameOptionItem(AttributeScope.EDGE, mediator);
      addOptionItem(edgeAttributeName, "attribute");
      createMissingEdges = new BooleanOptionItem();
      // New links are created by default for matrix entries that have no matching edge.
      createMissingEdges.setValue(true);
      addOptionItem(createMissingEdges, "create missing links");
    }

    // Buttons start disabled because no network set is active yet; setActiveNetworkSet works out
    // their real state.
    updateStatus(true);
  }

  @Override
  public boolean canWorkOnCopy() {
    // Must stay false; all tasks are built directly on the networks of the active set.
    return false;
  }

  @Override
  public boolean acceptNetworkSet(NetworkSet set) {
    // Any set is accepted, unlike AttributeExportPanel, which needs exactly one network.
    return true;
  }

  @Override
  protected TaskGroup setupTasks() {
    // A network whose dialog ends with button 1 is skipped, and the other networks of the set
    // still get their tasks.
    List<Task> ret = new ArrayList<Task>();
    switch (currentOperation) {
      case EXPORT:
        for (Network n : getActiveNetworkSet().getNetworks()) {
          // Each network gets its own export task and its own dialog, but all of them take the
          // same file from the EXPORT row.
          AttributeExportTask<GraphItem> tmp = new AttributeExportTask<GraphItem>(n, scope, mediator, getCardName());
          if (setParameters(n, tmp)) {
            ret.add(tmp);
          }
        }
        break;
      case EXPORT_AS_TABLE:
        // A collection is validated before its networks are exported as a single table.
        if (getActiveNetworkSet().isCollection()) {
          ((NetworkCollection) getActiveNetworkSet()).validate(true);
        }
        // One handler covers the whole set, so the table export always yields a single
        // NetworkSetAlgorithmTask, whatever the number of networks.
        AttributeTableExportHandler<GraphItem> th = new AttributeTableExportHandler<GraphItem>();
        if (setParameters(th)) {
          ret.add(new NetworkSetAlgorithmTask(th, getActiveNetworkSet(), mediator, getCardName()));
        }
        break;
      case IMPORT:
        for (Network n : getActiveNetworkSet().getNetworks()) {
          AttributeImportTask<GraphItem> tmp = new AttributeImportTask<GraphItem>(n, scope, mediator, getCardName());
          if (setParameters(n, tmp)) {
            ret.add(tmp);
          }
        }
        break;
      case IMPORT_EDGE_MATRIX:
        for (Network n : getActiveNetworkSet().getNetworks()) {
          // A new handler is made for each network because the handler carries its own options,
          // file and attribute name into its task.
          EdgeAttributeMatrixIOHandler h = new EdgeAttributeMatrixIOHandler();
          EdgeAttributeMatrixImportTask t = new EdgeAttributeMatrixImportTask(n, h, mediator, getCardName());
          if (setParameters(n, h, t)) {
            ret.add(t);
          }
        }
        break;
    }
    // Null means no task was configured, for example because the set was empty or every dialog was
    // ended with button 1.
    if (ret.isEmpty()) {
      return null;
    }
    return new SimpleAlgorithmTaskGroup(getCardName(), ret);
  }

  private boolean setParameters(Network n, AttributeExportTask<GraphItem> t) {
    t.setTargetFile(fileOptionItems.get(currentOperation).getValue());
    // The dialog is seeded with this network's attribute manager, so a set of two networks shows
    // two dialogs, each for its own attributes.
    CSVAttributeIOOptions cio = ioHandler.getOutputOptions();
    cio.setAttributeManager((AttributeManager<GraphItem>) AttributeFactory.getAttributeManager(n, scope));
    IOOptionsDialog<CSVAttributeIOSettings> od = new IOOptionsDialog<CSVAttributeIOSettings>(cio, mediator.getWindow());
    od.setVisible(true);
    if (od.getPressedButton() == 1) {
      return false;
    }
    
    t.setOutputHandler(ioHandler.getOutputHandler(od.getSettings()));
    return true;
  }

  private boolean setParameters(AttributeTableExportHandler<GraphItem> t) {
    t.setTargetFile(fileOptionItems.get(currentOperation).getValue());
    // Uses the names of the attributes selected in the two combo boxes; setForNodes is true only
    // for the node scope.
    t.setJoinByAttribute(sort.getValue().getName());
    t.setTableAttribute(attribute.getValue().getName());
    t.setForNodes(scope == AttributeStructure.AttributeScope.NODE);
    // The dialog edits the handler's own output options, so no settings have to be copied back
    // once it closes.
    IOOptionsDialog<CSVAttributeIOSettings> od = new IOOptionsDialog<CSVAttributeIOSettings>(t.getOutputOptions(), mediator.getWindow());
    od.setVisible(true);
    if (od.getPressedButton() == 1) {
      return false;
    }
    return true;
  }

  private boolean setParameters(Network n, AttributeImportTask<GraphItem> t) {
    File f = fileOptionItems.get(currentOperation).getValue();
    t.setTargetFile(f);
    CSVAttributeIOOptions cio = ioHandler.getInputOptions();
    // The options are pointed at the chosen file before the dialog opens.
    cio.setFile(f);
    cio.setAttributeManager((AttributeManager<GraphItem>) AttributeFactory.getAttributeManager(n, scope));
    IOOptionsDialog<CSVAttributeIOSettings> od = new IOOptionsDialog<CSVAttributeIOSettings>(cio, mediator.getWindow());
    od.setVisible(true);
    if (od.getPressedButton() == 1) {
      return false;
    }
    // The handler is built from the settings that the factory's input options return after the
    // dialog closes.
    t.setInputHandler(ioHandler.getInputHandler(ioHandler.getInputOptions().getImmutableSettings()));
    return true;
  }

  private boolean setParameters(Network n, EdgeAttributeMatrixIOHandler h, EdgeAttributeMatrixImportTask t) {
    File f = fileOptionItems.get(currentOperation).getValue();
    t.setTargetFile(f);
    // File, missing-link choice and attribute name are all set on the handler before the dialog.
    // The task already holds this handler, so nothing else has to be attached afterwards.
    h.getInputOptions().setFile(f);
    h.setCreateMissingEdges(createMissingEdges.getValue());
    h.setAttributeName(edgeAttributeName.getValue());
    IOOptionsDialog od = new IOOptionsDialog<>(h.getInputOptions(), mediator.getWindow());
    od.setVisible(true);
    if (od.getPressedButton() == 1) {
      return false;
    }
    return true;
  }

  @Override
  public boolean showApplyButton() {
    // No generic apply button is shown; runs start from the button of a row or from choosing a
    // file.
    return false;
  }

  @Override
  public boolean respectSelectionLegacy() {
    return false;
  }

  @Override
  public boolean respectSelectionEnabled() {
    return false;
  }

  private BlockingManager blockingManager;

  @Override
  protected boolean allOptionsHaveValues(boolean checkRequiredValues) {
    // Only the file of the current operation is checked, not the other rows or the combo boxes.
    return fileOptionItems.get(currentOperation).hasValue(checkRequiredValues);
  }

  /**
   * Groups blocking changes: a change that arrives between a pre-event and its post-event is only
   * flagged, and the buttons are updated once the count is back to zero. For example, pre,
   * blocked, unblocked, post leads to a single updateStatus call at post.
   */
  private BlockingListener blockingListener = new BlockingListener() {
    private int preEventCount = 0;

    private boolean hasChanges = false;

    private void handleChanges() {
      if (preEventCount == 0 && hasChanges) {
        hasChanges = false;
        NetworkSet ns = getActiveNetworkSet();
        // With no active set the buttons count as blocked and are disabled.
        updateStatus(ns == null || blockingManager != null && blockingManager.isAnyComponentWriteBlocked(ns));
      }
    }

    @Override
    public void blockingPreEvent() {
      preEventCount++;
    }

    @Override
    public void blockingPostEvent() {
      preEventCount--;
      handleChanges();
    }

    // Read blocking is ignored; only write blocking affects the buttons.
    @Override
    public void blockedForReadAccess(Network n) {
    }

    @Override
    public void blockedForReadAccess(NetworkCollection c) {
    }

    @Override
    public void blockedForWriteAccess(Network n) {
      hasChanges = true;
      handleChanges();
    }

    @Override
    public void blockedForWriteAccess(NetworkCollection c) {
      hasChanges = true;
      handleChanges();
    }

    @Override
    public void unblockedForReadAccess(Network n) {
    }

    @Override
    public void unblockedForReadAccess(NetworkCollection c) {
    }

    @Override
    public void unblockedForWriteAccess(Network n) {
      hasChanges = true;
      handleChanges();
    }

    @Override
    public void unblockedForWriteAccess(NetworkCollection c) {
      hasChanges = true;
      handleChanges();
    }
  };

  /**
   * Write blocking is checked again over the set whenever a network is added to it or removed from
   * it.
   */
  private NetworkCollectionListener collectionListener = new NetworkCollectionListener() {

    @Override
    public void attributeChanged(NetworkCollection c) {
    }

    @Override
    public void networkAdded(NetworkSet set, Network n) {
      updateStatus(blockingManager != null && blockingManager.isAnyComponentWriteBlocked(set));
    }

    @Override
    public void networkRemoved(NetworkSet set, Network n) {
      updateStatus(blockingManager != null && blockingManager.isAnyComponentWriteBlocked(set));
    }

    @Override
    public void nameChanged(NetworkSet set) {
    }

    @Override
    public void networkDirty(NetworkSet set, Network n, boolean value) {
    }

    @Override
    public void collectionDirty(NetworkSet set, boolean value) {
    }
  };

  @Override
  public void setActiveNetworkSet(NetworkSet set) {
    // The blocking listener is added when a set becomes active after none was, and removed when
    // the set becomes null. It stays registered while one set replaces another, whereas the
    // collection listener always moves from the old set to the new one.
    NetworkSet ans = getActiveNetworkSet();
    boolean firstSet = (ans == null);
    if (!firstSet) {
      ans.removeNetworkCollectionListener(collectionListener);
      if (set == null && blockingManager != null) {
        blockingManager.removeBlockingListener(blockingListener);
      }
    }
    super.setActiveNetworkSet(set);

    // A null set disables the buttons; otherwise they follow the write blocking of the new set.
    updateStatus(set == null || blockingManager != null && blockingManager.isAnyComponentWriteBlocked(set));

    if (set != null) {
      set.addNetworkCollectionListener(collectionListener);
      if (firstSet && blockingManager != null) {
        blockingManager.addBlockingListener(blockingListener);
      }
    }
  }

  /**
   * Action behind each row's button, bound to one operation.
   */
  private class ImportExportAction extends AbstractAction {
    private static final long serialVersionUID = 8286303203907633379L;
    private final ImportExportOperation operation;

    public ImportExportAction(String buttonText, ImportExportOperation operation) {
      super(buttonText);
      this.operation = operation;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

      // Does nothing while any part of the set is write-blocked, even if the button is still
      // enabled.
      if (blockingManager != null && blockingManager.isAnyComponentWriteBlocked(getActiveNetworkSet())) {
        return;
      }

      // The operation is recorded first, so that both the file browser and doApply work on this
      // row.
      currentOperation = operation;

      FileOptionItem item = fileOptionItems.get(operation);
      File f = item.getValue();
      // With no file, or an empty path, the file browser opens instead of applying.
      if (f == null || f.getPath().isEmpty()) {
        item.browseFile();
      } else {
        doApply();
      }
    }

  }
}
