/*
 * Builds the request that changes an operator's password: command byte 0x65, then the operator
 * code, the old password and the new password as decimal text, separated by comma bytes.
 */
package ro.prinezo.drivers.datecs.gen3.noarch.commands.request.initialization;

import ro.prinezo.drivers.datecs.gen3.noarch.commands.Command;

import unnamed.FiscalUtils;

public class SettingOperatorPassword extends Command {

    private int operatorCode;
    /**
     * Passwords are held as int, so leading zeros are lost: a password entered as 0123 is sent as
     * 123.
     */
    private int oldPassword;
    private int newPassword;

    public SettingOperatorPassword(int operatorCode, int oldPass, int newPass) {
        this.operatorCode = operatorCode;
        this.oldPassword = oldPass;
        this.newPassword = newPass;
        getBytes(0);
    }

    @Override
    public byte[] buildData() {

        byte[] code = FiscalUtils.toBytes(String.valueOf(operatorCode));
        byte[] oldPass = FiscalUtils.toBytes(String.valueOf(oldPassword));
        byte[] newPass = FiscalUtils.toBytes(String.valueOf(newPassword));

        byte data[] = new byte[code.length + oldPass.length + newPass.length + 3];
        data[0] = 0x65;
        System.arraycopy(code, 0, data, 1, code.length);
        data[code.length + 1] = 0x2C;
        System.arraycopy(oldPass, 0, data, code.length + 2, oldPass.length);
        // data.length - newPass.length - 1 equals code.length + 2 + oldPass.length, so this comma
        // sits right after the old password. With code 1, old 1111 and new 2222, it is index 7 of
        // a 12-byte array.
        data[data.length - newPass.length - 1] = 0x2C;
        System.arraycopy(newPass, 0, data, data.length - newPass.length, newPass.length);

        return data;
    }

}
