/*
 * Takes the current keypad value for one numeric option of a split bill panel. If the keypad text
 * parses as a double and the option has a numeric value, it shows that text in the option's field
 * and stores the value, rounded to two decimals, in the panel's result map. It then recomputes the
 * total and clears the keypad.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import ro.prinezo.utils.noarch.Validators;

/**
 * 
 * Listener pentru butoanele valorilor; preia valoarea de pe tastatura
 * 
 *
 */
final class ResultValueListener implements ActionListener {
	private NumericOption item;
	private NumericOption key;
	private JTextField field;
	private SplitBillPanel splitPanel;
	ResultValueListener(SplitBillPanel splits, NumericOption key, JTextField field) {
		this.splitPanel = splits;
		this.key = key;
		this.field = field;
		this.item = key;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		String telefonS;
		if (Validators.correctDouble((telefonS = this.splitPanel.kp.valueS))) {
			if (this.item == null || this.item.asDouble() == null) {
				return;
			}
			this.field.setText(telefonS);
			this.splitPanel.resultMap.put(this.key, MathUtils.round(this.splitPanel.kp.value, 2));
			this.splitPanel.updateTotal();
			this.splitPanel.kp.clear();
		}
	}
}
