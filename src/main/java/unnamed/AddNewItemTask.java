/*
 * Finishes creating one item after a drag in TableCreateMode, which queues this task on the event
 * thread. It asks the user for the item's details through ItemEditDialog, reading them as soon as
 * the dialog is constructed. If the model accepts the item, the drawn figure is filled in and
 * kept; otherwise the figure is removed. In both cases the editor is repainted and the mode ends
 * with done().
 */
package unnamed;

import ro.prinezo.utils.noarch.Validators;

final class AddNewItemTask implements Runnable {
    private TableCreateMode mode;

    AddNewItemTask(TableCreateMode mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        ModelFacade modelFacade = mode.dataInterface.getModelFacade();
        // trebuie sa cer numele item-ului
        ItemEditDialog itemEditDialog = new ItemEditDialog(modelFacade.getFrame(),
                modelFacade.getFrame(), UiStrings.denumire, "", 1, false, "");
        String name = itemEditDialog.input;
        String locuriRaw = itemEditDialog.newNrLocuri;
        // An invalid count falls back to one place, so typing "abc" gives 1.
        int nrLocuri = 1;
        if (Validators.correctInteger(locuriRaw)) {
            nrLocuri = Integer.parseInt(locuriRaw);
        }
        boolean virtual = itemEditDialog.virtuala;
        String details = itemEditDialog.detalii;

        // daca s-a returnat un nume nenul
        if (name != null && modelFacade.addItem(name, mode.tip, nrLocuri, virtual, details)) {
            // The cast assumes that createNewItem produced a figure implementing TextItem.
            TextItem item = (TextItem) mode._newItem;
            item.setName(name);
            item.setNrLocs(nrLocuri);
            item.setVirtual(virtual);
            item.setFullDetails(details);
            mode.editor.add(mode._newItem);
            mode.editor.getSelectionManager().select(mode._newItem);
            // The figure now belongs to the editor, so the mode drops its reference.
            mode._newItem = null;
        } else {
            // sterg din model
            mode._newItem.deleteFromModel();
        }
        // The whole editor is repainted so either outcome shows.
        mode.editor.damageAll();
        mode.done();
    }
}
