package unnamed;

import java.sql.Timestamp;

/**
 * A program user (table users): login, password, name, language, authentication card code, unique
 * code, virtual flag and e-mail. Shown by its name; as a record it carries the name in name and
 * displayName and the unique code in code.
 */
public class User2 extends StockRecord {
    public String login;
    public String password;
    public int idLanguage;
    public String codAutentificare;
    public String codUnic;
    public boolean virtual;
    public String email;
    public Timestamp lastUpdated;
    /** the user's id (same as id) */
    public int userId;

    public User2(int id, String login, String password, String name, int idLanguage, String codAutentificare,
            String codUnic, boolean virtual, String email) {
        // A record's active flag is the virtual one: LoginPanel and RestLogic.getFreeFoUsers keep
        // the users whose active is false, the real persons, and leave out teams.
        super(id, name, name, codUnic, 0, null, null, virtual, null);
        this.userId = id;
        this.login = login;
        this.password = password;
        this.idLanguage = idLanguage;
        this.codAutentificare = codAutentificare;
        this.codUnic = codUnic;
        this.virtual = virtual;
        this.email = email;
    }
}
