package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public final class ExcelExporter {
    public int columnCount;
    public int rowCount;
    public String sheetName;

    public static void export(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    /** Declares the write errors that writeWorkbook rethrows unchecked, for callers that catch them. */
    public static void exportReport(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void exportToFile(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void exportExcel(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void exportTableModel(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void writeReport(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void exportSheet(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    public static void exportData(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) throws WriteException, IOException {
        writeWorkbook(file, pObjects, pSheetDefinition, filters);
    }

    /**
     * Layout: the definition's own header rows, one bold centred header row, one row per object,
     * then the footer. A second "Filtre" sheet lists the filters sorted by key when filters is
     * non-null. Any failure is rethrown unchecked.
     */
    public static void writeWorkbook(File file, Collection pObjects, ReportExporter pSheetDefinition, Hashtable filters) {
        try {
            WorkbookSettings workbookSettings;
            WritableFont writableFont = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);

            WritableCellFormat labelCF = new WritableCellFormat(writableFont);
            labelCF.setAlignment(Alignment.CENTRE);

            WritableSheet sheet;
            int rowIndex;

            workbookSettings = new WorkbookSettings();
            workbookSettings.setRationalization(false);


            WritableWorkbook workbook = Workbook.createWorkbook(file, workbookSettings);
            sheet = workbook.createSheet(pSheetDefinition.getSheetName(), 0);

            rowIndex = pSheetDefinition.writeHeader(sheet);

            String[] headersCells = pSheetDefinition.getHeaders();

            for (int columnIndex = 0; columnIndex < headersCells.length; columnIndex++) {
                sheet.addCell(new Label(columnIndex, rowIndex, headersCells[columnIndex], labelCF));
            }

            rowIndex++;

            // Index of the first data row. The footer receives this plus 1 through this plus the
            // object count as its start and end.
            int conditionMessagesCount = rowIndex;

            for (Object current1 : pObjects) {

                pSheetDefinition.writeRow(current1, sheet, rowIndex);

                rowIndex++;
            }

            pSheetDefinition.writeFooter(sheet, rowIndex, conditionMessagesCount + 1, conditionMessagesCount + pObjects.size());


            // optional second sheet listing the applied filters
            if (filters != null) {
                WritableSheet descriptionSheet;
                (descriptionSheet = workbook.createSheet("Filtre", 1)).addCell(new Label(0, 0, "Filtru"));
                descriptionSheet.addCell(new Label(1, 0, UiStrings.valoare));

                int i = 1;
                // Keys must be Strings and must be mutually comparable, or the cast or the sort
                // fails.
                Vector sortedFilters = new Vector(filters.keySet());
                Collections.sort(sortedFilters);

                for (int c = 0; c < sortedFilters.size(); c++) {
                    String key = (String) sortedFilters.elementAt(c);
                    Object value = filters.get(key);

                    descriptionSheet.addCell(new Label(0, i, key));
                    // A null filter value throws here, which aborts the whole export.
                    descriptionSheet.addCell(new Label(1, i, value.toString()));

                    i++;
                }
            }

            try {
                workbook.write();
                workbook.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            } catch (WriteException e) {
                e.printStackTrace();
                throw e;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void readWorkbook(File file, LineHandler2 handler2) throws IOException, jxl.read.biff.BiffException {
        readWorkbookFrom(file, handler2, 0);
    }

    public static void readSheet(File file, LineHandler2 handler2) throws IOException, jxl.read.biff.BiffException {
        readWorkbookFrom(file, handler2, 0);
    }

    public static void readSheet(File file, LineHandler2 handler2, int rowIndex) throws IOException, jxl.read.biff.BiffException {
        readWorkbookFrom(file, handler2, rowIndex);
    }

    public static void readFile(File file, LineHandler2 handler2, int rowIndex) throws IOException, jxl.read.biff.BiffException {
        readWorkbookFrom(file, handler2, rowIndex);
    }

    /**
     * Reads an import sheet whose first row is the header.
     */
    public static void importFile(File file, LineHandler2 handler2) throws IOException, jxl.read.biff.BiffException {
        readWorkbookFrom(file, handler2, 1);
    }

    /**
     * Starts every sheet at the given row, which lets callers skip header rows.
     */
    public static void readWorkbookFrom(File file, LineHandler2 handler2, int rowIndex) {
        try {
            Workbook wb = Workbook.getWorkbook(file);

            Sheet[] sheets = wb.getSheets();

            for (int sheetIndex = 0; sheetIndex < sheets.length; sheetIndex++) {
                Sheet sheet = wb.getSheet(sheetIndex);
                handler2.startSheet(sheet.getName());

                for (int rowIndex2 = rowIndex; rowIndex2 < sheet.getRows(); rowIndex2++) {
                    // Rows can be shorter than the sheet width; only the cells present are
                    // reported.
                    Cell[] cells = sheet.getRow(rowIndex2);

                    handler2.startRow();
                    for (int c = 0; c < cells.length; c++) {
                        handler2.onCell(rowIndex2, c, cells[c].getContents());
                    }

                    handler2.endRow();
                }

                handler2.endSheet(sheet.getName());
            }

            wb.close();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the original exception propagates while this method
        // appears to return RuntimeException.
        throw (T) thrown;
    }
}
