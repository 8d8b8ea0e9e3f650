/*
 * After confirmation and an .xml file choice, passes the file to NirService.importNirXml. The
 * success message follows the call unconditionally, since no result of the call is checked;
 * cancelling either step skips the import.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final public class ImportXmlAction2 implements ActionListener {
  private JPanel panel;

  public ImportXmlAction2(JPanel source) {
    panel = source;
  }

  @Override public final void actionPerformed(ActionEvent e) {
    if(DialogUtils.confirm(panel, "Importam nirurile din xml", "Continuam")) {
      String filename = FileChooserUtils.chooseOpenFileWithFilter((Component)panel, "Selectati fisierul de importat", "xml");

      if(filename!=null) {
        NirService.getInstance().importNirXml(filename);
        DialogUtils.showError(panel, "Import efectuat", UiStrings.succes);
      }
    }
  }
}
