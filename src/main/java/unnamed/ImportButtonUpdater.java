/*
 * Runs on the Swing event thread to set the owning OrderPanel's import button text from a progress
 * count.
 */
package unnamed;

final class ImportButtonUpdater implements Runnable {
    private Object value;
    private ImportProgressListener owner;

    ImportButtonUpdater(final ImportProgressListener owner, final Object value) {
        super();
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        // The value must be an Integer or this cast throws; buildImportLabel turns the count into
        // the label text.
        this.owner.owner.importButton.setText(OrderPanel.buildImportLabel((Integer)this.value));
    }
}
