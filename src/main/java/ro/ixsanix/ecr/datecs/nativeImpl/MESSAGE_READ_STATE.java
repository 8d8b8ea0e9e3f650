package ro.ixsanix.ecr.datecs.nativeImpl;

/**
 * Steps of reading one framed message from the cash register.
 */
public enum MESSAGE_READ_STATE {
	START,
	SEARCHING_FOR_END,
	SEARCHING_FOR_FIRST_CRC_BYTE,
	SEARCHING_FOR_SECOND_CRC_BYTE
}
