/*
 * Builds a fixed 14-byte request: command byte 0x4F, the start date at offsets 1 to 6, a comma
 * byte at 7 and the end date at 8 to 13.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.reports;

import java.util.Date;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class ShortFiscalMemoryByClosureDate extends Command {

    protected byte CMD = 0x4F;
    private Date start;
    private Date end;

    public ShortFiscalMemoryByClosureDate(Date start, Date end) {
        this.start = start;
        this.end = end;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        // The array is sized for six bytes per formatted date. A longer one makes arraycopy throw
        // ArrayIndexOutOfBoundsException; a shorter one leaves zero bytes in the gap.
        byte data[] = new byte[14];
        data[0] = CMD;
        byte[] startDate = FiscalUtils.toBytes(FiscalUtils.DATE_FORMAT.format(start));
        System.arraycopy(startDate, 0, data, 1, startDate.length);
        data[7] = 0x2C;
        byte[] endDate = FiscalUtils.toBytes(FiscalUtils.DATE_FORMAT.format(end));
        System.arraycopy(endDate, 0, data, 8, endDate.length);

        return data;
    }

}
