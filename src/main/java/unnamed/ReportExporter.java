package unnamed;

import jxl.write.WritableSheet;

/**
 * writeHeader returns the row index where the column headers are written.
 * The exporters give each step under one of several names; the defaults below pass each step on
 * to whichever name an exporter gives, so ExcelExporter can call the first name of each step.
 */
public interface ReportExporter {
    default void writeRow(Object item, WritableSheet sheet, int rowIndex) {
        writeRows(item, sheet, rowIndex);
    }

    default void writeRows(Object item, WritableSheet sheet, int rowIndex) {
    }

    default String[] getHeaders() {
        return getColumnNames();
    }

    default String[] getColumnNames() {
        return getColumnHeaders();
    }

    default String[] getColumnHeaders() {
        return headers();
    }

    default String[] headers() {
        return getColumns();
    }

    default String[] getColumns() {
        return new String[0];
    }

    default String getSheetName() {
        return getTitle();
    }

    default String getTitle() {
        return getName();
    }

    default String getName() {
        return getSheetTitle();
    }

    default String getSheetTitle() {
        return getReportName();
    }

    default String getReportName() {
        return sheetName();
    }

    default String sheetName() {
        return "";
    }

    default int writeHeader(WritableSheet sheet) {
        return getStartRow(sheet);
    }

    default int getStartRow(WritableSheet sheet) {
        return getHeaderRows(sheet);
    }

    default int getHeaderRows(WritableSheet sheet) {
        return getHeaderRowCount(sheet);
    }

    default int getHeaderRowCount(WritableSheet sheet) {
        return getRowOffset(sheet);
    }

    default int getRowOffset(WritableSheet sheet) {
        return getFirstRow(sheet);
    }

    default int getFirstRow(WritableSheet sheet) {
        return getFirstDataRow(sheet);
    }

    default int getFirstDataRow(WritableSheet sheet) {
        return getSkippedRows(sheet);
    }

    default int getSkippedRows(WritableSheet sheet) {
        return rowCount(sheet);
    }

    default int rowCount(WritableSheet sheet) {
        return 0;
    }

    default void writeFooter(WritableSheet sheet, int rowIndex, int start, int end) {
        formatSheet(sheet, rowIndex, start, end);
    }

    default void formatSheet(WritableSheet sheet, int rowIndex, int start, int end) {
        afterWrite(sheet, rowIndex, start, end);
    }

    default void afterWrite(WritableSheet sheet, int rowIndex, int start, int end) {
        writeTotals(sheet, rowIndex, start, end);
    }

    default void writeTotals(WritableSheet sheet, int rowIndex, int start, int end) {
        writeSummary(sheet, rowIndex, start, end);
    }

    default void writeSummary(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetDone(sheet, rowIndex, start, end);
    }

    default void onSheetDone(WritableSheet sheet, int rowIndex, int start, int end) {
        finishSheet(sheet, rowIndex, start, end);
    }

    default void finishSheet(WritableSheet sheet, int rowIndex, int start, int end) {
        finish(sheet, rowIndex, start, end);
    }

    default void finish(WritableSheet sheet, int rowIndex, int start, int end) {
        afterSheet(sheet, rowIndex, start, end);
    }

    default void afterSheet(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetWritten(sheet, rowIndex, start, end);
    }

    default void onSheetWritten(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetReady(sheet, rowIndex, start, end);
    }

    default void onSheetReady(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetFinished(sheet, rowIndex, start, end);
    }

    default void onSheetFinished(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetEnd(sheet, rowIndex, start, end);
    }

    default void onSheetEnd(WritableSheet sheet, int rowIndex, int start, int end) {
        onSheetCreated(sheet, rowIndex, start, end);
    }

    default void onSheetCreated(WritableSheet sheet, int rowIndex, int start, int end) {
        formatCells(sheet, rowIndex, start, end);
    }

    default void formatCells(WritableSheet sheet, int rowIndex, int start, int end) {
    }
}
