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
		ResultValueListener up = this;
		String telefonS;
		// Only a numeric keypad value is applied; anything else is ignored and the keypad keeps
		// its value.
		if (Validators.correctDouble((telefonS = up.splitPanel.kp.valueS))) {
			// An option with no numeric value takes no amount.
			if (up.item == null || up.item.asDouble() == null) {
				return;
			}
			up.field.setText(telefonS);
			// The stored amount is rounded to two decimals; the field shows the text exactly as
			// typed.
			up.splitPanel.resultMap.put(up.key, MathUtils.round(up.splitPanel.kp.value, 2));
			up.splitPanel.updateTotal();
			// The keypad is cleared after each assignment so the next option starts empty.
			up.splitPanel.kp.clear();
		}
	}
}
