/*
 * Declares callbacks that decide whether a given Client is shown, which may throw SQLException,
 * and that react after clients are added, given either their ids or a count.
 */
package ro.ixsanix.clienti;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public interface ClientFilterInterface extends ProguardKeepMethods, ProguardKeepNames {
    public boolean showClient(Client client) throws SQLException;
    public void afterAddClientNoCommit(Vector<Integer> clientIds);
    public void afterAddClientNoCommit(int count);
}
