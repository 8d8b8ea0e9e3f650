package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.clienti.gui.PersJuridicaReport;

/**
 * Inverts the selection of every row rather than selecting them all. Flagged rows are unflagged
 * and removed from the selected partners, and unflagged rows are flagged and added. It then shows
 * the new selected count and repaints the whole table.
 */
public final class SelectAllRowsListener implements ActionListener {
    private PersJuridicaReport report;

    public SelectAllRowsListener(PersJuridicaReport rep) {
        report = rep;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        int selectati = 0;

        // The loop bound comes from getData while the rows are read from getRows, so both must
        // hold the same number of rows.
        for (int row = 0; row < PersJuridicaReport.getData(report).size(); row++) {
            ClientInfo curClient = (ClientInfo) PersJuridicaReport.getRows(report).elementAt(row);

            if (curClient.isVatPayer) {
                curClient.isVatPayer = false;
                PersJuridicaReport.getSelectedPartners(report).remove(curClient);
            } else {
                PersJuridicaReport.getSelectedPartners(report).add(curClient);
                curClient.isVatPayer = true;
            }

            // Counts the rows after each flip: 5 rows with 2 selected end with 3 selected, and the
            // label shows "3".
            if (curClient.isVatPayer) {
                selectati++;
            }
        }

        PersJuridicaReport.getSelectedLabel(report).setText(String.valueOf(selectati));
        PersJuridicaReport.getTableModel(report).fireTableDataChanged();
    }
}
