/*
 * Offers the active network's attribute names of one scope in a combo box and turns the selected
 * name back into an attribute. The list is rebuilt from the mediator's active network when the box
 * joins a shown hierarchy, when its popup opens and when a value is read or set, so it follows
 * changes of the active network. With allowNone, a null first entry lets the user choose no
 * attribute.
 */
package info.caldenia.gui.util;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.attributes.AttributeManager;
import info.caldenia.attributes.AttributeStructure.AttributeCategory;
import info.caldenia.attributes.AttributeStructure.AttributeScope;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.gui.tabs.AttributeFactory;
import info.caldenia.gui.tabs.option.CaldeniaOptionItem;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Chooses one of the active network's attributes of a scope (all categories). The names are read
 * again when the box is shown, opened or asked for its value.
 */
public class AttributeStructureComboBox<E> extends CaldeniaOptionItem<E> {
	private final Mediator mediator;
	private final AttributeScope scope;
	private final boolean allowNone;
	private final JComboBox<String> box = new JComboBox<String>();

	public AttributeStructureComboBox(Mediator mediator, AttributeScope scope, boolean allowNone,
			AttributeCategory category) {
		this.mediator = mediator;
		this.scope = scope;
		this.allowNone = allowNone;
		box.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				refresh();
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		box.addAncestorListener(new AncestorListener() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				// The names are listed again each time the box is added to a visible hierarchy,
				// such as when its card is shown.
				refresh();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

	/** the attributes of the active network, null without one */
	protected AttributeManager<?> manager() {
		Network net = mediator.getActiveNetwork();
		return net == null ? null : AttributeFactory.getAttributeManager(net, scope);
	}

	/** lists the attribute names again, keeping the selected one */
	public void refresh() {
		// A new model selects its first entry (the null entry with allowNone). The old name is
		// selected again afterwards, and a non-editable box ignores it when the name is no longer
		// listed.
		Object selected = box.getSelectedItem();
		Vector<String> names = new Vector<String>();
		if (allowNone) {
			// The null entry is the choice of no attribute, and getValue maps it to null.
			names.add(null);
		}
		if (manager() != null) {
			manager().getAttributes().forEach(a -> names.add(a.getName()));
		}
		box.setModel(new DefaultComboBoxModel<String>(names));
		if (selected != null) {
			box.setSelectedItem(selected);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public E getValue() {
		refresh();
		Object name = box.getSelectedItem();
		// The selected name is looked up in the current manager and cast to E without a check;
		// with no active network or the null entry selected, the result is null.
		return name == null || manager() == null ? null : (E) manager().getAttribute(name.toString());
	}

	@Override
	public void setValue(E value) {
		refresh();
		// A non-null value must be an AttributeInterface, or the cast throws; null selects the
		// null entry when there is one.
		box.setSelectedItem(value == null ? null : ((AttributeInterface<?>) value).getName());
	}

	@Override
	public JComponent getComponent() {
		return box;
	}
}
