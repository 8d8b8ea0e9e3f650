package unnamed;

import java.awt.Frame;

/**
 * Signs a user in on demand, e.g. the receptionist who issues an invoice when the form was opened
 * without one. The check itself is the program's usual one, done by AccessManager.
 */
public final class LoginManager {

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * The signed-in user, or null when the login is cancelled or fails.
     */
    public final User2 login(Frame frame) {
        StockRecord user = AccessManager.getInstance().login(frame, AppSettings3.getInstance().accessKey);
        if (user instanceof User2) {
            return (User2) user;
        }
        return null;
    }
}
