/*
 * Handler that, after the user confirms the expected cod_intern|cod_bare layout and picks a .txt
 * file, hands it to ProductManager.importBarcodeFile. A true result shows a success message and
 * false shows an error-titled message; declining the confirmation or cancelling the file choice
 * does nothing.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class ImportTextCodesAction implements ActionListener {
  private JPanel panel;

  public ImportTextCodesAction(JPanel source) {
    panel = source;
  }

  @Override public final void actionPerformed(ActionEvent e) {
    if(DialogUtils.confirm(panel, "Fisierul text trebuie de forma cod_intern|cod_bare . Confirmati", "Continuam")) {
      String filename = FileChooserUtils.chooseOpenFileWithFilter((Component)panel, "Selectati fisierul de import", "txt");
      if(filename!=null) {
        if(ProductManager.getInstance().importBarcodeFile(filename))
          DialogUtils.showError(panel, "Operatie efectuata", UiStrings.succes);
        else
          DialogUtils.showNimbusMessage(panel, "Operatie anulata. Nu s-au efectuat modificari.", UiStrings.eroare);
      }
    }
  }
}
