/*
 * Loads localized message text and reads language and country records through a MultilangDao on a
 * pooled connection. The single instance, created by getInstance, fills nine public static strings
 * for language 1 when it is built, so those fields stay null until getInstance has run once. Each
 * get method fetches the DAO, runs its query, then commits and releases the connection in a
 * finally block. The load and find methods skip that step and throw SQLException instead.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.utils.multilanguage.db.MultilangDao;
import ro.prinezo.utils.noarch.Logger;

public final class Translations extends ListenerRegistry {

    private static Translations instance;
    private int languageId;
    public static String openDayPlease;
    public static String cannotContinue;
    public static String promoPercentDiscount;
    public static String promoFixedDiscount;
    public static String promoFixedPrice;
    public static String restaurantTotalDiscount;
    public static String undefinedLabel;
    public static String promoXPlusOne;
    public static String printWaiterTitle;
    private ConnectionPool dbManager;

    /**
     * Messages are loaded one at a time; an SQLException stops the sequence, leaving that field
     * and all later ones null, and is only logged.
     */
    private Translations() {
        super();
        try {
            dbManager = ConnectionPool.peekInstance();
            languageId = 1;
            openDayPlease = getDao().getMessage("utils_events_openDayPlease", languageId);
            cannotContinue = getDao().getMessage("utils_cannotContinue", languageId);
            promoPercentDiscount = getDao().getMessage("promo_reducere_procent", languageId);
            promoFixedDiscount = getDao().getMessage("promo_reducere_fixa", languageId);
            promoFixedPrice = getDao().getMessage("promo_pret_fix", languageId);
            restaurantTotalDiscount = getDao().getMessage("restaurant_total_discount", languageId);
            undefinedLabel = getDao().getMessage("common_nedefinit", languageId);
            printWaiterTitle = getDao().getMessage("print_nota_waiter_title", languageId);
            promoXPlusOne = getDao().getMessage("promo_x_plus_unu", languageId);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        }
    }

    /**
     * Loops until the pool returns a MultilangDao for this connection, registering the statements
     * after each null result, with no limit on attempts.
     */
    private synchronized MultilangDao getDao() {
        MultilangDao translationsStatement = null;
        PooledConnection con = dbManager.getConnection();
        do {
            translationsStatement = (MultilangDao) dbManager.getStatement(MultilangDao.class, con);
            if (translationsStatement == null) {
                dbManager.registerStatements(MultilangDao.class.getName(), con);
            }
        } while (translationsStatement == null);
        return translationsStatement;
    }

    public static synchronized Translations getInstance() {
        if (instance == null) {
            instance = new Translations();
        }
        return instance;
    }

    public final NamedId getLanguage(int langId) {
        NamedId lang = null;
        try {
            MultilangDao translationsStatement = getDao();
            // Binds the language id to the statement's first parameter; only the first returned
            // row is read, and null is returned when there is none.
            translationsStatement.languageByIdStatement.setInt(1, langId);
            ResultSet rs = translationsStatement.languageByIdStatement.executeQuery();
            if (rs.next()) {
                lang = MultilangDao.readLanguage(rs);
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            // The return from the catch still runs the finally block, so the connection is
            // committed and released before null is returned.
            return null;
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return (lang);
    }

    public final Collection getLanguages() {
        Collection langs = null;
        try {
            MultilangDao translationsStatement = getDao();
            langs = new Vector();
            ResultSet rs = translationsStatement.languagesStatement.executeQuery();
            while (rs.next()) {
                langs.add(MultilangDao.readLanguage(rs));
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return (langs);
    }

    /**
     * Keys each active country by its ComboItem code; a later row with the same code replaces an
     * earlier one. Returns null on an SQLException.
     */
    public final Hashtable<Integer, ComboItem> getTranslationMap() {
        Hashtable<Integer, ComboItem> translations = null;
        try {
            MultilangDao translationsStatement = getDao();
            translations = new Hashtable<Integer, ComboItem>();
            ResultSet rs = translationsStatement.activeCountriesStatement.executeQuery();
            while (rs.next()) {
                ComboItem value = MultilangDao.readCountry(rs);
                translations.put(value.code, value);
            }
            rs.close();
        } catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return (translations);
    }

    public final Vector<ComboItem> getTranslationList() {
        // Value order follows Hashtable iteration, which is not defined, so callers must sort if
        // order matters.
        Vector<ComboItem> translations = new Vector(getTranslationMap().values());
        return (translations);
    }

    /**
     * Wraps loadTranslation with commit and release; an SQLException is logged and null is
     * returned.
     */
    public final ComboItem getTranslation(int i) {
        ComboItem cc = null;
        try {
            cc = loadTranslation(i);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return cc;
    }

    /**
     * Looks up a country by id on the current connection without committing or releasing it;
     * getTranslation adds that step.
     */
    public final ComboItem loadTranslation(int i) throws SQLException {
        MultilangDao translationsStatement = getDao();
        ComboItem cc = translationsStatement.findCountryById(i);
        return (cc);
    }

    public final ComboItem getTranslationByKey(String s) {
        ComboItem cc = null;
        try {
            cc = loadTranslationByKey(s);
        } catch (SQLException ex) {
            Logger.logException(this, ex);
        } finally {
            try {
                dbManager.commitConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
            dbManager.releaseConnection();
        }
        return cc;
    }

    /**
     * Finds a country by name, unlike findTranslation, which finds by code; neither commits nor
     * releases the connection.
     */
    public final ComboItem loadTranslationByKey(String key) throws SQLException {
        MultilangDao translationsStatement = getDao();
        ComboItem cc = translationsStatement.findCountryByName(key);
        return (cc);
    }

    public final ComboItem findTranslation(String name) throws SQLException {
        MultilangDao translationsStatement = getDao();
        ComboItem cc = translationsStatement.findCountryByCode(name);
        return (cc);
    }
}
