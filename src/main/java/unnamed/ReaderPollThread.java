package unnamed;

import com.j256.ormlite.logger.LoggerFactory$1;

/**
 * Keeps one access reader (by its node id) in online mode: asks it every second to report the
 * cards it reads to the host, until its SerialReaderThread2 reopens the port (which starts new
 * poll threads).
 */
final class ReaderPollThread extends Thread {
	private int readerId;
	private SerialReaderThread2 owner;
	private SerialPortWriter writer;

	ReaderPollThread(int readerId, SerialReaderThread2 owner, SerialPortWriter writer) {
		this.readerId = readerId;
		this.owner = owner;
		this.writer = writer;
		setDaemon(true);
	}

	@Override
	public final void run() {
		while (!owner.isRestartPending()) {
			writer.send(LoggerFactory$1.enterOnlineMode(readerId));
			try {
				sleep(1000L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
