package unnamed;

import java.io.Serializable;

public abstract class Command3 implements Serializable
{
	transient byte sequence = 32;
	/*
		Command code
	 */
	EcrCommand     cmd;

	/*
		Creates the Command3 using the provided instance of the Command Code enum
		@param	cmd	the EcrCommand to be used
	 */
	public Command3(EcrCommand cmd)
	{
		if(cmd == null)
			throw new NullPointerException();

		this.cmd = cmd;
	}

	/*
		Function which is overridden by the deriving classes to create their
		respective Data Fields.
	 */
	protected abstract byte[] buildData();

	/*
		Function for creating the byte[] to be sent.
		Creates the Data Fields, then builds the:
		PREAMBLE,
		LENGTH,
		SEQUENCE,
		COMMAND_CODE,
		DATA - using the DataFields,
		POSTAMBLE,
		CHECKSUM[4],
		TERMINATOR.
	 */
	public byte[] toBytes()
	{
		byte[] data = this.buildData();

		// Ten fixed bytes surround the data field, with four of them for the checksum.
		byte[] result = new byte[10 + (data == null ? 0 : data.length)];
		result[0] = 1;
		// The length byte counts everything except the last six bytes, offset by 32. For example,
		// 3 data bytes give a 13-byte frame and 13 - 6 + 32 = 39.
		result[1] = (byte)(result.length - 6 + 32);
		result[2] = this.sequence;
		result[3] = this.cmd.id;
		if(data != null && data.length > 0)
			System.arraycopy(data,0,result,4,data.length);
		result[result.length - 1]             = 3;
		// This separator sits just before the four checksum bytes, which are written starting at
		// result.length - 5.
		result[result.length - 6] = 5;
		FrameCodec.writeChecksum(result,result.length - 5);

		return result;
	}
}
