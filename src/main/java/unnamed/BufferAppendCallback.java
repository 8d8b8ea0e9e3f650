/*
 * Appends each object it handles to a shared buffer and disposes the card dialog, so arriving data
 * ends the read.
 */
package unnamed;

final class BufferAppendCallback          implements Handler {
  private CardReadDialog dialog;
  private StringBuffer buffer;

  BufferAppendCallback(StringBuffer buffer, CardReadDialog dialog) {
    this.buffer = buffer;
    this.dialog = dialog;
  }

  @Override
  public final void handle(Object object) {
    buffer.append(object);
    dialog.dispose();
  }
}
