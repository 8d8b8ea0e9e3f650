/*
 * Builds the drawer-kickout request: command byte 0x6A followed by the millisecond value as
 * decimal text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.others;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class DrawerKickout extends Command {

    private byte CMD = 0x6A;
    private int milisec;

    public DrawerKickout(int milisec) {
        this.milisec = milisec;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        // String.valueOf keeps a minus sign, so a negative value such as -5 is sent as -5, with no
        // range check here.
        byte milisecBytes[] = FiscalUtils.toBytes(String.valueOf(milisec));
        byte data[] = new byte[milisecBytes.length + 1];
        data[0] = CMD;
        System.arraycopy(milisecBytes, 0, data, 1, milisecBytes.length);
        return data;
    }

}
