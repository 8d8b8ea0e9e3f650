package unnamed;

import jxl.write.WritableSheet;

/**
 * writeHeader returns the row index where the column headers are written.
 */
public interface ReportExporter {
    void writeRow(Object item, WritableSheet sheet, int rowIndex);

    String[] getHeaders();

    String getSheetName();

    int writeHeader(WritableSheet sheet);

    void writeFooter(WritableSheet sheet, int rowIndex, int start, int end);
}
