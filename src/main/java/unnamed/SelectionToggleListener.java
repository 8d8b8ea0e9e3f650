/*
 * Inverts the selection of every configuration entry in a ConfigReport and then redraws its table.
 * Each selected entry is cleared and removed from the selected set, and each unselected one is
 * added and marked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ro.ixsanix.utils.config.gui.ConfigReport;

public final class SelectionToggleListener implements ActionListener{

  private ConfigReport report;

  public SelectionToggleListener(ConfigReport report){
    this.report = report;
  }

  @Override
  public final void actionPerformed(ActionEvent e){
    // The count comes from getConfigList, while entries are read by index from getAllConfigs.
    for(int i = 0; i < ConfigReport.getConfigList(report).size(); i++){
      ConfigEntry entry = (ConfigEntry)ConfigReport.getAllConfigs(report).elementAt(i);
      if(entry.selected){
        entry.selected = false;
        ConfigReport.getSelectedConfigs(report).remove(entry);
      }else{
        ConfigReport.getSelectedConfigs(report).add(entry);
        entry.selected = true;
      }
    }
    // One change event after the loop repaints all rows.
    ConfigReport.getTableModel(report).fireTableDataChanged();
  }
}
