package unnamed;

import java.util.EnumSet;

/**
 * Parsed reply from the device. For PACKED replies messageData is the whole frame, and its first
 * byte is taken as the sequence.
 */
public
class Response5 extends Command3
{
	/*
		Shared static Responses for the syn() and nak() methods.
	 */
	private static final Response5 synResponse = new SynResponse(EcrCommand.NOT_USED,ResponseType.SYN);
	private static final Response5 nakResponse = new NakResponse(EcrCommand.NOT_USED,ResponseType.NAK);
	/*
		Type of the response
	 */
	ResponseType       type;
	/*
		EnumSet of all the StatusFlags
	 */
	public EnumSet<StatusFlag> status;
	/*
		Byte[] containing the data
	 */
	private byte[]     messageData;

	/*
		Constructor for responses of type ResponseType.PACKED
	*/
	public Response5(EcrCommand cmd, byte[] messageData) {
		this(cmd, ResponseType.PACKED, messageData);
	}

	/*
		Constructor taking an explicit ResponseType.
		For PACKED responses the sequence is read from the first byte of messageData.
	 */
	public Response5(EcrCommand cmd, ResponseType type, byte[] messageData)
	{
		super(cmd);
		this.messageData = messageData;

		if(type == null)
			throw new NullPointerException("type is null");
		this.type = type;

		status = FrameCodec.parseStatusFlags(messageData);

		//If the response is packed then retrieve the sequence field as a byte
		if(type == ResponseType.PACKED)
		{
			// A PACKED reply with null or empty messageData fails here.
			sequence = messageData[0];
		}
	}

	//retrieves the data portion of the message
	public final byte[] getData()
	{
		// Removes the first two bytes and the last seven. A 20-byte message yields 11 data bytes.
		// A message shorter than 9 bytes throws.
		byte[] buffer = new byte[messageData.length - 7 - 2];
		System.arraycopy(messageData, 2, buffer, 0, buffer.length);
		return buffer;
	}

	@Override
	protected final byte[] buildData() { return null; }
	/*
		Responses are never sent, so they have no byte form.
	 */
	@Override
	public final byte[] toBytes() { return null; }
	/*
		Retrieves the static variable.
	 */
	public static Response5 syn()  { return synResponse; }
	/*
		Retrieves the static variable.
	 */
	public static Response5 nak()  { return nakResponse; }

	/*
		Creates the matching Response from the received bytes, based on the command code
	 */
	public static Response5 parse2(byte[] bytes)
	{
		// Chooses the subclass by the command byte at index 1. Unknown codes map through
		// EcrCommand.fromId.
		return switch (bytes[1])
		{
			case 62 -> new DateTimeResponse(bytes);
			case 76 -> new FiscalReceiptStatusResponse(bytes);
			case 38 -> new OpeningNonFiscalReceiptResponse(bytes);
			case 48 -> new OpeningFiscalReceiptResponse(bytes);
			case 56 -> new ClosingFiscalReceiptResponse(bytes);
			case 53 -> new PaymentResponse(bytes);
			case 49 -> new SaleRegistrationResponse(bytes);
			default   -> new Response5(EcrCommand.fromId(bytes[1]), ResponseType.PACKED,bytes);
		};
	}

	/*
		Utility method to see if a response has the ResponseType of SYN
	 */
	public final boolean isSyn() { return type == ResponseType.SYN;}

	/*
		Utility method to see if a response has the ResponseType of PACKED
	 */
	public final boolean isPacked() { return type == ResponseType.PACKED;}

	public final boolean matches(FiscalCommand cmd)
	{
		boolean result = false;

		if(isPacked())
			result = cmd.cmd == this.cmd && cmd.sequence == this.sequence;
		return result;
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder("\n\tResponse {");
		sb.append("\n\t\ttype=").append(type);
		sb.append("\n\t\tstatus=").append(status);
		sb.append("\n\t}");
		return sb.toString();
	}
}
