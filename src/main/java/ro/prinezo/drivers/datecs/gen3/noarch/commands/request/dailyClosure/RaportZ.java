package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.dailyClosure;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 69 with option '0': daily financial report with closure (Z)
public class RaportZ extends Command {

    private static byte CMD = 0x45;

    public RaportZ() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[2];
        data[0] = CMD;
        data[1] = '0';
        return data;
    }

}
