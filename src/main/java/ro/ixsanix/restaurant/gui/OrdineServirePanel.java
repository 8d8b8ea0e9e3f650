/*
 * Lists serve orders in a single-column table and adds a bottom strip where a new serve order is
 * typed and submitted. Rows come from the counter logic, and the table model is built from one
 * column name. The bottom strip places a label, a text field and an add button side by side, and
 * doStuff only calls the inherited init.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.NumberFormatter;
import unnamed.ServeOrderTableModel;
import unnamed.ServeSaveListener;

public class OrdineServirePanel extends AbstractListPanel {

    /**
     * A new one-element array on each call keeps the column names and the count used for the
     * column classes in step.
     */
    private static String[] getOrdineServireNames() {
        return new String[]{Messages.ordineServire};
    }

    @Override
    public final Vector getRows() {
        return RestLogic.counter().getServeOrders(-1);
    }

    @Override
    public final ListTableModel createTableModel() {
        // The column classes are sized from the same names array, so adding a name there adds a
        // matching class entry here.
        return new ListTableModel(getOrdineServireNames(),
                NumberFormatter.stringClasses(OrdineServirePanel.getOrdineServireNames().length), new ServeOrderTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        // With fill NONE and weightx 1, the three cells share the width while each component keeps
        // its preferred size.
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 0, 2, 0);
        constraints.gridx = 0;
        constraints.gridy = 0;
        JLabel label = new JLabel(Messages.ordineServire);
        panel.add(label, constraints);
        // Moving one cell to the right each time gives label, field and button from left to right
        // in row 0.
        constraints.gridx++;
        final JTextField field = new JTextField(10);
        panel.add(field, constraints);
        constraints.gridx++;
        final JButton adauga = new JButton(Messages.adauga);

        // The listener is given the panel twice, and reads the text field when the button is
        // pressed.
        adauga.addActionListener(new ServeSaveListener(this, field, this));
        panel.add(adauga, constraints);
        panel.setBorder(new TitledBorder(Messages.adaugareOrdineServire));
        return panel;
    }

    @Override
    public void doStuff() {
        init();

    }
}
