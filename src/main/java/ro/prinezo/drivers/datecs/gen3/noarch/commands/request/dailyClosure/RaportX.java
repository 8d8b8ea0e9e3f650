package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 69 with option '2': daily financial report without closing the day (X)
public class RaportX extends Command {

    private static byte CMD = 0x45;

    public RaportX() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[2];
        data[0] = CMD;
        data[1] = '2';
        return data;
    }

}
