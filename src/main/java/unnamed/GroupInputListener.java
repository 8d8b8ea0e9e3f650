/*
 * Asks the user for a group name in an input dialog and inserts it through the configuration DAO
 * in its own transaction. After the insert the DAO cache is cleared and the work committed. An
 * SQLException is logged and rolled back, and the connection is released either way.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JOptionPane;

import ro.ixsanix.utils.config.db.ConfigDao;
import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.prinezo.utils.noarch.Logger;

public final class GroupInputListener implements ActionListener{

  private Component component;
  private ConfigReport report;

  public GroupInputListener(ConfigReport report,Component component){
    this.report = report;
    this.component = component;
  }

  @Override
  public final void actionPerformed(ActionEvent e){
    // The typed text, or null if the dialog is cancelled, becomes parameter 1 of the insert.
    String groupName = JOptionPane.showInputDialog(component, UiStrings.grup, "");
    ConfigManager cm = ConfigReport.getConfig(report);
    try{
      ConfigDao aDao = cm.getConfigDao();
      aDao.insertGroupStatement.setString(1, groupName);
      aDao.insertGroupStatement.execute();
      aDao.clearCache();
      cm.db.commitConnection();
    }catch(SQLException ex){
      Logger.logException(cm, ex);
      try{
        cm.db.rollbackConnection();
      }catch(SQLException ex1){
        Logger.logException(cm, ex1);
      }
    }finally{
      cm.db.releaseConnection();
    }
  }
}
