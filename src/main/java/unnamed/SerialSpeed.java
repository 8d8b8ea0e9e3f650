package unnamed;

/**
 * Serial speeds of the device, named by the index the device uses for them (parameter
 * ComPortBaudRate).
 */
public enum SerialSpeed {
	_0(1200),
	_1(2400),
	_2(4800),
	_3(9600),
	_4(19200),
	_5(38400),
	_6(57600),
	_7(115200);

	public final int speed;

	SerialSpeed(int speed) {
		this.speed = speed;
	}
}
