/*
 * Loops forever at about 500 ms intervals. Each pass peeks at the client's first queued receipt,
 * posts it through HistoryRow, and removes it only when the reply equals one specific string.
 * Otherwise the receipt stays at the front of the queue and is retried on the next pass.
 */
package unnamed;

import ro.ixsanix.ecr.client.Generic;
import ro.prinezo.utils.noarch.Logger;

public final class ReceiptPollingThread extends Thread {
	private Generic client;

	public ReceiptPollingThread(Generic client) {
		this.client = client;
	}

	public final void run() {
		while (true) {
			String firstReceipt;
			if ((firstReceipt = client.peekFirst()) == null) {
				//no more receipts
			} else {
				try {
					String s;
					if ((s = HistoryRow.postQueryString(firstReceipt)) != null && s.equalsIgnoreCase("")) {
						client.removeFirst();
					}
				} catch (Exception e) {
					Logger.logException(this, e);
				}
			}

			//sleep for 500ms
			try {
				// Interrupts are swallowed, so an interrupt never ends the loop.
				sleep(500);
			} catch (InterruptedException e) {
				//don't care
			}
		}
	}
}
