/*
 * Lists every game table in a one-column table, loaded through TableManager.loadAllTables, and
 * lets the user add tables. The bottom panel pairs a name field with an add button whose
 * CreateTableListener gets this panel twice, once as the panel and once as the Action. doStuff
 * calls the inherited init and then attaches a DeleteTableMouseListener to the inherited table.
 * getTableModel exposes the inherited model to those listener classes.
 */
package ro.ixsanix.jocuri.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.Action;
import unnamed.AppUtils;
import unnamed.CreateTableListener;
import unnamed.ListTableModel;
import unnamed.SessionTableModel;
import unnamed.DeleteTableMouseListener;
import unnamed.TableManager;
import unnamed.UiStrings;

public class JocuriEditTables extends AbstractListPanel implements Action {
    /**
     * A single column, so each row shows only the table name.
     */
    private static String[] getColumnNames() {
        String[] res = {UiStrings.masa};

        return res;
    }

    @Override
    public final void execute() {
    }

    @Override
    public final Vector getRows() {
        return TableManager.getInstance().loadAllTables();
    }

    @Override
    public final ListTableModel createTableModel() {
        String[] colNames = getColumnNames();
        // getColumnNames builds a new one-element array on every call, so the length here is 1.
        Class[] colClasses = AppUtils.stringClasses(getColumnNames().length);
        return new ListTableModel(colNames, colClasses, new SessionTableModel());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel p = new JPanel(new GridBagLayout());

        GridBagConstraints constraints = new GridBagConstraints();
        // Fill NONE keeps the label, field and button at their preferred sizes, while weightx 1
        // spreads the three cells evenly across the width.
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(2, 0, 2, 0);
        constraints.gridx = 0;
        constraints.gridy = 0;
        p.add(new JLabel("Nume masa"), constraints);

        constraints.gridx++;
        // Ten columns wide. The listener gets this field so it can read the entered name.
        final JTextField nameText = new JTextField(10);
        p.add(nameText, constraints);

        constraints.gridx++;
        JButton add;
        add = new JButton(UiStrings.adauga);
        // The same panel is passed as both the listener's owner and its Action.
        add.addActionListener(new CreateTableListener(this, nameText, this));
        p.add(add, constraints);

        p.setBorder(new TitledBorder("Adaugare masa"));

        return p;
    }

    @Override
    public void doStuff() {
        // The inherited init runs first, and the mouse listener is added to the table field
        // afterwards.
        init();
		table.addMouseListener(new DeleteTableMouseListener(this));
    }

    // accessor used by the listener classes
    public static ListTableModel getTableModel(JocuriEditTables tables) {
        return tables.tm;
    }
}
