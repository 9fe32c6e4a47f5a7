/*
 * Stand-in for the commercial graph-drawing library (see README): a form with a section title for
 * each section and one labelled field for each item, enabled as the item.
 */
package org.graphdrawing.graphml.M;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

class FormEditor implements v {
	private final N handler;
	private final JPanel panel = new JPanel(new GridBagLayout());
	private final Map<OptionItem, JComponent> fields = new LinkedHashMap<OptionItem, JComponent>();

	FormEditor(N handler) {
		this.handler = handler;
		GridBagConstraints gc = new GridBagConstraints();
		gc.insets = new Insets(2, 4, 2, 4);
		gc.anchor = GridBagConstraints.WEST;
		gc.gridy = 0;
		String section = null;
		for (OptionItem item : handler.getItems()) {
			if (!item.getSection().isEmpty() && !item.getSection().equals(section)) {
				JLabel title = new JLabel(item.getSection());
				title.setFont(title.getFont().deriveFont(Font.BOLD));
				gc.gridx = 0;
				gc.gridwidth = 2;
				panel.add(title, gc);
				gc.gridy++;
			}
			section = item.getSection();
			JComponent field = createField(item);
			fields.put(item, field);
			gc.gridwidth = 1;
			gc.gridx = 0;
			gc.fill = GridBagConstraints.NONE;
			panel.add(new JLabel(item.getName()), gc);
			gc.gridx = 1;
			gc.fill = GridBagConstraints.HORIZONTAL;
			panel.add(field, gc);
			gc.gridy++;
			item.addChangeListener(() -> adopt(item));
			adopt(item);
		}
	}

	private JComponent createField(OptionItem item) {
		JComponent field;
		Object value = item.getValue();
		if (item instanceof x) {
			JComboBox<String> box = new JComboBox<String>(((x) item).getValues());
			box.addActionListener(e -> fieldChanged());
			field = box;
		} else if (value instanceof Boolean) {
			JCheckBox box = new JCheckBox();
			box.addActionListener(e -> fieldChanged());
			field = box;
		} else if (value instanceof Integer) {
			field = new JSpinner(new SpinnerNumberModel((Integer) value, (Integer) item.min, (Integer) item.max,
					Integer.valueOf(1)));
		} else if (value instanceof Double) {
			double step = item.precision > 0 ? Math.pow(10, -item.precision) : 0.1;
			field = new JSpinner(new SpinnerNumberModel((Double) value, (Double) item.min, (Double) item.max,
					Double.valueOf(step)));
		} else {
			field = new JTextField(20);
		}
		if (field instanceof JSpinner) {
			((JSpinner) field).addChangeListener(e -> fieldChanged());
		}
		return field;
	}

	private Object fieldValue(OptionItem item) {
		JComponent field = fields.get(item);
		if (field instanceof JComboBox) {
			return ((JComboBox<?>) field).getSelectedItem();
		} else if (field instanceof JCheckBox) {
			return ((JCheckBox) field).isSelected();
		} else if (field instanceof JSpinner) {
			return ((JSpinner) field).getValue();
		}
		return ((JTextField) field).getText();
	}

	private void adopt(OptionItem item) {
		JComponent field = fields.get(item);
		if (field == null) {
			return;
		}
		Object value = item.getValue();
		if (field instanceof JComboBox) {
			((JComboBox<?>) field).setSelectedIndex(((x) item).getIndex());
		} else if (field instanceof JCheckBox) {
			((JCheckBox) field).setSelected((Boolean) value);
		} else if (field instanceof JSpinner) {
			((JSpinner) field).setValue(value);
		} else {
			((JTextField) field).setText(value == null ? "" : value.toString());
		}
		field.setEnabled(item.isEnabled());
	}

	/** enables the dependent items by the values the fields show */
	private void fieldChanged() {
		handler.updateEnabled(name -> {
			for (OptionItem item : fields.keySet()) {
				if (item.getName().equals(name)) {
					return fieldValue(item);
				}
			}
			return handler.j(name);
		});
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}

	@Override
	public void commitValue() {
		// read every field first: committing one item can re-enable another, which adopts its item value
		Map<OptionItem, Object> values = new LinkedHashMap<OptionItem, Object>();
		fields.keySet().forEach(item -> values.put(item, fieldValue(item)));
		values.forEach(OptionItem::setValue);
	}

	@Override
	public void adoptItemValue() {
		for (OptionItem item : fields.keySet()) {
			adopt(item);
		}
	}
}
