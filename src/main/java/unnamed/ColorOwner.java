package unnamed;

import javax.swing.JLabel;

/**
 * Owner of a status label whose colour DelayedColorReset puts back to black.
 */
class ColorOwner {
    JLabel label;
}
