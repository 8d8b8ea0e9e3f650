/*
 * After the user confirms a warning dialog, resets the configuration to its defaults in the
 * database and reloads the report. Declining does nothing. On acceptance the reset statement runs,
 * the DAO cache is cleared and the work is committed, with a rollback on SQLException and the
 * connection released either way.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import ro.ixsanix.utils.config.db.ConfigDao;
import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.prinezo.utils.noarch.Logger;

public final class ConfirmedExecuteListener implements ActionListener{

  private Component component;
  private ConfigReport report;

  public ConfirmedExecuteListener(ConfigReport report,Component component){
    this.report = report;
    this.component = component;
  }

  @Override
  public final void actionPerformed(ActionEvent e){
    if(DialogUtils.confirm(component, "Aceasta operatie modifica setarile si poate impacta negativ modul de lucru. Sunteti sigur", "ATENTIE")){
      ConfigManager cm = ConfigReport.getConfig(report);
      try{
        ConfigDao aDao = cm.getConfigDao();
        aDao.resetDefaultsStatement.execute();
        // Values cached before the reset are dropped before the commit.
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
      // Reloads after a failed reset too, so the table reflects the database state.
      report.loadData();
    }
  }
}
