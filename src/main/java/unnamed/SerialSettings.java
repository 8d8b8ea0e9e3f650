/*
 * Serial port parameters: SerialPortConnection3's constructor sets name and speed, while port
 * type, data bits and stop bits keep these defaults.
 */
package unnamed;

import purejavacomm.SerialPort;

/**
 * Setarile portului serial
 **************************************************************************************/
public final class SerialSettings {
	
	public String portName;
	public int portType = 1; //CommPortIdentifier.PORT_SERIAL
	public int dataBits = SerialPort.DATABITS_8;
	public int stopBits = SerialPort.STOPBITS_1;
	public int speed;
	
}
