package unnamed;

/**
 * A user as AccessManager keeps it: the users row with its status, phone and, for a team (a
 * virtual user made of several waiters), the comma separated ids of its members.
 */
public class AccountRecord extends User2 {
    /** the user's phone number (users.phone) */
    public String phone;
    /** comma separated ids of the team members (users.member_ids), empty for a plain user */
    public String memberIds;
    /** users.status: 1 active, 2 deactivated */
    public int status;

    public AccountRecord(int id, String login, String password, String name, int idLanguage, String codAutentificare,
            String codUnic, boolean virtual, String email) {
        super(id, login, password, name, idLanguage, codAutentificare, codUnic, virtual, email);
    }
}
