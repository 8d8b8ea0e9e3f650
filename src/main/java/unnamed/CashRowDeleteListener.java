/*
 * Deletes a cash-register row after a double press over the table and a confirmation from the
 * user. The row's id is bound into the DAO's prepared delete statement and committed on the
 * service's transaction. On an SQL failure it rolls back and logs both errors, and the transaction
 * is ended either way. The panel is refreshed after every press, including presses that delete
 * nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;

import ro.ixsanix.contabilitate.db.RegCasaDao;
import ro.ixsanix.contabilitate.gui.RegCasaPanel;
import ro.prinezo.utils.noarch.Logger;

public final class CashRowDeleteListener
  implements MouseListener
{
  private RegCasaPanel panel;

  public CashRowDeleteListener(RegCasaPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void mouseClicked(MouseEvent event)
  {
  }

  @Override
  public final void mouseEntered(MouseEvent event)
  {
  }

  @Override
  public final void mouseExited(MouseEvent event)
  {
  }

  @Override
  public final void mousePressed(MouseEvent event)
  {
    int row = RegCasaPanel.getTable(this.panel).rowAtPoint(event.getPoint());
    if ((row != -1) && 
      (event.getClickCount() == 2))
    {
      CashEntry entry = (CashEntry)RegCasaPanel.getTableModel(this.panel).getRow(row);
      // Rows with an id of zero or below are passed over without a prompt, so only stored rows can
      // be deleted.
      if (entry.id > 0)
        if (DialogUtils.confirm(RegCasaPanel.getTableView(this.panel), "Stergem aceasta inregistrare", UiStrings.confirmare)) {
          NirService service = RegCasaPanel.getContaLogic(this.panel);
          try {
            RegCasaDao dao = service.getRegCasaDao();
            dao.deleteStatement.setInt(1, entry.id);
            dao.deleteStatement.execute();
            service.transaction.commit();
          } catch (SQLException e) {
            // A rollback failure is logged on its own, and the original exception is still logged
            // afterwards.
            try {
              service.transaction.rollback();
            } catch (SQLException e1) {
              Logger.logException(service, e1);
            }
            Logger.logException(service, e);
          } finally {
            // end() runs on success and on failure alike, so this handler does not leave the
            // transaction open.
            service.transaction.end();
          }
        }
    }
    this.panel.refresh();
  }

  @Override
  public final void mouseReleased(MouseEvent event)
  {
  }
}
