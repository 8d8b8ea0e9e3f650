package unnamed;

import java.sql.Timestamp;

/**
 * A program user (table users): login, password, name, language, authentication card code, unique
 * code, virtual flag and e-mail. As a record it is read (id, login, password, name, language, card
 * code, unique code, virtual, e-mail): displayName the login, name the password, code the name,
 * quantity the language, unit the card code, description the unique code, active the virtual flag,
 * notes the e-mail. Shown by its login; its own name is the person's name.
 */
public class User2 extends StockRecord {
    /** the person's name (users.name) */
    public String name;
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
        super(id, login, password, name, idLanguage, codAutentificare, codUnic, virtual, email);
        this.name = name;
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
