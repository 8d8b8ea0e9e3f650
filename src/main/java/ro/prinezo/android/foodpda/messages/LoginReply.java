package ro.prinezo.android.foodpda.messages;

import java.util.Vector;

/**
 * Answer to a LoginMessage: the id of the logged waiter (-1 when refused), whether the waiter may
 * use the back office, and the front-office users (names and ids) the PDA may show.
 */
public class LoginReply extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private final int idWaiter;
    private final boolean boAccess;
    private final Vector<String> userNames = new Vector<String>();
    private final Vector<Integer> userIds = new Vector<Integer>();

    public LoginReply(int idWaiter, boolean boAccess) {
        this.idWaiter = idWaiter;
        this.boAccess = boAccess;
    }

    public void addUser(String name, int id) {
        userNames.add(name);
        userIds.add(Integer.valueOf(id));
    }

    public int getIdWaiter() {
        return idWaiter;
    }
}
