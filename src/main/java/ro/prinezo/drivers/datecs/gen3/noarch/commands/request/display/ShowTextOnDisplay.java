/*
 * Builds a display payload of command byte 0x64 followed by the bytes FiscalUtils.toBytes gives
 * for the text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.display;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class ShowTextOnDisplay extends Command {

    /**
     * Package-private rather than private, so classes in this package can replace the text before
     * buildData runs.
     */
    String text;

    public ShowTextOnDisplay(String text) {
        this.text = text;
    }

    @Override
    public byte[] buildData() {
        byte[] textBytes = FiscalUtils.toBytes(text);
        byte data[] = new byte[1 + textBytes.length];
        data[0] = 0x64;
        System.arraycopy(textBytes, 0, data, 1, data.length - 1);
        return data;
    }

}
