package unnamed;

import java.util.Vector;

/**
 * The client accounts (conturi) a client manager offers: all of them, or one by id.
 */
public interface ClientApi {

	Vector<IdentifiedLabel> getAccounts();

	IdentifiedLabel getAccountById(int idCont);
}
