/*
 * Deletes a table from the edit-tables view when a row is double-clicked and the user confirms.
 * The session behind the clicked row is removed from the TableManager, its database row is deleted
 * through the DAO's prepared statement, and the sessions are then saved and reloaded.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import javax.swing.JTable;

import ro.ixsanix.jocuri.db.JocuriDao;
import ro.ixsanix.jocuri.gui.JocuriEditTables;
import ro.prinezo.utils.noarch.Logger;

public final class DeleteTableMouseListener implements MouseListener {
  public DeleteTableMouseListener(JocuriEditTables tables) {
    this.tables = tables;
  }

  @Override
  public final void mousePressed(MouseEvent e) {
    // The event source is cast to JTable, so this listener must only be attached to a table.
    JTable table = (JTable) e.getSource();
    int row = table.rowAtPoint(e.getPoint());
    // rowAtPoint returns -1 when the click is below the last row. The click count is checked on
    // press, so only the second press of a double-click goes on to the confirmation dialog.
    if (row == -1 || e.getClickCount() != 2 || !DialogUtils.confirm(table, "Doriti sa stergem aceasta masa", UiStrings.confirmare)) {
      return;
    }
    TableSession session = (TableSession) JocuriEditTables.getTableModel(tables).getRowAt(row);
    final TableManager manager = TableManager.getInstance();
    final int sessionId = session.tableId;
    // The steps run in order: manager, database delete by id, save, refresh. An SQLException skips
    // the remaining steps and is logged against the manager.
    try {
    manager.removeTable(sessionId);
    JocuriDao dao = manager.openDao();
    dao.deleteTableStatement.setInt(1, sessionId);
    dao.deleteTableStatement.execute();
    manager.sessions.save();
    manager.sessions.refresh();
    }catch (SQLException ex) {
      Logger.logException(manager, ex);
    }
  }

  @Override
  public final void mouseClicked(MouseEvent e) {
  }

  @Override
  public final void mouseEntered(MouseEvent e) {
  }

  @Override
  public final void mouseExited(MouseEvent e) {
  }

  @Override
  public final void mouseReleased(MouseEvent e) {
  }

  private JocuriEditTables tables;
}
