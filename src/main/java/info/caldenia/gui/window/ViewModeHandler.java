/*
 * Builds a card-layout panel with two tabbed panes, one for each view mode, filled with attribute
 * cards for each scope, and keeps a flat list of all those cards. setActiveMode shows a pane by
 * using the enum name as its card key. setActiveNetworkSet hands one network set to every card,
 * whichever pane it sits in.
 */
package info.caldenia.gui.window;

import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.attributes.gui.io.AttributeExportPanel;
import info.caldenia.attributes.gui.io.AttributeImportExportCard;
import info.caldenia.attributes.gui.io.AttributeImportPanel;
import info.caldenia.base.Mediator;
import info.caldenia.collections.NetworkSet;
import info.caldenia.gui.tabs.AbstractAlgorithmCard;

import java.awt.CardLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The side pane of the window: the cards of the active view mode, following the active network.
 * ANALYSIS shows the import and export panels, ATTRIBUTE_MANAGER the import/export cards, each for
 * nodes and edges, in tabs.
 */
public class ViewModeHandler {

	public enum ViewModeType {
		ANALYSIS, ATTRIBUTE_MANAGER
	}

	private final CardLayout layout = new CardLayout();
	private final JPanel component = new JPanel(layout);
	/**
	 * Every card from both panes, in creation order, so that a change of network set also reaches
	 * the cards that are not shown.
	 */
	private final List<AbstractAlgorithmCard> cards = new ArrayList<AbstractAlgorithmCard>();

	public ViewModeHandler(Mediator mediator) {
		JTabbedPane analysis = new JTabbedPane();
		JTabbedPane manager = new JTabbedPane();
		for (AttributeScope scope : AttributeScope.values()) {
			// Any scope other than NODE is titled as edge; each AttributeScope value adds one
			// import and one export panel to the analysis pane and one card to the manager pane.
			String what = scope == AttributeScope.NODE ? "node " : "edge ";
			add(analysis, what + "import", new AttributeImportPanel<Object>(scope, mediator));
			add(analysis, what + "export", new AttributeExportPanel<Object>(scope, mediator));
			AttributeImportExportCard<Object> card = new AttributeImportExportCard<Object>(scope, mediator);
			add(manager, card.getCardName(), card);
		}
		// The enum names serve as card keys, which setActiveMode relies on; CardLayout shows the
		// first pane added, ANALYSIS, at the start.
		component.add(analysis, ViewModeType.ANALYSIS.name());
		component.add(manager, ViewModeType.ATTRIBUTE_MANAGER.name());
	}

	private void add(JTabbedPane pane, String title, AbstractAlgorithmCard card) {
		// Each card is initialized before it is listed and shown in its pane.
		card.initialize();
		cards.add(card);
		pane.addTab(title, card);
	}

	public JComponent getComponent() {
		return component;
	}

	public void setActiveMode(ViewModeType mode) {
		layout.show(component, mode.name());
	}

	/** the set may be null */
	public void setActiveNetworkSet(NetworkSet set) {
		cards.forEach(card -> card.setActiveNetworkSet(set));
	}
}
