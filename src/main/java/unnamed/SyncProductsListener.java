/*
 * Starts a background sync for the checked entries of a PricesReport after confirmation. It
 * collects the categoryId of every selected PriceEntry, estimates two seconds per product in the
 * dialog and hands the ids to a SyncThread. The dialog text asks users not to change selections or
 * prices until the sync ends.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ro.ixsanix.restaurant.gui.admin.prices.PricesReport;

public final class SyncProductsListener implements ActionListener
{
    @Override
    public final void actionPerformed(ActionEvent e)
    {

        List ids = new ArrayList();
        // Only entries with selected set contribute, and their categoryId values are collected in
        // report order.
        for (PriceEntry pe : (Vector<PriceEntry>) PricesReport.getRecords(report)) {
            if (pe.selected) {
                ids.add(pe.categoryId);
            }
        }

        int count = ids.size();
        // Worked example: 15 selected entries give an estimate of 30 seconds. With none selected,
        // the dialog still appears, with a count of 0.
        boolean result = Dialogs.confirmScrollable(UiUtils.mainFrame, "Voi sincroniza IN BACKGROUND " + count + " produse (estimat la " + (count * 2) + " secunde). Continuam", " La final produsele sincronizate corect se vor debifa. Puteti folosi aplicatia per ansamblu dar NU bifati/debifati produse , nu alterati preturi !  pana la finalizarea sincronizarii . ", Messages.confirmare);

        if (result) {
            // The thread gets this listener and the id list; the event thread returns at once.
            SyncThread st = new SyncThread(this, ids);
            st.start();
        }
    }

    /**
     * The source and target components are kept for SyncThread, which receives this listener.
     */
    final Component sourceComponent;
    final Component targetComponent;
    final PricesReport report;

    public SyncProductsListener(PricesReport report, Component source, Component target)
    {
        this.report = report;
        sourceComponent = source;
        targetComponent = target;
    }
}
