/*
 * Runs the add, open, delete and rename actions for tables in the panel's current location. Each
 * method looks up the table by the panel's current location and a name, through the panel's logic
 * object. Add and rename reject three kinds of name: those failing Validators.correctString, those
 * that sanitizing changes beyond letter case, and those already used in that location. Rename
 * changes the in-memory table first, then writes it with the tables' prepared update statement
 * inside a transaction that is committed, rolled back on an SQL error, and ended in every case.
 */
package unnamed;

import java.awt.Frame;
import java.sql.SQLException;

import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.store.cl.TablesImpl;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final class EntryCallback implements EntryCallback2 {
    /**
     * Shared panel whose logic, current location and parent are read on every call.
     */
    final LocationsPanel2 locationsPanel;

    EntryCallback(LocationsPanel2 op) {
        this.locationsPanel = op;
    }

    // actions on the tables of the current location
    @Override
    public final void openEntry(String name) {
        // The lookup result goes to the parent as is, even when no table matched.
        PriceInfo u = this.locationsPanel.logic.findTableSafe(this.locationsPanel.locatieCurenta, name);
        this.locationsPanel.parent.selectTable(u);
    }

    @Override
    public final boolean deleteEntry(String name) {
        PriceInfo u = this.locationsPanel.logic.findTableSafe(this.locationsPanel.locatieCurenta, name);
        if (u != null) {
            // a table that still has an order cannot be removed
            if (this.locationsPanel.logic.findOrderForRow(u) == null) {
                this.locationsPanel.logic.updateTable(u);
                return true;
            } else {
                // False tells the caller the table was kept because it still has an order.
                return false;
            }
        }
        // A name with no matching table counts as already removed, so the caller gets true.
        return true;
    }

    @Override
    public final boolean addEntry(String name, int position, int memo, boolean status, String pictureId) {
        // Position is accepted but not used when creating a table.
        if (Validators.correctString(name)) {
            // the name must not change when sanitized
            String checkedName = DiskDataSource.sanitize(name);
            // The comparison ignores case, so only a sanitized form that differs in more than
            // letter case rejects the name.
            if (!name.equalsIgnoreCase(checkedName)) {
                return false;
            }
            // Duplicates are checked with the unsanitized name, and only within the current
            // location.
            if (this.locationsPanel.logic.findTableSafe(this.locationsPanel.locatieCurenta, name) == null) {
                this.locationsPanel.logic.createTable(name, memo, status, pictureId, this.locationsPanel.locatieCurenta);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final boolean renameEntry(String oldName, String name, int position, boolean status, String pictureId) {
        if (Validators.correctString(name)) {
            String checkedName = DiskDataSource.sanitize(name);
            if (!name.equalsIgnoreCase(checkedName)) {
                return false;
            }
            // Keeping the same name skips the duplicate check; any other name must be free in this
            // location.
            if (!(name.equals(oldName) || this.locationsPanel.logic.findTableSafe(this.locationsPanel.locatieCurenta, name) == null)) {
                return false;
            }
            PriceInfo u = this.locationsPanel.logic.findTableSafe(this.locationsPanel.locatieCurenta, oldName);
            if (u != null) {
                // The in-memory name is set before the database write and is not restored if the
                // write fails.
                u.name = name;
                RestLogic logic = this.locationsPanel.logic;
                try {
                    TablesImpl tables = logic.getTablesImpl();
                    // Parameters are bound by index: name, position, status as 1 or 0, picture id,
                    // then the table id.
                    tables.updateStatement.setString(1, name);
                    tables.updateStatement.setInt(2, position);
                    tables.updateStatement.setInt(3, status ? 1 : 0);
                    tables.updateStatement.setString(4, pictureId);
                    tables.updateStatement.setInt(5, u.id);
                    tables.updateStatement.execute();
                    logic.transactionManager.commit();
                } catch (SQLException e) {
                    Logger.logException(logic, e);
                    try {
                        // Rollback follows a failed write; a failed rollback is only logged.
                        logic.transactionManager.rollback();
                    } catch (SQLException e1) {
                        Logger.logException(logic, e1);
                    }
                } finally {
                    // The transaction is ended after either commit or rollback.
                    logic.transactionManager.endTransaction();
                }
                // True is returned once the table is found, even if the SQL write was logged as
                // failed.
                return true;
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public final Frame getFrame() {
        return MainWindow.mainFrame;
    }
}
