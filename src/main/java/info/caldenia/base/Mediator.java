package info.caldenia.base;

import info.caldenia.gui.IOManager;
import info.caldenia.gui.locking.BlockingManager;
import info.caldenia.gui.view.EngageableGraph2DRenderer;
import info.caldenia.gui.window.CaldeniaWindow;
import info.caldenia.tasks.Task;
import info.caldenia.util.ConfigurationManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.graphdrawing.graphml.P.as;

/**
 * Joins the parts of the program: the open networks with their bundles, the IOManager, the window
 * (none in batch mode) and the running of tasks.
 */
public class Mediator {
	public static final boolean DEVEL_MODE = Boolean.getBoolean("caldenia.devel");

	private static Mediator instance;

	private final boolean guiMode;
	private final IOManager ioManager;
	private final BlockingManager blockingManager = new BlockingManager();
	private final Map<Network, NetworkBundle> bundles = new LinkedHashMap<Network, NetworkBundle>();
	private CaldeniaWindow window;
	private Network activeNetwork;
	private int networkCount;

	/** in GUI mode this must run on the event thread, as it creates the window */
	public Mediator(boolean guiMode) {
		instance = this;
		this.guiMode = guiMode;
		ioManager = new IOManager(this);
		if (guiMode) {
			window = new CaldeniaWindow(this);
			ioManager.setParentFrame(window);
		}
	}

	public static Mediator getInstance() {
		return instance;
	}

	public boolean isInGUIMode() {
		return guiMode;
	}

	/** the window, null in batch mode */
	public CaldeniaWindow getWindow() {
		return window;
	}

	public IOManager getIOManager() {
		return ioManager;
	}

	public BlockingManager getBlockingManager() {
		return blockingManager;
	}

	/** a new network that is not yet registered */
	public DefaultNetwork createDummyNetwork() {
		return new DefaultNetwork();
	}

	/** registers the network with a bundle and, in the window, a view in a tab of its own */
	public void setNetwork(Network net, boolean makeActive) {
		NetworkBundle bundle = new NetworkBundle(net, "network " + ++networkCount);
		bundles.put(net, bundle);
		if (window != null) {
			as view = new as();
			view.a(new EngageableGraph2DRenderer());
			ConfigurationManager.applyProperties(view, false);
			if (net.getBackgroundColor() != null) {
				view.M().a(net.getBackgroundColor());
			}
			net.getGraph2D().setCurrentView(view);
			bundle.setView(view, window.addNetworkView(bundle));
		}
		if (makeActive || activeNetwork == null) {
			setActiveNetwork(net);
		}
	}

	public NetworkBundle getBundle(Network net) {
		return bundles.get(net);
	}

	/** the open networks' bundles in the order they were opened */
	public List<NetworkBundle> getBundles() {
		return new ArrayList<NetworkBundle>(bundles.values());
	}

	public Network getActiveNetwork() {
		return activeNetwork;
	}

	public void setActiveNetwork(Network net) {
		activeNetwork = net;
		if (window != null) {
			window.activeNetworkChanged(net);
		}
	}

	/** engages or disengages the renderer of the network's view */
	public void setPaintEnabled(Network net, boolean enabled) {
		NetworkBundle bundle = bundles.get(net);
		if (bundle != null && bundle.getView() != null
				&& bundle.getView().getGraphRenderer() instanceof EngageableGraph2DRenderer) {
			((EngageableGraph2DRenderer) bundle.getView().getGraphRenderer()).setEngaged(enabled);
			bundle.getView().repaint();
		}
	}

	public void disposeNetwork(Network net) {
		NetworkBundle bundle = bundles.remove(net);
		if (bundle == null) {
			return;
		}
		if (bundle.getView() != null) {
			net.getGraph2D().removeView(bundle.getView());
		}
		if (window != null) {
			window.removeNetworkView(bundle);
		}
		if (activeNetwork == net) {
			setActiveNetwork(bundles.isEmpty() ? null : bundles.keySet().iterator().next());
		}
	}

	/**
	 * Runs the task with its networks write-blocked: in the window prepare and done on the event
	 * thread and the work in the background; in batch mode all steps on the calling thread.
	 */
	public void runTask(Task task) {
		if (!guiMode) {
			TaskRun run = new TaskRun(task);
			if (run.prepare()) {
				try {
					task.doWorkInBackground(run);
					run.finish(Task.CompletionStateValue.WORKDONE, null);
				} catch (Exception | OutOfMemoryError ex) {
					run.finish(Task.CompletionStateValue.WORKFAILED, ex);
				}
			}
			return;
		}
		Runnable start = () -> {
			TaskRun run = new TaskRun(task);
			if (!run.prepare()) {
				return;
			}
			new SwingWorker<Void, Void>() {
				@Override
				protected Void doInBackground() throws Exception {
					task.doWorkInBackground(run);
					return null;
				}

				@Override
				protected void done() {
					try {
						get();
						run.finish(Task.CompletionStateValue.WORKDONE, null);
					} catch (ExecutionException ex) {
						run.finish(Task.CompletionStateValue.WORKFAILED, ex.getCause());
					} catch (InterruptedException | RuntimeException ex) {
						run.finish(Task.CompletionStateValue.WORKFAILED, ex);
					}
				}
			}.execute();
		};
		if (SwingUtilities.isEventDispatchThread()) {
			start.run();
		} else {
			SwingUtilities.invokeLater(start);
		}
	}

	/** the state of one run of a task */
	private final class TaskRun implements Task.TaskState {
		private final Task task;
		private volatile boolean cancelled;

		TaskRun(Task task) {
			this.task = task;
		}

		/** prepares and blocks the networks; a failed preparation is finished at once */
		boolean prepare() {
			try {
				if (!task.prepare(this)) {
					finish(Task.CompletionStateValue.PREPARATIONFAILED, null);
					return false;
				}
			} catch (Exception | OutOfMemoryError ex) {
				finish(Task.CompletionStateValue.PREPARATIONFAILED, ex);
				return false;
			}
			blockingManager.writeBlock(task.getDependentNetworks(), task.getDependentNetworkCollections());
			return true;
		}

		void finish(Task.CompletionStateValue state, Throwable reason) {
			if (state != Task.CompletionStateValue.PREPARATIONFAILED) {
				blockingManager.writeUnblock(task.getDependentNetworks(), task.getDependentNetworkCollections());
			}
			task.done(new Task.CompletionStatus() {
				@Override
				public Task.CompletionStateValue getState() {
					return state;
				}

				@Override
				public Throwable getUnderlyingReason() {
					return reason;
				}
			}, this);
		}

		@Override
		public void setProgress(int percent) {
		}

		@Override
		public boolean isCancelled() {
			return cancelled;
		}

		@Override
		public void cancel() {
			cancelled = true;
		}
	}
}
