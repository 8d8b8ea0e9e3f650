package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Numeric keypad for the narrow side columns of the touch screens: the keys fill their cells and
 * there is no value line. With integerOnly the decimal point key is disabled, so only whole
 * numbers (quantities, counts) can be typed.
 */
public class CompactKeypadPanel extends NumericKeypadPanel {

    public CompactKeypadPanel(int fontSize, boolean integerOnly, Insets labelInsets, Insets buttonInsets) {
        super(fontSize, false, labelInsets, buttonInsets, GridBagConstraints.BOTH);
        decimal.setEnabled(!integerOnly);
    }
}
