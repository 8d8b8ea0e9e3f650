package unnamed;

import java.util.Vector;

/**
 * Synchronizes one Datecs cash register working online: the receipts it records, read from its
 * files as EcrSyncThread reads them, go to the order info handler, and the PLU file for it is
 * written the same way. useName selects the product code instead of the PLU number in that file.
 */
public final class DatecsOnlineTask extends Thread implements SalesStore {
	private final EcrSyncThread sync;

	public DatecsOnlineTask(final OrderInfoHandler handler, int ecrNumber, boolean useName) {
		this.sync = new EcrSyncThread(new ReceiptFilter() {
			@Override
			public boolean accept(OrderInfo order) {
				return handler.handle(order);
			}
		}, ecrNumber, useName);
		setName("DatecsOnline_" + ecrNumber);
	}

	@Override
	public final void run() {
		sync.run();
	}

	@Override
	public final String writePluFile(Vector priceTags) {
		return sync.writePluFile(priceTags);
	}
}
