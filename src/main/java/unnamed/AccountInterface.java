package unnamed;

import java.util.Vector;

/**
 * Gives the client account types (tip_cont_client) that payment types can be tied to.
 */
public interface AccountInterface {

    Vector<IdentifiedLabel> getAccountTypes();

    IdentifiedLabel findAccountType(int id);
}
