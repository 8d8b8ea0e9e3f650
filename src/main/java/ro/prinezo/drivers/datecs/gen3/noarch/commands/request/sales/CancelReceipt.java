package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 60: cancels the open fiscal receipt
public class CancelReceipt extends Command {

    private static byte CMD = 0x3C;

    public CancelReceipt() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
