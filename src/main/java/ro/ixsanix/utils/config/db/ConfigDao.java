/*
 * Reads and writes configuration values, config groups and config-to-group mappings over one
 * pooled connection, with every SQL statement prepared once in the constructor. Cached reads are
 * served from a Properties snapshot of all key labels and values, loaded in bulk. Each write
 * method here calls clearCache. That empties this instance's snapshot and also bumps a static
 * counter, so every other ConfigDao reloads on its next cached read. SQL and other checked
 * exceptions from reads and writes are rethrown unchecked through rethrow.
 */
package ro.ixsanix.utils.config.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.Validators;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.StringUtils;

public class ConfigDao implements StatementBuilder {

    public PooledConnection connection;
    public PreparedStatement updateValueStatement,
            selectGroupsStatement, insertGroupStatement, resetDefaultsStatement, selectMappingStatement;
    /**
     * Maps each key label to its value for every configs row, as loaded by loadCache.
     */
    private Properties cache = new Properties();
    private PreparedStatement selectConfigsStatement, insertConfigStatement,
            updateValueByKeyStatement, insertMappingStatement, deleteMappingStatement;

    /**
     * Starts true, but the constructor loads the cache right away anyway.
     */
    private AtomicBoolean cacheStale = new AtomicBoolean(true);

    /** Writes on any connection; a cache loaded before the latest one reloads too. */
    private static final AtomicInteger writes = new AtomicInteger();
    /**
     * The value of writes captured when this instance last loaded its cache.
     */
    private int cacheWrites;

    public ConfigDao(PooledConnection cnt) throws SQLException {
        this.connection = cnt;
        // The statements must exist before loadCache runs, since it uses selectConfigsStatement.
        buildPreparedStatements();
        loadCache();
    }

    public final void clearCache() {
        // loadCache only adds entries and never removes them, so this clear is what drops keys
        // whose rows have disappeared.
        cache.clear();
        cacheStale.set(true);
        writes.incrementAndGet();
    }

    @Override
    public void buildPreparedStatements() {
        selectMappingStatement = connection.prepare("select * from mapping_Config_groups where id_config = ? and id_group = ?");
        insertMappingStatement = connection.prepare("insert into mapping_config_groups (id_config,id_group) values (?,?)");
        // Passing -1 as the group clears every mapping of the config: removeGroupMapping(5, -1)
        // deletes all rows for config 5, whatever their group.
        deleteMappingStatement = connection.prepare("delete from mapping_config_groups where id_config = ? and (id_Group = ? or ? = -1)");
        insertGroupStatement = connection.prepare("insert into config_groups ( name ) values ( ? )");
        selectGroupsStatement = connection.prepare("select * from config_groups order by name");
        // Binding null to both parameters selects every config, which is how loadCache reads
        // everything.
        selectConfigsStatement = connection.prepare("select keys.label as key_, configs.value as value_ from configs inner join keys on configs.id_key = keys.id  where (keys.label = ? or ? is null)");
        insertConfigStatement = connection.prepare("insert into configs (id_key, value, default_value, visibility) values ( ?, ?, ?, ?)");
        updateValueStatement = connection.prepare("update configs set value = ? where id = ?");
        updateValueByKeyStatement = connection.prepare("update configs set value = ? where id_key in ( select id from keys where label = ? )");
        resetDefaultsStatement = connection.prepare("update configs set value = default_value where visibility = 1");
    }

    public final void addGroupMapping(int id_config, int id_group) throws SQLException {
        insertMappingStatement.setInt(1, id_config);
        insertMappingStatement.setInt(2, id_group);
        insertMappingStatement.execute();
        clearCache();
    }

    public final void removeGroupMapping(int id_config, int id_group) throws SQLException {
        deleteMappingStatement.setInt(1, id_config);
        deleteMappingStatement.setInt(2, id_group);
        // The group id is bound twice, once for the equality test and once for the -1 test.
        deleteMappingStatement.setInt(3, id_group);
        deleteMappingStatement.execute();
        clearCache();
    }

    public final String getValue(String key, boolean skipCache) {
        try {
            String start = null;
            // Queries the database for this key alone and leaves the cache untouched; with no row
            // it returns null, and with several rows it returns the first.
            if (skipCache) {
                selectConfigsStatement.setString(1, key);
                selectConfigsStatement.setString(2, key);
                ResultSet rs = selectConfigsStatement.executeQuery();

                if (rs.next()) {
                    start = rs.getString("value_");
                }
                rs.close();

            } else {
                // Reloads when this instance cleared its cache or when any instance has written
                // since the last load.
                if (cacheStale.get() || cacheWrites != writes.get()) {
                    loadCache();
                }
                return cache.getProperty(key);
            }
            return start;
        } catch (Throwable throwable) {
            // Lets SQLException and other checked exceptions escape without a throws clause.
            throw rethrow(throwable);
        }
    }

    private void loadCache() throws SQLException {
        // Captured before the query, so a write that lands during the load still differs from the
        // snapshot and triggers another reload.
        int seen = writes.get();
        selectConfigsStatement.setString(1, null);
        selectConfigsStatement.setString(2, null);
        ResultSet rs = selectConfigsStatement.executeQuery();

        String value, key;

        while (rs.next()) {
            value = rs.getString("value_");
            key = rs.getString("key_");
            // Properties rejects null values, so a config row with a null value is skipped and
            // reads as missing.
            if (value != null) {
                // If several rows share a label, the last one read wins.
                cache.put(key, value);
            }
        }
        rs.close();
        cacheStale.set(false);
        cacheWrites = seen;
    }

    public final boolean getBoolean(String key) {
        // True only for the value 1; "0", a missing key or a non-integer all give false, the last
        // two through getInt's -1.
        return getInt(key) == 1;
    }

    public final int getInt(String key) {
        String value = getValue(key, false);
        if (!Validators.correctInteger(value)) {
            // A missing or non-numeric value returns -1, which cannot be told apart from a stored
            // "-1".
            return -1;
        } else {
            return Integer.parseInt(value);
        }
    }

    public final double getDouble(String key) {
        // Like getInt, a missing or unparsable value yields -1.
        double start = -1;
        String value = getValue(key, false);
        if (Validators.correctDouble(value)) {
            start = StringUtils.parseDouble(value);
        }
        String msg = "Value for key : " + key + " is : as string " + value + " as double : " + start;
        Logger.logDebug(this, msg);
        System.out.println(msg);
        return start;
    }

    public final void insertConfig(int key, String value, int visibility) {
        try {
            insertConfigStatement.setInt(1, key);
            insertConfigStatement.setString(2, value);
            // The initial value is also stored as default_value, so resetDefaultsStatement
            // restores it for rows with visibility 1.
            insertConfigStatement.setString(3, value);
            insertConfigStatement.setInt(4, visibility);
            insertConfigStatement.execute();
            clearCache();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public final void updateValue(String key, String value) {
        try {
            updateValueByKeyStatement.setString(1, value);
            updateValueByKeyStatement.setString(2, key);
            updateValueByKeyStatement.execute();
            clearCache();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, so the compiler requires no handling.
        // The erased cast throws the original throwable unchanged. The method never returns; the
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

}
