/*
 * Shows the units list through AbstractListPanel. getRows loads rows from UnitsService,
 * createTableModel builds a one-column model with a UnitsTableAdapter, and createBottomPanel lays
 * out a label, a ten-column text field and an add button on one GridBagLayout row. The column
 * header, the label and the border title all come from AppUtils.lookup(UiStrings.unitateMasura)
 * with an empty argument array. doStuff only calls init.
 */
package ro.ixsanix.utils.units.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.AppUtils;
import unnamed.ListTableModel;
import unnamed.UiStrings;
import unnamed.UnitsService;
import unnamed.UnitsTableAdapter;
import unnamed.UnitsCreateListener;

public class UnitsPanel extends AbstractListPanel {
    private static String[] getColumnNames() {
        return new String[]{AppUtils.lookup(UiStrings.unitateMasura, new String[0])};
    }

    @Override
    public final Vector getRows() {
        return UnitsService.getInstance().getAll();
    }

    @Override
    public final ListTableModel createTableModel() {
        String[] columnNames = getColumnNames();
        getColumnNames();
        return new ListTableModel(columnNames, AppUtils.stringClasses(1), new UnitsTableAdapter());
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel p = new JPanel(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.anchor = GridBagConstraints.CENTER;
        gbc.fill = GridBagConstraints.NONE;
        gbc.weightx = 1;

        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(2, 0, 2, 0);

        // Components go in columns 0, 1 and 2 of row 0, with each cell weighted equally and not
        // stretched.
        gbc.gridx = 0;
        gbc.gridy = 0;
        p.add(new JLabel(AppUtils.lookup(UiStrings.unitateMasura, new String[0])), gbc);

        ++gbc.gridx;

        JTextField tfUM = new JTextField(10);
        p.add(tfUM, gbc);

        ++gbc.gridx;
        JButton centerTVA = new JButton(UiStrings.adauga);
        // UnitsCreateListener gets this panel twice, together with the text field holding the
        // typed unit.
        centerTVA.addActionListener(new UnitsCreateListener(this, tfUM, this));
        p.add(centerTVA, gbc);

        Border b = new TitledBorder(AppUtils.lookup(UiStrings.unitateMasura, new String[0]));
        p.setBorder(b);


        return p;
    }

    @Override
    public void doStuff() {
        init();
    }
}
