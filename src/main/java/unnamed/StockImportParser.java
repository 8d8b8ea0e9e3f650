/*
 * Parses a sheet row by row into labelled min/max ranges and hands them to the stock logic when
 * the sheet ends. onCell fills name, minimum and maximum from columns 0 to 2, and startRow creates
 * a fresh range. endRow stores that range if a name was read, and endSheet imports the collected
 * list and clears it. Each row needs startRow, then its onCell calls, then endRow.
 */
package unnamed;

import java.util.Vector;

import ro.ixsanix.stocks.StockLogic;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

public final class StockImportParser implements LineHandler2 {
    /**
     * Row counter that starts at 1 and is used only in warning messages.
     */
    private int lineNo;
    /**
     * minValue and maxValue are not reset between rows, so an invalid or missing number keeps the
     * previous row's value.
     */
    private double minValue;
    private double maxValue;
    private String name;
    private LabeledRange range;
    private Vector<LabeledRange> ranges;
    private StockLogic logic;

    public StockImportParser(StockLogic logic) {
        lineNo = 1;
        minValue = (double) 0.0F;
        maxValue = (double) 0.0F;
        name = "";
        range = new LabeledRange();
        ranges = new Vector();
        this.logic = logic;
    }

    // columns: 0 = name, 1 = minimum, 2 = maximum
    @Override
    public final void onCell(int row, int column, String value) {
        switch (column) {
            case 0:
                this.name = value;
                break;
            case 1:
                if (Validators.correctDouble(value)) {
                    // An invalid number is logged and skipped; the import does not stop.
                    this.minValue = StringUtils.parseDouble(value);
                } else {
                    Logger.logWarning(this, "Incorrect value at line : " + lineNo);
                }

                return;
            case 2:
                if (Validators.correctDouble(value)) {
                    this.maxValue = StringUtils.parseDouble(value);
                    return;
                }

                Logger.logWarning(this, "Incorrect value at line : " + lineNo);
        }

    }

    @Override
    public final void endRow() {
        // name is reset to "" after each row, so a row where column 0 never set name is logged and
        // dropped.
        if (this.name == "") {
            Logger.logWarning(this, "Incorrect value at line : " + lineNo);
        } else {
            this.range.caption = this.name;
            this.range.min = this.minValue;
            this.range.max = this.maxValue;
            this.ranges.add(this.range);
        }

        this.name = "";
        // The counter advances for kept and dropped rows alike.
        ++this.lineNo;
    }

    @Override
    public final void startRow() {
        this.range = new LabeledRange();
    }

    @Override
    public final void startSheet(String fileName) {
    }

    @Override
    public final void endSheet(String fileName) {
        StockLogic.importRanges(this.logic, this.ranges);
        // Clearing lets the same parser handle another sheet without importing earlier ranges
        // again.
        this.ranges.clear();
    }
}
