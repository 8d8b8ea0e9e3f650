/*
 * Builds an items-report request: command byte 0x6F, the option character, then start and end as
 * decimal text separated by a comma. When a group is given, a comma and the group number follow.
 * The length is summed first, then each field is written at a computed offset.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.reports;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class ItemsReport extends Command {

    private static byte CMD = 0x6F;
    private char option;
    private int start;
    private int end;
    /**
     * A null group leaves both the group field and its comma out of the payload.
     */
    private Byte group;

    public ItemsReport(char option, int start, int end, Byte group) {
        this.option = option;
        this.start = start;
        this.end = end;
        this.group = group;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        // With start 1, end 25 and group 3, at one byte per digit, length grows from 2 to 2+1+1+2
        // = 6, then to 8.
        int length = 2;
        byte[] startBytes = FiscalUtils.toBytes(String.valueOf(start));
        byte[] endBytes = FiscalUtils.toBytes(String.valueOf(end));
        byte[] groupBytes = null;

        if (startBytes.length > 0) {
            length += startBytes.length + 1 + endBytes.length;
        }

        if (group != null) {
            groupBytes = FiscalUtils.toBytes(String.valueOf(group));
            // The group digits are added with their own comma byte; the base length of 2 covers
            // the command and the option.
            if (endBytes.length > 0) {
                length += 1 + groupBytes.length;
            }
        }

        byte data[] = new byte[length];
        data[0] = CMD;
        // The char is narrowed to its low eight bits.
        data[1] = (byte) option;
        System.arraycopy(startBytes, 0, data, 2, startBytes.length);
        data[startBytes.length + 2] = 0x2C;
        System.arraycopy(endBytes, 0, data, startBytes.length + 3, endBytes.length);
        if (group != null) {
            data[startBytes.length + endBytes.length + 3] = 0x2C;
            System.arraycopy(groupBytes, 0, data, data.length - groupBytes.length, groupBytes.length);

        }

        return data;
    }

}
