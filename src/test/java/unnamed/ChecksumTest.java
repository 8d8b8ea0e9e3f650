package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

// The fiscal printer's 69-byte frames end with a checksum over bytes 1..64 (see PacketBuilder).
class ChecksumTest {

	private static byte[] statusFrame(byte command) {
		byte[] frame = new byte[69];
		Arrays.fill(frame, (byte) ' ');
		frame[0] = 2;
		frame[1] = 'D';
		frame[2] = 'q';
		frame[3] = command;
		frame[64] = 3;
		return frame;
	}

	@Test
	void statusFrameChecksumIsShiftedXorOfBytesOneToSixtyFour() {
		Checksum checksum = new Checksum();
		checksum.update(statusFrame((byte) '3'));
		assertArrayEquals(new byte[] { 0x3F, 0x69 }, checksum.toBytes());
		assertEquals("{ 3F 69 }", checksum.toString());
	}

	@Test
	void leadingStxIsNotPartOfTheChecksum() {
		byte[] frame = statusFrame((byte) '1');
		Checksum first = new Checksum();
		first.update(frame);
		frame[0] = 0x7F;
		Checksum second = new Checksum();
		second.update(frame);
		assertArrayEquals(new byte[] { 0x3F, 0x61 }, first.toBytes());
		assertArrayEquals(first.toBytes(), second.toBytes());
	}
}
