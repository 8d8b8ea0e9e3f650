/*
 * Builds the request for command byte 0x5F with a start and an end closure number as decimal text,
 * separated by a comma byte.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.reports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class ShortFiscalMemoryByClosureNumber extends Command {

    protected byte CMD = 0x5F;
    private int start;
    private int end;

    public ShortFiscalMemoryByClosureNumber(int start, int end) {
        this.start = start;
        this.end = end;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte[] startBytes = FiscalUtils.toBytes(String.valueOf(start));
        byte[] endBytes = FiscalUtils.toBytes(String.valueOf(end));
        // The two extra bytes hold the command and the comma. For start 5 and end 120, at one byte
        // per digit, the array is 2+1+3 = 6 bytes and the end fills indexes 3 to 5.
        byte data[] = new byte[2 + startBytes.length + endBytes.length];
        data[0] = CMD;
        System.arraycopy(startBytes, 0, data, 1, startBytes.length);
        data[startBytes.length + 1] = 0x2C;
        System.arraycopy(endBytes, 0, data, data.length - endBytes.length, endBytes.length);
        return data;
    }

}
