/*
 * Edits an existing rectangle or circle item through an ItemEditDialog pre-filled with its current
 * name, place count, virtual flag and full details. The new values go to updateItem, keyed by the
 * old name, and the figure changes only when the model accepts them; a refusal shows an error
 * dialog. A non-null table routes to the circle path, and only the rectangle path catches and
 * prints Throwable.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

final class EditItemListener implements ActionListener {
    private FigRectWithText figure;

  private CircleFig table;

    EditItemListener(FigRectWithText figure) {
        this.figure = figure;
    }

  EditItemListener(CircleFig table1) {
    table = table1;
  }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // table is set only by the CircleFig constructor, so this check picks the circle path.
        if (table != null) {
            editTable(actionevent);
            return;
        }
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

            // An invalid count becomes 1, so entering "x" for a table of 4 places stores 1.
            String locuriRaw = itemEditDialog.newNrLocuri;
            int nrLocuri = 1;
            if (Validators.correctInteger(locuriRaw)) {
                nrLocuri = Integer.parseInt(locuriRaw);
            }

            boolean virtual = itemEditDialog.virtuala;
            String details = itemEditDialog.detalii;

            // apelez facade-ul model pentru a rena-ui si verific functionalitatea
            boolean modifySuccess = modelFacade.updateItem(figure.nume, name, nrLocuri, virtual, details);

            // The figure is changed only after updateItem accepts, which keeps figure and model in
            // step. Until then figure.nume still holds the old name, which was used as the key.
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

  /**
   * Same flow as the rectangle path, but the model is reached through table.owner and there is no
   * catch, so exceptions reach the caller.
   */
  private final void editTable(ActionEvent e) {
    ModelFacade plansa = table.owner.getModel();
    ItemEditDialog dialog = new ItemEditDialog(plansa.getFrame(), plansa.getFrame(), UiStrings.modifica, table.nume, table.nrLocs, table.virtuala, table.fullDetails);
    String numeN = dialog.input;
    String nrLocuriS = dialog.newNrLocuri;
    // A null name means the dialog returned no name, and nothing is changed.
    if (numeN == null) {
      return;
    }
    int nrLocuri = 1;
    if (Validators.correctInteger(nrLocuriS)) {
      nrLocuri = Integer.parseInt(nrLocuriS);
    }
    boolean virtuala = dialog.virtuala;

    String details = dialog.detalii;
    if (plansa.updateItem(table.nume, numeN, nrLocuri, virtuala, details)) {
      table.setName(numeN);
      table.setNrLocs(nrLocuri);
      table.setVirtual(virtuala);
      table.setFullDetails(details);
    } else {
      JOptionPane.showMessageDialog(plansa.getFrame(), "Nu puteti modifica", UiStrings.eroare, JOptionPane.ERROR_MESSAGE);
    }

  }
}
