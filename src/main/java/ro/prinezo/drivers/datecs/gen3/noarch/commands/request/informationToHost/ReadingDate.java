package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 62: reads the date and time of the device
public class ReadingDate extends Command {

    private static byte CMD = 0x3E;

    public ReadingDate() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
