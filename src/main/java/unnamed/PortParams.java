/*
 * Mutable connection settings handed to openPort; data bits and stop bits default to 8 and 1.
 */
package unnamed;

public final class PortParams
{
    String  portName;
    int baudRate;
    int dataBits = 8;
    int stopBits = 1;
    
    
    
    
    
}
