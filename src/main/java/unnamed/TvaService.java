package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.utils.db.TvaDao;
import ro.prinezo.utils.noarch.Logger;

public final class TvaService extends ListenerRegistry
{
    /** instanta unica */
    private static TvaService instance = null;

    /** pool-ul de conexiuni */
    ConnectionPool pool;

    /**
     * Creeaza service-ul si incarca cota de tva curenta
     *
     */
    private TvaService()
    {
        // Takes the existing pool; it must be created before the first getInstance call.
        pool = ConnectionPool.peekInstance();
        ConfigManager cm = ConfigManager.getInstance();
        // The default rate comes from configuration, not from the rates table.
        this.tvaPercent = cm.getDoubleQuiet("tvaProcent");
        Logger.logDebug(this,"Cota Tva NOI : "+tvaPercent);
    }

    /**
     * Obtine obiectul pentru interactiunea cu baza de date
     *
     * @return
     */
    final synchronized TvaDao getDao()
    {
        // The connection stays taken from the pool until a caller calls releaseConnection.
        PooledConnection connection = pool.getConnection();
        TvaDao dao = null;
        // If no statements are registered for this connection, registers them and tries again;
        // loops forever if registration never succeeds.
        while(dao == null)
        {
            dao = (TvaDao)pool.getStatement(TvaDao.class,connection);
            if(dao==null)
            {
                pool.registerStatements(TvaDao.class.getName(),connection);
            }
        }
        return dao;
    }

    /**
     * Cota de tva counsfigurabila implicita
     */
    public double tvaPercent;

    /**
     * Calculeaza valoarea fara tva a unui catantum
     *
     * @param pretCuTva valoarea
     * @param tva cota tva
     * @return valoarea fara tva
     */
    public static double removeTax(double pretCuTva,double tva)
    {
        // pretCuTva and tva are fractions, e.g. 119 with 0.19 gives 119 / 1.19 = 100.
        return pretCuTva / ( 1.0 + tva);
    }
    
    /**
     * Calculeaza valoarea tva a unui catantum
     * 
     * @param pretCuTva valoarea
     * @param tva cota tva
     * @return valoarea tva
     */
    public static double addTax(double pretCuTva,double tva)
    {
        // Gives the tax share of a gross amount: 119 with 0.19 gives 119 * 19 / 119 = 19.
        return pretCuTva * (100*tva)/(100+100*tva);
    }

    /**
     * Returneaza instanta unica
     * @return
     */
    public synchronized static TvaService getInstance()
    {
        if(instance == null)
        {
            instance = new TvaService();
        }
        return instance;
    }

    /**
     * Lista de cote tva
     *
     * @return
     */
    public final Vector<TvaRate> getAll()
    {
        try
        {
            // The finally block still commits and releases after this return.
            return getDao().findAll();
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
        // On an SQL error callers get an empty list, never null.
        return new Vector<TvaRate>();
    }

    /**
     * incarca toate cotele
     *
     * @return
     * @throws java.sql.SQLException
     */
    public final Vector<TvaRate> loadAll()
    throws SQLException
    {
        // Leaves connection commit and release to the caller.
        return getDao().findAll();
    }

    /**
     * returneaza cota tva in functie de id
     * @param v2
     * @return
     */
    public final TvaRate getById(int v2)
    {
        // Leaves connection commit and release to the caller.
        return getDao().findById(v2);
    }

    /**
     * Cauta o cota dupa id
     *
     * @param vi id cota
     * @return
     */
    public final TvaRate fetchById(int vi)
    {
        TvaRate ret = null;
        try
        {
            // Goes through the shared object cache; on an error null is returned.
            return (TvaRate) ObjectCache.getInstance().loadObject(CacheKeys.TVA_BY_ID_TVA,vi);
        }
        catch(Exception y)
        {
            Logger.logException(this,y);
        }
        finally
        {
            try
            {
                pool.commitConnection();
            }
            catch(SQLException u2)
            {
                Logger.logException(this,u2);
            }
            pool.releaseConnection();
        }
        return ret;
    }

    /**
     * Subcategories keep their VAT rate's id (id_tva, ColoredItem.priority): an int is that id.
     */
    public final TvaRate getByValue(int idTva)
    {
        return fetchById(idTva);
    }

    /**
     * Cauta o cota tva in baza de date dupa valoarea tva
     *
     * @param vb valoarea tva
     * @return
     */
    public final TvaRate getByValue(double vb)
    {
        TvaRate ret = null;
        try
        {
            // On an SQL error null is returned and the connection is still released.
            return findByRate(vb);
        }
        catch(SQLException s)
        {
            Logger.logException(this,s);
        }
        finally
        {
            try
            {
                pool.commitConnection();
            }
            catch(SQLException r)
            {
                Logger.logException(this,r);
            }
            pool.releaseConnection();
        }
        return ret;
    }
    
    public final TvaRate findByRate(double vb)
    throws SQLException
    {
        // Compares within ±0.0001 so that doubles stored with rounding errors still match, e.g.
        // 0.19 finds 0.19000001.
        return getDao().findByCotaRange(vb - 0.0001,vb + 0.0001);
    }
}
