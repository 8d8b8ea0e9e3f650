package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 109: prints a duplicate of the last fiscal receipt; the count is sent as one digit
public class DuplicateReceipt extends Command {

    private static byte CMD = 0x6D;
    private byte count;

    public DuplicateReceipt(byte count) {
        this.count = count;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[2];
        data[0] = CMD;
        data[1] = count;
        return data;
    }

}
