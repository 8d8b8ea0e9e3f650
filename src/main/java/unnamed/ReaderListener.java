/*
 * Protocol handler bound to a SerialReader; getCashRegister reads the reader's SaleOperations on
 * each call rather than caching it.
 */
package unnamed;

final class ReaderListener extends EcrProtocolHandler {
	
	private SerialReader reader;
	
	ReaderListener(final SerialReader reader, final EcrConnection connection) {
		super(connection);
		this.reader = reader;
	}
	
	@Override
	public final SaleOperations getCashRegister() {
		return this.reader.operations;
	}
	
}
