/*
 * Keeps the registry of format handlers for opening, saving and exporting networks, and turns the
 * user's dialog choices into tasks that do the reading or writing. The constructor registers the
 * built-in handlers into one list per operation and into a filter-to-handler map, then loads the
 * last-used filter index for each operation from configuration. getFileChooser builds dialogs from
 * those lists, and storeUsedFileChooser writes the user's choice back. Write paths build an
 * AbstractIOOutputTask, which prepares the handler, writes through a temporary file and reports in
 * done. Read paths build an AbstractIOInputTask, which reads into a dummy network and may turn it
 * into a bundle. runIOTaskImmediately and the runner inside createReadTask drive the same prepare,
 * work, done sequence synchronously.
 */
package info.caldenia.gui;

import info.caldenia.base.DefaultNetwork;
import info.caldenia.base.HierarchyNetwork;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.gui.util.filechooser.FileChooser;
import info.caldenia.gui.util.filechooser.FileChooserFactory;
import info.caldenia.gui.util.filechooser.FilterSelectionDialog;
import info.caldenia.gui.util.filechooser.NewExtensionFileFilter;
import info.caldenia.gui.window.ViewModeHandler;
import info.caldenia.gui.window.CaldeniaWindow;
import info.caldenia.gui.window.tasks.QuickLayoutTask;
import info.caldenia.io.BibtexFileInputHandler;
import info.caldenia.io.BibtexListInputHandler;
import info.caldenia.io.CRAInputHandler;
import info.caldenia.io.DLIOHandler;
import info.caldenia.io.DOTHandler;
import info.caldenia.io.EventListInputHandlerFactory;
import info.caldenia.io.GMLIOHandler;
import info.caldenia.io.GWIOHandler;
import info.caldenia.io.GedInputHandler;
import info.caldenia.io.IOHandlerInterface;
import info.caldenia.io.IOOptions;
import info.caldenia.io.ImageOutputHandlerFactory;
import info.caldenia.io.InputHandler;
import info.caldenia.io.InputHandlerFactory;
import info.caldenia.io.JSONHandler;
import info.caldenia.io.OutputHandler;
import info.caldenia.io.OutputHandlerFactory;
import info.caldenia.io.PAJEKIOHandler;
import info.caldenia.io.SienaInputHandlerFactory;
import info.caldenia.io.TransportGraphIOHandler;
import info.caldenia.io.VSNIOHandler;
import info.caldenia.io.CaldeniaSVGIOHandler;
import info.caldenia.io.csv.CSVIOHandlerFactory;
import info.caldenia.io.graphml.GraphMLIOHandler;
import info.caldenia.io.graphml.ZipGraphMLIOHandler;
import info.caldenia.rSiena.io.SienaSessionInputHandler;
import info.caldenia.rSiena.io.SienaSessionInputHandlerFactory;
import info.caldenia.tasks.Task;
import info.caldenia.uka.algo.external.ExtensionFileFilter;
import info.caldenia.uka.algo.utils.Helper4Filenames;
import info.caldenia.uka.algo.utils.Helper4Strings;
import info.caldenia.util.ConfigurationHolder;
import info.caldenia.util.ConfigurationManager;
import info.caldenia.util.Lang;

import java.awt.Point;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.collections4.BidiMap;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;
import org.apache.commons.configuration2.Configuration;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.log4j.Logger;
import org.graphdrawing.graphml.P.as;

/**
 * deals with reading and writing files for caldenia
 */
public final class IOManager implements ConfigurationHolder {

	/**
	 * Outcome each I/O task reports through its callback; a task that reaches done without a
	 * status gets CANCEL when its task state is cancelled and FAIL otherwise.
	 */
	public static enum IOStatus {
		SUCCESS, FAIL, CANCEL
	};

	/**
	 * The ordinal indexes both handlers and lastHandlerIndex, and the name forms the configuration
	 * key, so adding or reordering constants shifts stored indices.
	 */
	public static enum IOOperation {
		OPEN, SAVE, EXPORT, EXPORTTODIR, EXPORT_ANIMATION
	};

	/**
	 * Localized status texts, resolved once when the class is loaded.
	 */
	private static final String STATUS_OPEN_FAILED = Lang.getString("status.open.failed");
	private static final String STATUS_EXPORT_CANCELED = Lang.getString("status.export.canceled");
	private static final String STATUS_SAVE_CANCELED = Lang.getString("status.save.canceled");
	private static final String STATUS_EXPORT = Lang.getString("status.export");
	private static final String STATUS_EXPORTALL = Lang.getString("status.exportall");
	private static final String STATUS_OPEN = Lang.getString("status.open");
	private static final String STATUS_OPEN_CANCELED = Lang.getString("status.open.canceled");

	/**
	 * keys for properties
	 * 
	 * @see info.caldenia.util.ConfigurationManager
	 */
	public static final String GENERAL_OPEN_DIRECTORY = "general.openDirectory";
	/**
	 * Write operations (SAVE, EXPORT, EXPORTTODIR, EXPORT_ANIMATION) all share this directory key,
	 * while OPEN uses GENERAL_OPEN_DIRECTORY.
	 */
	public static final String GENERAL_SAVE_DIRECTORY = "general.saveDirectory";
	/**
	 * When this configuration flag is true, setDefaultDirectory returns at once, so dialogs keep
	 * opening in the configured directories.
	 */
	public static final String FIX_FILECHOOSER_DIRECTORIES = "general.fixFileChooserDirectories";

	private static final Logger LOGGER = Logger.getLogger(IOManager.class);
	private static final String LOGGER_ERROR_TEXT = "unable to initialize iohandler";
	/**
	 * The full key is this prefix plus the operation name, for example "io.fileTypeIndex.EXPORT".
	 */
	public static final String LAST_HANDLER_TYPE_INDEX_PREFIX = "io.fileTypeIndex.";
	/**
	 * One list per IOOperation, indexed by ordinal; a handler's position in its list is the index
	 * that lastHandlerIndex and the configuration store.
	 */
	private final ArrayList<ArrayList<IOHandlerInterface>> handlers;
	/**
	 * Per operation ordinal, the position in that operation's handler list of the last chosen
	 * filter; values outside the list's range, such as -1, select no default.
	 */
	private final ArrayList<Integer> lastHandlerIndex;
	/**
	 * Links each registered handler to the filter built for it: getKey finds a handler's filter
	 * for dialogs, and get maps a chosen filter back to its handler; mergedGraphMLFileFilter has
	 * no entry here.
	 */
	private final BidiMap<NewExtensionFileFilter, IOHandlerInterface> filterHandlerMap;
	/**
	 * Every extension of every registered handler, in registration order; duplicates are kept.
	 */
	private final LinkedList<String> extensions = new LinkedList<String>();
	/**
	 * Owner for every dialog and target of status messages; assigned only through setParentFrame.
	 */
	private CaldeniaWindow parentFrame;

	/**
	 * Chooses between showing an IOOptionsDialog and using the options' immutable settings; the
	 * only constructor sets it to true.
	 */
	private final boolean showOptionsDialog;
	/**
	 * Shared instance registered for OPEN and SAVE; createBundle compares the reading handler with
	 * it to decide what to record as the bundle's save handler.
	 */
	private final GraphMLIOHandler graphMLHandler;
	private final Mediator mediator;
	/**
	 * Registered only for SAVE; reads pick it in place of graphMLHandler when the file name ends
	 * with "z".
	 */
	private final ZipGraphMLIOHandler zipGraphMLHandler;

	/**
	 * A single filter covering the extensions of both GraphML handlers, shown in the open dialog
	 * instead of the plain GraphML filter.
	 */
	private final NewExtensionFileFilter mergedGraphMLFileFilter;

	/**
	 * Event name that brackets every read into a dummy network.
	 */
	private static final String NETWORK_MODIFICATION_EVENT_NAME = "IOManager.read()";

	private static final String NETWORK_ZOOM = "network_zoom";

	private static final String NETWORK_POS = "network_pos";

	/**
	 * constructs an IOManager
	 * 
	 */
	public IOManager(Mediator mediator) {
		this.mediator = mediator;

		// One empty list per operation must exist before addBuiltInHandlers, because addHandler
		// indexes the lists by ordinal.
		this.handlers = new ArrayList<ArrayList<IOHandlerInterface>>();
		this.lastHandlerIndex = new ArrayList<Integer>();
		this.filterHandlerMap = new DualHashBidiMap<NewExtensionFileFilter, IOHandlerInterface>();
		for (int i = 0; i < IOOperation.values().length; i++) {
			handlers.add(new ArrayList<IOHandlerInterface>());
		}
		this.showOptionsDialog = true;

		graphMLHandler = new GraphMLIOHandler();
		zipGraphMLHandler = new ZipGraphMLIOHandler();
		String fileFormatID = graphMLHandler.getFileFormatID();
		// The description comes from Lang when the format id has a localized string, and from the
		// handler otherwise, the same rule createFileFilter uses.
		String formatName = Lang.hasString(fileFormatID) ? Lang.getString(fileFormatID + ".name") : graphMLHandler
				.getFileFormatDescription();
		// Plain GraphML extensions come first, followed by the zipped ones.
		mergedGraphMLFileFilter = new NewExtensionFileFilter(formatName, ArrayUtils.addAll(
				graphMLHandler.getFileNameExtensions(), zipGraphMLHandler.getFileNameExtensions()));
		mergedGraphMLFileFilter.setExtensionListInDescription(true);
		addBuiltInHandlers();
		// retrieveConfiguration appends one entry per operation, so lastHandlerIndex ends up with
		// exactly one entry for each ordinal only because it is still empty here.
		retrieveConfiguration(ConfigurationManager.getConfig());
	}

	@Override
	public void storeConfiguration(Configuration conf) {
		// Relies on lastHandlerIndex holding one entry per operation ordinal.
		for (IOOperation op : IOOperation.values()) {
			conf.setProperty(LAST_HANDLER_TYPE_INDEX_PREFIX + op.name(), lastHandlerIndex.get(op.ordinal()));
		}
	}

	@Override
	public void retrieveConfiguration(Configuration conf) {
		for (IOOperation op : IOOperation.values()) {
			try {
				// A missing or unconvertible key makes getInt throw a runtime exception; that
				// operation then falls back to 0, the first registered handler.
				lastHandlerIndex.add(conf.getInt(LAST_HANDLER_TYPE_INDEX_PREFIX + op.name()));
			} catch (RuntimeException ex) {
				lastHandlerIndex.add(0);
			}
		}
	}

	public void setDefaultDirectory(IOOperation op, final String newDir) {
		if (ConfigurationManager.getBoolean(FIX_FILECHOOSER_DIRECTORIES, false)) {
			return;
		}
		String property = null;
		// OPEN maps to the open directory and every write operation to the save directory;
		// property stays null only through the default branch.
		switch (op) {
		case OPEN:
			property = GENERAL_OPEN_DIRECTORY;
			break;
		case SAVE:
		case EXPORT:
		case EXPORTTODIR:
		case EXPORT_ANIMATION:
			property = GENERAL_SAVE_DIRECTORY;
			break;
		default:
			break;
		}
		if (property != null) {
			ConfigurationManager.setProperty(property, newDir);
		}
	}

	/**
	 * Shows a save or export dialog for the bundle, resolves the chosen filter to its output
	 * handler factory and returns a task that writes the network. It returns null when the dialog
	 * is not approved, when no specific filter can be found for the chosen file, or when the
	 * options dialog is dismissed. Any operation other than EXPORT or SAVE throws.
	 */
	public Task getWriteAsTask(final NetworkBundle bundle, final IOOperation op, final Mediator taskMediator,
			Runnable beforeFileChooser, final Consumer<IOStatus> callbackOnDone) {
		if (op != IOOperation.EXPORT && op != IOOperation.SAVE) {
			throw new RuntimeException("invalid operation " + op);
		}
		final String networkName = bundle.getNetworkName();
		final FileChooser fileChooser = getFileChooser(op, networkName);

		// For SAVE the suggestion gets ".graphmlz" unless it already ends so: "net" becomes
		// "net.graphmlz". For EXPORT the name is used unchanged.
		String selectedName = networkName.endsWith(".graphmlz") || op.equals(IOOperation.EXPORT) ? networkName
				: networkName + ".graphmlz";
		fileChooser.setSelectedFile(new File(fileChooser.getCurrentDirectory(), selectedName));
		if (fileChooser.showDialog(parentFrame) != FileChooser.Result.APPROVE) {
			return null;
		}

		final File targetFile = fileChooser.getSelectedFile();
		NewExtensionFileFilter filter = fileChooser.getSpecificFilter(targetFile);
		if (filter == null) {
			return null;
		}
		// The filter index and the directory are stored before the options dialog, so they persist
		// even when that dialog is then cancelled.
		storeUsedFileChooser(op, filter);
		setDefaultDirectory(op, fileChooser.getCurrentDirectory().getAbsolutePath());

		// SAVE and EXPORT register output handler factories only, so the handler mapped from the
		// chosen filter can be cast.
		final OutputHandler outputHandler = createOutputHandler((OutputHandlerFactory<?>) filterHandlerMap.get(filter),
				targetFile, bundle.getNetwork());
		if (outputHandler == null) {
			return null;
		}
		// Runs only once an output handler exists, immediately before the task is built.
		if (beforeFileChooser != null) {
			beforeFileChooser.run();
		}
		return new AbstractIOOutputTask(bundle, op, taskMediator, callbackOnDone) {
			{
				// The instance initializer runs at construction, so initializeForWriteOnEDT is
				// called on the bundle's network before the task is returned.
				this.file = targetFile;
				this.handler = outputHandler;
				outputHandler.initializeForWriteOnEDT(this.network);
			}

			@Override
			public String getTaskName() {
				// Uses the "saveas" keys, which distinguish this task from the plain save built by
				// getWriteToFileInFormatTask.
				return op == IOOperation.SAVE ? "io.saveas.title" : "io.export.title";
			}

			@Override
			public String getTaskDescription() {
				return op == IOOperation.SAVE ? "io.saveas.description" : "io.export.description";
			}

			@Override
			public boolean prepare(TaskState taskState) {
				return prepareBase(taskState);
			}
		};
	}

	/**
	 * Settings stay null when the factory has no output options. With the dialog, the options
	 * first receive the target file and network, and any button other than OK returns null so the
	 * caller drops the write.
	 */
	private <Settings> OutputHandler createOutputHandler(OutputHandlerFactory<Settings> factory, File targetFile,
			Network network) {
		Settings settings = null;
		if (factory.isOutputOptionsEnabled()) {
			IOOptions<Settings> options = factory.getOutputOptions();
			if (showOptionsDialog) {
				options.setFile(targetFile);
				options.setNetwork(network);

				IOOptionsDialog<Settings> dialog = new IOOptionsDialog<Settings>(options, parentFrame);
				dialog.setVisible(true);
				if (dialog.getPressedButton() != JOptionPane.OK_OPTION) {
					return null;
				}
				settings = dialog.getSettings();
			} else {
				settings = options.getImmutableSettings();
			}
		}
		return factory.getOutputHandler(settings);
	}

	/**
	 * Builds a write task for a given file and handler without any dialog; write and
	 * exportForFactory both use it. As in getWriteAsTask, the handler's initializeForWriteOnEDT
	 * runs when the task is constructed.
	 */
	public Task getWriteToFileInFormatTask(final File targetFile, final NetworkBundle bundle, final IOOperation op,
			final Mediator taskMediator, final OutputHandler outputHandler, final Consumer<IOStatus> callbackOnDone) {
		return new AbstractIOOutputTask(bundle, op, taskMediator, callbackOnDone) {
			{
				this.file = targetFile;
				this.handler = outputHandler;
				outputHandler.initializeForWriteOnEDT(this.network);
			}

			@Override
			public String getTaskName() {
				return op == IOOperation.SAVE ? "io.save.title" : "io.export.title";
			}

			@Override
			public String getTaskDescription() {
				return op == IOOperation.SAVE ? "io.save.description" : "io.export.description";
			}

			@Override
			public boolean prepare(TaskState taskState) {
				return prepareBase(taskState);
			}
		};
	}

	/**
	 * Write task shared by every write path. prepareBase snapshots the bundle's changed flag and
	 * prepares the handler, doWorkInBackground writes through writeNetworkTo, and done settles the
	 * status, cleans up the handler, updates the saved state, reports and calls the callback.
	 * Subclasses must set file and handler before prepare runs.
	 */
	private abstract class AbstractIOOutputTask implements Task {
		protected final NetworkBundle bundle;
		protected final Network network;
		protected final IOOperation op;
		protected final Mediator taskMediator;
		/**
		 * Stays null until writeNetworkTo returns, so a skipped or throwing write leaves it null
		 * for done to resolve.
		 */
		protected IOStatus status;
		protected OutputHandler handler;
		protected File file;
		private final Consumer<IOStatus> callbackOnDone;

		/**
		 * isChanged holds bundle.isChanged() as it was at prepare, and changedSet marks that the
		 * snapshot was taken.
		 */
		private boolean isChanged;
		private boolean changedSet = false;
		/**
		 * Guards cleanupWriteOnEDT so cleanup happens only when preparation of the handler was
		 * reached.
		 */
		private boolean handlerPreparationStarted = false;

		public AbstractIOOutputTask(final NetworkBundle bundle, final IOOperation op, final Mediator taskMediator,
				Consumer<IOStatus> callbackOnDone) {
			this.bundle = bundle;
			this.network = bundle.getNetwork();
			this.op = op;
			this.taskMediator = taskMediator;
			this.callbackOnDone = callbackOnDone;
		}

		@Override
		public List<Network> getDependentNetworks() {
			// The task depends on the bundle's network alone.
			return Collections.<Network> singletonList(network);
		}

		@Override
		public List<NetworkCollection> getDependentNetworkCollections() {
			return null;
		}

		protected boolean prepareBase(TaskState ts) {
			// A task cancelled before prepare touches neither the bundle nor the handler, so done
			// skips handler cleanup and the saved-state restore.
			if (ts.isCancelled()) {
				return false;
			}
			Network network = bundle.getNetwork();
			// Snapshot used in done: after an export or an unsuccessful save, a bundle that had no
			// unsaved changes here is marked saved again.
			isChanged = bundle.isChanged();
			changedSet = true;
			// Hierarchy networks get prepareForSaving before the handler is prepared.
			if (network instanceof HierarchyNetwork) {
				((HierarchyNetwork) network).prepareForSaving();
			}
			as view = bundle.getView();
			// When the bundle has a view, two values read from it are handed to the handler's
			// setZoomAndPosition.
			if (view != null) {
				handler.setZoomAndPosition(view.z(), view.E());
			}
			// The flag is set before prepareWriteOnEDT, so cleanup still runs in done even if
			// preparation throws.
			handlerPreparationStarted = true;
			handler.prepareWriteOnEDT(network);
			return true;
		}

		@Override
		public void doWorkInBackground(TaskState ts) throws IOException {
			// A cancelled task leaves status null, which done turns into CANCEL.
			if (ts.isCancelled()) {
				return;
			}
			// writeNetworkTo can return FAIL or CANCEL itself; if it throws instead, status stays
			// null.
			status = writeNetworkTo(network, file, handler);
		}

		@Override
		public void done(CompletionStatus completionStatus, TaskState ts) {
			// SUCCESS survives only with the WORKDONE state; for example, SUCCESS with WORKFAILED
			// becomes FAIL, or CANCEL when the task state is cancelled.
			if (status == IOStatus.SUCCESS) {
				if (completionStatus.getState() != CompletionStateValue.WORKDONE) {
					status = ts.isCancelled() ? IOStatus.CANCEL : IOStatus.FAIL;
				}
			} else if (status == null) {
				status = ts.isCancelled() ? IOStatus.CANCEL : IOStatus.FAIL;
			}
			// Nested finally blocks order the steps as handler cleanup, saved-state update, status
			// report and logging, then the callback, and each runs even if an earlier one throws.
			try {
				try {
					if (handlerPreparationStarted) {
						handler.cleanupWriteOnEDT(network);
					}
				} finally {
					// A successful SAVE records file and handler in the bundle; other outcomes
					// only restore the saved mark when the bundle was unchanged at prepare.
					if (status == IOStatus.SUCCESS && op == IOOperation.SAVE) {
						bundle.setSaved(file, handler);
					} else if (changedSet && !isChanged) {
						bundle.setSaved();
					}
				}
			} finally {
				try {
					// The file name is passed as null when no file was set.
					doSaveCleanup(bundle, status, op, file != null ? file.getName() : null);
					// The underlying reason is logged only on FAIL; an OutOfMemoryError goes to
					// CaldeniaWindow.outOfMemory.
					if (status == IOStatus.FAIL && completionStatus.getUnderlyingReason() != null) {
						Throwable throwable = completionStatus.getUnderlyingReason();
						if (throwable instanceof OutOfMemoryError) {
							CaldeniaWindow.outOfMemory((OutOfMemoryError) throwable);
							LOGGER.error("not enough memory to write file: " + file.getAbsolutePath());
						} else {
							LOGGER.error("error while writing output file: " + throwable.getMessage(), throwable);
							throwable.printStackTrace();
						}
					}
				} finally {
					if (callbackOnDone != null) {
						callbackOnDone.accept(status);
					}
				}
			}
		}
	}

	/**
	 * Exports several bundles into one directory. It shows a directory dialog, then a format
	 * dialog that defaults to the last EXPORTTODIR format, and creates the directory if needed.
	 * exportForFactory then queues one write task per bundle. Each early return sets a status
	 * message only in GUI mode.
	 */
	public void exportAll(List<NetworkBundle> tobeExported, final Consumer<Task> taskBackend,
			final Mediator taskMediator) {
		FileChooser fileChooser = getFileChooser(IOOperation.EXPORTTODIR, null);
		switch (fileChooser.showDialog(parentFrame)) {
		case CANCEL:
			if (taskMediator.isInGUIMode()) {
				parentFrame.setStatus(STATUS_EXPORT_CANCELED);
			}
			return;
		case ERROR:
			if (taskMediator.isInGUIMode()) {
				parentFrame.setStatus("export failed");
			}
			return;
		// APPROVE falls through to the code below.
		default:
		}

		File dir = fileChooser.getSelectedFile();
		if (dir == null) {
			if (taskMediator.isInGUIMode()) {
				parentFrame.setStatus(STATUS_EXPORT_CANCELED);
			}
			return;
		}

		// Built in EXPORTTODIR registration order, so the stored index points straight into this
		// list.
		List<NewExtensionFileFilter> chooseableFilters = getHandlers(IOOperation.EXPORTTODIR).stream()
				.map(filterHandlerMap::getKey).collect(Collectors.toList());

		NewExtensionFileFilter defaultFilter = null;
		Integer defaultIndex = lastHandlerIndex.get(IOOperation.EXPORTTODIR.ordinal());
		if (defaultIndex != null && defaultIndex >= 0 && defaultIndex < chooseableFilters.size()) {
			defaultFilter = chooseableFilters.get(defaultIndex);
		}
		// The dialog receives the same filters rebuilt in the same order and returns null when
		// cancelled.
		NewExtensionFileFilter filter = FilterSelectionDialog.showSelectionDialog(parentFrame,
				getHandlers(IOOperation.EXPORTTODIR).stream().map(filterHandlerMap::getKey)
						.collect(Collectors.toList()), defaultFilter);
		if (filter == null) {
			if (taskMediator.isInGUIMode()) {
				parentFrame.setStatus(STATUS_EXPORT_CANCELED);
			}
			return;
		}
		storeUsedFileChooser(IOOperation.EXPORTTODIR, filter);
		// An existing directory is reused; otherwise mkdir creates only the last path element, so
		// a missing parent makes this fail.
		if (!dir.isDirectory() && !dir.mkdir()) {
			if (taskMediator.isInGUIMode()) {
				parentFrame.setStatus("failed to create export directory " + dir);
			}
			return;
		}
		exportForFactory((OutputHandlerFactory<?>) filterHandlerMap.get(filter), dir, filter, tobeExported,
				taskBackend, taskMediator);
	}

	/**
	 * Obtains one settings object for the format and shares it across a fresh output handler per
	 * bundle. It derives each target name from the bundle name and resolves clashes within the run
	 * and with existing files. Unlike createOutputHandler, the options here are not given a file
	 * or network.
	 */
	private <Settings> void exportForFactory(final OutputHandlerFactory<Settings> handlerFactory, final File dir,
			final NewExtensionFileFilter filter, List<NetworkBundle> tobeExported, final Consumer<Task> taskBackend,
			final Mediator taskMediator) {

		Settings settings = null;
		if (handlerFactory.isOutputOptionsEnabled()) {
			IOOptions<Settings> options = handlerFactory.getOutputOptions();
			if (showOptionsDialog) {
				IOOptionsDialog<Settings> dialog = new IOOptionsDialog<Settings>(options, parentFrame);
				dialog.setVisible(true);
				if (dialog.getPressedButton() != JOptionPane.OK_OPTION) {
					if (taskMediator.isInGUIMode()) {
						parentFrame.setStatus(STATUS_EXPORT_CANCELED);
					}
					return;
				}
				settings = dialog.getSettings();
			} else {
				settings = options.getImmutableSettings();
			}
		}

		// The export directory is remembered before any file is written.
		setDefaultDirectory(IOOperation.EXPORTTODIR, dir.getAbsolutePath());

		// Extension lists of all SAVE and EXPORT filters, used to strip a known extension from
		// each bundle name.
		Collection<String[]> extensions = Stream.concat(getHandlers(IOOperation.SAVE).stream(),
				getHandlers(IOOperation.EXPORT).stream()).map(this.filterHandlerMap::getKey)
				.map(NewExtensionFileFilter::getExtensions).collect(Collectors.toList());

		// Index 0 marks that a decision for all files was made, index 1 means overwrite all and
		// index 2 skip all; with 0 set and 2 false, existing files are overwritten without asking.
		final boolean[] overwriteDecisionSet = { false, false, false };

		// Held in an array so the callback lambda can decrement it; skipped bundles never call
		// back, so STATUS_EXPORTALL appears only when every bundle was written successfully.
		final int[] remaining = new int[] { tobeExported.size() };

		Set<File> handledFiles = new HashSet<File>();
		for (NetworkBundle bundle : tobeExported) {
			String netName = bundle.getNetworkName();

			// Each extension list may strip one matching suffix, in list order: "net.graphml"
			// becomes "net", and a later list may strip a further suffix from the shortened name.
			for (String[] types : extensions) {
				for (String ext : types) {
					String suff = "." + ext;
					if (netName.endsWith(suff)) {
						netName = netName.substring(0, (netName.length() - suff.length()));
						break;
					}
				}
			}

			// handledFiles covers names used within this run only: two bundles named "net" become
			// "net" and "net-2", each with the filter's extension; clashes with files already on
			// disk go to the overwrite prompt.
			File targetFile = filter.addExtension(new File(dir, netName));
			for (int i = 2; !handledFiles.add(targetFile); i++) {
				targetFile = filter.addExtension(new File(dir, netName + "-" + i));
			}

			if (targetFile.exists()) {
				if (overwriteDecisionSet[0]) {
					if (overwriteDecisionSet[2]) {
						continue;
					}
				} else {
					// The option index equals the dialog's result: 0 overwrite, 1 skip, 2 cancel,
					// 3 overwrite all, 4 skip all; result 0 falls through to the write.
					Object[] options = { "overwrite", "skip", "cancel", "overwrite all", "skip all" };
					int result = JOptionPane.showOptionDialog(parentFrame,
							MessageFormat.format(Lang.getString("dialog.question.overwriteFileExportAll.description"),
									targetFile.getName()),
							Lang.getString("dialog.question.overwriteFileExportAll.title"),
							JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null);

					// Cancelling or closing stops the loop, but tasks already handed to
					// taskBackend for earlier bundles still run.
					if (result == 2 || result == JOptionPane.CLOSED_OPTION) {
						overwriteDecisionSet[0] = true;
						overwriteDecisionSet[1] = false;
						overwriteDecisionSet[2] = false;
						if (taskMediator.isInGUIMode()) {
							parentFrame.setStatus(STATUS_EXPORT_CANCELED);
						}
						return;
					} else if (result == 1) {
						continue;
					} else if (result == 3) {
						overwriteDecisionSet[0] = true;
						overwriteDecisionSet[1] = true;
						overwriteDecisionSet[2] = false;
					} else if (result == 4) {
						overwriteDecisionSet[0] = true;
						overwriteDecisionSet[1] = false;
						overwriteDecisionSet[2] = true;
						continue;
					}
				}
			}
			// Each bundle gets its own handler built from the shared settings.
			OutputHandler outputHandler = handlerFactory.getOutputHandler(settings);
			Task writeTask = getWriteToFileInFormatTask(targetFile, bundle, IOOperation.EXPORTTODIR, taskMediator,
					outputHandler, taskMediator.isInGUIMode() ? c -> {
						if (c == IOStatus.SUCCESS) {
							if (--remaining[0] == 0) {
								parentFrame.setStatus(STATUS_EXPORTALL);
							}
						}
					} : null);
			if (writeTask != null) {
				taskBackend.accept(writeTask);
			}
		}
	}

	/**
	 * Runs a task synchronously: prepare, then the work only if prepare returned true, then done
	 * with the matching completion state. It returns the status the task passed to its callback.
	 * Exceptions and OutOfMemoryError from prepare or the work become the underlying reason, and
	 * nothing here calls cancel, so isCancelled stays false.
	 */
	private IOStatus runIOTaskImmediately(Function<Consumer<IOStatus>, Task> generator) {
		IOStatus[] callbackStatus = new IOStatus[1];
		// The generator receives a callback that stores the status in this one-element array.
		Task ioTask = generator.apply(s -> callbackStatus[0] = s);
		Task.TaskState taskState = new Task.TaskState() {
			private boolean isCancelled = false;

			@Override
			public void setProgress(int i) {
			}

			@Override
			public boolean isCancelled() {
				return isCancelled;
			}

			@Override
			public void cancel() {
				isCancelled = true;
			}
		};
		boolean preparationOk = false;
		Task.CompletionStateValue endResult;
		Throwable throwable = null;
		try {
			// If prepare throws, preparationOk stays false and the state becomes
			// PREPARATIONFAILED, with the throwable as the reason.
			preparationOk = ioTask.prepare(taskState);
		} catch (Exception | OutOfMemoryError e) {
			throwable = e;
		}
		if (!preparationOk) {
			endResult = Task.CompletionStateValue.PREPARATIONFAILED;
		} else {
			try {
				ioTask.doWorkInBackground(taskState);
				endResult = Task.CompletionStateValue.WORKDONE;
			} catch (Exception | OutOfMemoryError e) {
				throwable = e;
				endResult = Task.CompletionStateValue.WORKFAILED;
			}
		}
		try {
			final Task.CompletionStateValue stateValue = endResult;
			final Throwable reason = throwable;
			ioTask.done(new Task.CompletionStatus() {
				@Override
				public Task.CompletionStateValue getState() {
					return stateValue;
				}

				@Override
				public Throwable getUnderlyingReason() {
					return reason;
				}
			}, taskState);
		} catch (Exception ex) {
			// An exception thrown from done yields FAIL, whatever the callback may have recorded.
			LOGGER.error("Error in IO error/completion handling", ex);
			return IOStatus.FAIL;
		}
		return callbackStatus[0];
	}

	public IOStatus write(File targetFile, NetworkBundle bundle) {
		// Writes GraphML as an export (saveType false), so the bundle's saved file is not changed.
		return this.write(targetFile.getAbsoluteFile(), new GraphMLIOHandler(), bundle, false);
	}

	/**
	 * writes a network to a file
	 */
	public IOStatus write(File targetFile, OutputHandler handler, NetworkBundle bundle, boolean saveType) {
		// saveType true selects SAVE, whose success updates the bundle's saved file and handler in
		// done.
		return runIOTaskImmediately(c -> getWriteToFileInFormatTask(targetFile.getAbsoluteFile(), bundle,
				saveType ? IOOperation.SAVE : IOOperation.EXPORT, mediator, handler, c));
	}

	/**
	 * Writes to a temporary file in the target's directory, then deletes the target and renames
	 * the temporary file onto it, so a write that throws leaves the target untouched. It returns
	 * FAIL or CANCEL when the temporary file cannot be created or moved, and CANCEL on
	 * InterruptedIOException. Other IOExceptions propagate to the task.
	 */
	private static IOStatus writeNetworkTo(Network network, File file, OutputHandler handler) throws IOException {
		String name = file.getName();
		// Splits at the last dot: "net.graphml" gives prefix "net---" and suffix ".graphml".
		// "data" has no dot, so the index is 0, the prefix is "---" and the suffix is "data". The
		// added "---" keeps the prefix at the three characters createTempFile requires.
		int extensionIndex = Math.max(0, name.lastIndexOf("."));
		File tempFile;
		try {
			tempFile = File.createTempFile(name.substring(0, extensionIndex) + "---",
					name.substring(extensionIndex), file.getParentFile());
		} catch (IOException ex) {
			LOGGER.error("unable to create temporary file in: \"" + file.getParent()
					+ "\" perhaps the directory is write protected.", ex);
			return IOStatus.FAIL;
		}
		if (tempFile == null) {
			LOGGER.error("unable to create temporary file in: \"" + file.getParent() + "\"");
			return IOStatus.FAIL;
		}

		LOGGER.debug("using temporary file: " + tempFile.getAbsolutePath());

		try (OutputStream fileOut = Files.newOutputStream(tempFile.toPath())) {
			try (BufferedOutputStream out = new BufferedOutputStream(fileOut)) {
				handler.performWrite(out, network);
			}
		} catch (InterruptedIOException ex) {
			return IOStatus.CANCEL;
		}
		// An absent target counts as deleted.
		boolean deleted = !file.exists() || file.delete();
		boolean interrupted = false;
		// Deleting can fail briefly, so it is retried once after 10 ms. If the sleep is
		// interrupted, deleted stays false and the write is reported as CANCEL rather than
		// FAIL.
		if (!deleted) {
			try {
				Thread.sleep(10);
				deleted = file.delete();
			} catch (InterruptedException ex) {
				interrupted = true;
			}
		}
		boolean renamed = false;
		// Rename is retried once after 10 ms; an interruption of that sleep restores the thread's
		// interrupt flag and still retries.
		if (deleted) {
			renamed = tempFile.renameTo(file);
			if (!renamed) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					Thread.currentThread().interrupt();
				}
				renamed = tempFile.renameTo(file);
			}
		}

		// On failure the written data remains in the temporary file, whose path is logged.
		if (!deleted || !renamed) {
			LOGGER.error("cannot overwrite file: \"" + file.getAbsolutePath() + "\" the file was saved to \""
					+ tempFile.getAbsolutePath() + "\" instead.");
			return interrupted ? IOStatus.CANCEL : IOStatus.FAIL;
		}
		return IOStatus.SUCCESS;
	}

	/**
	 * Reports a write outcome in GUI mode only. A successful SAVE updates status, recent files
	 * (with the file the bundle just recorded), file menu and title. EXPORT falls through to
	 * default after setting its status, and EXPORTTODIR reports nothing here because exportAll's
	 * callback does.
	 */
	private void doSaveCleanup(NetworkBundle bundle, IOStatus status, IOOperation op, String filename) {
		if (!mediator.isInGUIMode()) {
			return;
		}
		switch (status) {
		case SUCCESS:
			switch (op) {
			case SAVE:
				parentFrame.setStatus("saved network to file: " + filename);
				parentFrame.getMruFilesHandler().add(bundle.getFile());
				parentFrame.updateFileMenu();
				parentFrame.updateTitle();
				break;
			case EXPORT:
				parentFrame.setStatus(STATUS_EXPORT);
			default:
				break;
			}
			break;
		case FAIL:
			final String statusstring = (op == IOOperation.SAVE ? "save" : "export") + " to \"" + filename
					+ "\" failed, see error log for details.";
			parentFrame.setStatus(statusstring);
			// FAIL shows a modal error dialog in addition to the status text.
			JOptionPane.showMessageDialog(parentFrame, "failed to " + op + " to file " + filename, statusstring,
					JOptionPane.ERROR_MESSAGE);
			break;
		case CANCEL:
			if (op == IOOperation.SAVE) {
				parentFrame.setStatus(STATUS_SAVE_CANCELED);
			} else {
				parentFrame.setStatus(STATUS_EXPORT_CANCELED);
			}
			break;
		default:
		}
	}

	/**
	 * reads the selected file
	 */
	public void readWithTasks(Consumer<Task> backend) {

		// The open dialog allows multiple selection.
		FileChooser fileChooser = getFileChooser(IOOperation.OPEN, null);
		if (fileChooser.showDialog(parentFrame) != FileChooser.Result.APPROVE) {
			if (mediator.isInGUIMode()) {
				parentFrame.setStatus(STATUS_OPEN_CANCELED);
			}
			return;
		}
		// The filter is found from the first selected file and reused for all; if none can be
		// found, the open is reported cancelled and no task is queued.
		NewExtensionFileFilter filter = null;
		for (final File file : fileChooser.getSelectedFiles()) {
			if (filter == null) {
				filter = fileChooser.getSpecificFilter(file);
				if (filter != null) {
					storeUsedFileChooser(IOOperation.OPEN, filter);
				} else {
					doOpenCleanup(file, IOStatus.CANCEL, mediator);
					return;
				}
			}
			// One task per file, each creating a bundle; on success the file's parent becomes the
			// default open directory.
			backend.accept(createFileReadTask(file, filter, true, (ios, net) -> {
				if (ios == IOStatus.SUCCESS) {
					setDefaultDirectory(IOOperation.OPEN, file.getParent());
				}
			}, backend));
		}
	}

	private Task createFileReadTask(final File file, final NewExtensionFileFilter filter, boolean doCreateBundle,
			BiConsumer<IOStatus, Network> callbackOnDone, Consumer<Task> taskRunner) {
		// The merged GraphML filter has no entry in filterHandlerMap, so the factory is then
		// chosen by name: "a.graphmlz", ending in "z", selects the zipped handler and any other
		// name the plain one.
		InputHandlerFactory<?> factory = (InputHandlerFactory<?>) filterHandlerMap.get(filter);
		if (filter.equals(mergedGraphMLFileFilter)) {
			factory = file.getName().endsWith("z") ? zipGraphMLHandler : graphMLHandler;
		}
		return createFileReadTaskForFactory(factory, file, doCreateBundle, callbackOnDone, taskRunner);
	}

	/**
	 * Shows the options dialog now, before the task exists, and returns null when it is not
	 * confirmed with OK. The handler itself is created only in doWorkInBackground from the
	 * captured settings.
	 */
	private <Settings> Task createFileReadTaskForFactory(final InputHandlerFactory<Settings> factory,
			final File file, final boolean doCreateBundle, BiConsumer<IOStatus, Network> callbackOnDone,
			Consumer<Task> taskRunner) {
		Settings settings = null;
		final boolean isInputOptionsEnabled = factory.isInputOptionsEnabled();
		if (isInputOptionsEnabled) {
			IOOptions<Settings> options = factory.getInputOptions();
			if (showOptionsDialog) {
				options.setFile(file);
				options.setNetwork(null);

				IOOptionsDialog<Settings> dialog = new IOOptionsDialog<Settings>(options, parentFrame);
				dialog.setVisible(true);
				if (dialog.getPressedButton() != JOptionPane.OK_OPTION) {
					return null;

				}
				settings = dialog.getSettings();
			} else {
				settings = options.getImmutableSettings();
			}
		}

		final Settings finalSettings = settings;

		return new AbstractIOInputTask(file, doCreateBundle, callbackOnDone, taskRunner) {
			@Override
			public String getTaskName() {
				return "io.open.title";
			}

			@Override
			public String getTaskDescription() {
				return "io.open.description";
			}

			@Override
			public boolean prepare(TaskState taskState) {
				if (taskState.isCancelled()) {
					return false;
				}
				// A factory with options but no settings reports CANCEL rather than reading.
				if (isInputOptionsEnabled && finalSettings == null) {
					status = IOStatus.CANCEL;
					return false;
				}

				return true;
			}

			@Override
			public void doWorkInBackground(TaskState taskState) throws IOException {
				// The handler must be set before the shared read logic runs.
				handler = factory.getInputHandler(finalSettings);
				super.doWorkInBackground(taskState);
			}

		};

	}

	/**
	 * Builds a read task that picks the input handler from the file's extension, without a file
	 * dialog. The task runner given to the base class runs any task synchronously, for example the
	 * layout task queued by createBundle.
	 */
	public Task createReadTask(final File file, boolean doCreateBundle,
			BiConsumer<IOStatus, Network> callbackOnDone) {

		return new AbstractIOInputTask(file, doCreateBundle, callbackOnDone, t -> {
			Task.TaskState taskState = new Task.TaskState() {
				private boolean isCancelled = false;

				@Override
				public void setProgress(int i) {
				}

				@Override
				public boolean isCancelled() {
					return isCancelled;
				}

				@Override
				public void cancel() {
					isCancelled = true;
				}
			};
			Throwable throwable = null;
			// The state advances from PREPARATIONFAILED to WORKFAILED once prepare succeeds and to
			// WORKDONE once the work returns; a cancellation after prepare leaves WORKFAILED
			// without doing the work.
			Task.CompletionStateValue endState = Task.CompletionStateValue.PREPARATIONFAILED;
			try {
				if (t.prepare(taskState)) {
					endState = Task.CompletionStateValue.WORKFAILED;
					if (!taskState.isCancelled()) {
						t.doWorkInBackground(taskState);
						endState = Task.CompletionStateValue.WORKDONE;
					}
				}
			} catch (Exception e) {
				throwable = e;
			} catch (OutOfMemoryError e) {
				throwable = e;
			} finally {
				final Task.CompletionStateValue statusState = endState;
				final Throwable reason = throwable;
				t.done(new Task.CompletionStatus() {

					@Override
					public Task.CompletionStateValue getState() {

						return statusState;
					}

					@Override
					public Throwable getUnderlyingReason() {

						return reason;
					}
				}, taskState);
			}
		}) {
			@Override
			public String getTaskName() {
				return "io.openfile.title";
			}

			@Override
			public String getTaskDescription() {
				return "io.openfile.description";
			}

			@Override
			public boolean prepare(TaskState taskState) {
				if (taskState.isCancelled()) {
					return false;
				}

				Set<InputHandlerFactory<?>> fileHandlers = getInputHandlersByExtension(file);

				switch (fileHandlers.size()) {
				// No matching handler, including a name with no extension, reports CANCEL.
				case 0:
					status = IOStatus.CANCEL;
					return false;
				case 1:
					InputHandlerFactory<?> handlerFactory = fileHandlers.iterator().next();
					// A ".graphmlz" file matches the plain GraphML handler through the merged
					// extensions and is switched to the zipped handler here.
					if (handlerFactory instanceof GraphMLIOHandler && file.getName().endsWith("z")) {
						handlerFactory = zipGraphMLHandler;
					}
					handler = getInputHandler(handlerFactory);
					break;
				default:
					// With several matches the user chooses by description, in set iteration
					// order.
					String[] options = new String[fileHandlers.size()];
					int i = 0;
					for (final InputHandlerFactory<?> factory : fileHandlers) {
						String description = factory.getFileFormatDescription();

						// Moves "CSV files" to the front so it is the preselected choice: after
						// "A", the array ["A"] becomes ["CSV files", "A"].
						if (description.equals("CSV files")) {
							// put the String "CSV files" at the first
							// position for the jOptionPane
							options[i++] = options[0];
							options[0] = description;
						} else {
							options[i++] = description;
						}
					}

					final Object chosenFormat = JOptionPane.showInputDialog(mediator.getWindow(),
							"select file format", "format selection", JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);
					if (chosenFormat == null) {
						status = IOStatus.CANCEL;
						return false;
					}

					boolean found = false;

					// The choice is matched back by description; when descriptions repeat, the
					// first factory in iteration order wins.
					for (final InputHandlerFactory<?> factory : fileHandlers) {
						if ((factory.getFileFormatDescription()).equals(chosenFormat)) {

							handler = getInputHandler(factory);

							found = true;
							break;
						}
					}

					// Reached only when no factory's description matches the chosen value.
					if (!found) {
						status = IOStatus.FAIL;
						return false;
					}
				}

				return true;
			}

			// Uses the factory's immutable settings, so no options dialog appears on this path.
			private <Settings> InputHandler getInputHandler(final InputHandlerFactory<Settings> factory) {
				return factory.getInputHandler(factory.isInputOptionsEnabled() ? factory
						.getInputOptions().getImmutableSettings() : null);
			}

		};
	}

	/**
	 * Read task shared by both read paths. doWorkInBackground reads into a dummy network from the
	 * mediator, and done settles the status, may create a bundle, reports and logs, then calls the
	 * callback. Subclasses must set handler before doWorkInBackground reads.
	 */
	private abstract class AbstractIOInputTask implements Task {
		protected final File file;
		protected IOStatus status;
		protected InputHandler handler;
		private final boolean doCreateBundle;
		private final BiConsumer<IOStatus, Network> callbackOnDone;
		private final Consumer<Task> taskRunner;
		private DefaultNetwork net;

		public AbstractIOInputTask(File file, final boolean doCreateBundle,
				BiConsumer<IOStatus, Network> callbackOnDone, Consumer<Task> taskRunner) {
			this.file = file;
			this.doCreateBundle = doCreateBundle;
			this.callbackOnDone = callbackOnDone;
			this.taskRunner = taskRunner;
		}

		@Override
		public List<Network> getDependentNetworks() {
			return null;
		}

		@Override
		public List<NetworkCollection> getDependentNetworkCollections() {
			return null;
		}

		@Override
		public void doWorkInBackground(TaskState taskState) throws IOException {
			// A status already set to CANCEL or FAIL by prepare skips the read.
			if (status == IOStatus.CANCEL || status == IOStatus.FAIL || taskState.isCancelled()) {
				return;
			}

			// FAIL is preset, so an exception from the read leaves FAIL for done.
			if (status == null) {
				status = IOStatus.FAIL;
			}
			net = mediator.createDummyNetwork();
			try {
				readFromFile(file, handler, net);
				status = IOStatus.SUCCESS;
			} catch (InterruptedIOException ex) {
				// An interrupted read is reported as CANCEL, not FAIL.
				status = IOStatus.CANCEL;
			}
		}

		@Override
		public void done(CompletionStatus completionStatus, TaskState ts) {

			if (status == IOStatus.SUCCESS) {
				// SUCCESS survives only when the work completed and the task state is not
				// cancelled.
				if (completionStatus.getState() != CompletionStateValue.WORKDONE || ts.isCancelled()) {
					status = ts.isCancelled() ? IOStatus.CANCEL : IOStatus.FAIL;
				}
			} else if (status == null) {
				status = ts.isCancelled() ? IOStatus.CANCEL : IOStatus.FAIL;
			}
			try {
				// everything OK, create bundle
				if (status == IOStatus.SUCCESS && doCreateBundle && !(handler instanceof SienaSessionInputHandler)) {
					createBundle(file, handler, net, taskRunner);
				}
				doOpenCleanup(file, status, mediator);

				Throwable throwable = completionStatus.getUnderlyingReason();
				if (throwable instanceof OutOfMemoryError) {
					CaldeniaWindow.outOfMemory((OutOfMemoryError) completionStatus.getUnderlyingReason());
				} else if (throwable instanceof FileNotFoundException) {
					LOGGER.error("file " + file + " could not be found");
				} else if (throwable != null) {
					LOGGER.error("file " + file + " could not be read", throwable);
				}
			} finally {
				if (callbackOnDone != null) {
					// The network is passed only on SUCCESS, otherwise null; the callback runs
					// even if the steps before it throw.
					callbackOnDone.accept(status, status == IOStatus.SUCCESS ? net : null);
				}
			}
		}
	}

	/**
	 * reads a network from a file
	 */
	public DefaultNetwork read(File file, boolean doCreateBundle) {
		// The network comes out of the read callback through this one-element holder; the result
		// is null unless the status is SUCCESS.
		DefaultNetwork[] netHolder = new DefaultNetwork[1];
		IOStatus status = runIOTaskImmediately(c -> createReadTask(file, doCreateBundle, (ios, net) -> {
			netHolder[0] = (DefaultNetwork) net;
			c.accept(ios);
		}));
		return status == IOStatus.SUCCESS ? netHolder[0] : null;
	}

	private void readFromFile(File file, InputHandler handler, Network dummyNet) throws IOException {
		// Pre and post events bracket the read, and the post event fires even when the read
		// throws.
		dummyNet.fireNetworkModificationPreEvent(NETWORK_MODIFICATION_EVENT_NAME);
		try {
			try (InputStream fileInputStream = Files.newInputStream(file.toPath())) {
				try (BufferedInputStream bis = new BufferedInputStream(fileInputStream)) {
					handler.read(bis, dummyNet);
				}
			}
		} finally {
			dummyNet.fireNetworkModificationPostEvent(NETWORK_MODIFICATION_EVENT_NAME);
		}
	}

	private void doDefaultLayoutPromptMany(Consumer<Task> taskRunner, Network net) {
		final int threshold = 200000;
		// Asks only when nodes plus edges reach the threshold: 150000 nodes and 60000 edges give
		// 210000, which triggers the prompt; any answer other than yes skips the layout.
		if (net.numberOfEdges() + net.numberOfNodes() >= threshold) {
			int rv = JOptionPane
					.showConfirmDialog(
							mediator.getWindow(),
							"<html>This network has more than "
									+ threshold
									+ " of elements. <br>Apply the default layout? The layout computation might take a while.",
							"large network", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (rv != JOptionPane.OK_OPTION) {
				return;
			}
		}
		// The layout task goes to taskRunner, which createReadTask's runner executes
		// synchronously.
		taskRunner.accept(new QuickLayoutTask(net, true, mediator));
	}

	private void createBundle(File file, InputHandler handler, DefaultNetwork net, Consumer<Task> taskRunner) {
		// Initializes the network and registers it with the mediator, which must happen before
		// getBundle can find its bundle.
		net.initializeNetwork();
		mediator.setNetwork(net, true);

		try {
			NetworkBundle bundle = mediator.getBundle(net);
			net.getGraph2D().firePreEvent(Lang.getString("command.createNetwork"));
			try {
				if (bundle != null) {
					// The in-handler assignment and the fit to content are wrapped in the
					// create-network pre and post events.
					bundle.setInHandler(handler);
				}
				CaldeniaWindow win = mediator.getWindow();
				if (win != null) {
					win.doFitContent(net);
				}

			} finally {
				net.getGraph2D().firePostEvent(Lang.getString("command.createNetwork"));
			}
			restoreZoomAndPosition(net, handler);

			if (handler.doLayoutAfterLoading()) {
				doDefaultLayoutPromptMany(taskRunner, net);
			}
			// record the file as well as the handler used to read the file
			// so that the bundle can be properly updated
			if (handler.equals(graphMLHandler)) {
				if (bundle != null) {
					bundle.setSaved(file, graphMLHandler);
				}
			} else {
				if (bundle != null) {
					bundle.setSaved(file, null);
				}
			}

		} finally {
			// Paint is enabled again even when an earlier step throws.
			mediator.setPaintEnabled(net, true);
		}
	}

	private void restoreZoomAndPosition(Network net, InputHandler handler) {

		// Without a mediator, network or window, nothing is restored.
		if (mediator == null || net == null || mediator.getWindow() == null)
			return;

		Double zoom = handler.getViewZoom();

		if (zoom != null) {
			if (mediator.getWindow() == null) {
				return;
			}
			mediator.getWindow().getZoomer().doZoom(zoom);
		}

		Point pos = handler.getViewPosition();

		// A stored position is passed to the bundle's view.
		if (pos != null) {

			mediator.getBundle(net).getView().b(pos.x, pos.y);

		}
	}

	private void doOpenCleanup(File file, IOStatus status, Mediator mediator) {
		if (!mediator.isInGUIMode()) {
			return;
		}
		// Reports a read outcome in GUI mode only; SUCCESS also adds the file to recent files and
		// switches to ANALYSIS mode.
		switch (status) {
		case SUCCESS:
			parentFrame.getMruFilesHandler().add(file);
			parentFrame.updateFileMenu();
			parentFrame.updateTitle();
			parentFrame.setStatus(STATUS_OPEN);
			parentFrame.getViewModeHandler().setActiveMode(ViewModeHandler.ViewModeType.ANALYSIS);
			break;
		case FAIL:
			// status:open failed
			JOptionPane.showMessageDialog(parentFrame, "failed to open file " + file.getName(), STATUS_OPEN_FAILED,
					JOptionPane.ERROR_MESSAGE);
			parentFrame.setStatus(STATUS_OPEN_FAILED);
			break;
		case CANCEL:
			parentFrame.setStatus(STATUS_OPEN_CANCELED);
			break;
		default:
		}
	}

	/**
	 * returns an appropriate file chooser
	 */
	public FileChooser getFileChooser(IOOperation op, String networkName) {
		String defaultDir = "";
		File fixedFile = null;
		boolean multi = false;
		FileChooser.Mode mode = FileChooser.Mode.OPEN;
		FileChooser.FileSelectionMode selectionMode = FileChooser.FileSelectionMode.FILES_ONLY;
		String title = null;
		switch (op) {
		case OPEN:
			defaultDir = ConfigurationManager.getString(GENERAL_OPEN_DIRECTORY);
			multi = true;
			mode = FileChooser.Mode.OPEN;
			selectionMode = FileChooser.FileSelectionMode.FILES_ONLY;
			title = Lang.getString("io.filedialog.open.title");
			break;
		case SAVE:
			defaultDir = ConfigurationManager.getString(GENERAL_SAVE_DIRECTORY);
			multi = false;
			mode = FileChooser.Mode.SAVE;
			selectionMode = FileChooser.FileSelectionMode.FILES_ONLY;
			title = MessageFormat.format(Lang.getString("io.filedialog.save.title"), networkName);
			break;
		case EXPORT:
			defaultDir = ConfigurationManager.getString(GENERAL_SAVE_DIRECTORY);
			multi = false;
			mode = FileChooser.Mode.SAVE;
			selectionMode = FileChooser.FileSelectionMode.FILES_ONLY;
			title = MessageFormat.format(Lang.getString("io.filedialog.export.title"), networkName);
			break;
		case EXPORTTODIR:
			// EXPORTTODIR opens in the parent of the save directory with that directory
			// preselected: "/a/b" opens in "/a" with "b" selected.
			fixedFile = new File(ConfigurationManager.getString(GENERAL_SAVE_DIRECTORY));
			defaultDir = fixedFile.getParent();
			// A single-element path has no parent, so the empty string is used.
			if (defaultDir == null) {
				defaultDir = "";
			}
			multi = false;
			mode = FileChooser.Mode.SAVE;
			selectionMode = FileChooser.FileSelectionMode.DIRECTORIES_ONLY;
			title = Lang.getString("io.filedialog.exportall.title");
			break;
		case EXPORT_ANIMATION:
			defaultDir = ConfigurationManager.getString(GENERAL_SAVE_DIRECTORY);
			multi = false;
			mode = FileChooser.Mode.SAVE;
			selectionMode = FileChooser.FileSelectionMode.FILES_ONLY;
			title = Lang.getString("io.filedialog.exportanimation.title");
			break;
		default:
			break;
		}

		final FileChooser chooser = FileChooserFactory.getChooser(mode, defaultDir);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setMultiSelectionEnabled(multi);
		chooser.setFileSelectionMode(selectionMode);
		if (title != null) {
			chooser.setDialogTitle(title);
		}

		// The directory dialog gets no filters; exportAll asks for the format separately.
		if (op == IOOperation.EXPORTTODIR) {
			chooser.setSelectedFile(fixedFile);
			return chooser;
		}

		NewExtensionFileFilter defaultFilter = null;

		final ArrayList<IOHandlerInterface> opsHandlers = getHandlers(op);

		final List<NewExtensionFileFilter> filters = new ArrayList<NewExtensionFileFilter>();

		// EXPORT_ANIMATION gets no filters here.
		if (op != IOOperation.EXPORT_ANIMATION) {
			for (final IOHandlerInterface iohi : opsHandlers) {
				NewExtensionFileFilter filter = filterHandlerMap.getKey(iohi);
				// For OPEN, the plain GraphML filter is replaced by the merged one.
				if (graphMLHandler.equals(filterHandlerMap.get(filter)) && op == IOOperation.OPEN) {
					filter = mergedGraphMLFileFilter;
				}
				// SAVE preselects the zipped GraphML filter, overriding the stored index.
				if (op == IOOperation.SAVE && zipGraphMLHandler.equals(filterHandlerMap.get(filter))) {
					defaultFilter = filter;
				}
				filters.add(filter);
			}
		}

		if (defaultFilter == null) {
			// The stored index refers to filters in registration order, before the sorting below.
			final Integer lastIndex = lastHandlerIndex.get(op.ordinal());
			if (lastIndex != null && lastIndex >= 0 && lastIndex < filters.size()) {
				defaultFilter = filters.get(lastIndex);
			}
		}
		final String[] filterDescriptions = filters.stream().map(ExtensionFileFilter::getDescription)
				.toArray(i -> new String[i]);
		// Sorts the indices by description, case-insensitively, so the display order changes while
		// the default filter stays the same object.
		final List<NewExtensionFileFilter> sortedFilters = IntStream.range(0, filters.size()).boxed()
				.sorted(Comparator.comparing(i -> filterDescriptions[i], String.CASE_INSENSITIVE_ORDER))
				.map(filters::get).collect(Collectors.toList());

		if (op == IOOperation.OPEN) {
			// OPEN adds the accept-all filter and preselects no filter.
			chooser.setAcceptAllFileFilterUsed(true);
			defaultFilter = null;
		}

		for (final NewExtensionFileFilter filter : sortedFilters) {
			LOGGER.trace(filter.getDescription());
			chooser.addChoosableFileFilter(filter);
		}
		if (defaultFilter != null) {
			chooser.setFileFilter(defaultFilter);
		}

		if (op == IOOperation.EXPORT || op == IOOperation.SAVE || op == IOOperation.EXPORT_ANIMATION) {
			// Write dialogs adjust the extension to the chosen filter, confirm overwriting and
			// drop the accept-all filter.
			chooser.setAdjustExtensionOnApproval(true);
			chooser.setAdjustExtensionOnSelectionChange(true);
			chooser.setConfirmOverwritingOnApproval(true);
			chooser.setAcceptAllFileFilterUsed(false);
		}
		if (op == IOOperation.EXPORT) {
			chooser.setAskForFormatFirst(true);
		}

		return chooser;

	}

	/**
	 * sets the parent for the file dialog
	 */
	public void setParentFrame(CaldeniaWindow parentFrame) {
		this.parentFrame = parentFrame;
	}

	/**
	 * returns the ioHandlers that could be used for reading a file with this
	 * name
	 */
	private Set<InputHandlerFactory<?>> getInputHandlersByExtension(File file) {

		// Only OPEN handlers are considered, against the file's last extension.
		final ArrayList<IOHandlerInterface> opsHandlers = handlers.get(IOOperation.OPEN.ordinal());
		final String ext = getExtension(file);
		final Set<InputHandlerFactory<?>> fileHandlers = new HashSet<InputHandlerFactory<?>>();
		// A name without an extension yields an empty set.
		if ("".equals(ext)) {
			return fileHandlers;
		}
		for (final IOHandlerInterface iohi : opsHandlers) {
			try {
				// Extensions match ignoring case; GraphML also matches any extension of the merged
				// filter, and a handler that throws a runtime exception is skipped.
				if (isMatchingIOHandler(iohi, ext) || iohi == graphMLHandler
						&& Helper4Strings.equalsOneOfIgnoreCase(ext, mergedGraphMLFileFilter.getExtensions())) {
					fileHandlers.add((InputHandlerFactory<?>) iohi);
				}
			} catch (final RuntimeException e) {
				/* ignore */
			}
		}
		return fileHandlers;
	}

	private ArrayList<IOHandlerInterface> getHandlers(IOOperation op) {
		return handlers.get(op.ordinal());
	}

	/**
	 * returns if handler handles a file with this extension
	 */
	private boolean isMatchingIOHandler(IOHandlerInterface handler, String ext) {
		return (handler != null) && Helper4Strings.equalsOneOfIgnoreCase(ext, handler.getFileNameExtensions());
	}

	/**
	 * gets the extension for a file
	 */
	private String getExtension(File file) {
		// Takes the last element of what Helper4Filenames.getExtensions returns.
		String[] parts = Helper4Filenames.getExtensions(file.getName());
		return parts[parts.length - 1];
	}

	/**
	 * adds the handlers that caldenia introduces
	 * 
	 */
	private void addBuiltInHandlers() {
		// Registration order fixes each handler's index, and stored indices refer to it, so
		// inserting a handler shifts the stored choices. Plain GraphML is registered for OPEN and
		// SAVE, zipped GraphML for SAVE only.
		try {
			createFileFilter(graphMLHandler);
			addHandler(IOOperation.OPEN, graphMLHandler);
			addHandler(IOOperation.SAVE, graphMLHandler);
			addExtensions(graphMLHandler);

			createFileFilter(zipGraphMLHandler);
			addHandler(IOOperation.SAVE, zipGraphMLHandler);
			addExtensions(zipGraphMLHandler);
		} catch (RuntimeException ex) {
			LOGGER.debug(LOGGER_ERROR_TEXT, ex);
		}

		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.PNG, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.GIF, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.JPG, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.BMP, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.PDF, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.EMF, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.EPS, true);
		addImageExportHandler(ImageOutputHandlerFactory.FileFormat.SWF, true);
		// DEVEL_MODE switches SVG and SVGZ export to CaldeniaSVGIOHandler.
		if (Mediator.DEVEL_MODE) {
			addExportOnlyHandler(new CaldeniaSVGIOHandler(ImageOutputHandlerFactory.FileFormat.SVG), true);
			addExportOnlyHandler(new CaldeniaSVGIOHandler(ImageOutputHandlerFactory.FileFormat.SVGZ), true);
		} else {
			addImageExportHandler(ImageOutputHandlerFactory.FileFormat.SVG, true);
			addImageExportHandler(ImageOutputHandlerFactory.FileFormat.SVGZ, true);
		}

		// CSV can be opened and exported but is left out of export-all.
		addInputExportHandler(new CSVIOHandlerFactory(), false);

		addInputExportHandler(new DLIOHandler(), true);
		addInputExportHandler(new PAJEKIOHandler(), true);
		addInputOnlyHandler(new SienaInputHandlerFactory());
		addInputOnlyHandler(new SienaSessionInputHandlerFactory());

		addInputOnlyHandler(new EventListInputHandlerFactory());
		addInputOnlyHandler(new CRAInputHandler());

		addInputExportHandler(new JSONHandler(), true);

		// The Bibtex readers are registered only in DEVEL_MODE.
		if (Mediator.DEVEL_MODE) {
			addInputOnlyHandler(new BibtexFileInputHandler());
			addInputOnlyHandler(new BibtexListInputHandler());
		}
		addInputExportHandler(new DOTHandler(), true);
		addInputExportHandler(new GMLIOHandler(), true);
		addInputExportHandler(new VSNIOHandler(), true);
		addInputExportHandler(new GWIOHandler(), true);
		addInputOnlyHandler(new GedInputHandler());
		if (Mediator.DEVEL_MODE) {
			addInputExportHandler(new TransportGraphIOHandler(), true);
		}
	}

	private void addInputOnlyHandler(IOHandlerInterface iohi) {
		// The filter is created first so getKey can find it for this handler; a runtime exception
		// is logged at debug level and registration moves on to the next handler.
		try {
			createFileFilter(iohi);
			addHandler(IOOperation.OPEN, iohi);
			addExtensions(iohi);
		} catch (RuntimeException ex) {
			LOGGER.debug(LOGGER_ERROR_TEXT, ex);
		}
	}

	/**
	 * adds an input/export handler
	 * 
	 */
	private void addInputExportHandler(IOHandlerInterface iohi, boolean addToExportAll) {
		// The flag decides whether the handler also joins the EXPORTTODIR list.
		try {
			createFileFilter(iohi);

			addHandler(IOOperation.OPEN, iohi);
			addHandler(IOOperation.EXPORT, iohi);

			if (addToExportAll) {
				addHandler(IOOperation.EXPORTTODIR, iohi);
			}
			addExtensions(iohi);
		} catch (RuntimeException ex) {
			LOGGER.debug(LOGGER_ERROR_TEXT, ex);
		}
	}

	private void addImageExportHandler(ImageOutputHandlerFactory.FileFormat format, boolean addToExportAll) {
		ImageOutputHandlerFactory imageExportHandler = new ImageOutputHandlerFactory(format);
		addExportOnlyHandler(imageExportHandler, addToExportAll);
	}

	/**
	 * adds an export-only handler
	 * 
	 */
	private void addExportOnlyHandler(IOHandlerInterface iohi, boolean addToExportAll) {
		// Export-only handlers go into EXPORT and optionally EXPORTTODIR, never OPEN.
		try {
			createFileFilter(iohi);
			addHandler(IOOperation.EXPORT, iohi);
			if (addToExportAll) {
				addHandler(IOOperation.EXPORTTODIR, iohi);
			}
			addExtensions(iohi);
		} catch (RuntimeException ex) {
			LOGGER.debug(LOGGER_ERROR_TEXT, ex);
		}
	}

	/**
	 * adds the extensions supported by handler
	 */
	private void addExtensions(IOHandlerInterface handler) {
		for (String extension : handler.getFileNameExtensions()) {
			extensions.add(extension);
		}
	}

	/**
	 * creates a file filter for this handler
	 */
	private void createFileFilter(IOHandlerInterface handler) {
		String fileHandlerID = handler.getFileFormatID();
		// Uses the localized name when the format id has a Lang entry, else the handler's own
		// description; the extension list is shown in the description.
		String description = Lang.hasString(fileHandlerID) ? Lang.getString(fileHandlerID + ".name") : handler
				.getFileFormatDescription();
		NewExtensionFileFilter filter = new NewExtensionFileFilter(description, handler.getFileNameExtensions());
		filter.setExtensionListInDescription(true);
		filterHandlerMap.put(filter, handler);
	}

	/**
	 * adds a handler for a certain type of operation
	 */
	private void addHandler(IOOperation op, IOHandlerInterface handler) {
		handlers.get(op.ordinal()).add(handler);
	}

	/**
	 * Returns the first handler, in registration order, whose extensions contain ext ignoring
	 * case, or null when none does; handlers that throw a runtime exception are skipped.
	 */
	public IOHandlerInterface getHandlerByExtension(IOOperation op, String ext) {
		for (IOHandlerInterface handler : handlers.get(op.ordinal())) {
			try {
				if (isMatchingIOHandler(handler, ext)) {
					return handler;
				}
			} catch (RuntimeException e) {
				/* ignore */
			}
		}
		return null;
	}

	/**
	 * Stores the position of the handler whose filter equals the chosen one, with the last match
	 * winning; when nothing matches, the previous index stays.
	 */
	private void storeUsedFileChooser(IOOperation op, FileFilter filter) {
		if (null == filter) {
			lastHandlerIndex.set(op.ordinal(), -1);
		}

		final ArrayList<IOHandlerInterface> opsHandlers = getHandlers(op);

		for (int i = 0; i < opsHandlers.size(); i++) {
			if (filter.equals(filterHandlerMap.getKey(opsHandlers.get(i)))) {
				lastHandlerIndex.set(op.ordinal(), i);
			}
		}
	}

}
