/*
 * Forwards each progress value to the Swing event thread, where an ImportButtonUpdater writes it
 * into the owning OrderPanel's import button.
 */
package unnamed;

import javax.swing.SwingUtilities;

final class ImportProgressListener implements Handler {
    final OrderPanel owner;

    ImportProgressListener(final OrderPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void handle(final Object o) {
        // invokeLater queues the update on the event thread, so handle can be called from any
        // thread.
        SwingUtilities.invokeLater(new ImportButtonUpdater(this, o));
    }
}
