package unnamed;

import eu.privovia.filetransfer.FileTransferJob;
import eu.privovia.filetransfer.FileTransferStatusListener;
import ro.prinezo.utils.noarch.Logger;

/**
 * Writes every change of a file transfer to the log.
 */
public final class DefaultFileTransferStatusListener implements FileTransferStatusListener {

	@Override
	public final void statusChanged(FileTransferJob job, String status) {
		Logger.logDebug(this, "Transfer " + job + " : " + status);
	}
}
