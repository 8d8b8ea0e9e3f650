/*
 * Runs four stored procedures in fixed order: persoane fizice, buletine, pasapoarte and persoane
 * juridice. Each is called with AppStarter.masterKey as its only parameter, and the run ends by
 * flushing the ClientManager and calling StringUtils.shutdown. Each step pauses three seconds,
 * commits on success and closes the database session in a finally block, so a failing step is
 * printed and the next one still runs. getItems returns null, so no entries are registered.
 */
package ro.ixsanix.restaurant.modules.clientcrypt;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import ro.prinezo.utils.noarch.Logger;

import unnamed.AppStarter;
import unnamed.ClientManager;
import unnamed.DataProvider;
import unnamed.StringUtils;

public class Module implements DataProvider {

    /**
     * Returneaza obiectele continute (sub forma unor perechi cheie-valoare) de acest package
     */
    @Override
    public final Collection getItems() {
        return null;
    }

    /**
     * Seteaza parametri de initializare pentru acest modul
     */
    @Override
    public final void setParameters(String[] argv, Hashtable context) {
        String message="STARTING GDPR Crypt process for existing data";
        Logger.logDebug(this, message);
        System.out.println(message);

        ClientManager cm = ClientManager.getInstance();
        CallableStatement statement = null;
        // These boxed Longs are reused by all four steps, and each step resets timeStart before
        // its pause.
        Long timeStart=0L;
        Long timeEnd=0L;

        // ===================================================================================================================
        //  persoane fizice
        // ===================================================================================================================

        timeStart = System.nanoTime();
        try {
            // The three-second pause sits inside the timed window, so each printed duration
            // includes it.
            Thread.sleep(3000);

            statement = cm.getDao().database.prepareCall("{ call crypt_persoanefizice ( ? ) }");
            statement.setString(1, AppStarter.masterKey);
            // If execute throws, close and commit are skipped and control goes to the catch; the
            // finally block then closes the session.
            statement.execute();
            statement.close();
            // The commit follows only a call that completed without error, so each table's result
            // is committed on its own, and an earlier success stays committed when a later step
            // fails.
            cm.dbSession.commit();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch ( InterruptedException e) {
            // An interrupted sleep skips this procedure entirely. The interrupt is only printed,
            // and the later steps still run.
            e.printStackTrace();
        } finally {
            // This runs whether the call succeeded or failed, so the next step begins only after
            // this session is closed.
            cm.dbSession.closeSession();
        }
        timeEnd = System.nanoTime();

        // TimeUnit.SECONDS.toSeconds returns its argument unchanged, so the division by 1E9 alone
        // converts nanoseconds to seconds: 3,250,000,000 ns prints 3.25.
        System.out.println("Timp pentru criptare [persoane_fizice] : " + TimeUnit.SECONDS.toSeconds(timeEnd - timeStart) / 1E9);

        // ===================================================================================================================
        //  buletine
        // ===================================================================================================================

        cm = ClientManager.getInstance();
        timeStart = System.nanoTime();
        try {
            Thread.sleep(3000);

            // Same sequence as the first step, this time with the buletine procedure.
            statement = cm.getDao().database.prepareCall("{ call crypt_buletine ( ? ) }");
            statement.setString(1, AppStarter.masterKey);
            statement.execute();
            statement.close();
            cm.dbSession.commit();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch ( InterruptedException e) {
            e.printStackTrace();
        } finally {
            cm.dbSession.closeSession();
        }
        timeEnd = System.nanoTime();

        System.out.println("Timp pentru criptare [buletine] : " + TimeUnit.SECONDS.toSeconds(timeEnd - timeStart) / 1E9);

        // ===================================================================================================================
        //  pasapoarte
        // ===================================================================================================================

        cm = ClientManager.getInstance();
        timeStart = System.nanoTime();
        try {
            Thread.sleep(3000);

            statement = cm.getDao().database.prepareCall("{ call crypt_pasapoarte ( ? ) }");
            statement.setString(1, AppStarter.masterKey);
            statement.execute();
            statement.close();
            cm.dbSession.commit();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch ( InterruptedException e) {
            e.printStackTrace();
        } finally {
            cm.dbSession.closeSession();
        }
        timeEnd = System.nanoTime();

        System.out.println("Timp pentru criptare [pasapoarte] : " + TimeUnit.SECONDS.toSeconds(timeEnd - timeStart) / 1E9);

        // ===================================================================================================================
        //  persoane juridice
        // ===================================================================================================================

        cm = ClientManager.getInstance();
        timeStart = System.nanoTime();
        try {
            Thread.sleep(3000);

            statement = cm.getDao().database.prepareCall("{ call crypt_persoane_juridice( ? ) }");
            statement.setString(1, AppStarter.masterKey);
            statement.execute();
            statement.close();
            cm.dbSession.commit();

        } catch (SQLException e) {
            e.printStackTrace();
        } catch ( InterruptedException e) {
            e.printStackTrace();
        } finally {
            cm.dbSession.closeSession();
        }
        timeEnd = System.nanoTime();

        System.out.println("Timp pentru criptare [persoane_juridice] : " + TimeUnit.SECONDS.toSeconds(timeEnd - timeStart) / 1E9);

        cm = ClientManager.getInstance();
        // The flush runs after all four steps, whether or not they succeeded.
        cm.flush();

        message="END GDPR Crypt process !!";
        Logger.logDebug(this, message);
        System.out.println(message);

        // Called last, after the closing message is logged and printed.
        StringUtils.shutdown();
    }
}
