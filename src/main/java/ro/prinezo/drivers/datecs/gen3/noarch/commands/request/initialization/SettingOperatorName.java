/*
 * Builds the request that sets an operator's name: command byte 0x66, then the operator code, the
 * password and the name, separated by comma bytes. Code and password are sent as their decimal
 * text.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.initialization;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class SettingOperatorName extends Command {

    private int operatorCode;
    private int operatorPassword;
    private String operatorName;

    public SettingOperatorName(int operatorCode, int operatorPassword, String name) {
        this.operatorCode = operatorCode;
        this.operatorPassword = operatorPassword;
        this.operatorName = name;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte[] code = FiscalUtils.toBytes(String.valueOf(operatorCode));
        byte[] password = FiscalUtils.toBytes(String.valueOf(operatorPassword));
        byte[] name = FiscalUtils.toBytes(operatorName);

        // The three extra bytes hold the command and the two commas. With code 3, password 1234
        // and a four-byte name, at one byte per digit, the payload is 1+1+1+4+1+4 = 12 bytes.
        byte data[] = new byte[code.length + password.length + name.length + 3];
        data[0] = 0x66;
        System.arraycopy(code, 0, data, 1, code.length);
        data[code.length + 1] = 0x2C;
        System.arraycopy(password, 0, data, code.length + 2, password.length);
        data[code.length + 2 + password.length] = 0x2C;
        // Because the length is summed exactly, copying the name to the tail of the array puts it
        // directly after the second comma.
        System.arraycopy(name, 0, data, data.length - name.length, name.length);

        return data;
    }

}
