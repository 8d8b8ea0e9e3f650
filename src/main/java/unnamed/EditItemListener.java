package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

/**
 * Popup action that edits an item through a dialog, then applies the new values to the figure only
 * after the model update succeeds.
 */
final class EditItemListener implements ActionListener {
    private FigRectWithText figure;

    EditItemListener(FigRectWithText figure) {
        this.figure = figure;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        try {
            // obtin o referinta de la model
            ModelFacade modelFacade = figure.dataInterface.getModelFacade();

            // lansez dialogul
            ItemEditDialog itemEditDialog = new ItemEditDialog(
                    modelFacade.getFrame(), modelFacade.getFrame(),
                    UiStrings.modifica, figure.nume,
                    figure.nrLocs, figure.virtuala, figure.fullDetails);

            // obtin info din dialog
            String name = itemEditDialog.input;

            // fara nume nu modific nimic
            if (name == null) return;

            String locuriRaw = itemEditDialog.newNrLocuri;
            // Seat count falls back to 1 when the dialog value is not a valid integer.
            int nrLocuri = 1;
            if (Validators.correctInteger(locuriRaw)) {
                nrLocuri = Integer.parseInt(locuriRaw);
            }

            boolean virtual = itemEditDialog.virtuala;
            String details = itemEditDialog.detalii;

            // apelez facade-ul model pentru a rena-ui si verific functionalitatea
            boolean modifySuccess = modelFacade.updateItem(figure.nume, name, nrLocuri, virtual, details);

            if (modifySuccess) {
                figure.setName(name);
                figure.setNrLocs(nrLocuri);
                figure.setVirtual(virtual);
                figure.setFullDetails(details);
            } else {
                JOptionPane.showMessageDialog(modelFacade.getFrame(), "Nu puteti modifica", UiStrings.eroare, JOptionPane.ERROR_MESSAGE);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }
}
