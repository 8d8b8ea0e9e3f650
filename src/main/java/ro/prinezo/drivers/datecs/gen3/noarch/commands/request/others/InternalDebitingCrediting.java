/*
 * Builds the request for command byte 0x46 carrying a single amount as decimal text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.others;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class InternalDebitingCrediting extends Command {

    private byte CMD = 0x46;
    private double amount;

    public InternalDebitingCrediting(double amount) {
        this.amount = amount;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        // Double.toString decides the text: 12.5 stays 12.5, 10 becomes 10.0, and values of 10^7
        // and up use exponent form, such as 1.0E7.
        byte amountBytes[] = FiscalUtils.toBytes(String.valueOf(amount));
        byte data[] = new byte[amountBytes.length + 1];
        data[0] = CMD;
        System.arraycopy(amountBytes, 0, data, 1, amountBytes.length);

        return data;
    }

}
