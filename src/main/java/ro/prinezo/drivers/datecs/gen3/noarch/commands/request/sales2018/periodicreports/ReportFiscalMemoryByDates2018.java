/*
 * Builds the request for a fiscal memory report that covers a date range, under command code 0x5e.
 * buildData formats both dates with the shared short-year formatter.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.periodicreports;

import java.util.Date;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;
import ro.prinezo.utils.noarch.Formatters;

import unnamed.ReportPrintType;

public class ReportFiscalMemoryByDates2018 extends Command2018 {
    private Date startZ;
    private Date stopZ;
    private ReportPrintType type;

    public ReportFiscalMemoryByDates2018(Date startZ, Date stopZ, ReportPrintType type) {
        super();
        CMD = 0x5e;
        this.startZ = startZ;
        this.stopZ = stopZ;
        this.type = type;
    }

    @Override
    public byte[] buildData() {
        // Same tab layout as the closure-number report: the type code, then the start and stop
        // dates, each followed by a tab.
        String text = type.cod + "\t"
                + Formatters.TIME_SHORT_YEAR_FORMAT.format(startZ)+ "\t"
                + Formatters.TIME_SHORT_YEAR_FORMAT.format(stopZ)+ "\t";
        // getBytes uses the platform default charset.
        return text.getBytes();
    }
}
