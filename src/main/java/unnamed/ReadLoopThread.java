/*
 * Background loop that runs while the owning SerialReader's running flag is true. Each pass sends
 * ProtocolConstants.headerBytes through the EcrConnection, then calls close on the frame reader.
 * Any exception from close is logged and the loop goes on.
 */
package unnamed;

import java.io.IOException;

import ro.prinezo.utils.noarch.Logger;

final class ReadLoopThread extends Thread {
	
	private SerialReader owner;
	private EcrConnection writer;
	private FrameReaderBase protocol;
	
	ReadLoopThread(final SerialReader owner, final EcrConnection writer, final FrameReaderBase protocol) {
		super();
		this.owner = owner;
		this.writer = writer;
		this.protocol = protocol;
	}
	
	public final void run() {
		Thread.yield();
		// The flag is read afresh on each pass; SerialReader.close clears it.
		while(this.owner.running) {
			this.writer.send(ProtocolConstants.headerBytes);
			try {
				this.protocol.close();
			} catch (Exception ex) {
				Logger.logException(this, ex);
			}
			
		}
	}
	
}
