/*
 * Runs the SQL for users, their groups, per-panel GUI permissions and the user_log table over one
 * PooledConnection. The constructor prepares every statement once, and the methods rebind and
 * reuse them, reading and closing each result set before returning. Display names for panels,
 * groups and permissions come through a keys row joined to messages and filtered by a language id,
 * and user rows are mapped by readUser. Most methods declare SQLException; findUserById and
 * logUserAction rethrow it undeclared.
 */
package ro.ixsanix.utils.users.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import ro.prinezo.utils.noarch.Formatters;

import unnamed.IdentifiedItem;
import unnamed.NamedEntry;
import unnamed.KeyedPair;
import unnamed.User2;
import unnamed.TextTriple;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class UsersImpl implements StatementBuilder {
    private PreparedStatement selectActiveUsersByVirtual;
    private PreparedStatement selectUserById;
    private PreparedStatement selectUserByLogin;
    private PreparedStatement selectUserByEmail;
    public PreparedStatement updateUser;
    private PreparedStatement insertUser;
    public PreparedStatement deactivateUser;
    private PreparedStatement selectUsersByGroupLabel;
    public PreparedStatement selectPanelsByParent;
    public PreparedStatement selectPanelsByKeyLabel;
    public PreparedStatement selectAllPanels;
    public PreparedStatement selectPanelPermissionLabels;
    private PreparedStatement selectUserPermissions;
    public PreparedStatement selectAllPermissions;
    private PreparedStatement selectUserGroups;
    public PreparedStatement selectAllGroups;
    private PreparedStatement insertUserGroup;
    public PreparedStatement deleteUserGroups;
    public PreparedStatement selectUserByLoginAlt;
    private PreparedStatement selectPanelName;
    private PreparedStatement selectPermissionName;
    public PreparedStatement deleteUserPermissions;
    private PreparedStatement insertUserPermission;
    private PreparedStatement insertUserLog;
    private PreparedStatement selectUserLogs;
    public PreparedStatement selectGroupsByKeyLabel;
    public PreparedStatement countUserLogs;
    public PreparedStatement deleteUserLogs;
    /** the same statement as deleteUserLogs */
    public PreparedStatement deleteLog;

    private PooledConnection connection;

    public UsersImpl(PooledConnection connection) {
        this.connection = connection;
        buildPreparedStatements();
    }

    @Override
    public void buildPreparedStatements() {
        deleteUserLogs = connection.prepare("delete from user_log");
        // Both fields hold one object, so executing either one removes every user_log row.
        deleteLog = deleteUserLogs;

        countUserLogs = connection.prepare("select count(id) from user_log");

        insertUserLog = connection.prepare("insert into user_log ( id_user, text ) values ( ?, ? )");

        // Parameter 1 is the exclusive upper bound and parameter 2 the inclusive lower bound on
        // dateadd. Parameters 3 and 4 both take a user id, and -1 in parameter 4 turns the user
        // filter off. Parameter 5 is a LIKE pattern on text.
        selectUserLogs = connection.prepare("select user_log.*, users.login from user_log inner join users on user_log.id_user = users.id  where dateadd < ? and dateadd >= ? and ( id_user = ? or ? = -1 ) and text like ? order by dateadd");

        // Removes every gui_permissions row of one user.
        deleteUserPermissions = connection.prepare("delete from gui_permissions where id_user = ?");

        insertUserPermission = connection.prepare("insert into gui_permissions (id_user, id_panel, id_permission) values (?, ?, ?)");

        selectUserByLogin = connection.prepare("select * from users where login = ? and status = 1");
        selectUserByEmail = connection.prepare("select * from users where email = ? and status = 1");

        // Both placeholders take the same value: -1 makes the virtual test always true, and any
        // other value matches that virtual flag.
        selectActiveUsersByVirtual = connection.prepare("select * from users where status = 1 and (virtual = ? or ? = -1 )");

        selectUserById = connection.prepare("select * from users where id = ?");

        updateUser = connection.prepare("update users set password = ?, id_language = ?, login = ?, name = ?, cod_autentificare = ?, cod_unic = ? , email = ? where id= ?");

        // status is fixed at 1 and last_updated is set by the database, which leaves eight
        // parameters.
        insertUser = connection.prepare("insert into users (name, password, login, id_language, cod_autentificare, cod_unic, status, virtual, last_updated, email) values ( ? , ?, ?, ?, ?, ?, 1, ?, CURRENT_TIMESTAMP, ? )");

        deactivateUser = connection.prepare("update users set status = 2 , last_updated = CURRENT_TIMESTAMP where id = ?");

        // Shared base query for group-filtered user lists. It selects every column readUser reads,
        // and a user matched through several groups appears once per group.
        String sql = "select users.id as id, users.name as name, password, login, cod_autentificare, cod_unic, id_language, is_god, virtual, last_updated, email from users inner join users_groups on users.id = users_groups.id_user " +
                " inner join groups on users_groups.id_group = groups.id inner join keys on groups.id_key = keys.id";

        // The label goes to LIKE as given, so any wildcards in it come from the caller.
        selectUsersByGroupLabel = connection.prepare(sql + " where keys.label like ? and users.status = 1 order by login");

        connection.prepare(sql + " where groups.id = ? and users.status = 1 order by login");

        // Child panels of one parent: parameter 1 is id_parent and parameter 2 is the language id.
        selectPanelsByParent = connection.prepare("select messages.label as name, gui_panels.id as id, classname, id_parent from gui_panels inner join keys on gui_panels.id_key = keys.id inner join messages on messages.id_key = keys.id where id_parent = ? and messages.id_lang = ?");

        selectPanelsByKeyLabel = connection.prepare("select messages.label as name, gui_panels.id as id, classname, id_parent from gui_panels inner join keys on gui_panels.id_key = keys.id inner join messages on messages.id_key = keys.id where keys.label = ? and messages.id_lang = ?");

        selectAllPanels = connection.prepare("select messages.label as name, gui_panels.id as id, classname, id_parent from gui_panels inner join keys on gui_panels.id_key = keys.id inner join messages on messages.id_key = keys.id where messages.id_lang = ?");

        selectPanelPermissionLabels = connection.prepare("select keys.label as permission from gui_panels " +
                "inner join gui_permissions on gui_panels.id = gui_permissions.id_panel " +
                "inner join permissions on gui_permissions.id_permission = permissions.id " +
                "inner join keys on permissions.id_key = keys.id " +
                "inner join messages on messages.id_key = keys.id " +
                "where gui_panels.id = ? and gui_permissions.id_user = ? and messages.id_lang = ?");

        // Returns the panel id, permission id and panel class name for each gui_permissions row of
        // the user, without names.
        selectUserPermissions = connection.prepare("select gui_permissions.id_panel as panel, gui_permissions.id_permission as permission, gui_panels.classname as classname from users inner join gui_permissions on users.id = gui_permissions.id_user inner join gui_panels on gui_permissions.id_panel = gui_panels.id where users.id = ?");

        selectUserGroups = connection.prepare("select messages.label as name, groups.id as id from keys inner join groups on groups.id_key = keys.id inner join users_groups on groups.id = users_groups.id_group inner join users on users_groups.id_user = users.id inner join messages on messages.id_key = keys.id where users.id = ? and messages.id_lang = ?");

        selectAllPermissions = connection.prepare("select messages.label as permission, permissions.id as id from permissions inner join keys on permissions.id_key = keys.id inner join messages on messages.id_key = keys.id where messages.id_lang = ?");

        String selectAllGroupsString = "select messages.label as name, groups.id as id from groups inner join keys on groups.id_key = keys.id inner join messages on messages.id_key = keys.id where messages.id_lang = ?";
        selectAllGroups = connection.prepare(selectAllGroupsString);
        // Built by appending to the all-groups text, so parameter 1 stays the language id and
        // parameter 2 is the key label.
        selectGroupsByKeyLabel = connection.prepare(selectAllGroupsString + " and keys.label = ?");

        insertUserGroup = connection.prepare("insert into users_groups (id_user, id_group) values (?, ?)");

        // Removes every group membership of one user.
        deleteUserGroups = connection.prepare("delete from users_groups where id_user = ?");

        selectUserByLoginAlt = connection.prepare("select * from users where login = ? and status = 1");

        selectPanelName = connection.prepare("select messages.label as name, gui_panels.id as id from gui_panels "
                + "inner join keys on gui_panels.id_key = keys.id "
                + "inner join messages on messages.id_key = keys.id "
                + "where gui_panels.id = ? and messages.id_lang = ?");

        selectPermissionName = connection.prepare("select messages.label as name, permissions.id as id from permissions "
                + "inner join keys on permissions.id_key = keys.id "
                + "inner join messages on messages.id_key = keys.id "
                + "where permissions.id = ? and messages.id_lang = ?");
    }

    /**
     * Binds fields in the insert's column order, which differs from User2's constructor order.
     * virtual is stored as 1 or 0, matching readUser's == 1 test. The database assigns the id, and
     * it is not written back to u.
     */
    public final void addUser(User2 u) throws SQLException {
        insertUser.setString(1, u.name);
        insertUser.setString(2, u.password);
        insertUser.setString(3, u.login);
        insertUser.setInt(4, u.idLanguage);
        insertUser.setString(5, u.codAutentificare);
        insertUser.setString(6, u.codUnic);
        insertUser.setInt(7, u.virtual ? 1 : 0);
        insertUser.setString(8, u.email);

        insertUser.execute();
    }

    /**
     * Looks up by id without a status filter, so deactivated users are returned too; returns null
     * when no row matches. SQLException escapes undeclared through rethrow.
     */
    public final User2 findUserById(int id) {
        try {
            User2 u = null;
            selectUserById.setInt(1, id);
            ResultSet rs;
            if ((rs = selectUserById.executeQuery()).next()) {
                u = readUser(rs);
            }
            rs.close();
            return u;
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Needs the columns id, login, password, name, id_language, cod_autentificare, cod_unic,
     * virtual, email and last_updated; select * on users and the group query both provide them.
     */
    public static User2 readUser(ResultSet rs) throws SQLException {
        User2 u = new User2(rs.getInt("id"), rs.getString("login"), rs.getString("password"),
                            rs.getString("name"), rs.getInt("id_language"), rs.getString("cod_autentificare"),
                            rs.getString("cod_unic"), rs.getInt("virtual") == 1,
                            rs.getString("email"));

        u.lastUpdated = rs.getTimestamp("last_updated");
        return u;
    }

    /**
     * Only users with status 1 match; the first row wins, and null means none.
     */
    public final User2 findUserByLogin(String login) throws SQLException {
        User2 u = null;
        selectUserByLogin.setString(1, login);
        ResultSet rs;
        if ((rs = selectUserByLogin.executeQuery()).next()) {
            u = readUser(rs);
        }
        rs.close();
        return u;
    }

    /**
     * Same pattern as findUserByLogin, keyed on email.
     */
    public final User2 findUserByEmail(String email) throws SQLException {
        User2 u = null;
        selectUserByEmail.setString(1, email);
        ResultSet rs;
        if ((rs = selectUserByEmail.executeQuery()).next()) {
            u = readUser(rs);
        }
        rs.close();
        return u;
    }

    /**
     * realVirtual is bound to both placeholders: 1 lists virtual users and 0 non-virtual ones, as
     * addUser stores the flag, while -1 lists every user with status 1.
     */
    public final Vector<User2> findActiveUsers(int realVirtual) throws SQLException {
        Vector<User2> lst = new Vector<>();
        selectActiveUsersByVirtual.setInt(1, realVirtual);
        selectActiveUsersByVirtual.setInt(2, realVirtual);

        ResultSet rs = selectActiveUsersByVirtual.executeQuery();

        while (rs.next()) {
            lst.add(readUser(rs));
        }

        rs.close();

        return lst;
    }

    /**
     * Returns users with status 1 whose group key label matches the LIKE pattern, ordered by
     * login.
     */
    public final Vector<User2> findUsersByGroupLabel(String groupLabel) throws SQLException {
        Vector<User2> lst = new Vector<>();

        selectUsersByGroupLabel.setString(1, groupLabel);
        ResultSet rs = selectUsersByGroupLabel.executeQuery();

        while (rs.next()) {
            lst.add(readUser(rs));
        }

        rs.close();

        return lst;
    }

    /**
     * Expects classname, id and name columns, which the panel queries supply by aliasing the
     * message label as name.
     */
    public static NamedEntry readPanel(ResultSet rs) throws SQLException {
        return new NamedEntry(rs.getString("classname"), rs.getInt("id"), rs.getString("name"));
    }

    /**
     * The Vector holds IdentifiedItem entries, one for each group of the user that has a message
     * in langId.
     */
    public final Vector findUserGroups(int userId, int langId) throws SQLException {
        Vector lst = new Vector();

        selectUserGroups.setInt(1, userId);
        selectUserGroups.setInt(2, langId);

        ResultSet rs = selectUserGroups.executeQuery();

        while (rs.next()) {
            lst.add(readGroup(rs));
        }

        rs.close();

        return lst;
    }

    /**
     * Maps the id and name columns, as selected by the group queries.
     */
    public static IdentifiedItem readGroup(ResultSet rs) throws SQLException {
        return new IdentifiedItem(rs.getInt("id"), rs.getString("name"));
    }

    public final void addUserToGroup(int userId, int groupId) throws SQLException {
        insertUserGroup.setInt(1, userId);
        insertUserGroup.setInt(2, groupId);

        insertUserGroup.execute();
    }

    /**
     * The permission query filters only by user. langId is used by the panel and permission name
     * lookups, which run for each row, so N permission rows cost 1 + 2N queries. The name lookups
     * use separate statements because re-executing a statement closes its open ResultSet, which
     * would end the outer loop.
     */
    public final Vector findUserPermissions(int userId, int langId) throws SQLException {
        Vector v = new Vector();
        selectUserPermissions.setInt(1, userId);
        ResultSet rs = selectUserPermissions.executeQuery();
        int panel, permission;
        String className, permName;

        while (rs.next()) {
            panel = rs.getInt("panel");
            permission = rs.getInt("permission");
            className = rs.getString("classname");

            selectPanelName.setInt(1, panel);
            selectPanelName.setInt(2, langId);
            ResultSet r = selectPanelName.executeQuery();
            String name = null;

            if (r.next()) {
                name = r.getString("name");
            }

            r.close();

            // Reset for each row so a permission without a message in langId yields null rather
            // than the previous row's name.
            permName = null;

            selectPermissionName.setInt(1, permission);
            selectPermissionName.setInt(2, langId);
            r = selectPermissionName.executeQuery();

            if (r.next()) {
                permName = r.getString("name");
            }

            r.close();

            // Either name is null when no message exists for langId; the ids and the class name
            // are always set.
            v.add(new KeyedPair(name, permName, panel, permission, className));
        }

        rs.close();

        return v;
    }

    /**
     * Adds one gui_permissions row linking user, panel and permission.
     */
    public final void addUserPermission(int userId, int panelId, int permissionId) throws SQLException {
        insertUserPermission.setInt(1, userId);
        insertUserPermission.setInt(2, panelId);
        insertUserPermission.setInt(3, permissionId);

        insertUserPermission.execute();
    }

    /**
     * An SQLException from binding or executing escapes undeclared via rethrow; dateadd is left to
     * the database.
     */
    public final void logUserAction(int userId, String text) {
        try {
            insertUserLog.setInt(1, userId);
            insertUserLog.setString(2, text);

            insertUserLog.execute();
        } catch (Throwable $ex) {
            throw rethrow($ex);
        }
    }

    /**
     * Example: userId -1 with userText "save" returns entries of every user whose text starts with
     * save, with dateadd from dateFrom inclusive up to dateTo exclusive, ordered by dateadd.
     */
    public final Vector findUserLogs(Timestamp dateFrom, Timestamp dateTo, int userId, String userText) throws SQLException {
        Vector lst = new Vector();
        selectUserLogs.setTimestamp(1, dateTo);
        selectUserLogs.setTimestamp(2, dateFrom);
        selectUserLogs.setInt(3, userId);
        selectUserLogs.setInt(4, userId);
        // Appending % turns the text into a prefix match; any % or _ typed by the user still act
        // as wildcards.
        String udo = userText + "%";
        selectUserLogs.setString(5, udo);

        ResultSet rs = selectUserLogs.executeQuery();

        while (rs.next()) {
            TextTriple sp = new TextTriple();
            rs.getInt("id_user");
            // TextTriple fields: first is the log text, second the user's login, and third dateadd
            // formatted with Formatters.DATE_TIME_AND_SECONDS_FORMAT.
            sp.third = Formatters.DATE_TIME_AND_SECONDS_FORMAT.format(rs.getTimestamp("dateadd"));
            sp.first = rs.getString("text");
            sp.second = rs.getString("login");
            lst.add(sp);
        }

        rs.close();

        return lst;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T { throw (T) t; }
}
