/*
 * Describes the Cazari report as a ValueSource. Column labels come from CazariReport, and each
 * entry is formatted per column the same way as in CazariCellProvider. A description row puts a
 * total label under column 0 and the entry count under column 4. Title and properties are read
 * from the held report on each call.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.modules.rezervari.CazariReport;

public final class CazariTableModel implements ValueSource
{
    private CazariReport report;
 
    /**
     * Public constructor
     * 
     * @param report 
     */
    public CazariTableModel(CazariReport report)
    {
        this.report = report;
    }
    
    /**
     * The number of columns.
     *
     * @return the number of columns.
     */
    @Override
    public final int getCount()
    {
        // The count follows the shared column-name array, so it stays in step with getLabel.
        return CazariReport.getColumnNames().length;
    }
    
    @Override
    public final int getValueCode(int i)
    {
        // Columns 1 and 5 and any other index give code 1; columns 0, 2, 3 and 4 give code 2.
        switch (i) {
            case 0:
                return 2;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 2;
            case 4:
                return 2;
            case 5:
                return 1;
            default:
                return 1;
        }
    }
    
    /**
     * The column name.
     *
     * @param column the column number.
     * @return the column name
     */
    @Override
    public final String getLabel(int column)
    {
        final String columns[] = CazariReport.getColumnNames();
        // A column outside the name array throws ArrayIndexOutOfBoundsException.
        return columns[column];
    }
    
    /**
     * Row description.
     * 
     * @param j column 
     * @return column description
     */
    @Override    
    public final String getDescription(int j)
    {
        switch (j) {
            case 0:
                return Messages.total;
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                // The count is recomputed from the report data on each call, e.g. 12 entries give
                // "12".
                return "" + CazariReport.getReportData(this.report).size();
            default:
                return null;
        }
    }
    
    @Override    
    public final String getTitle()
    {
        return this.report.getName();
    }
    
    /**
     * The report additional properties.
     *
     * @return the report properties.
     */
    @Override
    public final Hashtable getProperties()
    {
        // The criteria are fetched from the report on each call; nothing is cached here.
        return CazariReport.getPrintCriteria(this.report);
    }

    @Override
    public final boolean isEnabled()
    {
        return true;
    }
    
    /**
     * The column formatted.
     * 
     * @param value 
     * @param col 
     * @return 
     */
    @Override
    public final String format(Object value, int col)
    {
        // A null value yields null, and a value that is not a CazariEntry fails the cast.
        CazariEntry tableEntry = (CazariEntry) value;
        if (tableEntry == null) {
            return null;
        }
        switch (col) {
            case 0:
                return tableEntry.name;
            case 1:
                return tableEntry.phone;
            case 2:
                return tableEntry.address;
            case 3:
                return tableEntry.type;
            case 4:
                return tableEntry.notes;
            case 5:
                return NumberFormatter.formatMoney2(tableEntry.price);
            default:
                return null;
        }
    }
}
