/*
 * Handles the request to delete the documents shown in the report, behind two confirmations. Once
 * both are accepted it reads the start and stop dates from the panel's print criteria, turns them
 * into SQL timestamps and fetches the logic singleton.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JComponent;

import ro.ixsanix.restaurant.gui.reports.DocumenteReportPanel;
import ro.ixsanix.restaurant.logic.RestLogic;

public final class DeleteDocumentsListener implements ActionListener {
    private JComponent component;
    private DocumenteReportPanel panel;

    public DeleteDocumentsListener(DocumenteReportPanel reportPanel, JComponent parentComponent) {
        this.panel = reportPanel;
        this.component = parentComponent;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // A no to either dialog returns at once, so both must be accepted before any date is read.
        if (!DialogUtils.confirm(this.component,
                AppUtils.lookup(UiStrings.stergemDocumenteleAfisate),
                UiStrings.confirmare))
            return;
        
        if (!DialogUtils.confirm(this.component,
                AppUtils.lookup(UiStrings.recalculamW1),
                UiStrings.confirmare))
            return;
        
        // Both dates are looked up under the display keys. If a key is missing, the value is null
        // and the getTime call below throws.
        final Date start = (Date) DocumenteReportPanel.getPrintCriteria(this.panel).get(DisplayKeys.startKey);
        final Date stop = (Date) DocumenteReportPanel.getPrintCriteria(this.panel).get(DisplayKeys.stopKey);
        
        // the range is read but nothing is deleted
        final Timestamp startTime = new Timestamp(start.getTime());
        final Timestamp stopTime = new Timestamp(stop.getTime());
        
        final RestLogic logic = RestLogic.getInstance();
    }
}
