/*
 * Writes one spreadsheet row per subscription period for the StatusContracte export. The headers
 * come from the panel's column names and the sheet takes the panel's name. No header or footer
 * rows are written here; writeRow fills seven cells for each entry.
 */
package unnamed;

import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import ro.ixsanix.restaurant.modules.contracte.StatusContracte;
import ro.prinezo.utils.noarch.Logger;

/**
 * <code>ReportExporter</code> Ixsanix responsabil cu exportul
 * foii de calcul de perioade de abonament (modulul
 * <code>StatusContracte</code>)<p>
 */
public final class ContractSheetWriter implements ReportExporter {
    private StatusContracte statusContract;

    /**
     * Construcorul<p>
     * @param parent  obiectul <code>StatusContracte</code> care a instantiaat
     * acest exporter
     */
    public ContractSheetWriter(StatusContracte parent) {
        this.statusContract = parent;
    }

    // ReportExporter Methods

    @Override
    public final void writeRow(Object row, WritableSheet sheet, int index) {
        // The row object must be a SubscriptionEntry; any other type throws ClassCastException.
        SubscriptionEntry entry = (SubscriptionEntry) row;

        // j is post-incremented, so the cells land in columns 0 to 6 as group, name, code,
        // statusLabel, owner, active and priority.
        int j = 0;
        try {
            sheet.addCell(new Label(j++, index, entry.group));
            sheet.addCell(new Label(j++, index, entry.name));
            sheet.addCell(new Label(j++, index, entry.code));
            sheet.addCell(new Label(j++, index, entry.statusLabel));
            sheet.addCell(new Label(j++, index, entry.owner));
            // The active flag is written as Da or Nu, and priority as its decimal text; for
            // example, -1 becomes "-1".
            sheet.addCell(new Label(j++, index, entry.active ? "Da" : "Nu"));
            sheet.addCell(new Label(j++, index, "" + entry.priority));
        } catch (RowsExceededException e) {
            Logger.logException(this, e);
        } catch (WriteException e) {
            Logger.logException(this, e);
        }
    }

    @Override
    public final String getSheetName() {
        return this.statusContract.getName();
    }

    @Override
    public final void writeFooter(WritableSheet sheet, int col, int row,
            int endX) {
        // none
    }

    @Override
    public final int writeHeader(WritableSheet sheet) {
        return 0;
    }

    @Override
    public final String[] getHeaders() {
        // These names must follow the same order in which writeRow fills columns 0 to 6.
        return StatusContracte.getColumnNames();
    }

}
