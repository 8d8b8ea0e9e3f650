/*
 * Builds the payload for showing text on the lower display line: command byte 0x23 followed by the
 * text's bytes from FiscalUtils.toBytes.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.display;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class DisplayOnLowerLine extends Command {

    private String text;

    public DisplayOnLowerLine(String text) {
        this.text = text;
    }

    @Override
    public byte[] buildData() {
        byte[] textBytes = FiscalUtils.toBytes(text);
        byte data[] = new byte[1 + textBytes.length];
        data[0] = 0x23;
        // The copy length, data.length - 1, equals textBytes.length, so every text byte lands
        // right after the command byte.
        System.arraycopy(textBytes, 0, data, 1, data.length - 1);

        return data;
    }

}
