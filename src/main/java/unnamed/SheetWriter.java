package unnamed;

import jxl.write.WritableSheet;

/**
 * A sheet definition for ExcelExporter whose writers name the sheet and the first row their own
 * way: getSheetName or getTitle for the sheet name, getStartRow, getRowOffset or getFirstRow for
 * the header row, and addSummary, afterSheet or formatSheet for what follows the data rows. A
 * writer overrides one of each; the others lead to it.
 */
public interface SheetWriter extends ReportExporter {

    @Override
    default String getSheetName() {
        return getTitle();
    }

    default String getTitle() {
        return getSheetName();
    }

    @Override
    default int writeHeader(WritableSheet sheet) {
        return getStartRow(sheet);
    }

    default int getStartRow(WritableSheet sheet) {
        return getRowOffset(sheet);
    }

    default int getRowOffset(WritableSheet sheet) {
        return getFirstRow(sheet);
    }

    default int getFirstRow(WritableSheet sheet) {
        return 0;
    }

    /**
     * rowIndex is the row after the data rows; start and end are the first and last data rows
     * counted from 1.
     */
    @Override
    default void writeFooter(WritableSheet sheet, int rowIndex, int start, int end) {
        addSummary(sheet, start, 0, end - start + 1);
        afterSheet(sheet, 0, getHeaders().length - 1, rowIndex);
        formatSheet(sheet, start, end, rowIndex);
    }

    default void addSummary(WritableSheet sheet, int startRow, int startCol, int count) {
    }

    default void afterSheet(WritableSheet sheet, int firstColumn, int latestColumn, int latestRow) {
    }

    default void formatSheet(WritableSheet sheet, int from, int to, int totalsRow) {
    }
}
