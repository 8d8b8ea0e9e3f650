package ro.ixsanix.restaurant.gui.shop;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import ro.ixsanix.restaurant.gui.reports.NoteReportPanel;

import unnamed.ClientManager;
import unnamed.FilterableListModel;
import unnamed.SearchComboBox;
import unnamed.UiStrings;

/**
 * Note report for shop lite: the same short parameter panel as shop bronze and a total row only;
 * shop lite neither reprocesses stock sheets nor deletes notes from this report.
 */
public class ShopLiteNoteReportPanel extends NoteReportPanel {
    static {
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

        g.gridx = 0;
        // Labels take weight 0 and fields weight 1, so only the input column widens on resize.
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
        // Created here but placed one row lower, after its label.
        tables = new JComboBox();

        g.gridx = 0;
        g.gridy++;
        g.weightx = 0.0;
        panel.add(new JLabel(UiStrings.comanda), g);
        g.gridx++;
        g.weightx = 1.0;

        panel.add(tables, g);

        // The client list is loaded once, when the panel is built; clients added later are not in
        // this model.
        clientiModel = new FilterableListModel(ClientManager.getInstance().getAllClients());
        clienti = new SearchComboBox(clientiModel, true);
        // Prototype value fixes the combo's preferred width without measuring every client name.
        clienti.setPrototypeDisplayValue("111111111111111111111111111111111");

        // These controls are created but not added to the panel, so inherited code that reads them
        // still gets non-null fields.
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

        // Created without being shown so inherited code can set its text.
        totalDiscount = new JLabel("");

        return panel;
    }

    @Override
    public void doStuff() {
        super.doStuff();
        // Flags are cleared after super.doStuff, so they take effect only for code that reads them
        // later.
        employeesVisible = false;
        clientsVisible = false;
    }
}
