/*
 * Shows, in a dialog, every filtered configuration group as a row with a check column that is set
 * when the configuration given to the constructor is already mapped to that group. getRows builds
 * these rows from ConfigManager, and the Save and Cancel buttons hand the panel to their
 * listeners. Those listeners reach the hosting dialog through getParentDialog and record a save
 * through markSaved, which the caller can read afterwards in isSaved.
 */
package ro.ixsanix.utils.config.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ro.ixsanix.utils.gui.table.AbstractListPanel;

import unnamed.ConfigManager;
import unnamed.DialogCancelListener;
import unnamed.DialogConfirmListener;
import unnamed.GroupItem;
import unnamed.GroupRow;
import unnamed.ConfigTableModel2;
import unnamed.ItemNameComparator;
import unnamed.ListTableModel;
import unnamed.UiStrings;

/**
 * acest panel va fi folosit la alocarea unei configurari la grupuri
 */
public class GroupsSelectorPanel extends AbstractListPanel {
    /**
     * Id of the configuration whose group membership is shown; getRows checks each group against
     * it.
     */
    private int idConfig;
    /**
     * Dialog that hosts the panel; the caller sets it, and it is read through getParentDialog.
     */
    public JDialog parent;

    public GroupsSelectorPanel(int aIdConfig) {
        super();
        // Stored before init() and doStuff() run, because getRows reads it.
        idConfig = aIdConfig;
        init();
        doStuff();
    }

    /**
     * coloanele tabelei: Grup, Apartine acestui grup
     */
    @Override
    public final ListTableModel createTableModel() {
        // Kept in tm as well as returned. The Boolean class on the second column is what lets it
        // show as a check box.
        tm = new ListTableModel(new String[]{"Grup", "Apartine acestui grup"}, new Class[]{String.class, Boolean.class}, new ConfigTableModel2());
        return tm;
    }

    @Override
    public final JPanel createBottomPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.insets = new Insets(2, 2, 2, 2);
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.gridx = 0;
        constraints.gridy = 0;

        JButton button;
        button = new JButton(UiStrings.salveaza);
        button.addActionListener(new DialogConfirmListener(this));
        panel.add(button, constraints);


        constraints.gridx++;
        button = new JButton(UiStrings.renunta);
        button.addActionListener(new DialogCancelListener(this));
        panel.add(button, constraints);

        return panel;
    }

    /**
     * se intorc toate grupurile disponibile, marcate cele de care apartine configurarea
     */
    @Override
    public final Vector getRows() {
        // Asks ConfigManager once per group whether the configuration is mapped to it. With groups
        // 3 and 7 and a mapping only for 7, only row 7 comes back checked.
        ConfigManager config = ConfigManager.getInstance();
        int idCfg = idConfig;
        Vector rows = new Vector();
        Vector grupuri = config.getFilteredConfigKeys();
        for (int i = 0; i < grupuri.size(); i++) {
            GroupItem item = (GroupItem) grupuri.elementAt(i);
            GroupRow row = new GroupRow();
            row.id = item.id;
            row.name = item.name;
            // odata am numele grupului si id
            // trebuie sa verific in baza de date daca exista mapping intre idConfig si id grup
            if (ConfigManager.getInstance().hasMapping(idCfg, item.id)) {
                // Rows without a mapping keep the default value of selected.
                row.selected = true;
            }
            rows.add(row);
        }
        // Rows are sorted with ItemNameComparator, not kept in the order ConfigManager returns the
        // groups.
        Collections.sort(rows, new ItemNameComparator());
        return rows;
    }

    @Override
    public void doStuff() {
        refresh();
    }

    /**
     * Starts false and only markSaved sets it, so it stays false when the dialog is cancelled or
     * closed.
     */
    public boolean isSaved = false;

    public static boolean markSaved(GroupsSelectorPanel panel) {
        panel.isSaved = true;
        // Always returns true.
        return true;
    }

    public static JDialog getParentDialog(GroupsSelectorPanel panel) {
        return panel.parent;
    }
}
