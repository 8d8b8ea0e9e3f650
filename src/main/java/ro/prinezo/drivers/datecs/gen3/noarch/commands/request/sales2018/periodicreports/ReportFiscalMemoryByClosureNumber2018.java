/*
 * Builds the request for a fiscal memory report that covers a range of daily closure numbers. The
 * constructor fixes command code 0x5f, and buildData turns the stored report type and range into
 * the payload.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales2018.periodicreports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command2018;

import unnamed.ReportPrintType;

public class ReportFiscalMemoryByClosureNumber2018 extends Command2018 {
    private int startZ;
    private int stopZ;
    private ReportPrintType type;

    public ReportFiscalMemoryByClosureNumber2018(int startZ, int stopZ, ReportPrintType type) {
        super();
        CMD = 0x5f;
        this.startZ = startZ;
        this.stopZ = stopZ;
        this.type = type;
    }

    @Override
    public byte[] buildData() {
        // Each field is followed by a tab, the trailing one included, so startZ 3 and stopZ 7 give
        // a payload ending in "3\t7\t".
        String text = type.cod + "\t" + startZ + "\t" + stopZ + "\t";
        return text.getBytes();
    }
}
