package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 99: reads the tax registration number
public class ReadingTaxRegistration extends Command {

    private static byte CMD = 0x63;

    public ReadingTaxRegistration() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
