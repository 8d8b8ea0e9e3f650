/*
 * Turns raw serial bytes into responses with a state machine whose state persists across onData
 * calls, so a frame split over several reads is still reassembled. When idle, single control bytes
 * map directly to NACK, ACK, enquiry, end or error responses, and 0x02 starts a frame. Bytes are
 * then collected through 0x03 plus four more, and a copy of the whole frame is queued as a packed
 * response. Other idle bytes are ignored.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import purejavacomm.SerialPort;

public final class FrameReader2 extends BufferedPortReader
{
	private int    state  = 0;
	private byte[] frame  = new byte[1024];
	private int    length = 0;

	public FrameReader2(InputStream stream, SerialPort port) { super(stream,port); }

	private boolean append(byte b)
	{
		// A full 1024-byte buffer drops the partial frame and returns to idle, discarding the
		// overflowing byte too.
		if(this.length >= this.frame.length)
		{
			this.state  = 0;
			this.length = 0;
			return false;
		}
		this.frame[this.length++] = b;
		return true;
	}

	@Override
	public final void onData(byte[] array, int len)
	{
		for (int i = 0; i < len; i++)
		{
			byte b = array[i];

			switch (state)
			{
				case 0:
					// Single control bytes become responses directly, 0x02 starts a packed frame
					switch (b)
					{
						case 21:
							this.pushPending(PacketBuilder.nackResponse());
							break;
						case 6:
							this.pushPending(PacketBuilder.ackResponse());
							break;
						case 5:
							this.pushPending(PacketBuilder.enquiryResponse());
							break;
						case 4:
							this.pushPending(PacketBuilder.endResponse());
							break;
						case 64:
							this.pushPending(PacketBuilder.errorResponse());
							break;
						case 2:
							// No bounds check is needed here because length is always 0 while
							// idle.
							this.frame[this.length++] = b;
							this.state = 1;
							break;
					}
					break;
				case 1:
					if(!this.append(b))
						break;
					if(b == 3)
						state = 2;
					break;
				// After the 0x03 byte, four more bytes complete the frame
				case 2:
					if(this.append(b))
						this.state                = 3;
					break;
				case 3:
					if(this.append(b))
						this.state                = 4;
					break;
				case 4:
					if(this.append(b))
						this.state                = 5;
					break;
				case 5:
				{
					if(!this.append(b))
						break;

					byte[] tmp = new byte[this.length];
					System.arraycopy(this.frame,0,tmp,0,this.length);
					this.pushPending(PacketBuilder.packedResponse(tmp));

					this.state  = 0;
					this.length = 0;

					break;
				}
			}
		}
	}

	@Override public final Object read(int delay) throws IOException
	{
		// When the base read yields nothing, an empty Response4 is returned instead of null.
		Response4 r = (Response4)super.read(delay);

		if(r == null)
			r = new Response4();

		return r;
	}
}
