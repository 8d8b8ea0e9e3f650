package unnamed;

import java.awt.Component;
import java.awt.Frame;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import ro.ixsanix.utils.gui.table.AbstractListPanel;
import ro.ixsanix.utils.users.db.UsersImpl;
import ro.ixsanix.utils.users.gui.AdministrationPanel;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

/**
 * Singleton over the users tables: users, their groups (users_groups, matched on the key label of
 * the group, e.g. group_fo_users), the GUI permissions (gui_panels, gui_permissions) and the user
 * log. The active users and their group labels are kept in memory and reloaded after every change;
 * listeners of event 4 are told when the users change.
 * <p>
 * The login prompts show a LoginDialog and check what was typed: the login and password, or the
 * authentication code (cod_autentificare) of a card. An int authentication mode says what is
 * accepted: 0 the password or the card, 1 only the password, 2 only the card.
 */
public final class AccessManager extends ListenerRegistry {
    /** event sent to the listeners when users, groups or permissions change */
    public static final int USERS_CHANGED = 4;
    public static final int MODE_ANY = 0;
    public static final int MODE_PASSWORD = 1;
    public static final int MODE_CARD = 2;

    private static AccessManager instance;

    /** the program's RestLogic, set at start up (kept as Object so the users code does not depend on it) */
    public Object restLogic;
    /** told of every logged action, with the user id and the text */
    public Vector<IndexedTextConsumer> listeners = new Vector<IndexedTextConsumer>();
    public ConnectionPool transactions;

    /** all users by id, deactivated ones included */
    private Hashtable<Integer, AccountRecord> users = new Hashtable<Integer, AccountRecord>();
    /** the users in login order */
    private Vector<AccountRecord> ordered = new Vector<AccountRecord>();
    /** group key labels by user id */
    private Hashtable<Integer, Vector<String>> userGroups = new Hashtable<Integer, Vector<String>>();

    public static synchronized AccessManager getInstance() {
        if (instance == null) {
            instance = new AccessManager();
        }
        return instance;
    }

    private AccessManager() {
        super();
        this.transactions = ConnectionPool.peekInstance();
        reload();
    }

    /**
     * Returns the users statements of the current connection, registering them on first use.
     */
    public final synchronized UsersImpl getStatements() {
        final PooledConnection connection = this.transactions.getConnection();
        UsersImpl impl = null;
        while (impl == null) {
            impl = (UsersImpl) this.transactions.getStatement(UsersImpl.class, connection);
            if (impl == null) {
                this.transactions.registerStatements(UsersImpl.class.getName(), connection);
            }
        }
        return impl;
    }

    private void finish() {
        try {
            this.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
        this.transactions.releaseConnection();
    }

    /**
     * Reads all users and their group labels again.
     */
    public final synchronized void reload() {
        if (this.transactions == null) {
            return;
        }
        Hashtable<Integer, AccountRecord> u = new Hashtable<Integer, AccountRecord>();
        Vector<AccountRecord> o = new Vector<AccountRecord>();
        Hashtable<Integer, Vector<String>> g = new Hashtable<Integer, Vector<String>>();
        try {
            PooledConnection c = this.transactions.getConnection();
            PreparedStatement ps = c.connection.prepareStatement("select * from users order by login");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                AccountRecord r = readAccount(rs);
                u.put(Integer.valueOf(r.id), r);
                o.add(r);
            }
            rs.close();
            ps.close();
            ps = c.connection.prepareStatement("select users_groups.id_user as id_user, keys.label as label from users_groups "
                    + "inner join groups on users_groups.id_group = groups.id inner join keys on groups.id_key = keys.id");
            rs = ps.executeQuery();
            while (rs.next()) {
                Integer id = Integer.valueOf(rs.getInt("id_user"));
                Vector<String> labels = g.get(id);
                if (labels == null) {
                    labels = new Vector<String>();
                    g.put(id, labels);
                }
                labels.add(rs.getString("label"));
            }
            rs.close();
            ps.close();
            this.users = u;
            this.ordered = o;
            this.userGroups = g;
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
    }

    private static AccountRecord readAccount(ResultSet rs) throws SQLException {
        User2 u = UsersImpl.readUser(rs);
        AccountRecord r = new AccountRecord(u.id, u.login, u.password, u.name, u.idLanguage, u.codAutentificare,
                u.codUnic, u.virtual, u.email);
        r.lastUpdated = u.lastUpdated;
        r.status = rs.getInt("status");
        r.phone = rs.getString("phone");
        r.memberIds = rs.getString("member_ids");
        return r;
    }

    private void changed() {
        reload();
        notifyListeners(USERS_CHANGED);
    }

    // ---------------------------------------------------------------- lookups

    public final AccountRecord getUser(int id) {
        return this.users.get(Integer.valueOf(id));
    }

    public final AccountRecord getUserById(int id) {
        return getUser(id);
    }

    public final AccountRecord findUser(int id) {
        return getUser(id);
    }

    public final AccountRecord getRecord(int id) {
        return getUser(id);
    }

    public final AccountRecord findStockRecord(int id) {
        return getUser(id);
    }

    public final AccountRecord findById(int id) {
        return getUser(id);
    }

    /**
     * The user with this id, reading the users again when it is not known yet (a user added by
     * another workstation).
     */
    public final AccountRecord loadUser(int id) {
        AccountRecord r = getUser(id);
        if (r == null) {
            reload();
            r = getUser(id);
        }
        return r;
    }

    public final boolean isKnownUser(Integer id) {
        return id != null && getUser(id.intValue()) != null;
    }

    /**
     * An active user by login, or else by name, ignoring case.
     */
    public final AccountRecord findUser(String name) {
        if (!Validators.correctString(name)) {
            return null;
        }
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && name.equalsIgnoreCase(r.login)) {
                return r;
            }
        }
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && name.equalsIgnoreCase(r.name)) {
                return r;
            }
        }
        return null;
    }

    public final AccountRecord findUserByName(String name) {
        return findUser(name);
    }

    public final AccountRecord findByName(String name) {
        return findUser(name);
    }

    public final AccountRecord findUserByEmail(String email) {
        if (!Validators.correctString(email)) {
            return null;
        }
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && email.equalsIgnoreCase(r.email)) {
                return r;
            }
        }
        return null;
    }

    /**
     * The active user whose authentication code (card) is the given one, ignoring case.
     */
    public final AccountRecord findByCode(String code) {
        if (!Validators.correctString(code)) {
            return null;
        }
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && code.equalsIgnoreCase(r.codAutentificare)) {
                return r;
            }
        }
        return null;
    }

    public final AccountRecord findUserByCode(String code) {
        return findByCode(code);
    }

    public final AccountRecord findByCard(String card) {
        return findByCode(card);
    }

    public final AccountRecord findUserByCard(String card) {
        return findByCode(card);
    }

    public final AccountRecord findUserByCredentials(String login, String password) {
        return loginUser(login, password, "", true, false);
    }

    /**
     * The id of the active user with this login, or -1.
     */
    public final int findUserId(String login) {
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && r.login != null && r.login.equals(login)) {
                return r.id;
            }
        }
        return -1;
    }

    // ---------------------------------------------------------------- groups

    public final boolean isInGroup(int userId, String group) {
        Vector<String> labels = this.userGroups.get(Integer.valueOf(userId));
        return labels != null && labels.contains(group);
    }

    public final boolean hasGroup(int userId, String group) {
        return isInGroup(userId, group);
    }

    public final boolean isUserInGroup(int userId, String group) {
        return isInGroup(userId, group);
    }

    public final boolean hasPermission(int userId, String group) {
        return isInGroup(userId, group);
    }

    public final boolean hasAccess(int userId, String group) {
        return isInGroup(userId, group);
    }

    public final boolean hasRight(int userId, String group) {
        return isInGroup(userId, group);
    }

    /**
     * An active user that may still work at the front office (a waiter or a back-office user).
     */
    public final boolean isAllowed(int userId) {
        AccountRecord r = getUser(userId);
        return r != null && r.status == 1 && (isInGroup(userId, "group_fo_users") || isInGroup(userId, "group_bo_users"));
    }

    /**
     * Users of group_quick_exit leave the order screen right after each action.
     */
    public final boolean isQuickExitUser(int userId) {
        return isInGroup(userId, "group_quick_exit");
    }

    /**
     * The active users of a group, in login order.
     */
    public final Vector getUsersByGroup(String group) {
        Vector v = new Vector();
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && isInGroup(r.id, group)) {
                v.add(r);
            }
        }
        return v;
    }

    public final Vector getUsersInGroup(String group) {
        return getUsersByGroup(group);
    }

    public final Vector getGroupUsers(String group) {
        return getUsersByGroup(group);
    }

    public final Vector listUsersByGroup(String group) {
        return getUsersByGroup(group);
    }

    public final Vector getGroupMembers(String group) {
        return getUsersByGroup(group);
    }

    public final Vector getGroupItems(String group) {
        return getUsersByGroup(group);
    }

    public final Vector findGroupItems(String group) {
        return getUsersByGroup(group);
    }

    /**
     * The names of the active users of a group.
     */
    public final String[] getValues(String group) {
        Vector v = getUsersByGroup(group);
        String[] names = new String[v.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((AccountRecord) v.elementAt(i)).name;
        }
        return names;
    }

    /**
     * The active users that are real persons (not virtual ones such as teams), in login order.
     */
    public final Vector getUsers() {
        Vector v = new Vector();
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && !r.virtual) {
                v.add(r);
            }
        }
        return v;
    }

    // ---------------------------------------------------------------- teams

    public final boolean isTeam(int userId) {
        AccountRecord r = getUser(userId);
        return r != null && Validators.correctString(r.memberIds);
    }

    /**
     * Whether the manager may work on the orders of the user: the same user, a back-office user,
     * or a member of the user's team.
     */
    public final boolean canManage(int managerId, int userId) {
        if (managerId == userId || isInGroup(managerId, "group_bo_users")) {
            return true;
        }
        AccountRecord r = getUser(userId);
        if (r != null && Validators.correctString(r.memberIds)) {
            Vector ids = StringUtils.split(r.memberIds, ',');
            return ids.contains(String.valueOf(managerId));
        }
        return false;
    }

    /**
     * Returns the team (a virtual front-office user) made of these user ids, creating it when it
     * does not exist yet.
     */
    public final synchronized int createTeam(Vector memberIds) {
        String ids = "";
        String names = "";
        String login = "echipa";
        int lang = 0;
        for (int i = 0; i < memberIds.size(); i++) {
            int id = ((Number) memberIds.elementAt(i)).intValue();
            AccountRecord m = getUser(id);
            ids += (i > 0 ? "," : "") + id;
            login += "_" + id;
            names += (i > 0 ? " + " : "") + (m != null ? m.name : String.valueOf(id));
            if (i == 0 && m != null) {
                lang = m.idLanguage;
            }
        }
        for (AccountRecord r : this.ordered) {
            if (r.status == 1 && ids.equals(r.memberIds)) {
                return r.id;
            }
        }
        int teamId = -1;
        try {
            PooledConnection c = this.transactions.getConnection();
            PreparedStatement ps = c.connection.prepareStatement("insert into users (name, password, login, id_language, "
                    + "cod_autentificare, cod_unic, status, virtual, last_updated, email, member_ids) "
                    + "values (?, '', ?, ?, '', '', 1, 1, CURRENT_TIMESTAMP, '', ?) returning id");
            ps.setString(1, names);
            ps.setString(2, login);
            ps.setInt(3, lang);
            ps.setString(4, ids);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                teamId = rs.getInt(1);
            }
            rs.close();
            ps.close();
            ps = c.connection.prepareStatement("insert into users_groups (id_user, id_group) select ?, groups.id from groups "
                    + "inner join keys on groups.id_key = keys.id where keys.label = ?");
            ps.setInt(1, teamId);
            ps.setString(2, "group_fo_users");
            ps.execute();
            ps.close();
            this.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                this.transactions.rollbackConnection();
            } catch (SQLException e1) {
                Logger.logException(this, e1);
            }
        } finally {
            this.transactions.releaseConnection();
        }
        changed();
        return teamId;
    }

    // ---------------------------------------------------------------- credentials

    /**
     * Checks what was typed at a login: with cardReading an authentication code finds its user;
     * otherwise, with passwordMode, the login (or the user's name) and password must match an active
     * user. With neither (a pad where picking the user logs him in) the login or name alone does.
     */
    public final AccountRecord loginUser(String login, String password, String code, boolean passwordMode,
            boolean cardReading) {
        AccountRecord r = null;
        if (cardReading && Validators.correctString(code)) {
            r = findByCode(code);
        }
        if (r == null && (passwordMode || !cardReading) && Validators.correctString(login)) {
            for (AccountRecord u : this.ordered) {
                // The touch pads pass the login on the waiter's button (the record's displayName),
                // the log-in dialog what was typed: the login or the user's name.
                if (u.status == 1 && (login.equals(u.login) || login.equals(u.name))) {
                    String stored = u.password == null ? "" : u.password;
                    if (!passwordMode || stored.equals(password == null ? "" : password)) {
                        r = u;
                    }
                    break;
                }
            }
        }
        return r;
    }

    /**
     * As loginUser, for a waiter: the user must be in group_fo_users.
     */
    public final AccountRecord loginWaiter(String login, String password, String code, boolean passwordMode,
            boolean cardReading) {
        AccountRecord r = loginUser(login, password, code, passwordMode, cardReading);
        if (r != null && !isInGroup(r.id, "group_fo_users")) {
            return null;
        }
        return r;
    }

    public final AccountRecord authenticate(String login, String password) {
        return loginUser(login, password, "", true, false);
    }

    /**
     * Checks typed credentials; with dialogs a refusal is also shown. LoginPanel passes no dialogs
     * where WaiterLoginPanel reads no card: a pick that needs no password, and controller mode.
     */
    public final AccountRecord authenticate(String login, String password, String code, boolean allowPasswords,
            boolean dialogs) {
        AccountRecord r = loginUser(login, password, code, allowPasswords, dialogs);
        if (r == null && dialogs && !StringUtils.headless) {
            DialogUtils.showNimbusMessage(UiUtils.mainFrame, UiStrings.utilizatorSauParolaIncorecta, UiStrings.nuPotContinua);
        }
        return r;
    }

    public final AccountRecord authenticateByCode(String login, String password, String code, int mode,
            boolean cardReading) {
        return loginUser(login, password, code, mode != MODE_CARD, cardReading && mode != MODE_PASSWORD);
    }

    /**
     * Shows the login dialog and checks what was typed; null when cancelled or refused.
     */
    private AccountRecord prompt(Frame frame, boolean passwords, boolean cards, int timeoutMillis) {
        if (StringUtils.headless) {
            return null;
        }
        LoginDialog d = new LoginDialog(frame, "", 0, timeoutMillis);
        if (d.cancel) {
            return null;
        }
        return loginUser(d.userName, d.password, d.codAutentificare, passwords, cards);
    }

    private AccountRecord prompt(Frame frame, int mode, boolean cards, int timeoutMillis) {
        return prompt(frame, mode != MODE_CARD, cards && mode != MODE_PASSWORD, timeoutMillis);
    }

    public final AccountRecord authenticate(Frame frame) {
        return prompt(frame, MODE_ANY, true, 0);
    }

    public final AccountRecord authenticate(Frame frame, boolean allowPasswords) {
        return prompt(frame, allowPasswords, true, 0);
    }

    public final AccountRecord authenticate(Frame frame, boolean allowPasswords, boolean cardReading) {
        return prompt(frame, allowPasswords, cardReading, 0);
    }

    public final AccountRecord authenticate(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord authenticate(Frame frame, int mode, boolean cardReading) {
        return prompt(frame, mode, cardReading, 0);
    }

    /**
     * With a card read timeout in seconds.
     */
    public final AccountRecord authenticate(Frame frame, int mode, int timeoutSeconds) {
        return prompt(frame, mode, true, timeoutSeconds * 1000);
    }

    public final AccountRecord authenticateWithOption(Frame frame, int mode, boolean cardReading) {
        return prompt(frame, mode, cardReading, 0);
    }

    public final AccountRecord authorize(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord authorize(Frame frame, boolean allowPasswords) {
        return prompt(frame, allowPasswords, true, 0);
    }

    public final AccountRecord authorizeOperator(Frame frame, boolean allowPasswords, boolean cardReading) {
        return prompt(frame, allowPasswords, cardReading, 0);
    }

    public final AccountRecord requestAccess(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord requestAccess(Frame frame, boolean allowPasswords, boolean cardReading) {
        return prompt(frame, allowPasswords, cardReading, 0);
    }

    public final AccountRecord chooseStock(Frame frame, boolean allowPasswords, boolean cardReading) {
        return prompt(frame, allowPasswords, cardReading, 0);
    }

    public final AccountRecord requestLogin(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord requestLogin(Frame frame, boolean allowPasswords) {
        return prompt(frame, allowPasswords, true, 0);
    }

    public final AccountRecord checkAccess(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord login(Frame frame, int mode) {
        return prompt(frame, mode, true, 0);
    }

    public final AccountRecord login(Frame frame, boolean allowPasswords) {
        return prompt(frame, allowPasswords, true, 0);
    }

    public final AccountRecord login(Frame frame, boolean allowPasswords, boolean cardReading) {
        return prompt(frame, allowPasswords, cardReading, 0);
    }

    public final AccountRecord findUser(Frame frame, boolean allowPasswords) {
        return prompt(frame, allowPasswords, true, 0);
    }

    // ---------------------------------------------------------------- user log

    /**
     * Writes the action in the user log and tells the listeners.
     */
    public final void logAction(int userId, String text) {
        try {
            getStatements().logUserAction(userId, text);
        } catch (Exception e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        for (int i = 0; i < this.listeners.size(); i++) {
            try {
                this.listeners.elementAt(i).accept(userId, text);
            } catch (Exception e) {
                Logger.logException(this, e);
            }
        }
    }

    /**
     * Logs the action for the user of the back-office session.
     */
    public final void logAction(String text) {
        if (AdministrationPanel.session != null) {
            logAction(AdministrationPanel.session.id, text);
        }
    }

    public final void logEvent(int userId, String text) {
        logAction(userId, text);
    }

    public final void logEvent(String text) {
        logAction(text);
    }

    public final void setUserPrefix(int userId, String text) {
        logAction(userId, text);
    }

    public final void logAuthorization(int userId, String text) {
        logAction(userId, text);
    }

    public final void logShift(int userId, String text) {
        logAction(userId, text);
    }

    public final void setFlag(int userId, String text) {
        logAction(userId, text);
    }

    public final void logout(int userId, String text) {
        logAction(userId, text);
    }

    /**
     * The user log entries of the report criteria: start and stop dates, an optional user and an
     * optional operation text prefix.
     */
    public final Vector findUsers(Hashtable criteria) {
        Date start = (Date) criteria.get(DisplayKeys.startKey);
        Date stop = (Date) criteria.get(DisplayKeys.stopKey);
        Object user = criteria.get(DisplayKeys.userKey);
        Object type = criteria.get(DisplayKeys.operationTypeKey);
        try {
            return getStatements().findUserLogs(new Timestamp(start.getTime()), new Timestamp(stop.getTime()),
                    user instanceof StockRecord ? ((StockRecord) user).id : -1, type != null ? type.toString() : "");
        } catch (SQLException e) {
            Logger.logException(this, e);
            return new Vector();
        } finally {
            finish();
        }
    }

    // ---------------------------------------------------------------- administration

    private static int language(StockRecord session) {
        return session instanceof User2 ? ((User2) session).idLanguage : 1;
    }

    /**
     * The users for the users panel: each with its groups (children) and permissions (extras).
     */
    public final Vector getUsers(StockRecord session) {
        Vector v = new Vector();
        int lang = language(session);
        try {
            UsersImpl impl = getStatements();
            for (User2 u : impl.findActiveUsers(0)) {
                StockRecordWithLists r = new StockRecordWithLists(u.id, u.login, u.password, u.name, u.idLanguage,
                        u.codAutentificare, u.codUnic, u.email);
                r.children = impl.findUserGroups(u.id, lang);
                r.extras = impl.findUserPermissions(u.id, lang);
                v.add(r);
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    public final Vector getGroups(StockRecord session) {
        Vector v = new Vector();
        try {
            UsersImpl impl = getStatements();
            impl.selectAllGroups.setInt(1, language(session));
            ResultSet rs = impl.selectAllGroups.executeQuery();
            while (rs.next()) {
                v.add(UsersImpl.readGroup(rs));
            }
            rs.close();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    public final Vector getSections(StockRecord session) {
        Vector v = new Vector();
        try {
            UsersImpl impl = getStatements();
            impl.selectAllPanels.setInt(1, language(session));
            ResultSet rs = impl.selectAllPanels.executeQuery();
            while (rs.next()) {
                v.add(UsersImpl.readPanel(rs));
            }
            rs.close();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    public final Vector getPermissions(StockRecord session) {
        Vector v = new Vector();
        try {
            UsersImpl impl = getStatements();
            impl.selectAllPermissions.setInt(1, language(session));
            ResultSet rs = impl.selectAllPermissions.executeQuery();
            while (rs.next()) {
                v.add(new IndexedItem(rs.getInt("id"), rs.getString("permission")));
            }
            rs.close();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    private void saveGroupsAndPermissions(UsersImpl impl, int userId, Vector groups, Vector permissions)
            throws SQLException {
        impl.deleteUserGroups.setInt(1, userId);
        impl.deleteUserGroups.execute();
        for (Object g : groups) {
            impl.addUserToGroup(userId, ((IdentifiedItem) g).key);
        }
        impl.deleteUserPermissions.setInt(1, userId);
        impl.deleteUserPermissions.execute();
        for (Object p : permissions) {
            KeyedPair pair = (KeyedPair) p;
            impl.addUserPermission(userId, pair.firstIndex, pair.secondIndex);
        }
    }

    public final void createUser(String name, String password, String login, int languageId, Vector groups,
            Vector permissions, String authCode, String uniqueCode, String email) {
        try {
            UsersImpl impl = getStatements();
            impl.addUser(new User2(0, login, password, name, languageId, authCode, uniqueCode, false, email));
            User2 u = impl.findUserByLogin(login);
            saveGroupsAndPermissions(impl, u.id, groups, permissions);
            this.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            rollback();
        } finally {
            this.transactions.releaseConnection();
        }
        changed();
    }

    public final void updateUser(StockRecord user, String name, String password, String login, int languageId,
            Vector groups, Vector permissions, String authCode, String uniqueCode, String email) {
        try {
            UsersImpl impl = getStatements();
            PreparedStatement ps = impl.updateUser;
            ps.setString(1, password);
            ps.setInt(2, languageId);
            ps.setString(3, login);
            ps.setString(4, name);
            ps.setString(5, authCode);
            ps.setString(6, uniqueCode);
            ps.setString(7, email);
            ps.setInt(8, user.id);
            ps.execute();
            saveGroupsAndPermissions(impl, user.id, groups, permissions);
            this.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            rollback();
        } finally {
            this.transactions.releaseConnection();
        }
        changed();
    }

    /**
     * Deactivates the user; returns an error text, empty when done.
     */
    public final String removeUser(StockRecord user, StockRecord session) {
        if (session != null && session.id == user.id) {
            return "Nu puteti sterge utilizatorul conectat";
        }
        String error = "";
        try {
            UsersImpl impl = getStatements();
            impl.deactivateUser.setInt(1, user.id);
            impl.deactivateUser.execute();
            this.transactions.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            rollback();
            error = e.getMessage();
        } finally {
            this.transactions.releaseConnection();
        }
        changed();
        return error;
    }

    private void rollback() {
        try {
            this.transactions.rollbackConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
    }

    private HashSet<Integer> permittedPanels(int userId) throws SQLException {
        HashSet<Integer> set = new HashSet<Integer>();
        PreparedStatement ps = this.transactions.getConnection().connection
                .prepareStatement("select distinct id_panel from gui_permissions where id_user = ?");
        ps.setInt(1, userId);
        ResultSet rs = ps.executeQuery();
        while (rs.next()) {
            set.add(Integer.valueOf(rs.getInt(1)));
        }
        rs.close();
        ps.close();
        return set;
    }

    private Vector<NamedEntry> childPanels(UsersImpl impl, int parentId, int lang) throws SQLException {
        Vector<NamedEntry> v = new Vector<NamedEntry>();
        impl.selectPanelsByParent.setInt(1, parentId);
        impl.selectPanelsByParent.setInt(2, lang);
        ResultSet rs = impl.selectPanelsByParent.executeQuery();
        while (rs.next()) {
            v.add(UsersImpl.readPanel(rs));
        }
        rs.close();
        return v;
    }

    /**
     * The panels under parentId the user may open: those with a permission of the user, and the
     * groups of panels holding one.
     */
    private Vector<NamedEntry> permitted(UsersImpl impl, int parentId, int lang, HashSet<Integer> allowed, int depth)
            throws SQLException {
        Vector<NamedEntry> result = new Vector<NamedEntry>();
        if (depth > 10) {
            return result;
        }
        for (NamedEntry e : childPanels(impl, parentId, lang)) {
            if (allowed.contains(Integer.valueOf(e.count))
                    || !permitted(impl, e.count, lang, allowed, depth + 1).isEmpty()) {
                e.enabled = true;
                e.visible = true;
                result.add(e);
            }
        }
        return result;
    }

    /**
     * The top level panel groups (id_parent 0) in which the session user may open something.
     */
    public final Collection getUserGroups(StockRecord session) {
        Vector v = new Vector();
        if (session == null) {
            return v;
        }
        try {
            v.addAll(permitted(getStatements(), 0, language(session), permittedPanels(session.id), 0));
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    /**
     * The panels of a group that the user may open.
     */
    public final Collection getGroupPermissions(int groupId, int userId, StockRecord session) {
        Vector v = new Vector();
        try {
            v.addAll(permitted(getStatements(), groupId, language(session), permittedPanels(userId), 0));
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            finish();
        }
        return v;
    }

    /**
     * Adds one tab per panel: a panel with a class name is built from it (a TabColorPanel gets the
     * session's user log and runs doStuff, but for a list panel whose constructor built its table,
     * as DiskPanel and ReteaPanel do); a panel without one becomes a tab of its own permitted
     * panels.
     */
    public final void fillTabs(JTabbedPane tabs, Collection panels, final StockRecord session, AccessManager logic,
            int level) {
        for (Iterator it = panels.iterator(); it.hasNext();) {
            NamedEntry e = (NamedEntry) it.next();
            try {
                if (Validators.correctString(e.title)) {
                    Object o = Class.forName(e.title).getDeclaredConstructor().newInstance();
                    if (o instanceof TabColorPanel) {
                        TabColorPanel p = (TabColorPanel) o;
                        p.userLogInterface = new SessionLogWriter(logic, session);
                        if (!(p instanceof AbstractListPanel) || ((AbstractListPanel) p).table == null) {
                            p.doStuff();
                        }
                    }
                    if (o instanceof Component) {
                        tabs.add((Component) o, e.text);
                    }
                } else {
                    JTabbedPane sub = new JTabbedPane();
                    fillTabs(sub, getGroupPermissions(e.count, session.id, session), session, logic, level + 1);
                    if (sub.getTabCount() > 0) {
                        tabs.add(sub, e.text);
                    }
                }
            } catch (Exception ex) {
                Logger.logException(this, ex);
            }
        }
    }

    /**
     * Writes what a panel logs in the user log, for the session user.
     */
    static final class SessionLogWriter implements LogWriter {
        private final AccessManager logic;
        private final StockRecord session;

        SessionLogWriter(AccessManager logic, StockRecord session) {
            this.logic = logic;
            this.session = session;
        }

        @Override
        public void log(String s) {
            if (this.session != null) {
                this.logic.logAction(this.session.id, s);
            }
        }
    }

    /**
     * The back-office panel: a back-office user logs in and gets the administration panel of his
     * permissions.
     */
    public final JPanel buildPanel(Object logic) throws PanelException {
        if (this.restLogic == null) {
            this.restLogic = logic;
        }
        AccountRecord user = authenticate(UiUtils.mainFrame);
        if (user == null || !isInGroup(user.id, "group_bo_users")) {
            throw new PanelException();
        }
        AdministrationPanel.session = user;
        logAction(user.id, UiStrings.login);
        AdministrationPanel panel = new AdministrationPanel();
        panel.doStuff();
        return panel;
    }
}
