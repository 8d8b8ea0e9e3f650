/*
 * Lays out a NumericKeypadPanel as two wide rows, seven columns in all. The first row is the value
 * preview spanning two columns, followed by digits 1 to 5. The second row is backspace, the
 * decimal point, and digits 6 to 9 and 0.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

public final class NumericKeypad
    extends NumericKeypadPanel {

  public NumericKeypad(final int fontSize, final Insets label, final Insets button) {
    super(fontSize, true, label, button, 2);
  }

  @Override
  protected final void layoutComponents() {
    createButtons();

    setLayout(new GridBagLayout());
    final GridBagConstraints constraints;

    (constraints = new GridBagConstraints()).fill = buttonFill;
    constraints.anchor = GridBagConstraints.CENTER;
    constraints.weightx = 1.0D;
    // Zero vertical weight keeps both rows at their preferred height when the panel grows taller.
    constraints.weighty = 0.0D;
    constraints.insets = buttonInsets;
    constraints.gridx = 0;
    constraints.gridy = 0;
    //add the value preview
    constraints.gridwidth = 2;
    this.add(this._number, constraints);

    // The preview takes columns 0 and 1, so the first digit starts at column 2.
    constraints.gridx += 2;
    constraints.gridwidth = 1;

    // add the digits
    this.add(this.createDigitButton(1), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(2), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(3), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(4), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(5), constraints);

    constraints.gridy++;
    // The second row restarts at column 0, putting backspace and decimal under the preview and
    // digits 6 to 0 under 1 to 5.
    constraints.gridx = 0;

    this.add(this.backspace, constraints);
    constraints.gridx++;
    this.add(this.decimal, constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(6), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(7), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(8), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(9), constraints);
    constraints.gridx++;
    this.add(this.createDigitButton(0), constraints);

    setBorder(new TitledBorder("vk4"));

  }//layoutComponents

}//class NumericKeypad;
