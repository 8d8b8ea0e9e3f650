/*
 * Builds a fixed 14-byte request for command byte 0x32 with start and end dates, each formatted by
 * FiscalUtils.DATE_FORMAT and split by a comma byte at index 7.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.reports;

import java.util.Date;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class TaxRatesDuringPeriod extends Command {

    private static byte CMD = 0x32;

    private Date start;
    private Date end;

    public TaxRatesDuringPeriod(Date start, Date end) {
        this.start = start;
        this.end = end;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {
        // Same layout as the closure-date report: each date is expected to format to six bytes,
        // filling offsets 1 to 6 and 8 to 13 without overflow or zero gaps.
        byte data[] = new byte[14];
        data[0] = CMD;

        byte[] startBytes = FiscalUtils.toBytes(FiscalUtils.DATE_FORMAT.format(start));
        System.arraycopy(startBytes, 0, data, 1, startBytes.length);
        data[7] = 0x2C;
        byte[] endBytes = FiscalUtils.toBytes(FiscalUtils.DATE_FORMAT.format(end));
        System.arraycopy(endBytes, 0, data, 8, endBytes.length);

        return data;
    }

}
