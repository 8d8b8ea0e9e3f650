/*
 * Builds the frame for command 54, which prints free text on a fiscal receipt. The frame is the
 * command byte followed by the text bytes, sized as one byte plus the text length.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.sales;

import java.io.Serializable;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class PrintFreeFiscalText extends Command implements Serializable{
	private static final long serialVersionUID = 2872825453895697865L;
	private static byte CMD = 54;
	private String text;

    public PrintFreeFiscalText(String text) {
        this.text = text;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {
        int len = 1 +text.length();
        byte[] data = new byte[len];
        data[0] = CMD;

        byte[] textBytes = FiscalUtils.toBytes(text);
        System.arraycopy(textBytes, 0, data, 1, textBytes.length);
        return data;
    }
}
