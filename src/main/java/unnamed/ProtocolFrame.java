package unnamed;

public class ProtocolFrame {

	protected byte[]	data;

	protected byte		command;

	public int			sequence;

	/**
	 * Layout is 0x01, length+0x20, sequence, command, data, 0x05, four checksum digits, 0x03.
	 */
	public final byte[] toBytes() {
		int len = 10;

		if (data != null) {
			len += data.length;
		}

		byte[] baite = new byte[len];
		baite[0] = 1;
		// With 2 data bytes len is 12, so the byte is 12-6+32 = 38.
		baite[1] = (byte) (len - 6 + 32);
		baite[2] = (byte) sequence;
		baite[3] = command;

		if (data != null) {
			System.arraycopy(data, 0, baite, 4, data.length);
		}
		baite[len - 6] = 5;

		long checksum = 0;

		// Sums the unsigned bytes from the length byte through 0x05, then writes them as four
		// hex-like digits offset by 0x30, most significant first.
		for (int i = 1; i < len - 5; i++) {
			checksum += baite[i] & 0xFF;
		}

		byte[] checksumBytes = new byte[4];
		checksumBytes[0] = (byte) (checksum % 16 + 0x30);
		checksum /= 16;
		checksumBytes[1] = (byte) (checksum % 16 + 0x30);
		checksum /= 16;
		checksumBytes[2] = (byte) (checksum % 16 + 0x30);
		checksum /= 16;
		checksumBytes[3] = (byte) (checksum % 16 + 0x30);

		baite[len - 5] = checksumBytes[3];
		baite[len - 4] = checksumBytes[2];
		baite[len - 3] = checksumBytes[1];
		baite[len - 2] = checksumBytes[0];
		baite[len - 1] = 3; // marcheaza sfarsit de mesaj

		return baite;
	}
}
