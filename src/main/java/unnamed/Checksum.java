package unnamed;

public final class Checksum {

	int checksum;

	public Checksum() {
		super();
		checksum = 0;
	}

	public final void update(byte bytes[]) {
		// XOR of the frame bytes 1..64, each shifted left by (index - 1) mod 9
		for (int i = 1; i < 65; i++) {
			checksum ^= (bytes[i] & 0xFF) << (i - 1) % 9;
		}
	}

	public final byte[] toBytes() {
		return HexUtil.shortToBytes((short) checksum);
	}

	public final String toString() {
		return "" + HexUtil.toHexString(toBytes());
	}
}
