/*
 * Event handler that appends the value it receives to the shared StringBuffer and then disposes
 * the card-read dialog.
 */
package unnamed;

final class BufferAppendCallback2 implements EventHandler {
	private CardReadDialog dialog;
	private StringBuffer buffer;

	BufferAppendCallback2(StringBuffer buffer, CardReadDialog loginDialog) {
		this.buffer = buffer;
		this.dialog = loginDialog;
	}
	
	@Override
	public final void handle(Object value) {
		buffer.append(value);
		dialog.dispose();
	}
}
