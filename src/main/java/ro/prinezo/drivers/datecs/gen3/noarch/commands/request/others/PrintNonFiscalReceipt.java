/*
 * Builds the request for command byte 0x2A with a single field holding the receipt text. No
 * separator or length limit is applied here.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.others;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class PrintNonFiscalReceipt extends Command {

    private byte CMD = 0x2A;

    private String text;

    public PrintNonFiscalReceipt(String text) {
        this.text = text;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte textBytes[] = FiscalUtils.toBytes(text);
        byte data[] = new byte[textBytes.length + 1];
        data[0] = CMD;
        System.arraycopy(textBytes, 0, data, 1, textBytes.length);
        return data;
    }

}
