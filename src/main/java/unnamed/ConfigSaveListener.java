/*
 * Writes every edited value shown in a ConfigReport back to the database in one transaction, then
 * reloads the report. Each entry runs the DAO's update statement and clears its cache. One commit
 * follows all the updates, any SQLException rolls everything back, and the connection is released
 * in every case.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Collection;

import ro.ixsanix.utils.config.db.ConfigDao;
import ro.ixsanix.utils.config.gui.ConfigReport;
import ro.prinezo.utils.noarch.Logger;

public final class ConfigSaveListener implements ActionListener{

  private ConfigReport report;

  public ConfigSaveListener(ConfigReport report){
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e){
    ConfigManager cm = ConfigReport.getConfig(report);
    Collection<ConfigEntry> entries = ConfigReport.getData(report);
    try{
      // Parameter 1 is the new value and parameter 2 the row id; the DAO cache is cleared after
      // each update so values cached before the change are dropped.
      for(ConfigEntry entry: entries){
        ConfigDao aDao = cm.getConfigDao();
        aDao.updateValueStatement.setString(1, entry.value);
        aDao.updateValueStatement.setInt(2, entry.id);
        aDao.updateValueStatement.execute();
        aDao.clearCache();
      }
      // Committing only after the loop means a failure on any entry also undoes the entries before
      // it.
      cm.db.commitConnection();
      // Listeners hear 101 only after a successful commit.
      cm.notifyListeners(101);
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
    // Runs after a rollback too, so the table shows what the database now holds.
    report.loadData();
  }
}
