package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ro.ixsanix.nomenclatura.ProductSyncResourceType;
import ro.ixsanix.nomenclatura.db.ProductSyncBean;
import ro.ixsanix.nomenclatura.db.ProductSyncImpl;
import ro.prinezo.utils.noarch.Logger;

/**
 * The external codes (table external_codes) that tie local products, raw materials, clients,
 * tables, invoices ... to the codes of an outside system, one alias (external_source) per system.
 * Reads and the NoCommit inserts run on the calling thread's connection and leave the transaction
 * to the caller; the other writes commit.
 */
public final class ProductSyncService {
    private static ProductSyncService instance = null;

    public ConnectionPool database;

    private ProductSyncService() {
        database = ConnectionPool.peekInstance();
    }

    public static synchronized ProductSyncService getInstance() {
        if (instance == null) {
            instance = new ProductSyncService();
        }
        return instance;
    }

    /**
     * The ProductSyncImpl statements of the current pooled connection, registered on first use.
     */
    private synchronized ProductSyncImpl getDao() {
        PooledConnection connection = database.getConnection();
        ProductSyncImpl dao = null;
        while (dao == null) {
            dao = (ProductSyncImpl) database.getStatement(ProductSyncImpl.class, connection);
            if (dao == null) {
                database.registerStatements(ProductSyncImpl.class.getName(), connection);
            }
        }
        return dao;
    }

    private void commitQuietly() {
        try {
            database.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            database.releaseConnection();
        }
    }

    private static List<String> asStrings(Collection values) {
        List<String> result = new ArrayList<String>();
        if (values != null) {
            for (Object value : values) {
                if (value != null) {
                    result.add(value.toString());
                }
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- reads

    /** local id -> external code, for the local ids that have a code under the alias */
    public final synchronized Map<Integer, String> getCodesForResources(String alias, ProductSyncResourceType type, List<Integer> localIds) {
        if (localIds == null || localIds.isEmpty()) {
            return new HashMap<Integer, String>();
        }
        return getDao().loadLocalCodes(localIds, type, alias);
    }

    public final Map<Integer, String> fetchCodes(String alias, ProductSyncResourceType type, List<Integer> localIds) {
        return getCodesForResources(alias, type, localIds);
    }

    /** the external code of one local resource, null when it has none */
    public final String getCodeForResource(String alias, ProductSyncResourceType type, int localId) {
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(localId);
        return getCodesForResources(alias, type, ids).get(localId);
    }

    /** external code -> association, for the given codes in any unit */
    public final Map<String, ProductSyncBean> findProducts(String alias, ProductSyncResourceType type, List<String> codes) {
        List<String> units = new ArrayList<String>();
        units.add("ALL");
        return findProductsFiltered(alias, type, codes, units);
    }

    public final Map<String, ProductSyncBean> findProductsByCodes(String alias, ProductSyncResourceType type, List<String> codes) {
        return findProducts(alias, type, codes);
    }

    /** external code -> association, for the given codes whose external unit is one of the units */
    public final synchronized Map<String, ProductSyncBean> findProductsFiltered(String alias, ProductSyncResourceType type, Collection codes, List<String> externalUnits) {
        return getDao().loadBeansByCode(asStrings(codes), alias, type, externalUnits);
    }

    /** external_codes id -> association */
    public final synchronized Map<Integer, ProductSyncBean> loadBeans(List<Integer> ids) {
        Map<Integer, ProductSyncBean> result = new LinkedHashMap<Integer, ProductSyncBean>();
        try {
            PooledConnection connection = database.getConnection();
            PreparedStatement statement = getDao().selectCodesById;
            statement.setArray(1, connection.createArrayOf("int", ids.toArray()));
            ResultSet rs = statement.executeQuery();
            try {
                while (rs.next()) {
                    ProductSyncBean bean = ProductSyncImpl.mapBean(rs);
                    result.put(bean.getId(), bean);
                }
            } finally {
                rs.close();
            }
        } catch (SQLException e) {
            Logger.logException(this, e);
        }
        return result;
    }

    // ---------------------------------------------------------------- writes

    /**
     * Inserts the association without committing; returns the new external_codes id, -1 on error.
     */
    public final synchronized int addExternalCodeNoCommit(String alias, ProductSyncResourceType type, int localId, String code, String externalUnit, String caller) {
        try {
            getDao().insert(localId, type, alias, code, externalUnit, externalUnit, 1, 0, caller);
            return database.getConnection().lastInsertId();
        } catch (SQLException e) {
            Logger.logException(this, e);
            return -1;
        }
    }

    public final synchronized int addExternalCode(String alias, ProductSyncResourceType type, int localId, String code, String externalUnit, String caller) {
        int result = addExternalCodeNoCommit(alias, type, localId, code, externalUnit, caller);
        commitQuietly();
        return result;
    }

    /**
     * Inserts an association with its unit conversion (ratio external -> local unit) and the
     * preferred warehouse, then commits.
     */
    public final synchronized void insertExternalCode(String alias, ProductSyncResourceType type, int localId, String code, String externalUnit,
            String localUnit, double ratio, int magaziePreferred, String caller) {
        try {
            getDao().insert(localId, type, alias, code, externalUnit, localUnit, ratio, magaziePreferred, caller);
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            commitQuietly();
        }
    }

    /**
     * Deletes every code of the alias for the given resource types (names of ProductSyncResourceType),
     * so that the next export assigns them again.
     */
    public final synchronized void replaceProductCodes(String alias, List<String> resourceTypeNames) {
        try {
            PooledConnection connection = database.getConnection();
            PreparedStatement statement = getDao().deleteBySource;
            statement.setString(1, alias);
            statement.setArray(2, connection.createArrayOf("text", resourceTypeNames.toArray()));
            statement.executeUpdate();
        } catch (SQLException e) {
            Logger.logException(this, e);
        } finally {
            commitQuietly();
        }
    }
}
