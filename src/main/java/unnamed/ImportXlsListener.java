/*
 * Action handler that asks the user for an .xls file and imports its rows in a single transaction.
 * ExcelExporter.importFile reads the file and feeds a NewClientForm bound to the ClientManager
 * singleton, and the manager's session is then committed. Cancelling the chooser returns null, and
 * nothing happens.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.sql.SQLException;

import javax.swing.JComponent;

import ro.prinezo.utils.noarch.Logger;

public final class ImportXlsListener implements ActionListener {
  public ImportXlsListener(JComponent component) {
    parentComponent = component;
  }

  @Override
  public final void actionPerformed(ActionEvent actionevent) {
    String s = FileChooserUtils.chooseOpenFileWithFilter(parentComponent, "Selectati fisierul de importat", "xls");
    if(s != null) {
      ClientManager clientmanager = ClientManager.getInstance();
      try {
        ExcelExporter.importFile(new File(s), new NewClientForm(clientmanager));
        clientmanager.dbSession.commitConnection();
      } catch(Exception exception) {
        // The rollback has its own try block, so a failed rollback is logged and the original
        // exception is still logged after it.
        try {
          clientmanager.dbSession.rollbackConnection();
        } catch(SQLException sqlexception) {
          Logger.logException(clientmanager, sqlexception);
        }
        Logger.logException(clientmanager, exception);
      } finally{
        // Once a file has been chosen, the session connection is released in every case.
        clientmanager.dbSession.releaseConnection();
      }
      return;
    }
  }

  private JComponent parentComponent;
}
