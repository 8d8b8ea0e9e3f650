/*
 * Lists the two connection kinds, serial RS232 and TCP/IP, each carrying the integer code the COM
 * interface expects.
 */
package unnamed;

import com4j.ComEnum;

public enum ConnectionType implements ComEnum {
    ctc_RS232( 1 ), ctc_TCPIP( 2 );

    private final int value;

    private ConnectionType( final int value ) {
        this.value = value;
    }

    public final int comEnumValue() {
        return this.value;
    }
}
