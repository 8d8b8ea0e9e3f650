package unnamed;

/**
 * Chooses the serial library for SerialPortConnection2.connect; DUDE has no case there, so connect
 * returns false.
 */
public enum PortLibrary {
	PURE_JAVA, RXTX, DUDE;
}
