/*
 * Singleton service for units of measure. It reads, inserts and deactivates units through a
 * UnitsImpl statement set on pooled connections, keeps an id cache, and notifies registered
 * listeners after changes. The non-throwing public methods wrap their work in try/finally: they
 * commit, or roll back on a failed delete, and always release the connection. The throwing methods
 * getCached, findByName and insertUnit leave commit and release to their caller. Instances come
 * only from getInstance, since the constructor is private.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.utils.units.db.UnitsImpl;
import ro.prinezo.utils.noarch.Logger;

public final class UnitsService extends ListenerRegistry implements ItemResolver
{
    /** instanta unica */
    private static UnitsService instance;

    /** pool-ul de conexiuni */
    private ConnectionPool pool;

    /**
     * Lista de nume de unitati de masura
     */
    public Hashtable<String,KeyedItem> cacheByName = new Hashtable<String,KeyedItem>();

    /** cache id */
    private Hashtable<Integer,KeyedItem> cacheById = new Hashtable<Integer,KeyedItem>();

    /**
     * Service pentru tabela de unitati de masura
     */
    private UnitsService()
    {
        // The pool is taken once here, and every later call on this instance shares it.
        pool = ConnectionPool.peekInstance();
    }

    /**
     * Instanta unica
     * 
     * @return
     */
    public synchronized static UnitsService getInstance()
    {
        // The method is synchronized on the class, so concurrent first calls still create a single
        // instance.
        if(instance == null)
        {
            instance = new UnitsService();
        }
        return instance;
    }

    /**
     * Obtine obiectul pentru interactiunea cu baza de date
     * 
     * @return
     */
    private synchronized UnitsImpl getDao()
    {
        PooledConnection connection = pool.getConnection();
        UnitsImpl dao = null;
        // When no UnitsImpl is registered for this connection yet, the statements are registered
        // and the lookup is retried. The loop ends once getStatement returns one.
        while(dao==null)
        {
            dao = (UnitsImpl)pool.getStatement(UnitsImpl.class,connection);
            if(dao==null)
            {
                pool.registerStatements(UnitsImpl.class.getName(),connection);
            }
        }
        return dao;
    }

    /**
     * Toate unitatile de masura
     * 
     * @return
     */
    public final Vector getAll()
    {
        try
        {
            UnitsImpl dao = getDao();
            Vector rc = new Vector();
            dao.selectAllStatement.setInt(1,1);
            ResultSet rs = dao.selectAllStatement.executeQuery();
            while(rs.next())
            {
                // Each result row becomes one unit through UnitsImpl.readUnit, and the vector
                // keeps result-set order.
                rc.add(UnitsImpl.readUnit(rs));
            }
            rs.close();
            return rc;
        }
        catch(SQLException e)
        {
            Logger.logException(this,e);
        }
        finally
        {
            try
            {
                pool.commitConnection();
            }
            catch(SQLException e1)
            {
                Logger.logException(this,e1);
            }
            pool.releaseConnection();
        }
        // Reached only after a logged SQLException, so callers get an empty vector rather than
        // null.
        return new Vector();
    }

    /**
     * Limiteaza interogarile catre baza de date
     * folosind un cache
     * 
     * @param ki
     * @return
     */
    public final KeyedItem getCached(Integer ki)
    throws SQLException
    {
        KeyedItem cached = null;
        // On a cache miss the unit is loaded from the database, and only non-null results are
        // stored, so an unknown id is queried again on every call.
        if((cached = cacheById.get(ki)) == null)
        {
            KeyedItem loaded = getDao().findById(ki);
            if(loaded != null)
            {
                cacheById.put(ki,loaded);
            }
            return loaded;
        }
        // A hit needs no database call. In this class, deleteUnit is the only place that evicts
        // entries.
        return cached;
    }

    /**
     * Obtine unitatea dupa un id dat
     * 
     * @param id
     * @return
     */
    @Override
    public final KeyedItem findById(Integer id)
    {
        KeyedItem ret = null;
        try
        {
            // Any SQLException from getCached is logged here, and the method returns null instead
            // of throwing.
            return getCached(id);
        }
        catch(SQLException e)
        {
            Logger.logException(this,e);
        }
        finally
        {
            try
            {
                pool.commitConnection();
            }
            catch(SQLException e1)
            {
                Logger.logException(this,e1);
            }
            pool.releaseConnection();
        }
        return ret;
    }

    /**
     * Obtine unitatea dupa nume
     * 
     * @param name
     * @return
     */
    public final KeyedItem findUnit(String name)
    {
        // Delegates to lookupByName, which adds logging, commit, release and a null result on
        // error around findByName.
        return lookupByName(name);
    }

    public final KeyedItem lookupByName(String name)
    {
        KeyedItem ret = null;
        try
        {
            return findByName(name);
        }
        catch(SQLException e)
        {
            Logger.logException(this,e);
        }
        finally
        {
            try
            {
                pool.commitConnection();
            }
            catch(SQLException e1)
            {
                Logger.logException(this,e1);
            }
            pool.releaseConnection();
        }
        return ret;
    }

    /**
     * 
     * @param name
     * @return
     */
    public final KeyedItem findByName(String name)
    throws SQLException
    {
        // Throws SQLException to the caller and neither commits nor releases. Use lookupByName
        // when that handling is wanted.
        return getDao().findByLabel(name);
    }

    /**
     * salveaza in baza de date o unitate de masura
     *
     * @param s
     * @return id unitate
     * @throws java.sql.SQLException
     */
    public final int insertUnit(String s)
    throws SQLException
    {
        // Two inserts run in order: the key row first, then the unit row bound to the key's
        // generated id. For example, if the key insert yields id 7, insertUnit(s, 7) runs and the
        // id generated by that second insert is returned.
        getDao().insertKey(s);
        int keyId = pool.getConnection().lastInsertId();
        getDao().insertUnit(s,keyId);
        return pool.getConnection().lastInsertId();
    }
    
    /**
     * salveaza in baza de date o unitate de masura
     * 
     * @param s
     * @return
     */
    public final int addUnit(String s)
    {
        int rr = -1;
        try
        {
            // Listeners are notified only after the commit succeeds. An exception from the insert
            // or the commit skips the notification.
            rr = insertUnit(s);
            pool.commitConnection();
            notifyListeners(12);
        }
        catch(SQLException e)
        {
            Logger.logException(this,e);
            // On failure the logged exception leaves the result at -1, and the finally block still
            // releases the connection.
            return rr;
        }
        finally
        {
            pool.releaseConnection();
        }
        return rr;
    }

    /**
     * Sterge o unitate de masura din baza de date
     * 
     * @param m unitatea de masura
     */
    public final void deleteUnit(KeyedItem m)
    {
        try
        {
            // The unit's version field serves as the id, both for deactivate and as the cache key
            // to evict.
            int id = m.version;
            getDao().deactivate(id);
            // Evicting this id keeps getCached from returning the deactivated unit from memory on
            // later lookups.
            cacheById.remove(id);
            pool.commitConnection();
            notifyListeners(12);
        }
        catch(SQLException e)
        {
            Logger.logException(this,e);
            try
            {
                // Rolling back undoes the deactivation on the connection. A failure of the
                // rollback itself is only logged.
                pool.rollbackConnection();
            }
            catch(SQLException e1)
            {
                Logger.logException(this,e1);
            }
        }
        finally
        {
            pool.releaseConnection();
        }
    }
}
