/*
 * Prints the combo box's current selection to standard output each time the box fires an action
 * event; it changes no state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

final class SelectedItemPrinter implements ActionListener {
    private JComboBox combo;
    SelectedItemPrinter(final JComboBox combo0) {
        this.combo = combo0;
    }

    public final void actionPerformed(final ActionEvent e) {
        System.out.println("item selected = " + combo.getSelectedItem());
    }
} /* end class SelectedItemPrinter */
