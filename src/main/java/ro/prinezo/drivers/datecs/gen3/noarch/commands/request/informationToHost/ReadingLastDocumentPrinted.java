package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 113: reads the number of the last document printed
public class ReadingLastDocumentPrinted extends Command {

    private static byte CMD = 0x71;

    public ReadingLastDocumentPrinted() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
