/*
 * Lays out a NumericKeypadPanel in three columns: the value preview across the top, an optional
 * read-only value line beneath it, then a phone-style grid of 1-2-3, 4-5-6, 7-8-9 and decimal, 0,
 * backspace. Rows are numbered by incrementing gridy, so the digit grid shifts down one row only
 * when the value line is present.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public final class NumericKeypadWithValue
    extends NumericKeypadPanel {

  /**
   *
   * @param hasLabel boolean
   */
  public NumericKeypadWithValue(final boolean hasLabel, final boolean changeLocalSettings) {
    // Uses font size 28 and insets of 7 on the left, bottom and right, with none on top.
    this(28, hasLabel, new Insets(0, 7, 7, 7), changeLocalSettings);
  }//constructor;

  private NumericKeypadWithValue(final int size, final boolean hasLabel,
                                 final Insets button, final boolean changeLocalSettings) {
    super(28, hasLabel, null, button, 1, changeLocalSettings);
  }//constructor;

  @Override
  protected final void layoutComponents() {

    createButtons();

    setLayout(new GridBagLayout());
    final java.awt.GridBagConstraints constraints;

    constraints = new GridBagConstraints();

    constraints.fill = buttonFill;
    constraints.anchor = java.awt.GridBagConstraints.CENTER;
    constraints.weightx = 1.0D;
    // Unlike NumericKeypad, every row gets vertical weight, so extra height is shared among the
    // rows.
    constraints.weighty = 1.0D;
    constraints.insets = buttonInsets;
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.gridwidth = 3;
    //add the value preview
    add(this._number, constraints);
    
    if(addValueLine){
      this._valueLine.setEditable(false);
      // The value line is two points larger than the keypad font.
      this._valueLine.setFont(new Font(null, Font.BOLD, fontSize+2));
      this._valueLine.setForeground(Color.RED);
      constraints.gridy++;
      this.add(this._valueLine, constraints);
    }

    // Back to single cells; gridy now points to row 1, or to row 2 when the value line was added.
    constraints.gridwidth = 1;
    constraints.gridy++;
    constraints.gridx = 0;
    // add the digits
    this.add(this.createDigitButton(1), constraints);
    constraints.gridx = 1;
    this.add(this.createDigitButton(2), constraints);
    constraints.gridx = 2;
    this.add(this.createDigitButton(3), constraints);

    constraints.gridy++;
    constraints.gridx = 0;
    this.add(this.createDigitButton(4), constraints);
    constraints.gridx = 1;
    this.add(this.createDigitButton(5), constraints);
    constraints.gridx = 2;
    this.add(this.createDigitButton(6), constraints);

    constraints.gridy++;
    constraints.gridx = 0;
    this.add(this.createDigitButton(7), constraints);
    constraints.gridx = 1;
    this.add(this.createDigitButton(8), constraints);
    constraints.gridx = 2;
    this.add(this.createDigitButton(9), constraints);

    // The last row: with the value line the digit grid occupies rows 2 to 5, and without it rows 1
    // to 4.
    constraints.gridy++;
    constraints.gridx = 0;
    this.add(this.decimal, constraints);
    constraints.gridx = 1;
    this.add(this.createDigitButton(0), constraints);
    constraints.gridx = 2;
    this.add(this.backspace, constraints);

  }//layoutComponents

}//class NumericKeypadWithValue;
