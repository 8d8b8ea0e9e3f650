package ro.prinezo.android.foodpda.messages;

/**
 * Sent by the PDA to log a waiter in; answered with a LoginReply.
 */
public class LoginMessage extends AbstractMessage {
    private static final long serialVersionUID = 1L;

    private String user;
    private String password;

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "LoginMessage [user=" + user + "]";
    }
}
