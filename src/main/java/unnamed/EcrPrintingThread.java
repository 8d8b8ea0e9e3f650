package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Connects the cash register and runs its sell loop until the ecr is stopped.
 */
final class EcrPrintingThread extends Thread {
	private EcrInterface ecr;

	EcrPrintingThread(EcrInterface ecr) {
		this.ecr = ecr;
	}

	@Override
	public final void run() {
		try {
			// the first detection asks the user nothing; reconnect returns false once the ecr is stopped
			if (ecr.reconnect(true)) {
				ecr.initDevice();
			}
		} catch (RuntimeException e) {
			Logger.logException(this, e);
		}
	}
}
