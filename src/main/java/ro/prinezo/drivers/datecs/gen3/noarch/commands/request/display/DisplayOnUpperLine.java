/*
 * Builds the payload for showing text on the upper display line: command byte 0x2F followed by the
 * text's bytes from FiscalUtils.toBytes.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.display;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class DisplayOnUpperLine extends Command {

    private String text;

    public DisplayOnUpperLine(String text) {
        // Unlike most commands here, this constructor does not call getBytes(0) and only stores
        // the text.
        this.text = text;
    }

    @Override
    public byte[] buildData() {
        byte[] textBytes = FiscalUtils.toBytes(text);
        byte data[] = new byte[1 + textBytes.length];
        data[0] = 0x2F;
        System.arraycopy(textBytes, 0, data, 1, data.length - 1);

        return data;
    }

}
