/*
 * Decides whether a client is shown by checking that it has at least one client-location row, and
 * after clients are added, links each one to every enabled order location. Both paths use prepared
 * statements on the DAO held by the ClientManager singleton. Each inserted link gets a sync code
 * built from the settings prefix and its generated key. The single-id overload wraps the id in a
 * Vector and delegates to the list version. Checked exceptions on the insert path are rethrown
 * unchecked through sneakyThrow.
 */
package ro.ixsanix.clienti;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import ro.ixsanix.clienti.db.ClientiDao;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ProguardKeepMethods;

import unnamed.ClientManager;
import unnamed.ListItem2;
import unnamed.AppSettings3;

public class LocationBasedClientInterfaceImpl implements ClientFilterInterface
                , ProguardKeepMethods
{

    @Override
    public boolean showClient(Client client) throws SQLException {
        ClientManager clientManager=ClientManager.getInstance();
        final int clientId=client.getId();
        final ClientiDao dao= clientManager.getDao();
        boolean foundClientLocations = false;
        // The client id is the statement's only parameter. Only the existence of a first row
        // matters, so a client with no location rows is hidden.
        dao.selectClientLocationsByClient.setInt(1, clientId);
        ResultSet rs;
        if ((rs = dao.selectClientLocationsByClient.executeQuery()).next())
                {
                    foundClientLocations=true;
                }
        rs.close();
        return foundClientLocations;
    }

    @Override
    public void afterAddClientNoCommit(Vector<Integer> clienti) {
        try {
        // Waits five seconds before any insert. An interruption only ends the wait early, and the
        // inserts still run.
        try {Thread.sleep(5000); } catch (InterruptedException e) {}
        for (int clientId : clienti)
        {
        final ClientManager clientManager=ClientManager.getInstance();
            // The location list is reloaded for every client, and disabled locations are skipped.
            for (ListItem2 orderLocation : RestLogic.copyCount().loadOrderItems(-1)) {
                if (orderLocation.enabled)
                {
                final ClientiDao dao= clientManager.getDao();
                final int locationId=orderLocation.getId();
                dao.insertClientLocation.setInt(1, clientId);
                // A non-positive location id is stored as SQL NULL instead of the id.
                if (locationId > 0) {
                    dao.insertClientLocation.setInt(2, locationId);
                } else {
                    dao.insertClientLocation.setNull(2, Types.INTEGER);
                }
                dao.insertClientLocation.execute();
                int invTransId = -1;
                ResultSet rs;
                // If no generated key comes back, invTransId stays -1. The sync code then ends in
                // "_-1", and the update targets id -1. With prefix "A" and key 17, the code is
                // "A_17".
                if ((rs = dao.insertClientLocation.getGeneratedKeys()).next())
                    invTransId = rs.getInt(1);
                rs.close();

                final ClientiDao dao2 = clientManager.getDao();
                dao2.updateClientLocationCodSync.setString(1, AppSettings3.getInstance().idPrefix + "_"+invTransId);
                dao2.updateClientLocationCodSync.setInt(2, invTransId);
                dao2.updateClientLocationCodSync.execute();
                }
            }
        }
        } catch (Throwable t) {
            // Lets the SQLException from the statements leave a method whose interface signature
            // declares no checked exceptions.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void afterAddClientNoCommit(int id) {
        // A raw Vector holding the single id, so the list version handles the one-client case too.
        Vector v = new Vector();
        v.add(id);
        afterAddClientNoCommit(v);
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is rethrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
