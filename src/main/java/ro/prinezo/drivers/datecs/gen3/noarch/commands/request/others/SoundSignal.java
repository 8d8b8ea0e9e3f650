/*
 * Builds the sound-signal request: command byte 0x50, the frequency, a comma byte, then the
 * duration, both as decimal text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.others;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class SoundSignal extends Command {

    private byte CMD = 0x50;
    private int milisec;
    private int hetz;

    public SoundSignal(int milisec, int hetz) {
        this.milisec = milisec;
        this.hetz = hetz;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte milisecBytes[] = FiscalUtils.toBytes(String.valueOf(milisec));
        byte hetzBytes[] = FiscalUtils.toBytes(String.valueOf(hetz));
        byte data[] = new byte[milisecBytes.length + hetzBytes.length + 2];
        data[0] = CMD;
        // The frequency is written first, even though the constructor takes the duration first.
        // With hetz 440 and milisec 100, at one byte per digit, the payload is 0x50, 440, a comma
        // and 100: eight bytes.
        System.arraycopy(hetzBytes, 0, data, 1, hetzBytes.length);
        data[hetzBytes.length + 1] = 0x2C;
        System.arraycopy(milisecBytes, 0, data, data.length - milisecBytes.length, milisecBytes.length);
        return data;
    }

}
