/*
 * Specialises the note report for the Bronze shop. A static block replaces the shared column
 * titles, and the filter area shows only shift, operator and order choosers. The totals row holds
 * the total sum, a stock reprocessing button and a delete button. The remaining filter and total
 * fields are still assigned, but their components are never added to a panel. doStuff runs the
 * parent setup and then clears the employee and client visibility flags. Static getters expose the
 * inherited data vector, logic, table model and print mode.
 */
package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.util.Vector;
import ro.ixsanix.restaurant.logic.RestLogic;
import unnamed.ListTableModel;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

import unnamed.ClientManager;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.ShopBronzeDeleteNotesAction;
import unnamed.ShopBronzeReprocessStockAction;
import unnamed.UiStrings;

public class ShopBronzeNoteReportPanel extends NoteReportPanel {
    static {
        // COLUMN_NAMES is static and is not declared in this class. This assignment, made when the
        // class is first initialised, therefore replaces the five titles for every class that
        // reads that field, not just this one.
        COLUMN_NAMES = new String[]{
            UiStrings.operatorPOSTotal, UiStrings.produs, UiStrings.cantitate, UiStrings.suma, UiStrings.inchisComanda
        };
    }

    @Override
    public final JPanel createCustomParamsPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(2, 2, 2, 2);
        g.gridheight = 1;
        g.gridwidth = 1;
        g.weightx = 1.0;
        g.weighty = 1.0;
        g.anchor = GridBagConstraints.WEST;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.gridy = 0;

        // Each row puts a label at gridx 0 with weightx 0 and its control at gridx 1 with weightx
        // 1, so any extra width goes to the control.
        g.gridx = 0;
        g.weightx = 0.0;
        ture = new JComboBox();
        panel.add(new JLabel(UiStrings.tura), g);
        g.gridx++;
        g.weightx = 1.0;
        panel.add(ture, g);

        g.gridx = 0;
        g.gridy++;
        g.weightx = 0.0;
        panel.add(new JLabel(UiStrings.operator), g);
        g.gridx++;
        g.weightx = 1.0;

        waiters = new JComboBox();
        panel.add(waiters, g);
        // tables is created here but placed in the third row, after its label.
        tables = new JComboBox();

        g.gridx = 0;
        g.gridy++;
        g.weightx = 0.0;
        panel.add(new JLabel(UiStrings.comanda), g);
        g.gridx++;
        g.weightx = 1.0;

        panel.add(tables, g);

        // From here on, clienti, angajati, modPlata, tip, detalii, locatieCombo and eroriExport
        // are assigned but not added to the returned panel, so they stay off screen.
        clientiModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientiModel, true);
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");

        angajati = new JComboBox();
        modPlata = new JComboBox();
        tip = new JComboBox();
        detalii = new JTextField(10);

        locatieCombo = new JComboBox();
        eroriExport = new JComboBox();

        return panel;
    }

    @Override
    public final JPanel createTotalPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints g = new GridBagConstraints();
        g.insets = new Insets(2, 2, 2, 2);
        g.gridheight = 1;
        g.gridwidth = 1;
        g.weightx = 1.0;
        g.weighty = 1.0;
        g.anchor = GridBagConstraints.CENTER;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.gridy = 0;

        g.gridx = 0;
        panel.add(new JLabel(UiStrings.total), g);
        g.gridx++;
        totalSuma = new JLabel("");
        panel.add(totalSuma, g);

        JButton recomputeAvg = createReprocessButton(this);

        // createReprocessButton is public and can be overridden. A subclass that returns null
        // drops the button, and because gridx advances only when a button is added, the delete
        // button still takes the next free column.
        if (recomputeAvg != null) {
            g.gridx++;
            panel.add(recomputeAvg, g);
        }

        g.gridx++;
        JButton del = new JButton(UiStrings.sterge);
        // This panel is passed as both constructor arguments of the delete action.
        del.addActionListener(new ShopBronzeDeleteNotesAction(this, this));
        panel.add(del, g);

        // Like the hidden filter fields, totalDiscount is created but not placed in the returned
        // panel.
        totalDiscount = new JLabel("");

        return panel;
    }

    /**
     * The action gets this report plus the component p. createTotalPanel passes this panel itself
     * as p.
     */
    public JButton createReprocessButton(JComponent p) {
        JButton b = new JButton(UiStrings.reproceseazaFisaStoc);
        b.addActionListener(new ShopBronzeReprocessStockAction(this, p));

        return b;
    }

    /**
     * The flags are set after super.doStuff, so they override any value it assigned. Anything
     * super.doStuff already built from the flags is left as it is.
     */
    @Override
    public void doStuff() {
        super.doStuff();
        employeesVisible = false;
        clientsVisible = false;
    }
    /**
     * All five data getters return the same inherited data vector, not a copy. Likewise, all five
     * logic getters return the same logic reference.
     */
    public static Vector getData(ShopBronzeNoteReportPanel panel) { return panel.data; }
    public static Vector getDataVector(ShopBronzeNoteReportPanel panel) { return panel.data; }
    public static Vector getDataCopy(ShopBronzeNoteReportPanel panel) { return panel.data; }
    public static Vector getDataList(ShopBronzeNoteReportPanel panel) { return panel.data; }
    public static Vector getDataItems(ShopBronzeNoteReportPanel panel) { return panel.data; }
    public static RestLogic getLogic(ShopBronzeNoteReportPanel panel) { return panel.logic; }
    public static RestLogic getLogicAlt(ShopBronzeNoteReportPanel panel) { return panel.logic; }
    public static RestLogic getLogicCopy(ShopBronzeNoteReportPanel panel) { return panel.logic; }
    public static RestLogic getLogicInstance(ShopBronzeNoteReportPanel panel) { return panel.logic; }
    public static RestLogic getLogicRef(ShopBronzeNoteReportPanel panel) { return panel.logic; }
    public static ListTableModel getTableModel(ShopBronzeNoteReportPanel panel) { return panel.tableModel; }
    public static int getWhatToPrint(ShopBronzeNoteReportPanel panel) { return panel.whatToPrint; }
}
