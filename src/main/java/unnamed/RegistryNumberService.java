package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;

import ro.ixsanix.utils.registre.RegistreDao;
import ro.prinezo.utils.noarch.Logger;

/**
 * Service pentru evidenta registrelor numerice.
 */
public final class RegistryNumberService {

    private static RegistryNumberService instance = null;
    private ConnectionPool pool = ConnectionPool.peekInstance();

    /**
     * Accesul la registre se face prin intermediul acestui singleton.
     */
    private RegistryNumberService() {
    }

    /**
     * Un singleton pentru a pastra evidenta registrelor numerice.
     *
     * @return acces la registrele numerice.
     */
    public static synchronized RegistryNumberService getInstance() {
        if (instance == null) {
            instance = new RegistryNumberService();
        }
        return instance;
    }

    /**
     * Same loop as in PaymentTypeService: repeats until the pool holds a DAO for the connection.
     */
    private synchronized RegistreDao getDao() {
        PooledConnection connection = null;
        RegistreDao loader = null;

        connection = pool.getConnection();
        while (loader == null) {
            loader = (RegistreDao) pool.getStatement(RegistreDao.class, connection);
            if (loader == null) {
                pool.registerStatements(RegistreDao.class.getName(), connection);
            }
        }
        return loader;
    }

    /**
     * Genereaza urmatorul numar intr-un registru numeric.
     * @param childKey cheia de registru
     * @param parentKey optional. <code>null</code> daca nu exista parinte
     * @return urmatorul numar din registrul numeric indentificat de parinte si
     * copil.
     */
    public synchronized int nextNumber(String childKey, String parentKey) {
        int rez = -1;
        try {
            // Always saves the number; on error it rolls back and returns -1.
            rez = nextNumberChecked(childKey, parentKey, true);
            pool.commitConnection();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            try {
                pool.rollbackConnection();
            } catch (SQLException ex1) {
                // The first exception is the one logged here.
                Logger.logException(this, ex);
            }
        } finally {
            pool.releaseConnection();
        }
        return rez;
    }

    /**
     * Genereaza urmatorul numar intr-un registru numeric.
     * @param childKey cheia de registru
     * @param parentKey optional. <code>null</code> daca nu exista parinte
     * @param updateRegister daca e true atunci se salveaza numarul
     * @return urmatorul numar din registrul numeric indentificat de parinte si
     * copil.
     * @throws java.sql.SQLException
     */
    public synchronized int nextNumberChecked(String childKey, String parentKey, boolean updateRegister)
            throws SQLException {
        // -1 means no preallocation, just the next number.
        return allocateNumber(childKey, parentKey, updateRegister, -1);
    }

    /**
     * Genereaza urmatorul numar intr-un registru numeric.
     * @param childKey cheia de registru
     * @param parentKey optional. <code>null</code> daca nu exista parinte
     * @param updateRegister daca e true atunci se salveaza numarul
     * @param preallocate daca e mai mare ca zero, numerele registrului se sterg
     * si se salveaza acest numar
     * @return urmatorul numar din registrul numeric indentificat de parinte si
     * copil.
     * @throws java.sql.SQLException
     */
    public synchronized int allocateNumber(String childKey, String parentKey, boolean updateRegister,
            int preallocate) throws SQLException {
        boolean doUpdate = updateRegister;
        int rez;
        RegistryRecord registru = null;
        // se cauta registrul; daca nu exista se creeaza si se reincearca
        for (int tries = 3; registru == null && tries > 0; tries--) {
            RegistreDao findDao = getDao();
            findDao.selectByKeyStmt.setString(1, childKey);
            ResultSet found = findDao.selectByKeyStmt.executeQuery();
            if (found.next()) {
                RegistryRecord record = new RegistryRecord();
                found.getString("uniquekey");
                record.number = found.getInt("id");
                found.getString("nume_registru");
                registru = record;
            }
            found.close();
            if (registru != null) {
                break;
            }
            RegistreDao createDao = getDao();
            createDao.insertNomenclatorStmt.setString(1, parentKey);
            createDao.insertNomenclatorStmt.setString(2, childKey);
            createDao.insertNomenclatorStmt.execute();
        }

        // tabela de numere ramane blocata pe durata alocarii
        RegistreDao dao = getDao();
        // The exclusive lock lasts until commit or rollback, so two callers cannot read the same
        // last number.
        SqlUtils.executeUpdate("lock table registre_numere in " + "EXCLUSIVE" + " MODE", dao.database);

        // Preallocation deletes every number of the registry and always saves the given value.
        if (preallocate > 0) {
            RegistreDao deleteDao = getDao();
            deleteDao.deleteNumbersStmt.setInt(1, registru.number);
            deleteDao.deleteNumbersStmt.execute();
            rez = preallocate;
            doUpdate = true;
        } else {
            int untill_now = 0;
            RegistreDao readDao = getDao();
            readDao.selectMaxNumberStmt.setInt(1, registru.number);
            ResultSet readRegister = readDao.selectMaxNumberStmt.executeQuery();
            if (readRegister.next()) {
                untill_now = readRegister.getInt(1);
            }
            readRegister.close();

            // An empty registry starts at 1; after 41 comes 42.
            rez = untill_now + 1;
        }

        // With updateRegister false the number is only shown and is not reserved.
        if (doUpdate) {
            RegistreDao insertDao = getDao();
            insertDao.insertNumberStmt.setInt(1, registru.number);
            insertDao.insertNumberStmt.setInt(2, rez);
            insertDao.insertNumberStmt.execute();
        }

        return rez;
    }
} // eof RegistryNumberService
