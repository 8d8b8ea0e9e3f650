/*
 * Singleton that looks up configuration values in conf/local.properties first and falls back to
 * the database through a ConfigDao bound to the shared pool's current connection. Each typed
 * getter has a throwing form and a quiet or default form. The quiet or default form logs an
 * SQLException, then commits and releases the connection in finally. The writers do not commit
 * themselves, so the Safe and upsert wrappers can commit or roll back their steps together. The
 * class also searches configs for the report, lists groups filtered by licensed apps, and
 * maintains config-to-group mappings.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import ro.ixsanix.utils.config.db.ConfigDao;
import ro.ixsanix.utils.multilanguage.db.MultilangDao;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

final public class ConfigManager extends ListenerRegistry {

	static private ConfigManager instance;

	public ConnectionPool db;

	public boolean skipApiFilter = false;

	/**
	 * Loaded only in the constructor, so later edits to the file take effect only in a new
	 * instance.
	 */
	private Properties localProperties;

	private ConfigManager() {
		try {
			// incarcare local.properties din - ./conf/local.properties
			localProperties = new Properties();

			File localPropertiesFile;
			// A missing file is created holding just a newline, so the load below reads an empty
			// property set instead of failing.
			if (!(localPropertiesFile = new File(FileUtils.getCurrentDir() + File.separator + "conf" + File.separator + "local.properties")).exists()) {
				FileUtils.writeTextToFile(localPropertiesFile.getAbsolutePath(), "\n");
			}
			FileInputStream inputStream = new FileInputStream(localPropertiesFile);
			localProperties.load(inputStream);
		} catch (IOException e) {
			Logger.logException(this, e);
			StringUtils.handleInvalid();
		}
		
		db = ConnectionPool.peekInstance();
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	static public synchronized ConfigManager getInstance() {
		if (instance == null)
			instance = new ConfigManager();

		return instance;
	}

	/**
	 * Fetches the ConfigDao registered for the current pooled connection, registering the DAO
	 * statements and retrying until getStatement returns one. The caller then owns the
	 * transaction: it must commit or roll back and then release the connection.
	 */
	public synchronized ConfigDao getConfigDao() {
		PooledConnection conn;

		conn = db.getConnection();
		ConfigDao result = null;
		while (result == null)
			if ((result = (ConfigDao) db.getStatement(ConfigDao.class, conn)) == null)
				db.registerStatements(ConfigDao.class.getName(), conn);

		return result;
	}

	/**
	 * Same lookup for the MultilangDao; only setConfigOrCreate uses it.
	 */
	synchronized private MultilangDao getMultilangDao() {
		PooledConnection conn;

		conn = db.getConnection();
		MultilangDao result = null;
		while (result == null)
			if ((result = (MultilangDao) db.getStatement(MultilangDao.class, conn)) == null)
				db.registerStatements(MultilangDao.class.getName(), conn);

		return result;
	}

	/**
	 * A local property wins over the database. "true" and "false" match in any case, and "1" and
	 * "0" also match, so "TRUE" gives true and "0" gives false. If handleInvalid returns for a
	 * value like "yes", neither branch matches and the database value is read instead.
	 */
	public boolean getBoolean(String name) throws SQLException {

		String result;

		// conf local
		if ((result = localProperties.getProperty(name)) != null) {
			Logger.logInfo(this, "Using local property : " + name + " value : " + result);
			if (!Validators.correctBoolean(result)) {
				Logger.logWarning(this, "Local property NOT A BOOLEAN !! : " + name + " value : " + result);
				StringUtils.handleInvalid();
			}
			if (result.equalsIgnoreCase("true") || result.equals("1"))
				return true;
			if (result.equalsIgnoreCase("false") || result.equals("0"))
				return false;
		}

		return getConfigDao().getBoolean(name);
	}

	public boolean isEnabled(String name) {
		return getBooleanQuiet(name);
	}

	/**
	 * Returns false when the lookup throws, and always commits and releases the connection, so the
	 * caller does no transaction handling.
	 */
	public boolean getBooleanQuiet(String name) {
		boolean result = false;

		try {
			result = getBoolean(name);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	public String getString(String name) {
		return getStringOrDefault(name, null);
	}

	/**
	 * Retuneaza valoarea asociata cheii name .In cazul unei absente ,returneaza
	 * null
	 */
	public String getStringOrNull(String name) throws SQLException {
		// Unlike getString, SQL errors reach the caller, who must then finish the transaction and
		// release the connection.
		return resolveString(name, null);
	}

	/**
	 * Reads the database only, skipping local.properties.
	 */
	public String getStringRaw(String name) throws SQLException {
		return getConfigDao().getValue(name, true);
	}

	public String getStringRawQuiet(String name) {
		// Stays "" when the read throws, while a successful read returns whatever getValue gives.
		String result = "";

		try {
			result = getStringRaw(name);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	public String getString(String name, String dfl) {
		return getStringOrDefault(name, dfl);
	}

	public String getStringOrDefault(String name, String dfl) {
		// Returns "" on an SQL error, but dfl (or null) when the key is simply absent, so callers
		// can tell the two apart.
		String result = "";

		try {
			result = resolveString(name, dfl);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * A local value is returned as is, with no validation. Otherwise the database value is used,
	 * and a null is replaced by dfl when dfl is not null. The warning is logged only when no value
	 * was found at all.
	 */
	public String resolveString(String name, String dfl) throws SQLException {
		String result;

		if ((result = localProperties.getProperty(name)) != null) {
			Logger.logInfo(this, "Using local property : " + name + " value : " + result);
			return result;
		} else {
			if ((result = getConfigDao().getValue(name, false)) == null) {
				if (dfl != null)
					result = dfl;
			}
			if (result == null)
				Logger.logWarning(this, "WARN: Nu am gasit configurarea \"" + name + "\"");
		}
		return result;
	}

	/**
	 * Any negative result is replaced by dfl, including the -1 that getIntQuiet returns on error.
	 * So a stored -5 with dfl 10 also yields 10.
	 */
	public int getIntOrDefault(String name, int dfl) {
		int result;

		result = getIntQuiet(name);
		if (result < 0)
			result = dfl;

		return result;
	}

	/**
	 * Same negative-to-default rule as getIntOrDefault, but SQL errors propagate to the caller.
	 */
	public int resolveInt(String name, int dfl) throws SQLException {

		int result;

		result = getInt(name);
		if (result < 0)
			result = dfl;

		return result;

	}

	public int getInt(String name) throws SQLException {
		String result;

		// conf local
		if ((result = localProperties.getProperty(name)) != null) {
			Logger.logInfo(this, "Using local property : " + name + " value : " + result);
			if (!Validators.correctInteger(result)) {
				Logger.logWarning(this, "Local property NOT AN INTEGER !! : " + name + " value : " + result);
				StringUtils.handleInvalid();
			}
			// If handleInvalid returns for a value like "abc", parseInt throws an unchecked
			// NumberFormatException.
			return Integer.parseInt(result);
		}

		return getConfigDao().getInt(name);
	}

	public int getIntQuiet(String name) {
		// -1 signals a read error, which getIntOrDefault turns into its default.
		int result = -1;

		try {
			result = getInt(name);
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				db.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	public double getDouble(String name) throws SQLException {
		String result;

		// conf local
		if ((result = localProperties.getProperty(name)) != null) {
			Logger.logInfo(this, "Using local property : " + name + " value : " + result);
			if (!Validators.correctDouble(result)) {
				Logger.logWarning(this, "Local property NOT A Double !! : " + name + " value : " + result);
				StringUtils.handleInvalid();
			}
			return StringUtils.parseDouble(result);
		}

		return getConfigDao().getDouble(name);
	}

	public double getDoubleQuiet(String name) {
		// Returns -1 on error, the same as a stored -1.
		double result = -1;

		try {
			result = getDouble(name);
		} catch (SQLException e) {
			Logger.logException(this, e);
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * Builds the query text directly. Only configs with visibility 1 are included. Unless nogroups
	 * is set, rows are joined to the group mappings and limited to the joined group list, so an
	 * entry mapped to two listed groups comes back twice. The search is a case-insensitive
	 * substring match on the label or the value. Results are sorted by name ignoring case, and an
	 * SQL error yields an empty vector.
	 */
	public Vector searchConfigs(Vector groups, boolean nogroups, String search) {
		Vector result = new Vector();

		try {
			String groupList = AppUtils.joinList(groups);
			ConfigDao dao = getConfigDao();
			String sql;
			ResultSet rs;

			sql = "select keys.label as name, configs.id as idConfig, configs.visibility as visibility, configs.value as value from configs inner join keys on configs.id_key = keys.id";
			if (!nogroups)
				sql = sql + " inner join mapping_config_groups on configs.id = mapping_config_groups.id_config";
			sql = sql + " where configs.visibility = 1";
			if (!nogroups)
				sql = sql + " and mapping_config_groups.id_group in " + groupList;
			if (Validators.correctString(search)) {
				// apostrofurile se dubleaza pentru a nu iesi din literalul SQL
				String pattern = search.toLowerCase().replace("'", "''");
				sql = sql + " and (lower(keys.label) like '%" + pattern + "%' OR lower(configs.value) like '%" + pattern + "%' )";
			}

			rs = SqlUtils.executeQuery(sql, dao.connection);
			while (rs.next()) {
				int id = rs.getInt("idConfig");
				String name = rs.getString("name");
				String value = rs.getString("value");
				rs.getInt("visibility");
				result.add(new ConfigEntry(id, name, value));
			}
			rs.close();

			Collections.sort(result, new ConfigNameComparator());
		} catch (SQLException e) {
			Logger.logException(this, e);
			result = new Vector();
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * Updates an existing key's value without committing; the caller finishes the transaction.
	 */
	public void setConfigValue(String key, String value) throws SQLException {
		getConfigDao().updateValue(key, value);
	}

	/**
	 * Looks the name up in the multilanguage key dictionary, where -1 means absent. A missing key
	 * is inserted, and its id is read with lastInsertId on the same pooled connection that ran the
	 * insert. createDefinition is stored as 1 or 0. Nothing is committed here.
	 */
	public void setConfigOrCreate(String name, String value, boolean createDefinition) throws SQLException {
		int idKey;
		PooledConnection conn;

		// cautare in dictionar
		if ((idKey = getMultilangDao().getKeyId(name)) == -1) {
			getMultilangDao().insertKey(name);

			conn = db.getConnection();

			idKey = conn.lastInsertId();
		}
		getConfigDao().insertConfig(idKey, value, createDefinition == true ? 1 : 0);

	}

	/**
	 * Runs the create and the commit as one transaction, rolling back on an SQL error.
	 */
	public void setConfigSafe(String name, String value) {
		try {
			setConfigOrCreate(name, value, false);
			db.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);

			try {
				db.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			db.releaseConnection();
		}

	}

	public void setConfigValueSafe(String name, String value) {
		try {
			setConfigValue(name, value);
			db.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				db.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e);
			}
		} finally {
			db.releaseConnection();
		}

	}

	/**
	 * Daca parametrul nu exista, se creeaza ,apoi i se seteaza valoarea
	 */

	public boolean upsertConfig(String name, String value) {
		// When no value is found locally or in the database, creates the config with an empty
		// value and the definition flag set, then writes the real value. Returns false after a
		// rollback if any step fails.
		boolean result = true;

		try {
			if (resolveString(name, null) == null)
				setConfigOrCreate(name, "", true);
			setConfigValue(name, value);
			db.commitConnection();
			db.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);

			result = false;
			try {
				db.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e);
			}
		} finally {
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * Returns the groups from selectGroupsStatement as GroupItem objects with id and name; an SQL
	 * error yields an empty vector.
	 */
	public Vector getFilteredConfigKeys() {
		Vector result = null;

		try {
			ConfigDao dao = getConfigDao();
			ResultSet rs;

			result = new Vector();
			rs = dao.selectGroupsStatement.executeQuery();
			while (rs.next()) {
				GroupItem item = new GroupItem();
				item.id = rs.getInt("id");
				item.name = rs.getString("name");
				result.add(item);
			}
			rs.close();

			// Unless skipApiFilter is set, only groups whose name is in LicenseManager.licensedApps
			// are kept.
			if (!skipApiFilter) {
				// filtrare in functie de aplicatiile licentiate

				Vector groups;
				groups = result;

				result = new Vector();

				for (int i = 0; i < groups.size(); i++) {
					GroupItem g;
					String name;

					g = (GroupItem) groups.elementAt(i);

					name = g.name;

					if (LicenseManager.licensedApps.contains(name))
						result.add(g);
				}

			}
		} catch (SQLException e) {
			Logger.logException(this, e);
			result = new Vector();
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * True when the mapping query returns at least one row; false on an error.
	 */
	public boolean hasMapping(int idConfig, int idGroup) {
		boolean result = false;

		try {
			ConfigDao dao = getConfigDao();
			ResultSet rs;

			dao.selectMappingStatement.setInt(1, idConfig);
			dao.selectMappingStatement.setInt(2, idGroup);
			if ((rs = dao.selectMappingStatement.executeQuery()).next())
				result = true;
			rs.close();
		} catch (SQLException e) {
			Logger.logException(this, e);
			result = false;
		} finally {
			try {
				db.commitConnection();
			} catch (SQLException e) {
				Logger.logException(this, e);
			}
			db.releaseConnection();
		}

		return result;
	}

	/**
	 * Calls removeGroupMapping with -1 as the group, then adds a mapping for each selected row.
	 * Both steps share one transaction, so a failure also rolls back the removal.
	 */
	public void updateGroupMappings(int idConfig, Vector newGroups) {
		try {
			getConfigDao().removeGroupMapping(idConfig, -1);

			for (int i = 0; i < newGroups.size(); i++) {
				GroupRow g;
				g = (GroupRow) newGroups.elementAt(i);

				if (g.selected)
					getConfigDao().addGroupMapping(idConfig, g.id);

			}
			db.commitConnection();
		} catch (SQLException e) {
			Logger.logException(this, e);
			try {
				db.rollbackConnection();
			} catch (SQLException e1) {
				Logger.logException(this, e1);
			}
		} finally {
			db.releaseConnection();
		}

	}

	/**
	 * Reads only local.properties; a missing name returns null and logs a warning.
	 */
	public String getLocalProperty(String name) {
		String result;
		if ((result = localProperties.getProperty(name)) == null)
			Logger.logWarning(this, "local.properties : Nu am gasit proprietatea \"" + name + "\"");
		return result;
	}
}
