package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import ro.prinezo.utils.noarch.Validators;

/**
 * Opens the edit dialog and, when the model accepts the update, copies the new values onto the
 * figure.
 */
final class EditItemListener implements ActionListener {

  private CircleFig table;

  EditItemListener(CircleFig table1) {
    table = table1;
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    ModelFacade plansa = table.owner.getModel();
    ItemEditDialog dialog = new ItemEditDialog(plansa.getFrame(), plansa.getFrame(), UiStrings.modifica, table.nume, table.nrLocs, table.virtuala, table.fullDetails);
    String numeN = dialog.input;
    String nrLocuriS = dialog.newNrLocuri;
    // A null name means the dialog was cancelled, so nothing changes.
    if (numeN == null) {
      return;
    }
    // A count that is missing or not an integer falls back to 1.
    int nrLocuri = 1;
    if (Validators.correctInteger(nrLocuriS)) {
      nrLocuri = Integer.parseInt(nrLocuriS);
    }
    boolean virtuala = dialog.virtuala;

    String details = dialog.detalii;
    // The model is updated under the old name first; the figure changes only when that succeeds.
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
