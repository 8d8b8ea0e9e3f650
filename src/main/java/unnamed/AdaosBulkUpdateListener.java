/*
 * Applies one markup to every item currently selected in the markup report. After a confirmation
 * it asks for the markup and for the rounding decimals, and stops with a message if either is not
 * a number. It then passes each selected PriceItem to AdaosReportPanel.applyAdaos, refreshes the
 * whole table and clears the selection.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.ixsanix.restaurant.gui.reports.AdaosReportPanel;
import ro.prinezo.utils.noarch.Validators;

/**
 * Actualizare in masa la pret
 */
public final class AdaosBulkUpdateListener implements ActionListener {
    private Component parent;
    private AdaosReportPanel panel;

    public AdaosBulkUpdateListener(AdaosReportPanel panel, Component parent) {
        this.panel = panel;
        this.parent = parent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (!DialogUtils.confirm(this.parent, AppUtils.lookup(UiStrings.confirmareModificamPreturi, new String[0]), UiStrings.confirmare)) {
            return;
        }
        String adaos;
        // The markup prompt starts empty, and any text that Validators.correctDouble rejects ends
        // the action before any price changes.
        if (!Validators.correctDouble(adaos = JOptionPane.showInputDialog(this.parent,
          AppUtils.lookup(UiStrings.noulAdaos, new String[0]), ""))) {
            DialogUtils.showNimbusMessage(this.parent, AppUtils.lookup(UiStrings.adaosNaN, new String[0]), UiStrings.nuPotContinua);
            return;
        }

        String decimals;
        // The prompt suggests "2" decimals, and the text must pass correctInteger, so
        // Integer.parseInt below only receives a checked value.
        if (!Validators.correctInteger(decimals = JOptionPane.showInputDialog(this.parent, AppUtils.lookup(UiStrings.zecimaleRotunjire, new String[0]), "2"))) {
            DialogUtils.showNimbusMessage(this.parent, AppUtils.lookup(UiStrings.integerRequired, new String[0]), UiStrings.nuPotContinua);
            return;
        }

        for (int index = 0; index < AdaosReportPanel.getSelectedItems(this.panel).size(); ++index) {
            AdaosReportPanel.applyAdaos((PriceItem) AdaosReportPanel.getSelectedItems(this.panel).elementAt(index),
              StringUtils.parseDouble(adaos), Integer.parseInt(decimals));
        }

        // The whole table is refreshed before the selection is cleared, which covers every row
        // that applyAdaos may have changed.
        AdaosReportPanel.getTableModel(this.panel).fireTableDataChanged();
        AdaosReportPanel.clearSelectionOf(this.panel);
    }
}
