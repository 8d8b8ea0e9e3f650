/*
 * Describes the tombola report for printing. Column count and labels come from
 * TombolaReport.COLUMN_NAMES, the title from the report's name and the properties from its print
 * criteria; each row is a TicketRecord formatted column by column.
 */
package unnamed;

import java.util.Hashtable;

import ro.ixsanix.restaurant.modules.fidelitybo.TombolaReport;
import ro.prinezo.utils.noarch.Formatters;

/**
 * modelul de tabel
 */
public final class TombolaTableModel2 implements ValueSource
{
    private TombolaReport report;

    public TombolaTableModel2(TombolaReport report)
    {
        super();
        this.report = report;
    }

    @Override
    public final int getCount()
    {
        return TombolaReport.COLUMN_NAMES.length;
    }

    @Override
    public final int getValueCode(int column)
    {
        // Every column gets value code 1, whatever index is asked.
        return 1;
    }

    @Override
    public final String getLabel(int column)
    {
        return TombolaReport.COLUMN_NAMES[column];
    }

    @Override
    public final String getTitle()
    {
        return report.getName();
    }

    @Override
    public final Hashtable getProperties()
    {
        return TombolaReport.getPrintCriteria(report);
    }

    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final String format(final Object line, final int columnIndex)
    {
        // Any column index above 6 falls through to null, and the cast throws ClassCastException
        // if a line is not a TicketRecord.
        TicketRecord row = (TicketRecord) line;

        switch (columnIndex)
        {
            case 0: // count
                return "" + row.quantity;
            case 1: // index
                return "" + row.ticketIndex;
            case 2: // location
                return row.locationName;
            case 3: // client
                return row.clientName;
            case 4: // lot
                return row.lotName;
            case 5: // timestamp
                // This timestamp includes seconds, while column 6 shows only the day, in the
                // Romanian date format.
                return Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(
                    row.timestamp);
            case 6: // date
                return Formatters.DATE_FORMAT_RO.format(row.date);
        }

        return null;
    }

    @Override
    public final String getDescription(int columnIndex)
    {
        switch (columnIndex)
        {
            case 0:
                // Only column 0, the ticket count, gets a total label; every other column gets an
                // empty description.
                return UiStrings.total;

            default:
                return "";
        }
    }
}
