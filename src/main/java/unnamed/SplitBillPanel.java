/*
 * Builds a panel for splitting a bill among numeric options: a keypad, one button with a read-only
 * field per option, a running total and a row of final action buttons. Pressing an option button
 * copies the keypad value into that option's field and into resultMap, and updateTotal recomputes
 * the total from the fields. A final button sets outcome and disposes parent. The owner must set
 * parent before any final button is used, and reads resultMap, total and outcome afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

import ro.prinezo.utils.noarch.Validators;

public final class SplitBillPanel extends JPanel {

	/**
	 * Maps each option to the field that shows its amount; updateTotal sums these field texts, not
	 * resultMap.
	 */
	Map<NumericOption, JTextField> fields = new Hashtable<NumericOption, JTextField>();
	public Map<NumericOption, Double> resultMap = new Hashtable<NumericOption, Double>();
	public double total = 0;
	JLabel totalLabel;
	public JDialog parent;
	public String details;
	List<NumericOption> allValues;
	/**
	 * Stays CANCEL when the dialog is closed without pressing a final button.
	 */
	public KeypadAction outcome = KeypadAction.CANCEL;
	public CompactKeypadPanel kp;

	public SplitBillPanel(List<NumericOption> supported, Map<NumericOption, Double> amounts) {
		this(supported, amounts, new KeypadAction[] { KeypadAction.VALOARE_DIN_CALCUL, KeypadAction.TIPARESTE_VOUCHER,
				KeypadAction.SUMA_MANUALA, KeypadAction.CLEAR });
	}

	private SplitBillPanel(List<NumericOption> supported, Map<NumericOption, Double> amounts,
			KeypadAction[] finalButtons) {
		this.setLayout(new MigLayout());
		this.allValues = supported;
		// The amounts are copied entry by entry, so later puts into resultMap leave the caller's
		// map untouched; a null map leaves resultMap empty.
		if (amounts != null) {
			for (NumericOption key : amounts.keySet()) {
				resultMap.put(key, amounts.get(key));
			}
		}
		// True when any final button accepts a decimal point. In the default set SUMA_MANUALA and
		// CLEAR do, so the keypad is given false as its second argument.
		boolean appliesToAmounts = false;
		for (KeypadAction action : finalButtons) {
			if (action.allowDecimalPoint) {
				appliesToAmounts = true;
			}
		}
		Insets sixPixels = new Insets(5, 5, 5, 5);
		Insets sixPixels2 = new Insets(5, 5, 5, 5);
		kp = new CompactKeypadPanel(AppSettings3.getInstance().fontSize, !appliesToAmounts, sixPixels,
				sixPixels2);
		Dimension keypadSize = new Dimension(200, 500);
		this.kp.setMaximumSize(keypadSize);
		this.kp.setPreferredSize(keypadSize);

		JPanel editorsPanel = new JPanel(new MigLayout(""));
		int coloane = 1;
		for (NumericOption val : supported) {
			Double sumaExistenta = null;
			if (amounts != null) {
				sumaExistenta = amounts.get(val);
			}
			int fontSize = AppSettings3.getInstance().fontSize;
			JPanel valuePanel = new JPanel(new MigLayout("insets 3 3 3 3", "[] [grow]"));
			JTextField field;
			(field = new JTextField(3)).setEditable(false);
			field.setFont(new Font(null, Font.PLAIN, fontSize));
			field.setForeground(Color.RED);
			field.setText("");
			field.setFocusable(false);
			if (sumaExistenta != null) {
				field.setText(String.valueOf(sumaExistenta));
			}
			this.fields.put(val, field);
			JButton button;
			(button = new JButton(val.toString())).addActionListener(new ResultValueListener(this, val, field));
			button.setFocusable(false);
			button.setFont(new Font(null, Font.PLAIN, fontSize));
			button.setMargin(new Insets(5, 5, 5, 5));
			valuePanel.add(button);
			valuePanel.add(field, "grow");
			valuePanel.setBorder(new EtchedBorder());
			// Because coloane starts at 1 and every even count wraps, the option editors sit two
			// per row.
			boolean aCincea = false;
			if (coloane % 2 == 0 && coloane != 0) {
				aCincea = true;
			}
			editorsPanel.add(valuePanel, aCincea ? "wrap,grow"
					: "grow");
			coloane++;
		}
		this.add(this.kp);
		this.add(editorsPanel, "top,wrap, span 4");
		this.add(new JLabel("TOTAL"));
		this.totalLabel = new JLabel("");
		this.totalLabel.setForeground(Color.RED);
		this.totalLabel.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().fontSize));
		this.add(this.totalLabel, "wrap");
		int count2 = 0;
		for (KeypadAction ka : finalButtons) {
			JButton button;
			(button = new JButton(ka.name())).addActionListener(new KeypadOutcomeListener(this, ka));
			button.setForeground(Color.RED);
			button.setFont(new Font(null, Font.PLAIN, AppSettings3.getInstance().fontSize));
			// The wrap falls after index 4, so the four default buttons share one row and a fifth
			// button would end it.
			this.add(button, count2 % 4 == 0 && count2 != 0 ? "wrap,grow" : "grow");
			count2++;
		}
		this.updateTotal();
	}

	final void updateTotal() {
		double totalPartial = 0;
		for (NumericOption key : this.fields.keySet()) {
			JTextField tf;
			if (Validators.correctDouble((tf = this.fields.get(key)).getText())) {
				// Each field holds a count of the option's value: text "3" for an option worth 0.5
				// adds 1.5. The count is rounded to whole units and the product to two decimals,
				// and the running sum is rounded down to two decimals.
				Double bucAll = MathUtils.round(Double.parseDouble(tf.getText()), 0);
				Double valoareMoneda = MathUtils.round(key.asDouble(), 2);
				totalPartial = MathUtils
						.roundDown(totalPartial + MathUtils.round(bucAll * valoareMoneda, 2), 2);
			}
		}
		this.totalLabel.setText(String.valueOf(totalPartial));
		this.total = totalPartial;
	}

}
