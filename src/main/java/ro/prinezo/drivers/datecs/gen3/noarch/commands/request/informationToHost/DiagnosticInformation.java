package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.informationToHost;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 90: returns the diagnostic information (name, firmware, serial number)
public class DiagnosticInformation extends Command {

    private static byte CMD = 0x5A;

    public DiagnosticInformation() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
