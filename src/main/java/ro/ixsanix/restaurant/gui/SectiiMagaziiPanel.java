/*
 * Shows a grid of sections against stock items, with one text column for the section and one
 * Boolean column per stock item, which Swing renders as checkboxes. A save button hands the panel
 * to a StockDeductListener. Building the table model reads the stock items, stores them and the
 * column names, and derives the column classes from those names. Rows come from the counter
 * logic's menu entries. Static helpers return the model, the stock list and the columns, and check
 * that every row has at least one option set.
 */
package ro.ixsanix.restaurant.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.stocks.StockLogic;
import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ListTableModel;
import unnamed.Messages;
import unnamed.SectionRow;
import unnamed.SectiiTableModel;
import unnamed.StockDeductListener;
import unnamed.StockItem3;

public class SectiiMagaziiPanel extends AbstractListPanel {

    private ListTableModel tableModel;
    private Vector magazii;
    private String[] columns;

    @Override
    public final ListTableModel createTableModel() {
        // Java evaluates arguments left to right, so getColumnNames fills columns before
        // createColumnClasses reads its length; swapping the two would hit a null array.
        tableModel = new ListTableModel(getColumnNames(),
                createColumnClasses(), new SectiiTableModel(this));
        return tableModel;
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        JButton salveaza = new JButton(Messages.salveaza);
        salveaza.addActionListener(new StockDeductListener(this, this));
        panel.add(salveaza, constraints);
        panel.setBorder(new TitledBorder(Messages.actiuni));
        return panel;
    }

    @Override
    public final Vector getRows() {
        return RestLogic.counter().buildMenuEntries();
    }

    private String[] getColumnNames() {
        magazii = StockLogic.getInstance().getStockItems();
        // There is one slot per stock item plus column 0 for the section, so three items give four
        // columns.
        columns = new String[magazii.size() + 1];
        columns[0] = Messages.sectie;
        int i = 1;
        for (Iterator it = magazii.iterator(); it.hasNext();) {
            StockItem3 magazie = (StockItem3) it.next();
            columns[i] = magazie.name;
            i++;
        }

        return columns;
    }

    private Class[] createColumnClasses() {
        // Matches the names built above: with three stock items the classes are String, Boolean,
        // Boolean, Boolean.
        Class[] classes = new Class[columns.length];
        classes[0] = String.class;
        for (int i = 1; i < classes.length; i++) {
            classes[i] = Boolean.class;
        }
        return classes;
    }

    @Override
    public void doStuff() {
        init();
    }

    // true only when every row in the table has at least one magazie assigned
    public static boolean allRowsHaveMagazie(SectiiMagaziiPanel panel) {
        // An empty table has no row to fail the check, so the result is then true.
        for (Iterator it = panel.tableModel.data.iterator(); it.hasNext();) {
            SectionRow row = (SectionRow) it.next();
            if (row.options.size() <= 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean allHaveEntries(SectiiMagaziiPanel panel) { return allRowsHaveMagazie(panel); }
    public static ListTableModel getTableModel(SectiiMagaziiPanel panel) { return panel.tableModel; }
    public static Vector getMagazii(SectiiMagaziiPanel panel) { return panel.magazii; }
    public static String[] getColumns(SectiiMagaziiPanel panel) { return panel.columns; }
}
