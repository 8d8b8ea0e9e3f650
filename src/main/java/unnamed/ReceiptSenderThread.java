/*
 * Sends queued receipts to the printer over input and output streams, which a subclass must set
 * before calling processQueue. processQueue peeks the oldest receipt and numbers each of its
 * frames with a sequence byte, writes the frame, and reads the reply through readFrame. It logs a
 * NACK, a timeout or a sequence mismatch and then moves on to the next frame without resending.
 * readFrame turns the incoming bytes into a ResponseFrame: a timeout or invalid status, a NACK, or
 * the raw bytes of a frame from its 1 byte through its 3 byte.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReceiptSenderThread extends Thread {

	private boolean			running		= true;

	protected ReceiptQueue3	queue		= new DefaultReceiptQueue();
	protected InputStream	input;
	protected OutputStream	output;

	public final void enqueue(Receipt3 bon) {
		queue.add(bon);
	}

	private static ResponseFrame readFrame(InputStream in) throws IOException {

		// start timeout
		long				start		= System.currentTimeMillis();
		int					available	= 0;

		// wait up to 5 secs for the first bytes
		while (available <= 0 && System.currentTimeMillis() < start + 5000) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ie) {
			}
			available = in.available();
		}

		if (available <= 0) { 
			return new ResponseFrame(ResponseFrame.TIMEOUT);
		}

		// loop at max 5 secs to read message
		// and break accordingly to messages sent back by printer

		int idx = 50;
		// idx counts down 100 ms waits, so an idle line or a run of 22 bytes gets about five
		// seconds before a TIMEOUT.
		while (idx > 0) {
			if (in.available() <= 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
				}
				idx--;
				continue;
			}
			int data = in.read();

			// Byte 21 is a NACK, 22 means wait and keep reading, 1 starts a frame, and any other
			// lead byte gives INVALID.
			if (data == 21) {
				return new ResponseFrame(ResponseFrame.NACK);
			} else if (data == 22) {

				try {
					Thread.sleep(100);
				} catch (InterruptedException ie) {
				} 
				idx--;
				continue;
			} else if (data == 1) {
				// read till 3 get max
				byte[] msg = new byte[65535];
				msg[0] = (byte) data;
				// idx is reused as the write position, starting right after the lead byte.
				idx = 1;
				start = System.currentTimeMillis();
				boolean found = false;
				// The frame ends at the first 3; if none arrives within 50 seconds, TIMEOUT is
				// returned.
				while (System.currentTimeMillis() < start + 50 * 1000) {
					available = in.available();
					if (available <= 0) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ie) {
						}
					} else {
						data = in.read();
						msg[idx++] = (byte) data;
						if (data == 3) {
							found = true;
							break;
						}
					}
				}
				if (!found) {
					return new ResponseFrame(ResponseFrame.TIMEOUT);
				} else {
					// Copies only the bytes read, lead byte through the 3 inclusive, for
					// ResponseFrame to parse.
					byte[] logval = new byte[idx];
					System.arraycopy(msg, 0, logval, 0, logval.length);
					return new ResponseFrame(logval);
				}

			} else {
				return new ResponseFrame(ResponseFrame.INVALID);
			}
		}

		return new ResponseFrame(ResponseFrame.TIMEOUT);
	}

	/**
	 * parse queue for send orders
	 */
	protected final void processQueue() throws IOException {
		while (running) {

			if (queue.size() > 0) {
				Receipt3 bon = queue.peek();
				// seq is incremented before use, so the first frame gets sequence byte 34 and the
				// third gets 36.
				int seq = 1;
				for (ProtocolFrame message : bon.produse) {
					seq++;

					message.sequence = 32 + seq;

					OutputStream out		= output;
					InputStream	 localIn	= input;

					out.write(message.toBytes());
					out.flush();

					ResponseFrame recvMessage	= readFrame(localIn);

					if (recvMessage.status == ResponseFrame.NACK) { 

						System.out.println("incotex: Received NACK !!!");
					} else if (recvMessage.status == ResponseFrame.TIMEOUT) { 

						System.out.println("incotex: TIMEOUT !!!");
					} else {
						// means OK
						int seqNb = recvMessage.sequence - 32;

						// The reply's sequence byte minus 32 should equal this frame's seq; either
						// way only a message is printed.
						if (seqNb != seq) { 
							System.out.println("incotex: Secventa gresita message=" + seq + " resp=" + seqNb );
						} else { 
							System.out.println("incotex: Secventa corecta message=" + seq + " resp=" + seqNb);
						}
					}

					// A 50 ms pause separates consecutive frames.
					try {
						Thread.sleep(50);
					} catch (InterruptedException intterupted) {
					}
				}
				
				// The receipt is removed after all its frames are written, whatever replies came
				// back.
				queue.remove(bon);
				
			} else {
				// Polls an empty queue every 100 ms.
				try {
					Thread.sleep(100);
				} catch (InterruptedException interrupted) {
				}
			}
		}
	}

}
