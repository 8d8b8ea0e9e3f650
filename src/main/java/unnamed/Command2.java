/*
 * Base for device commands. It holds a two-character command code, a packet number and optional
 * data, and toBytes wraps them in one frame. It is Serializable so that commands inside queued
 * receipts can be written to the queue file.
 */
package unnamed;

import java.io.Serializable;

public class Command2 implements Serializable
{

	protected String command;
	protected int packetNo;
	protected byte[] data;

	private int errorCount = 0;

	protected String logDetails = "NOT SET";

	public final String getLogDetails()
	{
		return logDetails;
	}

	public final int getPacketNo()
	{
		return packetNo;
	}

	public final void setPacketNo(int packetNo)
	{
		this.packetNo = packetNo;
	}

	/**
	 * The frame is 0xC0, the packet number, 0xAA, 0x55, two command bytes, the data, a checksum
	 * and three 0xC0, so it is 10 bytes plus the data.
	 */
	public final byte[] toBytes()
	{
		int length = 10;
		if (data != null)
		{
			length += data.length;
		}
		final byte[] message = new byte[length];
		message[0] = (byte) 0xC0;
		message[1] = (byte) packetNo;
		message[2] = (byte) 0xAA;
		message[3] = (byte) 0x55;

		System.arraycopy(command.getBytes(), 0, message, 4, 2);

		if (data != null)
		{
			System.arraycopy(data, 0, message, 6, data.length);
		}

		message[length - 3] = (byte) 0xC0;
		message[length - 2] = (byte) 0xC0;
		message[length - 1] = (byte) 0xC0;

		long sum = 0;
		for (int i = 0; i < length; i++)
		{
			sum += message[i];
		}
		// The signed bytes are summed while the checksum slot is still 0, so the sum can be
		// negative. Only its low byte, inverted, is stored.
		byte packetChecksum = (byte) (sum % 256);
		packetChecksum = (byte) ((packetChecksum) ^ 0xff);
		message[length - 4] = packetChecksum;
		return message;
	}
}
