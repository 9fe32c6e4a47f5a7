/*
 * Builds the main frame and keeps it in step with the mediator's bundles and active network. The
 * constructor wires the File and View menus to IOManager calls whose tasks run through
 * mediator.runTask. The tab pane's change listener pushes the selected tab's network back to the
 * mediator as the active one. addNetworkView, removeNetworkView and activeNetworkChanged are the
 * public hooks for outside changes; each calls updateFileMenu, and the last two also refresh the
 * title. Closing the window goes through exit, which stores the configuration before ending the
 * process.
 */
package info.caldenia.gui.window;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.base.NetworkBundle;
import info.caldenia.collections.NetworkCollection;
import info.caldenia.gui.IOManager;
import info.caldenia.gui.IOManager.IOOperation;
import info.caldenia.tasks.Task;
import info.caldenia.util.ConfigurationManager;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.graphdrawing.graphml.P.as;

/**
 * The main window: the File menu, a tab per network view, the view mode side pane and a status line.
 */
public class CaldeniaWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	private static final String TITLE = "Caldenia";
	/**
	 * Amount by which fit grows the bounding box on each side, so a box 100 wide becomes 140 wide.
	 */
	private static final int FIT_MARGIN = 20;

	private final Mediator mediator;
	private final IOManager ioManager;
	private final ViewModeHandler viewModeHandler;
	/**
	 * Filled from the configuration when the window is built; updateFileMenu rebuilds the Recent
	 * files menu from it.
	 */
	private final MruFilesHandler mruFilesHandler = new MruFilesHandler();
	private final Zoomer zoomer;
	private final JTabbedPane tabs = new JTabbedPane();
	private final JLabel statusLine = new JLabel(" ");
	private final JMenu recentMenu = new JMenu("Recent files");
	private final JMenuItem saveItem;
	private final JMenuItem saveAsItem;
	private final JMenuItem exportItem;
	private final JMenuItem exportAllItem;

	public CaldeniaWindow(Mediator mediator) {
		super(TITLE);
		this.mediator = mediator;
		ioManager = mediator.getIOManager();
		viewModeHandler = new ViewModeHandler(mediator);
		zoomer = new Zoomer(mediator);

		JMenu file = new JMenu("File");
		file.setMnemonic('F');
		addItem(file, "Open…", "ctrl O", e -> ioManager.readWithTasks(mediator::runTask));
		file.add(recentMenu);
		file.addSeparator();
		// The four write items are kept in fields so that updateFileMenu can enable them only when
		// there is something to write.
		saveItem = addItem(file, "Save", "ctrl S", e -> save());
		saveAsItem = addItem(file, "Save as…", "ctrl shift S", e -> writeAs(IOOperation.SAVE));
		exportItem = addItem(file, "Export…", "ctrl E", e -> writeAs(IOOperation.EXPORT));
		exportAllItem = addItem(file, "Export all…", null,
				e -> ioManager.exportAll(mediator.getBundles(), mediator::runTask, mediator));
		file.addSeparator();
		addItem(file, "Exit", "ctrl Q", e -> exit());
		JMenu view = new JMenu("View");
		addItem(view, "Analysis", null, e -> viewModeHandler.setActiveMode(ViewModeHandler.ViewModeType.ANALYSIS));
		addItem(view, "Attribute manager", null,
				e -> viewModeHandler.setActiveMode(ViewModeHandler.ViewModeType.ATTRIBUTE_MANAGER));
		// A fresh collection of every open bundle's network is built on each click, so the set
		// holds the networks open at that moment and not ones opened later.
		addItem(view, "All open networks", null, e -> {
			NetworkCollection all = new NetworkCollection("all open networks");
			mediator.getBundles().forEach(bundle -> all.add(bundle.getNetwork()));
			viewModeHandler.setActiveNetworkSet(all);
			setStatus("active set: all open networks");
		});
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(file);
		menuBar.add(view);
		setJMenuBar(menuBar);

		// Makes the network of the selected tab active; the identity check skips the call when
		// that network is already active, so reselecting its tab does nothing.
		tabs.addChangeListener(e -> {
			for (NetworkBundle bundle : mediator.getBundles()) {
				if (bundle.getViewComponent() == tabs.getSelectedComponent()
						&& bundle.getNetwork() != mediator.getActiveNetwork()) {
					mediator.setActiveNetwork(bundle.getNetwork());
				}
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewModeHandler.getComponent(), tabs);
		split.setOneTouchExpandable(true);
		statusLine.setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(statusLine, BorderLayout.SOUTH);

		// The default close is turned off so that the window's close button goes through exit and
		// stores the settings, just like the Exit item.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(1000, 700);
		setLocationByPlatform(true);
		// Run once here so that the write items start disabled while no bundle is active and the
		// recent list is filled.
		updateFileMenu();
	}

	/**
	 * Sets the accelerator only when key is not null; KeyStroke.getKeyStroke parses text such as
	 * "ctrl shift S". The item is appended to the menu and returned so the caller can keep it.
	 */
	private JMenuItem addItem(JMenu menu, String text, String key, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		if (key != null) {
			item.setAccelerator(KeyStroke.getKeyStroke(key));
		}
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/**
	 * Returns null when no network is active or the mediator has no bundle for it; the File
	 * actions, the menu enabling and the title all use this lookup.
	 */
	private NetworkBundle activeBundle() {
		Network net = mediator.getActiveNetwork();
		return net == null ? null : mediator.getBundle(net);
	}

	/** saves to the same file with the same handler, else asks as Save as */
	private void save() {
		NetworkBundle bundle = activeBundle();
		// Repeating the last write needs all three: a bundle, its file and its output handler. A
		// bundle missing any of them goes through writeAs instead.
		if (bundle != null && bundle.getFile() != null && bundle.getOutHandler() != null) {
			mediator.runTask(ioManager.getWriteToFileInFormatTask(bundle.getFile(), bundle, IOOperation.SAVE, mediator,
					bundle.getOutHandler(), null));
		} else {
			writeAs(IOOperation.SAVE);
		}
	}

	private void writeAs(IOOperation op) {
		NetworkBundle bundle = activeBundle();
		if (bundle != null) {
			// A null task means nothing is run.
			Task task = ioManager.getWriteAsTask(bundle, op, mediator, null, null);
			if (task != null) {
				mediator.runTask(task);
			}
		}
	}

	/** stores the settings and ends the program */
	private void exit() {
		// The configuration is stored and saved before dispose and System.exit, since nothing
		// after exit(0) runs.
		ioManager.storeConfiguration(ConfigurationManager.getConfig());
		ConfigurationManager.save();
		dispose();
		System.exit(0);
	}

	public void setStatus(String status) {
		// An empty or null text is replaced by a space so the label keeps its height instead of
		// collapsing.
		statusLine.setText(status == null || status.isEmpty() ? " " : status);
	}

	/** enables the items that need a network and lists the recent files */
	public void updateFileMenu() {
		boolean active = activeBundle() != null;
		saveItem.setEnabled(active);
		saveAsItem.setEnabled(active);
		exportItem.setEnabled(active);
		// Export all needs only some open bundle, not an active one.
		exportAllItem.setEnabled(!mediator.getBundles().isEmpty());
		// The Recent files menu is rebuilt from scratch on each call; each item reads its file
		// again through a new read task.
		recentMenu.removeAll();
		for (File file : mruFilesHandler.getFiles()) {
			JMenuItem item = new JMenuItem(file.getName());
			item.setToolTipText(file.getPath());
			item.addActionListener(e -> mediator.runTask(ioManager.createReadTask(file, true, null)));
			recentMenu.add(item);
		}
		// Disabled when the list is empty, so an empty submenu is never opened.
		recentMenu.setEnabled(recentMenu.getItemCount() > 0);
	}

	/** the active network's name, with * when changed, in the title; the tabs' names */
	public void updateTitle() {
		NetworkBundle bundle = activeBundle();
		// For example, a changed network named net gives the title "Caldenia - net *".
		setTitle(bundle == null ? TITLE : TITLE + " - " + bundle.getNetworkName() + (bundle.isChanged() ? " *" : ""));
		for (NetworkBundle each : mediator.getBundles()) {
			// Bundles whose view is not in the tab pane give -1 and are skipped.
			int index = tabs.indexOfComponent(each.getViewComponent());
			if (index >= 0) {
				tabs.setTitleAt(index, each.getNetworkName());
			}
		}
	}

	public MruFilesHandler getMruFilesHandler() {
		return mruFilesHandler;
	}

	public ViewModeHandler getViewModeHandler() {
		return viewModeHandler;
	}

	public Zoomer getZoomer() {
		return zoomer;
	}

	/**
	 * Shows the graph's bounding box, centred with a margin. A view without a size yet is fitted once
	 * it gets one, unless its zoom or view point were set meanwhile.
	 */
	public void doFitContent(Network net) {
		NetworkBundle bundle = mediator.getBundle(net);
		if (bundle == null || bundle.getView() == null) {
			return;
		}
		as view = bundle.getView();
		// A view not yet laid out has no size; validate lays out the frame so that a view just
		// added as a tab can get its size at once.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			validate();
		}
		if (view.getWidth() > 0 && view.getHeight() > 0) {
			fit(view);
			return;
		}
		// The values of z() and E() are kept so that the deferred fit can tell whether they were
		// changed before the view got a size.
		double zoom = view.z();
		Point point = view.E();
		view.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (view.getWidth() > 0 && view.getHeight() > 0) {
					// The listener removes itself on the first resize that gives a size, so the
					// deferred fit is tried at most once.
					view.removeComponentListener(this);
					if (view.z() == zoom && view.E().equals(point)) {
						fit(view);
					}
				}
			}
		});
	}

	private static void fit(as view) {
		Rectangle box = view.B().getBoundingBox();
		// An empty bounding box leaves the view as it is.
		if (box.isEmpty()) {
			return;
		}
		box.grow(FIT_MARGIN, FIT_MARGIN);
		view.b(box.x, box.y, box.width, box.height);
		// After the four-argument b call, z() is read again and the view point is set so the box
		// centre lands in the middle. For example, a box centre of (500, 300), a 1000 by 600 view
		// and a z() of 2 give the point (250, 150).
		double zoom = view.z();
		view.b((int) Math.round(box.getCenterX() - view.getWidth() / zoom / 2),
				(int) Math.round(box.getCenterY() - view.getHeight() / zoom / 2));
	}

	/** adds a tab with the bundle's view and returns the component shown in it */
	public JComponent addNetworkView(NetworkBundle bundle) {
		as view = bundle.getNetwork().getGraph2D().getCurrentView();
		// The tab is titled with the network's name at this moment; updateTitle renames the tabs
		// later.
		tabs.addTab(bundle.getNetworkName(), view);
		// Each modification of the network queues updateTitle on the Swing event thread through
		// invokeLater, so the title's * marker and the tab names are refreshed whichever thread
		// made the change.
		bundle.getNetwork().addModificationListener(() -> SwingUtilities.invokeLater(this::updateTitle));
		updateFileMenu();
		return view;
	}

	public void removeNetworkView(NetworkBundle bundle) {
		// A bundle without a view component has no tab to remove, but the menu and the title are
		// still refreshed.
		if (bundle.getViewComponent() != null) {
			tabs.remove(bundle.getViewComponent());
		}
		updateFileMenu();
		updateTitle();
	}

	/** selects the network's tab; the cards follow the active network */
	public void activeNetworkChanged(Network net) {
		// A null network, or one without a bundle, selects no tab and clears the status line,
		// while the cards still get net as it is, null included.
		NetworkBundle bundle = net == null ? null : mediator.getBundle(net);
		if (bundle != null && bundle.getViewComponent() != null) {
			tabs.setSelectedComponent(bundle.getViewComponent());
		}
		viewModeHandler.setActiveNetworkSet(net);
		setStatus(bundle == null ? null : "active set: " + bundle.getNetworkName());
		updateFileMenu();
		updateTitle();
	}

	/**
	 * Prints the message to standard error in a headless environment; otherwise it shows a dialog
	 * over the mediator's window, or centred on the screen when there is no mediator instance.
	 */
	public static void outOfMemory(OutOfMemoryError error) {
		String message = "Out of memory: " + error.getMessage()
				+ "\nStart the program with more memory, for example java -Xmx4g -jar caldenia.jar";
		if (GraphicsEnvironment.isHeadless()) {
			System.err.println(message);
		} else {
			Mediator mediator = Mediator.getInstance();
			JOptionPane.showMessageDialog(mediator == null ? null : mediator.getWindow(), message, "Out of memory",
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
