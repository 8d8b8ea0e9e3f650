package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

// command 56: closes the open fiscal receipt
public class ClosingFiscalReceipt extends Command {

    private static byte CMD = 0x38;

    public ClosingFiscalReceipt() {
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte data[] = new byte[1];
        data[0] = CMD;
        return data;
    }

}
