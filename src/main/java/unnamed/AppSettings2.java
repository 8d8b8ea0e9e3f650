/*
 * Reads the application settings into fields and keeps the day and shift bookkeeping as event
 * records in the database. load() lets AppSettings load first, reads each key into its field,
 * parses the composite settings (SMS destinations, MessageFormat patterns, the tax and TVZ maps,
 * the Saga module list), sets shared statics in NumberParser, NumberFormatter and
 * StructuredAddress, and ends by filling alias fields, some copied from fields read above. A
 * record of kind 1 is written only when canStop allows it and one of kind 0 only when canStart
 * does, and event 1 serves as the day. Methods that declare SQLException leave commit and release
 * to their caller.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import ro.ixsanix.utils.events.db.EventsImpl;
import ro.prinezo.utils.noarch.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import ro.ixsanix.contabilitate.export.saganew.SagaExportModules;
import ro.ixsanix.restaurant.base.ImpozitComponents;
import ro.ixsanix.restaurant.base.ZeroPriceNotaPrintEnum;
import ro.ixsanix.utils.address.StructuredAddress;

/**
 * Singleton wrapping EventsImpl on the shared pooled connection. The "Safe" style methods here
 * commit and release in finally.
 * Process-wide settings object that copies values from ConfigManager into public fields. Every
 * field is refilled by load(), which runs once when the instance is built and again whenever the
 * registered reload listener fires.
 */
public class AppSettings2 extends AppSettings {
    /**
     * Pool taken from ConnectionPool.peekInstance in the constructor; getEvents draws its
     * connection and EventsImpl statements from it, and the event methods send their commit,
     * rollback and release calls to it. load() looks the pool up again instead of using this
     * field.
     */
    public ConnectionPool sessionManager;

    /**
     * The one settings object is the AppSettings3 that AppStarter builds from the configuration.
     */
    public static synchronized AppSettings2 getInstance() {
        // The object comes from AppSettings3; this class keeps no reference of its own, and the
        // call is synchronized on AppSettings2.class, like init.
        return AppSettings3.getInstance();
    }

    /**
     * Synchronized on this instance, so only one thread at a time runs the fetch-and-register loop
     * below.
     */
    public final synchronized EventsImpl getEvents() {
        PooledConnection connection2 = sessionManager.getConnection();
        EventsImpl events = null;

        // retry until the statements are registered on this connection
        while (events == null) {
            // getStatement gives null while no EventsImpl is registered on connection2;
            // registering then lets the next pass of the loop find it.
            events = (EventsImpl) sessionManager.getStatement(EventsImpl.class, connection2);
            if (events == null)
                sessionManager.registerStatements(EventsImpl.class.getName(), connection2);
        }

        return events;
    }

    public final boolean isEventActive(int eventId) throws SQLException {
        // Being active here means canStop reports true for eventId; the answer comes straight from
        // EventsImpl, with no commit or release.
        return getEvents().canStop(eventId);
    }

    public final boolean isEventStarted() {
        try {
            // Event 1 is the one the day methods use; the return value is fixed before the finally
            // block commits and releases.
            return isEventActive(1);
        } catch (SQLException e) {
            Logger.logException(this, e);
            // A read failure is reported as not started.
            return false;
        }
        finally {
            try {
                // A commit failure is only logged, and the connection is still released after it.
                sessionManager.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            sessionManager.releaseConnection();
        }
    }

    public final void startEvent(int eventId) throws SQLException {
        // A kind 1 record is written only when canStop allows it; otherwise nothing is written and
        // no error is raised. Example: startEvent(2) while canStop(2) is false leaves the event
        // table unchanged.
        if (isEventActive(eventId)) {
            EventRecord3 record = new EventRecord3(1, eventId);
            getEvents().addEvent(record);
        }
    }

    public final void stopEvent() {
        try {
            // Always event 1; the commit sits inside the try, so a SQLException from the write or
            // from the commit leads to a rollback before the release.
            stopEventById(1);
            sessionManager.commitConnection();
        } catch (SQLException e) {
            Logger.logException(this, e);
            try {
                // A failed rollback is logged as well; the release in finally still runs.
                sessionManager.rollbackConnection();
            } catch (SQLException ex) {
                Logger.logException(this, ex);
            }
        }
        finally {
            sessionManager.releaseConnection();
        }
    }

    public final void stopEventById(int eventId) throws SQLException {
        // A kind 0 record is written only when canStart allows it; nothing is committed here.
        if (getEvents().canStart(eventId)) {
            EventRecord3 record = new EventRecord3(0, eventId);
            getEvents().addEvent(record);
        }
    }

    /**
     * Falls back to the epoch timestamp if the lookup fails or no day was ever opened.
     */
    public final Timestamp getLastTimestamp() {
        Timestamp lastEvent = DateUtils.epochTimestamp();
        try {
            if (false)
                throw new SQLException();

            // The last start of event 1; a null result keeps the epoch value set above.
            Timestamp last = getTimestamp(1);
            if (last != null)
                lastEvent = last;
            return lastEvent;
        } catch (SQLException e) {
            Logger.logException(this, e);
            return lastEvent;
        }
        finally {
            try {
                // Commit and release run after the return value is fixed, on the success path and
                // on the failure path alike.
                sessionManager.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            sessionManager.releaseConnection();
        }
    }

    public final Timestamp getTimestamp(int eventId) {
        // Reads getLastStart without committing or releasing; the caller owns the connection.
        return getEvents().getLastStart(eventId);
    }

    public final Vector<DateRange3> getEventHistory() {
        // Builds consecutive ranges from the event dates that eventsByDateStatement returns, in
        // the order the query gives them. Example: dates d1 and d2 give [Timestamp(0), d1] with
        // index 1, [d1, d2] with index 2, and then [d2, DateUtils.nextMonth of now] with index 3.
        // With no rows the result is the single range from Timestamp(0) to next month with index
        // 1; on a SQLException it is an empty vector.
        try {
            Vector<DateRange3> vector;
            EventsImpl eventsImpl = getEvents();
            vector = new Vector<>();
            eventsImpl.eventsByDateStatement.setInt(1, 1);
            ResultSet executeQuery = eventsImpl.eventsByDateStatement.executeQuery();
            Timestamp timestamp = new Timestamp(0);
            int i = 1;
            // each event date closes the range opened by the previous one
            while (executeQuery.next()) {
                Timestamp previous = executeQuery.getTimestamp("date");
                DateRange3 range = new DateRange3();
                range.startDate = timestamp;
                range.endDate = previous;
                range.index = i;
                // The end of this range becomes the start of the next one, so the ranges meet
                // without gaps.
                timestamp = previous;
                vector.add(range);
                i++;
            }
            executeQuery.close();
            DateRange3 range2 = new DateRange3();
            range2.startDate = timestamp;
            range2.index = i;
            // The last range ends at DateUtils.nextMonth of the current time, so dates up to then
            // fall into it.
            range2.endDate = new Timestamp(DateUtils.nextMonth(new Date()).getTime());

            vector.add(range2);
            return vector;
        } catch (SQLException e) {
            Logger.logException(this, e);
            // An empty vector, not null, is returned when the query fails.
            return new Vector<>();
        }
        finally {
            try {
                sessionManager.commitConnection();
            } catch (SQLException e2) {
                Logger.logException(this, e2);
            }
            sessionManager.releaseConnection();
        }
    }

    /** Start of the current day (the last start of event eventId). */
    public final Timestamp getClosingDate(int eventId) {
        // Same value as getDayTimestamp, so the epoch comes back when event eventId has never
        // started.
        return getDayTimestamp(eventId);
    }

    public final Timestamp getDate(int eventId) {
        // Unlike getDayTimestamp, this returns null when eventId has never started.
        return getTimestamp(eventId);
    }

    /** Start of the current day; before the first day close, the epoch (the first day's start). */
    public final Timestamp getDayTimestamp(int eventId) {
        Timestamp start = getTimestamp(eventId);
        return start == null ? DateUtils.epochTimestamp() : start;
    }

    /**
     * Closes the running day kept as event eventId (the record written when canStop is true).
     * Does not commit or release; the caller must.
     */
    public final void beginDay(int eventId) throws SQLException {
        startEvent(eventId);
    }

    /** Opens the next day (event 1) and commits; the connection is released in every case. */
    public final void endDay() {
        // stopEvent takes no id and works on event 1.
        stopEvent();
    }

    /** Start of the last run of event eventId (the shift), or null when it never started. */
    public final Timestamp getShiftStart(int eventId) {
        // A null from getTimestamp is passed through; getDayTimestamp is the variant with the
        // epoch fallback.
        return getTimestamp(eventId);
    }

    /**
     * Ends the running shift kept as event eventId (the record written when canStop is true).
     * Does not commit or release; the caller must.
     */
    public final void closeShift(int eventId) throws SQLException {
        startEvent(eventId);
    }

    /**
     * Starts a new shift kept as event eventId (the record written when canStart is true).
     * Does not commit or release; the caller must.
     */
    public final void openShift(int eventId) throws SQLException {
        stopEventById(eventId);
    }

    /** Start of the current day (event 1); epoch when it cannot be read. */
    public final Timestamp getMinTimestamp() {
        // Shares getLastTimestamp's commit and release, unlike getDayTimestamp(1), which leaves
        // the connection to the caller.
        return getLastTimestamp();
    }

    /** Reports start from the start of the current day (event 1); epoch when it cannot be read. */
    public final Timestamp getReportStartDate() {
        // Same value and the same connection handling as getMinTimestamp.
        return getLastTimestamp();
    }

    /** The day ranges built by getEventHistory. */
    public final Vector<DateRange3> getDateRanges() {
        // Runs the history query again on every call; nothing is cached.
        return getEventHistory();
    }

    /** The day ranges built by getEventHistory; the last one is the current day. */
    public final Vector<DateRange3> getReports() {
        return getEventHistory();
    }

    /**
     * Read with getBoolean from its own key late in load(), next to the read of tipComandaActiv.
     */
    public boolean nirShowCodProdus;

    /** The stock card filters its rows by the order type chosen (when order types are in use). */
    public boolean filterByCommandType;

    /**
     * Read with getBoolean; the same key is read again into marcajAtNota at the end of load().
     */
    public boolean notaTriggersBon;

    /**
     * Read with getBoolean; the same key also feeds autoIncasat.
     */
    public boolean notaTriggersIncasat;

    /**
     * Read with getBoolean; the key is read again into printSalesSummary.
     */
    public boolean zPrintSales;

    /**
     * Read with getBoolean; printStockByLocation copies this field after it is read.
     */
    public boolean zPrintStoc;

    /**
     * Read with getBoolean; the key is read again into showOperators.
     */
    public boolean zRaportOspatari;

    /**
     * Read with getBoolean; the key is read again into printProtocolOrders.
     */
    public boolean zPrintProtocol;

    /**
     * Read with getBoolean; the key is read again into askOperatorOnPrint.
     */
    public boolean requestPasswordForWaitersSelection;

    /**
     * Read with getBoolean from its own key; no alias reads it.
     */
    public boolean bonNumbering;

    /**
     * Read with getBoolean; the key is read again into confirmNota.
     */
    public boolean checkNota;

    /**
     * Read with getBoolean; the key also feeds fidelityMenu and showLoyaltyMenu.
     */
    public boolean showFidelitateButton;

    /**
     * Read with getBoolean; the key also feeds intermediaraMenu and intermediaryEnabled.
     */
    public boolean showIntermediaraButton;

    /**
     * Read with getBoolean; the key also feeds proformaEnabled and proformaMenu.
     */
    public boolean showProformaButton;

    /**
     * Read with getBoolean; the key also feeds protocolEnabled, protocolMenu, showProtocol and
     * showProtocolMenu.
     */
    public boolean showProtocolButton;

    /**
     * Built fresh in every load() as a Vector of trimmed strings split at commas from
     * smsDestinations; it is empty when the key gives null.
     */
    public Collection smsDestinations;

    /**
     * Read with getBoolean from its own key; no alias reads it.
     */
    public boolean smsSendAtOrderRemoval;

    /**
     * Read with getBoolean; sendDeletions copies this field.
     */
    public boolean smsSendAtSaleRemoval;

    /**
     * Read with getBoolean; sendReceipts copies this field.
     */
    public boolean smsSendAtMarcaj;

    /**
     * Read with getInt from its own key.
     */
    public int waitersPerLine;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean printTva;

    /**
     * Read with getBoolean; the key is read again into authAtReturn and authOnCancel.
     */
    public boolean passwordForStergereRetur;

    /**
     * Read with getBoolean; the key is read again into printReturns.
     */
    public boolean printReturStergere;

    /**
     * Read with getBoolean; the key is read again into authAtClose.
     */
    public boolean passwordForIncasat;

    /**
     * Read with getBoolean; the key is read again into exitAfterNota.
     */
    public boolean logoutAtNota;

    /**
     * Read with getBoolean from its own key; no alias reads it.
     */
    public boolean logoutAtIncasat;

    /**
     * Read with getBoolean; the key is read again into exitAfterMarcaj.
     */
    public boolean logoutAtMarcaj;

    /**
     * Read with getBoolean; the key is read again into authOnPromotion and promotionCodeNeedsAuth.
     */
    public boolean passwordForPromo;

    /** the ramp order panel (touch4) asks for a login before adding a team member, sending, or toggling protocol */
    public boolean requireAuthTeam, requireAuthSend, requireAuthProtocol;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean passwordForReprint;

    /**
     * Read with getBoolean; requireAuthProtocol, protocolNeedsAccess and requireCardLogin copy
     * this field, and protocolAuthRequired and protocolNeedsAuth read the key again.
     */
    public boolean passwordForProtocol;

    /**
     * Read with getBoolean; the key is read again into authOnCoupon.
     */
    public boolean passwordForFidelitate;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean passwordForAranjareMese;

    /**
     * Read with getBoolean; the key is read again into passwordForPriceChange and
     * priceChangeOnTableNeedsAuth.
     */
    public boolean passwordForPret;

    /**
     * Read with getInt from its own key; a count of minutes.
     */
    public int ordersReprintableMinutes;

    /**
     * Read with getBoolean; fiscalEnabled copies this field.
     */
    public boolean printFiscalFromPda;

    /**
     * The first key load() reads into a field, with getBoolean.
     */
    public boolean notaPrintMasa;

    /**
     * Read with getBoolean, well after notaPrintMasa, from its own key.
     */
    public boolean notaPrintOspatar;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touchShowCategoriesInSelector;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean selectorShowStartButton;

    /**
     * Read with getBoolean; the key is read again into showAdminMenu.
     */
    public boolean showAdminButton;

    /**
     * Read with getBoolean; the key is read again into showEveningReportMenu.
     */
    public boolean showSearaButton;

    /**
     * Read with getBoolean; the key is read again into showXReportMenu.
     */
    public boolean showXButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showX2Button;

    /**
     * Read with getInt from its own key.
     */
    public int touchSelectorFontSize;

    /**
     * Read with getInt from its own key.
     */
    public int touchKeypadFontSize;

    /**
     * Read with getInt; it is read after touchSelectorItemsPerLine in load().
     */
    public int touchSelectorLinesPerPage;

    /**
     * Read with getInt from its own key.
     */
    public int touchSelectorItemsPerLine;

    /**
     * Read with getInt; the key is read again into pdaCount.
     */
    public int noOfPdas;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean productieAlert;

    /**
     * Read with getBoolean; allowDuplicateNota reads the key again and confirmDuplicatePrint
     * copies this field.
     */
    public boolean allowNoteDuplicate;

    /**
     * Read with getBoolean; the key is read again into correctionsEnabled.
     */
    public boolean showCorrectionsPanel;

    /**
     * Read with getBoolean; the key is read again into editClientOnSelect and alwaysEditClient.
     */
    public boolean showClientEditDialogAtClientSelection;

    /**
     * Read with getInt from its own key.
     */
    public int touchDecimals;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean selectorHtmlButtons;

    /**
     * Read with getBoolean; the key is read again into printPerUser.
     */
    public boolean zDetaliiOspatari;

    /**
     * Read with getBoolean; the key is read again into processCodeOnEnter.
     */
    public boolean keysWaitForEnter;

    /**
     * Read with getBoolean; releaseTableNeedsAuth copies this field.
     */
    public boolean passwordForIntermediara;

    /**
     * Read with getBoolean; the key is read again into authRequiredTransfer.
     */
    public boolean passwordForTransfer;

    /**
     * Read with getBoolean; datecsOnlineParam copies this field.
     */
    public boolean datecsOnlineCodBare;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean checkEnoughStock;

    /**
     * Read with getDouble, so fractions of a second are kept.
     */
    public double descarcareSleepSeconds;

    /**
     * Read with getBoolean; the key is read again into stockForAllOrders.
     */
    public boolean descarcaAllSales;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintDiscount;

    /**
     * Read with getBoolean; the key is read again into allowPaidTransfer.
     */
    public boolean allowTransferAfterNota;

    /**
     * Read with getBoolean; the key also feeds accountChargeMenu, loadCreditEnabled,
     * showIncarcareButton and showTopUpMenu.
     */
    public boolean showIncarcaContButtons;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean productTreeCollapse;

    /**
     * Read with getBoolean; the key also feeds tipsEnabled and tipsEntryMenu.
     */
    public boolean showTipsButton;

    /**
     * Read with resolveInt and -1 as the default; tipsProductCode reads the same key with getInt.
     */
    public int codProdusTips;

    /**
     * Read with getDouble from its own key.
     */
    public double tipsPercent;

    /**
     * Read with getBoolean; the key is read again into tipsComputeMenu.
     */
    public boolean showTips2023Button;

    /**
     * Read with getBoolean; the key is read again into showPriceMenu.
     */
    public boolean showPriceButton;

    /**
     * Read with getBoolean; the key also feeds showXmlImportMenu and xmlImportMenu.
     */
    public boolean keysShowIncarcaVanzariButton;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String appTitle;

    /**
     * Read with getBoolean; allowEditLocked, allowEditWithNote, allowModifyAfterNote and
     * allowPaidEdits all copy this field.
     */
    public boolean allowStergereAfterNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowMarcajAfterNota;

    /**
     * Read with getBoolean; the key is read again into fiscalAtNota.
     */
    public boolean bonFiscalAtNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowProduseDuplicate;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String contaExportDir;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean verificaPlati;

    /**
     * Read with getBoolean; the key also feeds invoiceEnabled, invoiceMenu and showInvoiceMenu.
     */
    public boolean showFacturaButton;

    /**
     * Read with getBoolean; the key also feeds promoEnabled, promotionMenu and showPromotionMenu.
     */
    public boolean showPromoButton;

    /**
     * Read with getBoolean; the key also feeds clientMenu and showClientMenu.
     */
    public boolean showClientButton;

    /**
     * Read with getBoolean; the key is read again into reloadClientsEnabled.
     */
    public boolean showReloadClientiButton;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String cantarCmdLine;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String cantarDirectory;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String cantarExportFile;

    /**
     * Read with resolveInt and 27 as the default, later in load() than the other cantar keys.
     */
    public int cantarDistinctChars;

    /**
     * Read with resolveInt and 30 as the default.
     */
    public int touchTableFontSize;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int mouseProductsIncreaseSize;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintPromoName;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean remizaAutomata;

    /**
     * Read with getBoolean; the key is read again into protocolAtPayment.
     */
    public boolean allowProtocolAfterNota;

    /**
     * Read with getBoolean; refreshLocationSeconds is read right after it.
     */
    public boolean refreshLocation;

    /**
     * Read with getInt; a count of seconds.
     */
    public int refreshLocationSeconds;

    /**
     * Read with getBoolean; the key is read again into printClientAccounts.
     */
    public boolean bonFiscalPrintContDetails;

    /**
     * Read with getInt; the selector2 level 1 to 3 layout keys are read one after another in
     * load().
     */
    public int selector2Level1ItemsPerLine;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1LinesPerPage;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1FontSize;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2ItemsPerLine;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2LinesPerPage;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2FontSize;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3ItemsPerLine;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3LinesPerPage;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3FontSize;

    /**
     * Read with getBoolean; the key is read again into printAddress.
     */
    public boolean notaPrintAdresaClient;

    /**
     * Read with getBoolean; the key is read again into printClient.
     */
    public boolean notaPrintNumeClient;

    /**
     * Read with getBoolean; the key is read again into printPhones.
     */
    public boolean notaPrintTelefonClient;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintContDetails;

    /**
     * Read with getInt; the key is read again into maxAddressLength.
     */
    public int notaPrintAdresaClientMaxSize;

    /**
     * Read with getInt; the key is read again into maxClientLength.
     */
    public int notaPrintNumeClientMaxSize;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean inlocuireNotaLaFacturareDialog;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowStergere;

    /**
     * Read with getBoolean; the key also feeds allowReturns, returMenu and returnEnabled.
     */
    public boolean allowRetur;

    /**
     * Read with getBoolean; askGuestCount copies this field and requireGuestCount reads the key
     * again.
     */
    public boolean requestNrPersoaneAtNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean piratMode;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch3NotaGotoMese;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch3IncasatGotoMese;

    /**
     * Read with getBoolean; authLoginRequired copies this field.
     */
    public boolean hotelPasswordForAsociereCard;

    /**
     * Read with getBoolean; authCloseRequired copies this field.
     */
    public boolean hotelPasswordForTransferLaCamera;

    /**
     * Read with getStringOrNull; the key is read again into hotelPaymentType.
     */
    public String hotelTipPlataTransferCamera;

    /**
     * Read with getStringOrNull; the key is read again into hotelPaymentCodes.
     */
    public String hotelPlataLaCazareCoduri;

    /**
     * Read with getBoolean; requireAuthSend, authOnSend and applyTableNeedsAuth copy this field.
     */
    public boolean passwordForProforma;

    /**
     * Read with resolveInt and 12 as the default.
     */
    public int touch2TablesFontSize;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2SwitchColors;

    /**
     * Read with resolveInt and -1 as the default.
     */
    public int touch2LogoutSeconds;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2InhibitAdminButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2AllowXReportByWaiters;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2AllowSearaReportByWaiters;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2ShowFullScreenButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2PasswordForExitFullScreen;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2PasswordForExit;

    /**
     * Read with getBoolean; the key is read again into warnInvalidBarcode.
     */
    public boolean keysWarningIfProductNotFound;

    /**
     * Read with getInt; a step in minutes.
     */
    public int rezervariStepMinutes;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String tipPlataAlimentareCont;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean passwordForStergereRezervare;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String trickyCard1;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String trickyCard2;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean trickySeara;

    /**
     * Read with getInt; maxProducts copies this field.
     */
    public int ecrMaxItems;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean tipPlataDetaliiKeypad;

    /**
     * Read with getBoolean; authChangeRoom copies this field, and authOnOperatorChange and
     * changeWaiterNeedsAuth read the key again.
     */
    public boolean passwordForSchimbareOspatar;

    /**
     * Read with getBoolean; clientCardKeys copies this field.
     */
    public boolean abonamenteAutoGenerateCodCard;

    /**
     * Read with getBoolean; the key is read again into requireDetails.
     */
    public boolean touch2RequestDetaliiBeforeNota;

    /**
     * Read with getBoolean; the key is read again into requireClient.
     */
    public boolean touch2RequestClientBeforeNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2RequestTipPlataBeforeNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2RequestTipPlataBeforeIncasat;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean incarcareContAllowStartOnMinus;

    /**
     * Read with getBoolean; the key is read again into authAtAccountCharge and
     * loadCreditNeedsAuth.
     */
    public boolean passwordForIncarcareCont;

    /**
     * Read with getBoolean; the key is read again into printOperator.
     */
    public boolean bonFiscalPrintOspatar;

    /**
     * Read with getBoolean; printDeliveryInfo copies this field.
     */
    public boolean bonFiscalPrintMasa;

    /**
     * Read with getBoolean; printClientBalance copies this field.
     */
    public boolean bonFiscalPrintIstoric;

    /**
     * Read with getBoolean; the key is read again into printClientName.
     */
    public boolean bonFiscalPrintClientName;

    /**
     * Read with getBoolean; editWithDialog and freeTextProductDetails copy this field.
     */
    public boolean touch2ModPreparareLiber;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean dualModeRequestShift;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean dualModeAllowFullXReport;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowStergereRezervareCuAvans;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowStergereRezervareCuCazare;

    /**
     * Read with getBoolean; the key is read again into splitNotaMenu.
     */
    public boolean imparteNotaEnabled;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2ShowProductsFilter;

    /**
     * Read with getBoolean from its own key, a separate key from touch2ProductsFilterShowQuantity.
     */
    public boolean touch2ShowProductsFilterQuantity;

    /**
     * Read with getStringOrNull; subCategoryName copies it right after, and defaultCategoryCode
     * and tarifCategoryName read the key again.
     */
    public String hotelCategorieTarife;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String hotelCategorieMasa;

    /**
     * Read with getInt; a product code.
     */
    public int hotelTaxeCodProdus;

    /**
     * Read with getDouble from its own key.
     */
    public double hotelTaxePercent;

    /**
     * Read with getBoolean; registerNirOnSaleFlag copies this field.
     */
    public boolean registruCasaAdaugaIncasareLaInchidereNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean zPrintTotals;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String depozitareSectieTarife;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2FacturaRequestEmitent;

    /**
     * Read with getBoolean; requireAuthTeam copies it on the next line of load().
     */
    public boolean passwordForModificareEchipaTouch4;

    /**
     * Read with getBoolean; the key is read again into requireAuthOnCheckoutReduce.
     */
    public boolean hotelPasswordForCheckoutModifyInMinus;

    /**
     * Read with getBoolean; the key is read again into requireAuthOnDateChange.
     */
    public boolean hotelPasswordForCheckInNotToday;

    /**
     * Read with getBoolean; the key is read again into requireAuthOnDetailChange.
     */
    public boolean hotelPasswordForCheckinModifyDetails;

    /**
     * Read with getBoolean; the key is read again into printTreatmentForms.
     */
    public boolean hotelPrintFisaClientAtCheckIn;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean hotelAddProductAtInchidereZiHoteliera;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean hotelShowInchidereZiHotelieraButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean allowSchimbareOspatarAfterNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2ProductsFilterPriceEnabled;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2ProductsFilterShowQuantity;

    /**
     * Read with getBoolean; the key is read again into forcePrinterAtMarcaj.
     */
    public boolean touch2PrintDialogForMarcaj;

    /**
     * Read with getBoolean; the key is read again into forcePrinterAtNota.
     */
    public boolean touch2PrintDialogForNota;

    /**
     * Read with getBoolean; the key is read again into fiscalReceiptProductsMenu.
     */
    public boolean touch2BonFiscalLiberShowButton;

    /**
     * Read with getStringOrNull, so it may be null, while bonFiscalProducts and
     * fiscalReceiptProductIds read the same key with resolveString and "" as the default.
     */
    public String touch2BonFiscalLiberOptions;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean zPrintTotalsForSectieAndLocatie;

    /**
     * Read with getBoolean; the key is read again into showMenuButton.
     */
    public boolean showMeniuButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showHotelButtons;

    /**
     * Read with getBoolean; the key is read again into notaDetailsMenu.
     */
    public boolean showDetaliiNota;

    /**
     * Read with resolveInt and 20 as the default.
     */
    public int touch2ClientFontSize;

    /**
     * Read with getStringOrNull; the key is read again into salesGroups.
     */
    public String zPrintSalesSectiiFilter;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String tableGeneratorNumeLocatie;

    /**
     * Read with getInt; a count of minutes.
     */
    public int livrariWarningMinutes;

    /**
     * Read with getInt; a count of minutes.
     */
    public int livrariUrgentMinutes;

    /**
     * Read with getBoolean; autoCashPayment copies this field.
     */
    public boolean livrariNotaTriggersIncasat;

    /**
     * Read with getBoolean; requireAdmin copies this field.
     */
    public boolean livrariPasswordForStergereRetur;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintCodProdus;

    /**
     * Read with resolveInt and 750 as the default.
     */
    public int meniupdaPageHeight;

    /**
     * Read with resolveInt and 380 as the default.
     */
    public int meniupdaPageWidth;

    /**
     * Read with resolveInt and 2 as the default.
     */
    public int meniupdaItemsPerLine;

    /**
     * Read with resolveInt and 1 as the default.
     */
    public int meniupdaLinesPerPage;

    /**
     * Read with getInt, with no default given, unlike the page sizes.
     */
    public int meniupdaPictureWidth;

    /**
     * Read with getInt from its own key.
     */
    public int meniupdaPictureHeight;

    /**
     * Read with resolveInt and 5 as the default.
     */
    public int meniupdaMesePerLine;

    /**
     * Read with getInt from its own key.
     */
    public int meniupdaCategoriesPerLine;

    /**
     * Read with getInt from its own key.
     */
    public int meniupdaCategoriesLinesPerPage;

    /**
     * Read with getInt from its own key.
     */
    public int clinicaAnalizeChooserItemsPerLine;

    public String meniupdaBlockPassword;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String virtualkeyboardCommand;

    /**
     * Read with getStringOrNull and kept as text, not as a number.
     */
    public String cantardigifontsize;

    /**
     * Read with getInt from its own key.
     */
    public int cantardigicharsperline;

    /**
     * Read with getBoolean; the key is read again into recordVisit.
     */
    public boolean requestClientFollowUp;

    /**
     * Read with getBoolean; the key is read again into visitDateMode.
     */
    public boolean requestClientFollowUpWithTime;

    /**
     * Read with getStringOrNull; the key is read again into defaultVisitPurpose.
     */
    public String requestClientFollowUpSuggestions;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean multipleUsersPerOrder;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showServireFields;

    /**
     * Read with getStringOrNull; the key is read again into templateFolder.
     */
    public String documentGeneratorTemplatesPath;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean selector2Level3ColorAsLevel2Button;

    /**
     * Read with getBoolean; showQuickPanel copies this field and showQuickTables reads the key
     * again.
     */
    public boolean touch2ShowQuickTableBar;

    /**
     * Read with getInt from its own key.
     */
    public int touch2TotalFontSize;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintProductsAsOnScreen;

    /**
     * Read with getBoolean; the key is read again into tableDetailsAsName.
     */
    public boolean touch2QuickTableBarNameAsDetalii;

    /**
     * Holds "ALL" or "" when the setting is an integer, otherwise the text as read;
     * lastCategoryPrinters copies the converted value.
     */
    public String touch2PrintCutLastBonOnly;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String notaValutaText;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean shopTipPlataShowPromoFields;

    /**
     * Read with getBoolean; the key is read again into showProductPicture.
     */
    public boolean keysShowProductPicture;

    /**
     * Read with getBoolean; the key is read again into askPriceOnAdd.
     */
    public boolean keysPricePopup;

    /**
     * Read with resolveInt and 100 as the default.
     */
    public int productPictureDx;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean zUserNewPrintingSystem;

    /**
     * Read with resolveInt and -1 as the default; protocolMarkupPercent reads the same key with
     * getInt.
     */
    public int protocolAdaosComercial;

    /**
     * Read with getDouble; fixedMarkupPercent reads the key again.
     */
    public double vanzareAdaosComercial;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean productieUseOrderId;

    /**
     * Read with getBoolean; the key is read again into showProductionPanel.
     */
    public boolean touch6ShowProductiePanel;

    /**
     * Read with getBoolean; the key is read again into printOrderId.
     */
    public boolean bonFiscalPrintIdOrder;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean notaPrintIdOrder;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean protocolAdaosComercialPrintBF;

    /**
     * Read with getBoolean; the key is read again into totalIncasariMenu.
     */
    public boolean touchOrder2ShowTotalIncasari;

    /**
     * Read with getStringOrNull and kept as one string.
     */
    public String multiServerInstallClientIps;

    /**
     * Read with getBoolean; the key is read again into showReprintMenu.
     */
    public boolean showRetiparireNoteButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showLegendaPanel;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariAddClientPersJuridicaChoice;

    /**
     * Read with getBoolean; the key is read again into orderIdAsReceiptId.
     */
    public boolean livrariUseNotaNumberAsBonNumber;

    /**
     * Read with getBoolean; showLabel copies this field.
     */
    public boolean bonMarcajPrintMasa;

    /**
     * Read with getBoolean; listFreeProducts copies this field.
     */
    public boolean bonFiscalPrintProduseCuZeroAsComments;

    /**
     * Read with resolveString and "" as the default.
     */
    public String bonFiscalPrintProduseCuZeroPrefix;

    /**
     * Read with resolveInt and 10 as the default.
     */
    public int touch2NumarScauneDefault;

    /**
     * Read with getBoolean; authRequiredOpen copies this field.
     */
    public boolean passwordForSeparaProduse;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String tipPlataRosu;

    /**
     * Read with getBoolean; boUsersEnabled copies this field.
     */
    public boolean allowSuperUserOnPDA;

    /**
     * Read with getInt; a product code.
     */
    public int livrariCodProdusFacturare;

    /**
     * Read with getBoolean; the key is read again into showReturMenu.
     */
    public boolean showKeysReturButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean pricesReportComputePretCostByDefault;

    /**
     * Read with getBoolean; printClientCui reads the key again and sendClientCui copies this
     * field.
     */
    public boolean bonFiscalPrintCodFiscal;

    /**
     * Read with getBoolean, much later in load() than bonFiscalPrintCodFiscal.
     */
    public boolean bonFiscalPrintCodFiscalAsComment;

    /**
     * Read with getBoolean; the key is read again into printDeliveryAddress.
     */
    public boolean bonFiscalPrintClientAddress;

    /**
     * Read with getBoolean; the key is read again into printClientPhone.
     */
    public boolean bonFiscalPrintClientPhone;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariAskForLocation;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariReplaceUserAtNota;

    /**
     * Read with getBoolean; the key is read again into deliveryBarcodePrinter.
     */
    public boolean livrariUseBarcodePrinter;

    /**
     * Read with getDouble; the key is read again into maxNotaValue and maxNoteValue.
     */
    public double notaMaxValue;

    /**
     * Read with getInt; a count of minutes.
     */
    public int productieViewAheadMinutes;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean calculPretUseCurrentLot;

    /**
     * Read with getInt from its own key.
     */
    public int hotelCodCamereLength;

    /**
     * Read with getInt; the key is read again into roomProductId.
     */
    public int hotelCodProdusCazare;

    /**
     * Read with getInt from its own key.
     */
    public int hotelCodProdusIntrerupereSejur;

    /**
     * Read with getStringOrNull and kept as text, unlike the int product codes beside it.
     */
    public String hotelCodProdusServicii;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariAdresaPopupAtComandaNoua;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean descarcareSeparareByIdSale;

    /**
     * Read with getDouble from its own key.
     */
    public double incarcareContAllowFinishValue;

    /**
     * Read with resolveInt and -1 as the default.
     */
    public int hotelCodProdusDiferentaRestaurant;

    /**
     * Read with getInt; the key is read again into advanceProductId.
     */
    public int hotelCodProdusAvans;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean hotelRestaurantAskForRoomNumber;

    /**
     * Read with getBoolean from its own key, a different key from mouseShowPlatouButton, which
     * feeds allowPlateau.
     */
    public boolean showPlatouButton;

    /**
     * Read with getBoolean; the key also feeds cantarEnabled and showCantarButton.
     */
    public boolean scaleUseCantarButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean hotelAddTaxeEnabled;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean accesShowIncarcaTagButton;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String accesIncarcaTagTipAbonament;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String accesTipPlataDefault;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean accesShowImportClientiButton;

    /**
     * Read with getBoolean; emailAlertsEnabled copies this field.
     */
    public boolean accesSendEmailAtEvent;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean accesShowSyncBtn;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean accesAllowSchimbareAbonament;

    /**
     * Read with getBoolean; the key is read again into showProduseRelated.
     */
    public boolean showProduseRelatedPanel;

    /**
     * Read with getBoolean; the key is read again into mirrorOnSecondaryPrinter.
     */
    public boolean bonFiscalDublu;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean nirPriceModificationAskForConfirmation;

    /**
     * Read with resolveString and "" as the default.
     */
    public String hotelCategoriiServicii;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean printNotaIfBonFiscal;

    /**
     * Read with getBoolean; the key is read again into perArticleColumns.
     */
    public boolean profitabilitateFacturiDetalii;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String locatiePerimate;

    /**
     * Read with getBoolean; the key is read again into showPendingStock.
     */
    public boolean futureStocksEnabled;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean xComboWaitForEnter;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean futureStocksEnabledFacturiEmise;

    /**
     * An int read with getInt despite the name; reducerMode and valueDiscountMode read the same
     * key with resolveInt and 0 as the default.
     */
    public int showReducereValoricaButton;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String facturareSerii;

    /**
     * Read with resolveString and "" as the default.
     */
    public String facturareSeriiChitante;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean separareProdPeSectieNotaPlata;

    /**
     * Read with getBoolean; recomputePrices reads the key again and pushPreorders copies this
     * field.
     */
    public boolean recomputePricesBeforeMarcaj;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showOptiuniButton;

    /**
     * Read with getBoolean; the key is read again into showPlanButton.
     */
    public boolean showMeseButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showLogoutButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showNotaButton;

    /**
     * Read with getBoolean, near the end of the first block of reads.
     */
    public boolean showIncasatButton;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String facturareProdusGeneric;

    /**
     * Read from the numbersUseThousandsSeparator key and pushed into the static
     * NumberParser.useThousandsSeparator on every load().
     */
    private boolean useThousandsSeparator;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean returModifyMode;

    /**
     * Read with resolveInt and 2 as the default.
     */
    public int facturareRoundDecimals;

    /**
     * Read with resolveInt and 2 as the default.
     */
    public int frontOfficeRoundDecimals;

    /**
     * Read from forceShowAllDecimals and pushed into the static NumberFormatter.noTruncate on
     * every load().
     */
    private boolean forceShowAllDecimals;

    /**
     * Read with resolveString and "" as the default.
     */
    public String raportInchiderePreambul;

    /**
     * Read with getBoolean; scaleQuantityCheck copies this field.
     */
    public boolean qtyCheckingsEnabled;

    /**
     * Built from the preorderProductLineHtml key; null when no pattern is configured.
     */
    public MessageFormat preorderProductLineFormat;

    /**
     * Built from orderProductLineHtml; null when no pattern is configured.
     */
    public MessageFormat orderProductLineFormat;

    /**
     * Built from orderQtyHtml; null when no pattern is configured.
     */
    public MessageFormat orderQtyFormat;

    /**
     * Built from preorderQtyHtml; null when no pattern is configured.
     */
    public MessageFormat preorderQtyFormat;

    /**
     * Built from orderValueHtml; null when no pattern is configured.
     */
    public MessageFormat orderValueFormat;

    /**
     * Built from preorderValueHtml; null when no pattern is configured.
     */
    public MessageFormat preorderValueFormat;

    /**
     * Read with getDouble from its own key.
     */
    public double maxDiscountValuePerDay;

    /**
     * Read with getBoolean; skipFreeProducts copies this field.
     */
    public boolean bonFiscalIgnoreProduseCuPretZero;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean quickUserSwitchEnabled;

    /**
     * Read with getBoolean; the key is read again into skipClientPrompt.
     */
    public boolean touch6DontShowClientDialog;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean hotelSaleFacturataBeforeIncasata;

    /**
     * Read with getInt; a product code.
     */
    public int facturareCodProdusDiscount;

    /**
     * Read with resolveString and "100gr" as the default.
     */
    public String eticheteA4UnitateMasura;

    /**
     * Read with resolveInt and 2 as the default.
     */
    public int nirRoundDecimals;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean contaExportUseCoduriGenerice;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean contaExportUseCoduriExterne;

    /**
     * Read with getStringOrNull and kept as text.
     */
    public String productieSemifabricateQuantityMultiplier;

    /**
     * Read with getBoolean; the key is read again into resetSelectorOnTable.
     */
    public boolean touch2Selector2RedrawAtTableOpen;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productieSemifabricateMagazieProductie;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productieSemifabricateMagazieBonConsum;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean deleteFacturaFileAfterSave;

    /**
     * Read with resolveInt and 4 as the default.
     */
    public int touch2ShowQuickTableItemsPerLine;

    /**
     * Read with getString rather than getStringOrNull; a missing key is handled however
     * ConfigManager.getString handles it.
     */
    public String codUnicDatabase;

    /**
     * Read with getBoolean; appendSaleDetail and appendUserToMessage both copy this field.
     */
    public boolean contClientLocationOnDetalii;

    // Creates the shared instance on the first call and returns it afterwards.
    public static synchronized AppSettings2 init(ConfigManager p) {
        // Static and synchronized, so it locks AppSettings2.class, the same lock getInstance
        // takes.
        return AppSettings3.getOrCreate(p);
    }

    /**
     * Protected so that init() (AppSettings3.getOrCreate) is the only way to create the shared
     * instance; the factory runs the first load() and then registers the reload listener.
     */
    protected AppSettings2(ConfigManager p) {
        // AppSettings' constructor runs before sessionManager is assigned, so code it runs cannot
        // use this class's pool field.
        super(p);
        sessionManager = ConnectionPool.peekInstance();
    }

    /**
     * Static, so it is shared by the whole process, and load() does not assign it, so a reload
     * leaves it as it is.
     */
    public static boolean debugMode = false;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean passwordAtStergereClient;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean clientRequirementOnAsociereCard;

    /**
     * Read with getBoolean; useLoyaltyPoints copies this field.
     */
    public boolean addTranzactieClientAtCloseOrder;

    /**
     * The "" initializer lasts only until the first load(), which replaces it with whatever
     * getStringOrNull returns for the PromptKind.clientName key; licensingClient copies it.
     */
    public String clientNameValue = "";

    /**
     * Read with getBoolean from its own key.
     */
    public boolean dataSyncIgnoreRemoteRecipeItems;

    /**
     * Replaced on load() by the value under the PromptKind.bdId key; licensingDbId copies it.
     */
    public String bdIdValue = "";

    /**
     * Read from the cui key, replacing the "" initializer; licensingCui copies it.
     */
    public String cuiValue = "";

    /**
     * The false initializer is replaced by the getBoolean read in load().
     */
    public boolean bonConsumNrDocManual = false;

    /**
     * Read with getBoolean; mandatoryMenuOptions copies this field.
     */
    public boolean forceAllMenuOptions = false;

    /**
     * The "" initializer is replaced by the getStringOrNull read in load().
     */
    public String winmentorMagaziiExcluse = "";

    /**
     * Read with getBoolean, replacing the false initializer.
     */
    public boolean selectMultipleMagazii = false;

    /**
     * Read with getBoolean, replacing the false initializer.
     */
    public boolean showImportJsonOrdersButton = false;

    /**
     * Read with getInt; productAddDelay reads the same key with resolveInt and 0 as the default.
     */
    public int touchProductSelectionDelayMillis;

    /**
     * Read with resolveString and "" as the default.
     */
    public String fidelitatePuncteLaNota;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean zPrintSplitProduseByCategorie;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touch2ShowInchideComenziButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean contaNirTotaluriPerTipProdus;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String tombolaCurentaName;

    /**
     * Kept as the raw text from getStringOrNull; nothing here parses it as a date.
     */
    public String tombolaCurentaExpireDate;

    /**
     * Read with getStringOrNull and kept as one string.
     */
    public String fidelityAllLocationsList;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean retetarShowFontCombo;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean adminPanelsUseRights;

    /**
     * Read with getInt from its own key.
     */
    public int etichetePretKgDivisor;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean barcodePrinterManagesMultipleCopies;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String barcodeInternalDefaultPrefix;

    /**
     * Read with resolveInt and 226 as the default.
     */
    public int barcodePictureMaxWidth;

    /**
     * Read with resolveInt and 50 as the default.
     */
    public int barcodePictureMaxHeight;

    /**
     * Read with getBoolean; the key is read again into menuDialogSetting.
     */
    public boolean meniuriMultipleSelectionAllowed;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariMarcajAfterMeniuAdd;

    /**
     * Read with getBoolean; the key is read again into markAfterMenu.
     */
    public boolean touchMarcajAfterMeniuAdd;

    /**
     * Read with resolveString and "" as the default.
     */
    public String tipPlataFixedValues;

    /**
     * Read with getDouble; the key is read again into maxLoad.
     */
    public double incarcaCasaMaxValue;

    /**
     * Read with resolveString and "barcode;name;qty" as the default, a semicolon-separated list of
     * column names.
     */
    public String terminalInventariereCatalogFormat;

    /**
     * Read with resolveString and "CI" as the default.
     */
    public String terminalInventariereCatalogCodInterPrefix;

    /**
     * Read with resolveString and "MP" as the default.
     */
    public String terminalInventariereCatalogMateriiPrimePrefix;

    /**
     * Read with getStringOrDefault and the same "barcode;name;qty" default as the catalog format.
     */
    public String terminalInventariereScanFormat;

    public String separatorValue;

    /**
     * Read with getBoolean; the key is read again into verifyCardAtNota.
     */
    public boolean requestCardAtNota;

    /**
     * Read with getBoolean; the key is read again into confirmGuestCount.
     */
    public boolean confirmareNrPersoaneAtNota;

    /**
     * Read with getBoolean; the key is read again into autoAddClient.
     */
    public boolean addClientIfNotFound;

    /**
     * Read with getInt; the selector2 preferred, maximum and minimum sizes are all plain getInt
     * reads with no default given.
     */
    public int selector2Level3PrefWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2PrefWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1PrefWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3PrefHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2PrefHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1PrefHeight;

    /**
     * Read with resolveInt and 0 as the default, unlike the size keys around it.
     */
    public int selector2Level1FontStyle;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int selector2Level2FontStyle;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int selector2Level3FontStyle;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3MaxWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2MaxWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1MaxWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3MaxHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2MaxHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1MaxHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3MinWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2MinWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1MinWidth;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level3MinHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level2MinHeight;

    /**
     * Read with getInt from its own key.
     */
    public int selector2Level1MinHeight;

    /**
     * Read with getStringOrNull, so it may hold null when no font is configured.
     */
    public String selector2Level1FontName;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String selector2Level2FontName;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String selector2Level3FontName;

    /**
     * Read with getBoolean; the key is read again into supplyOrderMenu.
     */
    public boolean showComandaAprovizionareButton;

    /**
     * Read with getStringOrNull and kept as text.
     */
    public String gdprKeyHash;

    /**
     * Read with resolveString and "" as the default.
     */
    public String tvaPerLocatiiRewriteCota;

    /**
     * Read with resolveString and "" as the default.
     */
    public String tvaPerLocatiiRewriteDepartment;

    /**
     * Read with resolveString; the default pattern separates every field down to the milliseconds
     * with underscores.
     */
    public String gsonServerDateFormat;

    /**
     * Read with resolveString and the same underscore-separated default as gsonServerDateFormat.
     */
    public String gsonCasaServerDateFormat;

    /**
     * Read with resolveString and the same underscore-separated default.
     */
    public String gsonPrintServerDateFormat;

    public String gsonPrintServerDateFormatAgain;

    /**
     * Read with getStringOrNull; the key is read again into promoTextTemplate.
     */
    public String touch6promotionTextFormat;

    /**
     * Kept as a String holding the name of a ZeroPriceNotaPrintEnum constant, not as the enum
     * value itself.
     */
    public String notaPrintZeroPriceFilter;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productieQuickMasaTextFormat;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productieQuickItemTextFormat;

    /**
     * Read with resolveInt and 20 as the default.
     */
    public int productieQuickLateMinutes;

    /**
     * Read with resolveInt and 40 as the default.
     */
    public int productieQuickUrgentMinutes;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean productieQuickScrollByColumn;

    /**
     * Read with resolveInt and 30 as the default.
     */
    public int productieQuickZoomedInTimeoutSeconds;

    /**
     * Read with getStringOrNull, so it may hold null; cardFidelitatePatternGroupIndex is read
     * right after it.
     */
    public String cardFidelitatePattern;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int cardFidelitatePatternGroupIndex;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String cardAutentificarePattern;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int cardAutentificarePatternGroupIndex;

    /**
     * Read with resolveInt and 300 as the default; cardReadTimeout reads the same key with the
     * same default.
     */
    public int cardReadTimeoutMillis;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String hotelCardCameraPattern;

    /**
     * Read with resolveInt and 0 as the default.
     */
    public int hotelCardCameraPatternGroupIndex;

    /**
     * Read with getStringOrNull; the key is read again into accountChargePaymentTypes.
     */
    public String alimentareContTipPlataAllowed;

    /**
     * Read with resolveString and "" as the default.
     */
    public String angajatiForImpozit;

    /**
     * Read with getBoolean; useBalance copies this field.
     */
    public boolean useSlaveSchemasForDiscount;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean touchShowValoareNotaPePlan;

    /**
     * Filled from procentImpozitDinDiscount; the LinkedHashMap keeps components in the order the
     * setting lists them, and the synchronized wrapper guards single calls.
     */
    public Map<ImpozitComponents, Double> impozitPercentByComponent = Collections.synchronizedMap(new LinkedHashMap());

    /**
     * Read with resolveString and "" as the default; printerMappings reads the key again.
     */
    public String printerDirect2DeviceConfiguration;

    /**
     * Read with getBoolean; the key is read again into vatOnCollection.
     */
    public boolean societateaNoastraTvaLaIncasare;

    /**
     * Read with resolveString and "" as the default; rowSeparatorValue reads the key again.
     */
    public String contaExportUiPathLineTerminator;

    /**
     * Read with resolveString and "" as the default; defaultStockCode reads the key again.
     */
    public String contaExportUiPathIesiriFallbackMagazieCod;

    /**
     * Read with getStringOrNull, late in load() with the eFactura keys.
     */
    public String contaSagaExportIesiriCodClientGeneric;

    /**
     * Read with resolveString and "export_facturi" as the default.
     */
    public String facturareExportXlsFileDirectory;

    /**
     * Read with getString rather than getStringOrNull.
     */
    public String touch6TransferAvailableTypes;

    /**
     * Read with getBoolean; the key is read again into groupedSaleItems.
     */
    public boolean contaExportUiPathGrupeazaIesiri;

    /**
     * Read with getBoolean; the key is read again into groupedInvoiceItems.
     */
    public boolean contaExportUiPathGrupeazaIntrari;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productsFreeText1LanguageCode;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productsFreeText2LanguageCode;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String productsMainNameLanguageCode;

    /**
     * Read with resolveString and "yyyy-MM-dd HH:mm" as the default; dateTimePattern reads the key
     * again with the same default.
     */
    public String livrariDataOraLivrarePattern;

    /**
     * Read with getBoolean; confirmReturnEnabled copies this field.
     */
    public boolean livrariDecreaseQuantityAskForConfirmation;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String livrariOrderListFormat;

    /**
     * Read with getBoolean; the key is read again into addIngredientsToObs and showIngredients.
     */
    public boolean useIngredientsAsProductDetails;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean xComboShowProductsWithoutCode;

    /**
     * Read with resolveString; the default uses the #{tipplata}, #{locatie} and #{data}
     * placeholders, and monetaryTemplate reads the key again.
     */
    public String contaExportUiPathExportMonetarFilenameGrupareKey;

    /**
     * Read with resolveString and "Cont" as the default.
     */
    public String fidelitateContDefault;

    /**
     * Read with resolveString; the default joins #{hour}, #{orderid} and #{location} with dashes.
     */
    public String orderIdentifierLabelPrinter;

    /**
     * Read with resolveString and "#{orderid}" as the default.
     */
    public String orderIdentifierDefaultFormat;

    /**
     * Read with resolveString and "Nr #{receiptid}" as the default.
     */
    public String bonIdentifierDefaultFormat;

    /**
     * Read with resolveString and "#{orderid}" as the default.
     */
    public String bonIdentifierShortFormat;

    /**
     * Read with resolveString and "Comanda Nr #{orderid}" as the default.
     */
    public String bonIdentifierAsNota;

    /**
     * Read from the bonIdentifierLabelPrinter key, without the Value suffix, with the same
     * dash-joined default as orderIdentifierLabelPrinter.
     */
    public String bonIdentifierLabelPrinterValue;

    /**
     * Read with resolveString; the default lists #{orderdetails}, #{user} and #{total} separated
     * by commas.
     */
    public String raportNoteFirstColumnFormat;

    /**
     * Read with resolveString and the same default as raportNoteFirstColumnFormat.
     */
    public String raportMonetarFirstColumnFormat;

    /**
     * Read with resolveString and "13,8" as the default, two comma-separated sizes.
     */
    public String barcodeLongFormatSizes;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean resetHumanSequencesAtSeara;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean bonMarcajPrintDetails;

    /**
     * Read with getBoolean; showSummary copies this field.
     */
    public boolean bonMarcajPrintSumar;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String contaExportPlatphormaExcludedFromBonConsum;

    /**
     * Read with getString rather than getStringOrNull.
     */
    public String productieOrderDispatchedSMSBody;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean livrariDroidIncomingCallAutosearchClient;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean incarcaContAllowAnulareCreditAnterior;

    /**
     * Read with getBoolean; allowPartialPayment copies this field.
     */
    public boolean hotelRequestSoldZero;

    /**
     * Read with getStringOrNull, so it may hold null.
     */
    public String pda5TipPlataAllowed;

    /**
     * Read with resolveString; the default joins #{id}, #{lastname} and #{firstname}, and
     * fizicaTemplate reads the key again.
     */
    public String uipathExportPersFizicaDenumireFormat;

    /**
     * Read with resolveString and "#{id} #{companyname}" as the default; noCuiTemplate reads the
     * key again.
     */
    public String uipathExportPersJuridicaInvalidCUIDenumireFormat;

    /**
     * Read with resolveString and "#{companyname}" as the default; juridicaTemplate reads the key
     * again.
     */
    public String uipathExportPersJuridicaValidCUIDenumireFormat;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showSchimbaOspatarButton;

    /**
     * Read with getBoolean from its own key.
     */
    public boolean showNumarPersoaneButton;

    public boolean showTransferButton;

    public String contaExportUiPathDenumireCasaMonetar;

    public boolean touch6TextBarcodeSearchAlert;

    public boolean livrariShowDelayedButton;

    public boolean livrariDelayedButtonPassword;

    public boolean useOraLivrareAsOrderCloseDate;

    public boolean clientSaveWarnAtUnstructuredAddresses;

    public String livrariDefaultDateAndTime;

    public boolean livrariForceAskOraLivrare;

    public boolean livrariUseGpsPoints;

    public boolean showMarcajButton;

    public boolean showQtyPlusOneButton;

    public boolean showQtyPlusFiveButton;

    public boolean showKeyboardButton;

    public boolean showKeypadButton;

    public boolean showBarcodeSearchField;

    public boolean showDetaliiContButton;

    public boolean showSelectorProduse;

    public boolean fastSaleNouHideComandaPanel;

    public boolean touchQuickAddClient ;

    public boolean showPredareCardButton;

    public boolean touchAllowModificarePret;

    public boolean touchCheckContClientAtPrecomanda;

    public boolean showGolesteComandaButton;

    public boolean touchCheckConturiAtNotaIfDefaultTipPlataIsCont;

    public boolean valoareContUseValoareProduseForAfterNota;

    public String actuallyPrintBonFiscalAlimentareContForThesePaymentTypes;

    public Map<String, Double> bonFiscalTipPlataForcedSorting;

    public boolean touchPrecomandaSimpleDeleteWithButton;

    public String tipPlataCash;

    public String tipPlataCard;

    public String tipPlataCardAN;

    public String tipPlataTVZ;

    public String tipPlataCazatiCard;

    public String tipPlataCazatiNumerar;

    public boolean touchNotaCheckAllSalesAndPresalesAgainstDefaultTipPlataContValue;

    public int livrariRefreshSeconds;

    public Map<String, Double> tipsPerLocation;

    public boolean alimentareContNumerarCuIncarcareCasa;

    public boolean touchShowAvansuriNumerarButton;

    public boolean searaIncarcareCasaCuSumaIncarcarilorNumerarNerezolvate;

    public boolean societateaNoastraPlatitorTVA;

    public String societateaNoastraCodTara;

    public String societateaNoastraCodJudet;

    public String societateaNoastraOras;

    public String societateaNoastraStrada;

    public String societateaNoastraIbanEfactura;

    public boolean tipArticolStrictCheckAgainstStockType;

    public boolean golesteComandaDeletesOrder;

    public boolean facturareDinNoteSauComandaKeepModPreparare;

    public boolean alimentareContAllowMultiplePaymentTypeSinceSettlement;

    public String locatiiReturo;

    public Map<Double, Integer> tvzPricePerValue = Collections.synchronizedMap(new LinkedHashMap());

    public String transferCuAvizSerie;

    public String returoTipPlata;

    public boolean separateSalesAtBonFiscal = false;

    public boolean eFacturaAllowIgnoreOption = false;

    public String eFacturaPunctLucru;

    public String eFacturaName;

    public String eFacturaEmail;

    public String eFacturaPhone;

    public boolean eFacturaSendStandardCodes = false;

    public boolean eFacturaSendThirdPartyCodes = false;

    public boolean eFacturaSendInternalCodes = false;

    public int genericLabelPrinterProductSize;

    public String contaExportCodFurnizorDecontSubunitati;

    public boolean passwordForRezervareRestaurant;

    public String contaSagaExportConsumAnaliticAlteMaterialeConsumabileFormat;

    public List<String> priceTagNames;

    public String priceTagActingAsDefaultPriceForThisWorkplace;

    public String nirMagaziiAvailableOnThisWorkplace;

    public boolean contaNirShowTvaAchizitiePercent;

    public boolean barcodeTrimZeroPrefix;

    public String specialPricesCSVImportRegexMainFormat;

    public String sagaExportDocumentPrefix;

    public String sagaExportAnaliticClientGeneric;

    public List<SagaExportModules> sagaExportModules;

    // The settings below are the names the order panels, exporters and RestLogic use. Each is read
    // in load() from its config key; where the same setting already has a key above, that key is
    // read, otherwise the key is the field's own name.
    public boolean accountChargeMenu;

    public String accountChargePaymentTypes;

    public boolean addIngredientsToObs;

    public boolean adminOverride;

    public boolean adminPassword;

    public int advanceProductId;

    public boolean allowAnyChargePaymentType;

    public boolean allowDuplicateNota;

    public boolean allowEditLocked;

    public boolean allowEditWithNote;

    public boolean allowMarkPaid;

    public boolean allowModifyAfterNote;

    public boolean allowNegativeBalance;

    public boolean allowPaidEdits;

    public boolean allowPaidTransfer;

    public boolean allowPartialPayment;

    public boolean allowPlateau;

    public boolean allowPriceEdits;

    public boolean allowQuickClose;

    public boolean allowReturns;

    public boolean askDeliveryTimeOnMark;

    public boolean askGuestCount;

    public boolean askPriceOnAdd;

    public boolean authAtAccountCharge;

    public boolean authAtClientCard;

    public boolean authAtClose;

    public boolean authAtMarcaj;

    public boolean authAtReservation;

    public boolean authAtReturn;

    public boolean authChangeRoom;

    public boolean authCloseRequired;

    public boolean authLoginRequired;

    public boolean authRequired;

    public boolean authRequiredOpen;

    public boolean authRequiredTransfer;

    public int authRight;

    public boolean authRole;

    public boolean autoAddClient;

    public boolean autoCashPayment;

    public boolean autoCloseCash;

    public boolean autoIncasat;

    public int barcodeGroup;

    public String barcodeRegex;

    public int baseFontSize;

    public boolean boUsersEnabled;

    public boolean bonFiscalEnabled;

    public String bonFiscalProducts;

    public int buttonFontSize;

    public boolean cancelOrderOnEmpty;

    public boolean cantarEnabled;

    public int cardAnPaymentTypeId;

    public boolean cardAssociationMenu;

    public String cardDefaultCode;

    public int cardDialogTitle;

    public int cardPaymentTypeId;

    public int cardReadMode;

    public int cardReadTimeout;

    public int cashPaymentTypeId;

    public int cazatiCardPaymentTypeId;

    public int cazatiCashPaymentTypeId;

    public boolean checkAccountLimit;

    public boolean checkCardBalance;

    public boolean checkClientAccountAtNota;

    public boolean checkPreorders;

    public boolean clientMenu;

    public boolean codFiscalEnabled;

    public String columnTypes;

    public String comboLevelNames;

    public String companyCode;

    public boolean confirmDuplicatePrint;

    public boolean confirmGuestCount;

    public boolean confirmNota;

    public boolean confirmPreorderDelete;

    public boolean confirmReturnEnabled;

    public boolean correctionsEnabled;

    public String dataDir;

    public String dateTimePattern;

    public boolean datecsOnlineParam;

    public int decimals;

    public String defaultCategoryCode;

    public int defaultClientCount;

    public int defaultPrompt;

    public String defaultStockCode;

    public String defaultVisitPurpose;

    public boolean delayedOrdersEnabled;

    public boolean deliveryBarcodePrinter;

    public int deliveryOffsetMinutes;

    public int diagramStyle;

    public boolean eFacturaSkipAllowed;

    public boolean editClientOnSelect;

    public boolean authOnCoupon, authOnPromotion, authOnOperatorChange, authOnCancel, authOnSend, askOperatorOnPrint;

    public boolean editWithDialog;

    public boolean editablePrice;

    public boolean emailAlertsEnabled;

    public boolean emptyOrderMenu;

    public String entryNumberPrefix;

    public boolean exitAfterMarcaj;

    public boolean exitAfterNota;

    public boolean exitAfterNotaPrint;

    public boolean fidelityMenu;

    public boolean fiscalAtNota;

    public boolean fiscalCodeMenu;

    public boolean fiscalEnabled;

    public String fiscalReceiptProductIds;

    public boolean fiscalReceiptProductsMenu;

    public String fixedDeliveryTime;

    public String fizicaTemplate;

    public int fontSize;

    public boolean forcePrinterAtMarcaj;

    public boolean forcePrinterAtNota;

    public boolean freeTextProductDetails;

    public boolean groupedInvoiceItems;

    public boolean groupedSaleItems;

    public int headerFontSize;

    public int infoFontSize;

    public boolean intermediaraMenu;

    public boolean intermediaryEnabled;

    public boolean invoiceEnabled;

    public boolean invoiceMenu;

    public String juridicaTemplate;

    public int keypadMode;

    public int labelFontSize;

    public String lastCategoryPrinters;

    public String lineIndent;

    public String linkedProductLocations;

    public boolean loadCreditEnabled;

    public String localTemplate;

    public boolean loginPassword;

    public boolean loginUser;

    public boolean loyaltyEnabled;

    public boolean mandatoryMenuOptions;

    public boolean manualDocNumber;

    public boolean marcajAtNota;

    public boolean markAfterMenu;

    public boolean markEnabled;

    public double maxLoad;

    public double maxNotaValue;

    public double maxNoteValue;

    public int maxProducts;

    public boolean menuDialogSetting;

    public int menuFontSize;

    public int minCardCodeLength;

    public String monetaryTemplate;

    public boolean multipleStoresPerSection;

    public String noCuiTemplate;

    public boolean normalBonIdentifier;

    public boolean notaDetailsMenu;

    public int numpadLayout;

    public int orderFontSize;

    public boolean orderIdAsReceiptId;

    public boolean partialPaymentFromKeypad;

    public boolean passwordForPriceChange;

    public String paymentTypeIds;

    public boolean perArticleColumns;

    public boolean plateauEnabled;

    public String pollSeconds;

    public boolean preorderPriceEdit;

    public boolean priceEditable;

    public boolean printTreatmentForms;

    public String printerMappings;

    public boolean processCodeOnEnter;

    public int productAddDelay;

    public boolean productEntryEnabled;

    public String productIdPrefix;

    public int productPictureSource;

    public boolean proformaEnabled;

    public boolean proformaMenu;

    public boolean promoEnabled;

    public String promoTextTemplate;

    public boolean promotionMenu;

    public boolean protocolAtPayment;

    public boolean protocolAuthRequired;

    public boolean protocolEnabled;

    public boolean protocolLoginSetting;

    public boolean protocolMenu;

    public boolean protocolNeedsAccess;

    public boolean pushPreorders;

    public int quickTablesPerRow;

    public boolean recordVisit;

    public int reducerMode;

    public int reductionType;

    public String relatedProductsScopes;

    public boolean reloadClientsEnabled;

    public boolean requireAdmin;

    public boolean requireAdminLogin;

    public boolean requireAuthOnCheckoutReduce;

    public boolean requireAuthOnClose;

    public boolean requireAuthOnDateChange;

    public boolean requireAuthOnDetailChange;

    public boolean requireCardAuth;

    public boolean requireCardLogin;

    public boolean requireCashierCheck;

    public boolean requireClient;

    public boolean requireDetails;

    public boolean requireGuestCount;

    public boolean requireLogin;

    public double reservedBalance;

    public boolean resetSelectorOnTable;

    public boolean returMenu;

    public boolean returnBalanceInCash;

    public boolean returnEnabled;

    public int roomProductId;

    public int rowHeight;

    public String rowSeparatorValue;

    public boolean scaleEnabled;

    public boolean scaleQuantityCheck;

    public boolean searchModeWarning;

    public boolean sendPreorderLines;

    public boolean shortClientPanelSetting;

    public boolean showAdminMenu;

    public boolean showAvailableQuantity;

    public boolean showCantarButton;

    public boolean showClientMenu;

    public boolean showEveningReportMenu;

    public boolean showFiscalCodeMenu;

    public boolean showIdColumn;

    public boolean showIncarcareButton;

    public boolean showIngredients;

    public boolean showInvoiceMenu;

    public boolean showLogoutBottomRight;

    public boolean showLoyaltyMenu;

    public boolean showMenuButton;

    public boolean showOraPanel;

    public boolean showPlanButton;

    public boolean showPriceMenu;

    public boolean showProductEntry;

    public boolean showProductPicture;

    public boolean showProductionPanel;

    public boolean showProductsPanel;

    public boolean showProduseRelated;

    public boolean showPromotionMenu;

    public boolean showProtocol;

    public boolean showProtocolMenu;

    public boolean showQuickPanel;

    public boolean showQuickTables;

    public boolean showReprintMenu;

    public boolean showReturMenu;

    public boolean showServireButton;

    public boolean showStockAvailable;

    public boolean showTable;

    public boolean showTopUpMenu;

    public boolean showXReportMenu;

    public boolean showXmlImportMenu;

    public boolean skipClientPrompt;

    public boolean skipWaiterCheck;

    public boolean splitNotaMenu;

    public boolean splitQuantities;

    public String stockIdPrefix;

    public String subCategoryName;

    public boolean supplyOrderMenu;

    public boolean switchToPayTab;

    public boolean tableDetailsAsName;

    public int tableFontSize;

    public int tableRowHeight;

    public int timeoutSeconds;

    public boolean tipsComputeMenu;

    public boolean tipsEnabled;

    public boolean tipsEntryMenu;

    public int tipsProductCode;

    public int titleHtml;

    public int totalFontSize;

    public boolean totalIncasariMenu;

    public boolean touchCommentInput;

    public boolean touchDetailsInput;

    public String transferLocation;

    public int tvzPaymentTypeId;

    public boolean useDefaultMarcajPrinter;

    public int valueDiscountMode;

    public boolean vatOnCollection;

    public boolean verifyCardAtNota;

    public boolean visitDateMode;

    public String warehouseAccountPattern;

    public boolean warnInvalidBarcode;

    public String workplace;

    public boolean xmlImportMenu;

    public int zeroPriceCode;

    public boolean clientCardKeys;

    public String tarifCategoryName;

    public String templateFolder;

    public boolean temporara;

    public boolean waiterLoginRequired;

    public boolean appendSaleDetail;

    public boolean appendUserToMessage;

    public boolean autoPrintBill;

    public String categoryList;

    public boolean compactLayout;

    public double creditLimit;

    public boolean decimalPrices;

    public String defaultTableName;

    public boolean detailedLabel;

    public String extraPaymentTypeId;

    public double fixedMarkupPercent;

    public String freeProductPrefix;

    public String hotelPaymentCodes;

    public String hotelPaymentType;

    public boolean includeZeroSales;

    public String licensingBrand;

    public String licensingClient;

    public String licensingCompany;

    public String licensingCui;

    public String licensingDbId;

    public boolean listFreeProducts;

    public String loyaltyMessage;

    public int maxAddressLength;

    public int maxClientLength;

    public boolean mirrorOnSecondaryPrinter;

    public Map<String, Double> paymentPrintOrder;

    public boolean perLocationStock;

    public String priceLinePattern;

    public int priceMode;

    public boolean printAddress;

    public boolean printClient;

    public boolean printClientAccounts;

    public boolean printClientBalance;

    public boolean printClientCui;

    public boolean printClientName;

    public boolean printClientPhone;

    public boolean printDeliveryAddress;

    public boolean printDeliveryInfo;

    public boolean printNormalId;

    public boolean printOperator;

    public boolean printOrderId;

    public boolean printPerUser;

    public boolean printPhones;

    public boolean printProtocolOrders;

    public boolean printReturns;

    public boolean printSalesSummary;

    public boolean printStockByLocation;

    public int protocolClientId;

    public int protocolMarkupPercent;

    public boolean recomputePrices;

    public boolean registerNirOnSale;

    public boolean registerNirOnSaleFlag;

    public boolean salesByGroup;

    public boolean salesGroupingDisabled;

    public String salesGroups;

    public boolean sendClientCui;

    public boolean sendDeletions;

    public boolean sendReceipts;

    public boolean showItems;

    public boolean showLabel;

    public boolean showOperators;

    public boolean showPayments;

    public boolean showPendingStock;

    public boolean showSummary;

    public boolean singleAccountBalance;

    public boolean skipFreeProducts;

    public boolean skipPaymentCheck;

    public boolean stockForAllOrders;

    public boolean tableBlockingEnabled;

    public boolean updateOrderTimeOnSale;

    public boolean useBalance;

    public boolean useCostCache;

    public boolean useLoyaltyPoints;

    public boolean useSeparateReceipts;

    public boolean requireAuth;

    public int pdaCount;

    /** Price changes on the order table need an authorization (TableMousePressListener). */
    public boolean priceChangeOnTableNeedsAuth;

    public boolean applyTableNeedsAuth;

    public boolean changeWaiterNeedsAuth;

    public boolean alwaysEditClient;

    public boolean discountNeedsAuth;

    public boolean loadCreditNeedsAuth;

    public boolean markOrderNeedsAuth;

    public boolean promotionCodeNeedsAuth;

    public boolean protocolNeedsAuth;

    public boolean releaseTableNeedsAuth;

    public boolean chooseStockOnPrint;

    public int seatCount;

    public String paymentTypeName;

    @Override
    public void load() {
       super.load();

       try {
          this.settings.getStringOrNull("saveLocation");
          this.settings.getStringOrNull("loadLocation");
          notaPrintMasa = this.settings.getBoolean("notaPrintMasa");
          this.settings.getBoolean("exports");
          this.notaTriggersBon = this.settings.getBoolean("notaTriggersBon");
          this.settings.getBoolean("reportsAllowed");
          this.zPrintSales = this.settings.getBoolean("zPrintSales");
          this.zPrintStoc = this.settings.getBoolean("zPrintStoc");
          zRaportOspatari = this.settings.getBoolean("zRaportOspatari");
          zPrintProtocol = this.settings.getBoolean("zPrintProtocol");
          requestPasswordForWaitersSelection = this.settings.getBoolean("requestPasswordForWaitersSelection");
          smsDestinations = new Vector();
          String aux;
          String dest;
          // comma separated list of destinations
          if ((aux = this.settings.getStringOrNull("smsDestinations")) != null) {
             StringTokenizer st = new StringTokenizer(aux, ",");

             while(st.hasMoreTokens()) {
                dest = st.nextToken().trim();
                this.smsDestinations.add(dest);
             }
          }

          this.smsSendAtOrderRemoval = this.settings.getBoolean("smsSendAtOrderRemoval");
          this.smsSendAtSaleRemoval = this.settings.getBoolean("smsSendAtSaleRemoval");
          this.smsSendAtMarcaj = this.settings.getBoolean("smsSendAtMarcaj");
          this.settings.getStringOrNull("ronFormat");
          this.settings.getStringOrNull("rolFormat");
          this.settings.getStringOrNull("stockFormat");
          this.settings.getStringOrNull("defaultLanguage");

          this.settings.getBoolean("initializeStockValues");
          this.waitersPerLine = this.settings.getInt("waitersPerLine");
          this.printTva = this.settings.getBoolean("printTva");
          this.passwordForStergereRetur = this.settings.getBoolean("passwordForStergereRetur");
          this.printReturStergere = this.settings.getBoolean("printReturStergere");
          this.ordersReprintableMinutes = this.settings.getInt("ordersReprintableMinutes");
          this.passwordForIncasat = this.settings.getBoolean("passwordForIncasat");
          this.settings.getBoolean("recordRetur");
          this.logoutAtNota = this.settings.getBoolean("logoutAtNota");
          this.passwordForPromo = this.settings.getBoolean("passwordForPromo");
          this.passwordForReprint = this.settings.getBoolean("passwordForReprint");
          this.printFiscalFromPda = this.settings.getBoolean("printFiscalFromPda");
          bonNumbering = this.settings.getBoolean("bonNumbering");
          this.settings.getBoolean("mouseShowPlatouButton");
          this.settings.getBoolean("mouseShowFidelitateButton");
          showIntermediaraButton = this.settings.getBoolean("showIntermediaraButton");
          this.settings.getBoolean("mouseShowBonFiscalButton");
          touchShowCategoriesInSelector = this.settings.getBoolean("touchShowCategoriesInSelector");
          touchSelectorFontSize = this.settings.getInt("touchSelectorFontSize");
          touchKeypadFontSize = this.settings.getInt("touchKeypadFontSize");
          touchSelectorItemsPerLine = this.settings.getInt("touchSelectorItemsPerLine");
          touchSelectorLinesPerPage = this.settings.getInt("touchSelectorLinesPerPage");
          this.checkNota = this.settings.getBoolean("checkNota");
          this.showAdminButton = this.settings.getBoolean("showAdminButton");
          this.showSearaButton = this.settings.getBoolean("showSearaButton");
          this.showXButton = this.settings.getBoolean("showXButton");
          this.showX2Button = this.settings.getBoolean("showX2Button");
          this.settings.getInt("app_number");
          selectorShowStartButton = this.settings.getBoolean("selectorShowStartButton");
          this.noOfPdas = this.settings.getInt("noOfPdas");
          this.productieAlert = this.settings.getBoolean("productieAlert");
          this.logoutAtIncasat = this.settings.getBoolean("logoutAtIncasat");
          this.allowNoteDuplicate = this.settings.getBoolean("allowNoteDuplicate");
          this.showCorrectionsPanel = this.settings.getBoolean("showCorrectionsPanel");
          this.touchDecimals = this.settings.getInt("touchDecimals");
          this.showClientEditDialogAtClientSelection = this.settings.getBoolean("showClientEditDialogAtClientSelection");
          this.passwordForProtocol = this.settings.getBoolean("passwordForProtocol");
          this.requireAuthProtocol = this.passwordForProtocol;
          this.passwordForFidelitate = this.settings.getBoolean("passwordForFidelitate");
          this.selectorHtmlButtons = this.settings.getBoolean("selectorHtmlButtons");
          this.zDetaliiOspatari = this.settings.getBoolean("zDetaliiOspatari");
          this.keysWaitForEnter = this.settings.getBoolean("keysWaitForEnter");
          this.passwordForIntermediara = this.settings.getBoolean("passwordForIntermediara");
          this.passwordForTransfer = this.settings.getBoolean("passwordForTransfer");
          this.datecsOnlineCodBare = this.settings.getBoolean("datecsOnlineCodBare");
          this.checkEnoughStock = this.settings.getBoolean("checkEnoughStock");
          this.descarcareSleepSeconds = this.settings.getDouble("descarcareSleepSeconds");
          this.descarcaAllSales = this.settings.getBoolean("descarcaAllSales");
          this.settings.getBoolean("descarcarePartiala");
          this.notaPrintDiscount = this.settings.getBoolean("notaPrintDiscount");
          this.allowTransferAfterNota = this.settings.getBoolean("allowTransferAfterNota");
          this.showIncarcaContButtons = this.settings.getBoolean("showIncarcaContButtons");
          this.productTreeCollapse = this.settings.getBoolean("productTreeCollapse");
          this.showProtocolButton = this.settings.getBoolean("showProtocolButton");
          this.showTipsButton = this.settings.getBoolean("showTipsButton");
          this.showTips2023Button = this.settings.getBoolean("showTips2023Button");
          this.codProdusTips = this.settings.resolveInt("codProdusTips", -1);
          this.tipsPercent = this.settings.getDouble("tipsPercent");
          this.showPriceButton = this.settings.getBoolean("showPriceButton");
          this.settings.getBoolean("notaIfFiscalBon");
          this.settings.getStringOrNull("smsMysqlHost");
          this.settings.getInt("smsMysqlPort");
          this.settings.getStringOrNull("smsMysqlDB");
          this.settings.getStringOrNull("smsMysqlUser");
          this.settings.getStringOrNull("smsMysqlPass");
          this.keysShowIncarcaVanzariButton = this.settings.getBoolean("keysShowIncarcaVanzariButton");
          this.appTitle = this.settings.getStringOrNull("appTitle");
          this.allowStergereAfterNota = this.settings.getBoolean("allowStergereAfterNota");
          this.allowMarcajAfterNota = this.settings.getBoolean("allowMarcajAfterNota");
          this.notaTriggersIncasat = this.settings.getBoolean("notaTriggersIncasat");
          this.bonFiscalAtNota = this.settings.getBoolean("bonFiscalAtNota");
          this.allowProduseDuplicate = this.settings.getBoolean("allowProduseDuplicate");
          this.contaExportDir = this.settings.getStringOrNull("contaExportDir");
          this.verificaPlati = this.settings.getBoolean("verificaPlati");
          this.showFacturaButton = this.settings.getBoolean("showFacturaButton");
          this.showPromoButton = this.settings.getBoolean("showPromoButton");
          this.showClientButton = this.settings.getBoolean("showClientButton");
          this.cantarCmdLine = this.settings.getStringOrNull("cantarCmdLine");
          this.cantarDirectory = this.settings.getStringOrNull("cantarDirectory");
          this.cantarExportFile = this.settings.getStringOrNull("cantarExportFile");
          this.settings.getInt("cantarTimeoutSeconds");
          this.passwordForPret = this.settings.getBoolean("passwordForPret");
          this.settings.getBoolean("pretRecipeDialog");
          this.touchTableFontSize = this.settings.resolveInt("touchTableFontSize", 30);
          this.notaPrintPromoName = this.settings.getBoolean("notaPrintPromoName");
          this.logoutAtMarcaj = this.settings.getBoolean("logoutAtMarcaj");
          this.mouseProductsIncreaseSize = this.settings.resolveInt("mouseProductsIncreaseSize", 0);
          this.remizaAutomata = this.settings.getBoolean("remizaAutomata");
          this.allowProtocolAfterNota = this.settings.getBoolean("allowProtocolAfterNota");
          this.refreshLocation = this.settings.getBoolean("refreshLocation");
          this.refreshLocationSeconds = this.settings.getInt("refreshLocationSeconds");
          this.settings.getBoolean("alterPretInGestiune");
          this.bonFiscalPrintContDetails = this.settings.getBoolean("bonFiscalPrintContDetails");
          this.passwordForAranjareMese = this.settings.getBoolean("passwordForAranjareMese");
          this.settings.getBoolean("mouseShowDetaliiMasa");
          this.selector2Level1ItemsPerLine = this.settings.getInt("selector2Level1ItemsPerLine");
          this.selector2Level1LinesPerPage = this.settings.getInt("selector2Level1LinesPerPage");
          this.selector2Level1FontSize = this.settings.getInt("selector2Level1FontSize");
          this.selector2Level2ItemsPerLine = this.settings.getInt("selector2Level2ItemsPerLine");
          this.selector2Level2LinesPerPage = this.settings.getInt("selector2Level2LinesPerPage");
          this.selector2Level2FontSize = this.settings.getInt("selector2Level2FontSize");
          this.selector2Level3ItemsPerLine = this.settings.getInt("selector2Level3ItemsPerLine");
          this.selector2Level3LinesPerPage = this.settings.getInt("selector2Level3LinesPerPage");
          this.selector2Level3FontSize = this.settings.getInt("selector2Level3FontSize");
          this.settings.getInt("webServerPort");
          this.notaPrintAdresaClient = this.settings.getBoolean("notaPrintAdresaClient");
          this.notaPrintNumeClient = this.settings.getBoolean("notaPrintNumeClient");
          this.settings.getBoolean("zDoBackup");
          this.inlocuireNotaLaFacturareDialog = this.settings.getBoolean("inlocuireNotaLaFacturareDialog");
          this.settings.getBoolean("excelFormule");
          this.allowStergere = this.settings.getBoolean("allowStergere");
          this.allowRetur = this.settings.getBoolean("allowRetur");
          this.requestNrPersoaneAtNota = this.settings.getBoolean("requestNrPersoaneAtNota");
          this.piratMode = this.settings.getBoolean("piratMode");
          this.touch3NotaGotoMese = this.settings.getBoolean("touch3NotaGotoMese");
          this.touch3IncasatGotoMese = this.settings.getBoolean("touch3IncasatGotoMese");
          this.hotelPasswordForAsociereCard = this.settings.getBoolean("hotelPasswordForAsociereCard");
          this.hotelPasswordForTransferLaCamera = this.settings.getBoolean("hotelPasswordForTransferLaCamera");
          this.hotelTipPlataTransferCamera = this.settings.getStringOrNull("hotelTipPlataTransferCamera");
          this.hotelPlataLaCazareCoduri = this.settings.getStringOrNull("hotelPlataLaCazareCoduri");
          this.settings.getStringOrNull("clientPersFizicaRights");
          this.showProformaButton = this.settings.getBoolean("showProformaButton");
          this.passwordForProforma = this.settings.getBoolean("passwordForProforma");
          this.requireAuthSend = this.passwordForProforma;
          this.touch2TablesFontSize = this.settings.resolveInt("touch2TablesFontSize", 12);
          this.settings.getBoolean("touch2ConfirmRetur");
          this.touch2SwitchColors = this.settings.getBoolean("touch2SwitchColors");
          this.touch2LogoutSeconds = this.settings.resolveInt("touch2LogoutSeconds", -1);
          this.touch2InhibitAdminButton = this.settings.getBoolean("touch2InhibitAdminButton");
          this.touch2AllowXReportByWaiters = this.settings.getBoolean("touch2AllowXReportByWaiters");
          this.touch2AllowSearaReportByWaiters = this.settings.getBoolean("touch2AllowSearaReportByWaiters");
          this.touch2ShowFullScreenButton = this.settings.getBoolean("touch2ShowFullScreenButton");
          this.settings.getBoolean("fullscreenAtStartup");
          this.touch2PasswordForExitFullScreen = this.settings.getBoolean("touch2PasswordForExitFullScreen");
          this.touch2PasswordForExit = this.settings.getBoolean("touch2PasswordForExit");
          this.keysWarningIfProductNotFound = this.settings.getBoolean("keysWarningIfProductNotFound");
          this.settings.getBoolean("showFiltruCamereButton");
          this.settings.getBoolean("showRezervariButton");
          this.rezervariStepMinutes = this.settings.getInt("rezervariStepMinutes");
          this.tipPlataAlimentareCont = this.settings.getStringOrNull("tipPlataAlimentareCont");
          this.passwordForStergereRezervare = this.settings.getBoolean("passwordForStergereRezervare");
          this.notaPrintTelefonClient = this.settings.getBoolean("notaPrintTelefonClient");
          this.trickyCard1 = this.settings.getStringOrNull("trickyCard1");
          this.trickyCard2 = this.settings.getStringOrNull("trickyCard2");
          this.trickySeara = this.settings.getBoolean("trickySeara");
          this.settings.getBoolean("fisaStocProcessLaInchidereZi");
          this.ecrMaxItems = this.settings.getInt("ecrMaxItems");
          this.tipPlataDetaliiKeypad = this.settings.getBoolean("tipPlataDetaliiKeypad");
          this.passwordForSchimbareOspatar = this.settings.getBoolean("passwordForSchimbareOspatar");
          this.abonamenteAutoGenerateCodCard = this.settings.getBoolean("abonamenteAutoGenerateCodCard");
          this.settings.getInt("abonamenteCheckInSeconds");
          this.touch2RequestTipPlataBeforeNota = this.settings.getBoolean("touch2RequestTipPlataBeforeNota");
          this.touch2RequestTipPlataBeforeIncasat = this.settings.getBoolean("touch2RequestTipPlataBeforeIncasat");
          this.incarcareContAllowStartOnMinus = this.settings.getBoolean("incarcareContAllowStartOnMinus");
          this.passwordForIncarcareCont = this.settings.getBoolean("passwordForIncarcareCont");
          this.bonFiscalPrintOspatar = this.settings.getBoolean("bonFiscalPrintOspatar");
          this.bonFiscalPrintMasa = this.settings.getBoolean("bonFiscalPrintMasa");
          this.touch2ModPreparareLiber = this.settings.getBoolean("touch2ModPreparareLiber");
          this.dualModeRequestShift = this.settings.getBoolean("dualModeRequestShift");
          this.dualModeAllowFullXReport = this.settings.getBoolean("dualModeAllowFullXReport");
          this.allowStergereRezervareCuAvans = this.settings.getBoolean("allowStergereRezervareCuAvans");
          this.allowStergereRezervareCuCazare = this.settings.getBoolean("allowStergereRezervareCuCazare");
          this.settings.getBoolean("notaIfCasaConnected");
          this.bonFiscalPrintIstoric = this.settings.getBoolean("bonFiscalPrintIstoric");
          this.imparteNotaEnabled = this.settings.getBoolean("imparteNotaEnabled");
          this.touch2ShowProductsFilter = this.settings.getBoolean("touch2ShowProductsFilter");
          this.hotelCategorieTarife = this.settings.getStringOrNull("hotelCategorieTarife");
          this.subCategoryName = this.hotelCategorieTarife;
          this.hotelCategorieMasa = this.settings.getStringOrNull("hotelCategorieMasa");
          this.hotelTaxeCodProdus = this.settings.getInt("hotelTaxeCodProdus");
          this.hotelTaxePercent = this.settings.getDouble("hotelTaxePercent");
          this.settings.getBoolean("hotelShowDateInProducts");
          this.settings.getStringOrNull("hotelApplyTaxInDay");
          this.registruCasaAdaugaIncasareLaInchidereNota = this.settings.getBoolean("registruCasaAdaugaIncasareLaInchidereNota");
          this.zPrintTotals = this.settings.getBoolean("zPrintTotals");
          this.depozitareSectieTarife = this.settings.getStringOrNull("depozitareSectieTarife");
          this.touch2RequestDetaliiBeforeNota = this.settings.getBoolean("touch2RequestDetaliiBeforeNota");
          this.touch2RequestClientBeforeNota = this.settings.getBoolean("touch2RequestClientBeforeNota");
          this.touch2FacturaRequestEmitent = this.settings.getBoolean("touch2FacturaRequestEmitent");
          this.passwordForModificareEchipaTouch4 = this.settings.getBoolean("passwordForModificareEchipaTouch4");
          this.requireAuthTeam = this.passwordForModificareEchipaTouch4;
          this.hotelPasswordForCheckoutModifyInMinus = this.settings.getBoolean("hotelPasswordForCheckoutModifyInMinus");
          this.hotelPasswordForCheckInNotToday = this.settings.getBoolean("hotelPasswordForCheckInNotToday");
          this.hotelPasswordForCheckinModifyDetails = this.settings.getBoolean("hotelPasswordForCheckinModifyDetails");
          this.hotelPrintFisaClientAtCheckIn = this.settings.getBoolean("hotelPrintFisaClientAtCheckIn");
          this.notaPrintContDetails = this.settings.getBoolean("notaPrintContDetails");
          this.settings.getStringOrNull("softGratuitTipPachet");
          this.allowSchimbareOspatarAfterNota = this.settings.getBoolean("allowSchimbareOspatarAfterNota");
          this.touch2ProductsFilterPriceEnabled = this.settings.getBoolean("touch2ProductsFilterPriceEnabled");
          this.touch2PrintDialogForMarcaj = this.settings.getBoolean("touch2PrintDialogForMarcaj");
          this.touch2PrintDialogForNota = this.settings.getBoolean("touch2PrintDialogForNota");
          this.touch2BonFiscalLiberShowButton = this.settings.getBoolean("touch2BonFiscalLiberShowButton");
          this.touch2BonFiscalLiberOptions = this.settings.getStringOrNull("touch2BonFiscalLiberOptions");
          this.bonFiscalPrintClientName = this.settings.getBoolean("bonFiscalPrintClientName");
          this.zPrintTotalsForSectieAndLocatie = this.settings.getBoolean("zPrintTotalsForSectieAndLocatie");
          this.showFidelitateButton = this.settings.getBoolean("showFidelitateButton");
          this.showMeniuButton = this.settings.getBoolean("showMeniuButton");
          this.showHotelButtons = this.settings.getBoolean("showHotelButtons");
          this.showDetaliiNota = this.settings.getBoolean("showDetaliiNota");
          this.showReloadClientiButton = this.settings.getBoolean("showReloadClientiButton");
          this.touch2ClientFontSize = this.settings.resolveInt("touch2ClientFontSize", 20);
          this.hotelAddProductAtInchidereZiHoteliera = this.settings.getBoolean("hotelAddProductAtInchidereZiHoteliera");
          this.hotelShowInchidereZiHotelieraButton = this.settings.getBoolean("hotelShowInchidereZiHotelieraButton");
          this.zPrintSalesSectiiFilter = this.settings.getStringOrNull("zPrintSalesSectiiFilter");
          this.settings.getBoolean("zBackupZipFiles");
          this.notaPrintAdresaClientMaxSize = this.settings.getInt("notaPrintAdresaClientMaxSize");
          this.notaPrintNumeClientMaxSize = this.settings.getInt("notaPrintNumeClientMaxSize");
          this.touch2ProductsFilterShowQuantity = this.settings.getBoolean("touch2ProductsFilterShowQuantity");
          this.tableGeneratorNumeLocatie = this.settings.getStringOrNull("tableGeneratorNumeLocatie");
          this.livrariWarningMinutes = this.settings.getInt("livrariWarningMinutes");
          this.livrariUrgentMinutes = this.settings.getInt("livrariUrgentMinutes");
          this.settings.getStringOrNull("asteriskUser");
          this.settings.getStringOrNull("asteriskIp");
          this.settings.getStringOrNull("asteriskPassword");
          this.livrariNotaTriggersIncasat = this.settings.getBoolean("livrariNotaTriggersIncasat");
          this.livrariPasswordForStergereRetur = this.settings.getBoolean("livrariPasswordForStergereRetur");
          this.notaPrintCodProdus = this.settings.getBoolean("notaPrintCodProdus");
          this.settings.getInt("numarFisaTratament");
          this.meniupdaPageHeight = this.settings.resolveInt("meniupdaPageHeight", 750);
          this.meniupdaPageWidth = this.settings.resolveInt("meniupdaPageWidth", 380);
          this.meniupdaLinesPerPage = this.settings.resolveInt("meniupdaLinesPerPage", 1);
          this.meniupdaItemsPerLine = this.settings.resolveInt("meniupdaItemsPerLine", 2);
          this.meniupdaPictureWidth = this.settings.getInt("meniupdaPictureWidth");
          this.meniupdaPictureHeight = this.settings.getInt("meniupdaPictureHeight");
          this.meniupdaMesePerLine = this.settings.resolveInt("meniupdaMesePerLine", 5);
          this.meniupdaBlockPassword = this.settings.resolveString("meniupdaBlockPassword", "1234");
          this.meniupdaCategoriesPerLine = this.settings.getInt("meniupdaCategoriesPerLine");
          this.meniupdaCategoriesLinesPerPage = this.settings.getInt("meniupdaCategoriesLinesPerPage");
          this.clinicaAnalizeChooserItemsPerLine = this.settings.getInt("clinicaAnalizeChooserItemsPerLine");
          this.virtualkeyboardCommand = this.settings.getStringOrNull("virtualkeyboardCommand");
          this.settings.getInt("erpsalesWarningMinutes");
          this.settings.getInt("erpsalesUrgentMinutes");
          this.cantardigifontsize = this.settings.getStringOrNull("cantardigifontsize");
          this.cantardigicharsperline = this.settings.getInt("cantardigicharsperline");
          this.requestClientFollowUp = this.settings.getBoolean("requestClientFollowUp");
          this.requestClientFollowUpWithTime = this.settings.getBoolean("requestClientFollowUpWithTime");
          this.requestClientFollowUpSuggestions = this.settings.getStringOrNull("requestClientFollowUpSuggestions");
          this.multipleUsersPerOrder = this.settings.getBoolean("multipleUsersPerOrder");
          this.touch2ShowProductsFilterQuantity = this.settings.getBoolean("touch2ShowProductsFilterQuantity");
          this.showServireFields = this.settings.getBoolean("showServireFields");
          this.documentGeneratorTemplatesPath = this.settings.getStringOrNull("documentGeneratorTemplatesPath");
          this.selector2Level3ColorAsLevel2Button = this.settings.getBoolean("selector2Level3ColorAsLevel2Button");
          this.touch2TotalFontSize = this.settings.getInt("touch2TotalFontSize");
          this.touch2ShowQuickTableBar = this.settings.getBoolean("touch2ShowQuickTableBar");
          this.notaPrintProductsAsOnScreen = this.settings.getBoolean("notaPrintProductsAsOnScreen");
          this.touch2QuickTableBarNameAsDetalii = this.settings.getBoolean("touch2QuickTableBarNameAsDetalii");
          String touch2PrintCutLastBonOnlyString = this.settings.getStringOrNull("touch2PrintCutLastBonOnly");
          // an integer value is read as a flag: 1 means ALL, anything else means none
          this.touch2PrintCutLastBonOnly = SagaExporter.isInteger(touch2PrintCutLastBonOnlyString)
                  ?(Integer.parseInt(touch2PrintCutLastBonOnlyString) == 1?"ALL":""):touch2PrintCutLastBonOnlyString;
          this.notaValutaText = this.settings.getStringOrNull("notaValutaText");
          this.shopTipPlataShowPromoFields = this.settings.getBoolean("shopTipPlataShowPromoFields");
          this.keysShowProductPicture = this.settings.getBoolean("keysShowProductPicture");
          this.productPictureDx = this.settings.resolveInt("productPictureDx", 100);
          this.keysPricePopup = this.settings.getBoolean("keysPricePopup");
          this.zUserNewPrintingSystem = this.settings.getBoolean("zUserNewPrintingSystem");
          this.protocolAdaosComercial = this.settings.resolveInt("protocolAdaosComercial", -1);
          this.productieUseOrderId = this.settings.getBoolean("productieUseOrderId");
          this.touch6ShowProductiePanel = this.settings.getBoolean("touch6ShowProductiePanel");
          this.bonFiscalPrintIdOrder = this.settings.getBoolean("bonFiscalPrintIdOrder");
          this.notaPrintIdOrder = this.settings.getBoolean("notaPrintIdOrder");
          this.protocolAdaosComercialPrintBF = this.settings.getBoolean("protocolAdaosComercialPrintBF");
          this.touchOrder2ShowTotalIncasari = this.settings.getBoolean("touchOrder2ShowTotalIncasari");
          this.multiServerInstallClientIps = this.settings.getStringOrNull("multiServerInstallClientIps");
          this.showRetiparireNoteButton = this.settings.getBoolean("showRetiparireNoteButton");
          this.showLegendaPanel = this.settings.getBoolean("showLegendaPanel");
          this.livrariAddClientPersJuridicaChoice = this.settings.getBoolean("livrariAddClientPersJuridicaChoice");
          this.livrariUseNotaNumberAsBonNumber = this.settings.getBoolean("livrariUseNotaNumberAsBonNumber");
          this.bonMarcajPrintMasa = this.settings.getBoolean("bonMarcajPrintMasa");
          this.notaPrintOspatar = this.settings.getBoolean("notaPrintOspatar");
          this.bonFiscalPrintProduseCuZeroAsComments = this.settings.getBoolean("bonFiscalPrintProduseCuZeroAsComments");
          this.bonFiscalPrintProduseCuZeroPrefix = this.settings.resolveString("bonFiscalPrintProduseCuZeroPrefix", "");
          this.touch2NumarScauneDefault = this.settings.resolveInt("touch2NumarScauneDefault", 10);
          this.passwordForSeparaProduse = this.settings.getBoolean("passwordForSeparaProduse");
          this.vanzareAdaosComercial = this.settings.getDouble("vanzareAdaosComercial");
          this.tipPlataRosu = this.settings.getStringOrNull("tipPlataRosu");
          this.allowSuperUserOnPDA = this.settings.getBoolean("allowSuperUserOnPDA");
          this.settings.getBoolean("showStergereButtons");
          this.livrariCodProdusFacturare = this.settings.getInt("livrariCodProdusFacturare");
          this.showKeysReturButton = this.settings.getBoolean("showKeysReturButton");
          this.pricesReportComputePretCostByDefault = this.settings.getBoolean("pricesReportComputePretCostByDefault");
          this.settings.getBoolean("ctrlEnabled");
          this.bonFiscalPrintCodFiscal = this.settings.getBoolean("bonFiscalPrintCodFiscal");
          this.bonFiscalPrintClientAddress = this.settings.getBoolean("bonFiscalPrintClientAddress");
          this.bonFiscalPrintClientPhone = this.settings.getBoolean("bonFiscalPrintClientPhone");
          this.livrariAskForLocation = this.settings.getBoolean("livrariAskForLocation");
          this.livrariReplaceUserAtNota = this.settings.getBoolean("livrariReplaceUserAtNota");
          this.livrariUseBarcodePrinter = this.settings.getBoolean("livrariUseBarcodePrinter");
          this.notaMaxValue = this.settings.getDouble("notaMaxValue");
          this.productieViewAheadMinutes = this.settings.getInt("productieViewAheadMinutes");
          this.settings.getBoolean("blockedStocksEnabled");
          this.calculPretUseCurrentLot = this.settings.getBoolean("calculPretUseCurrentLot");
          this.hotelCodCamereLength = this.settings.getInt("hotelCodCamereLength");
          this.settings.getBoolean("hotelShowTiparesteFisaTratamentButton");
          this.settings.getBoolean("hotelShowTiparesteLegitimatieMasaButton");
          this.hotelCodProdusCazare = this.settings.getInt("hotelCodProdusCazare");
          this.hotelCodProdusServicii = this.settings.getStringOrNull("hotelCodProdusServicii");
          this.hotelCodProdusIntrerupereSejur = this.settings.getInt("hotelCodProdusIntrerupereSejur");
          this.livrariAdresaPopupAtComandaNoua = this.settings.getBoolean("livrariAdresaPopupAtComandaNoua");
          this.descarcareSeparareByIdSale = this.settings.getBoolean("descarcareSeparareByIdSale");
          this.incarcareContAllowFinishValue = this.settings.getDouble("incarcareContAllowFinishValue");
          this.hotelCodProdusDiferentaRestaurant = this.settings.resolveInt("hotelCodProdusDiferentaRestaurant", -1);
          this.hotelRestaurantAskForRoomNumber = this.settings.getBoolean("hotelRestaurantAskForRoomNumber");
          this.showPlatouButton = this.settings.getBoolean("showPlatouButton");
          this.scaleUseCantarButton = this.settings.getBoolean("scaleUseCantarButton");
          this.hotelAddTaxeEnabled = this.settings.getBoolean("hotelAddTaxeEnabled");
          this.accesShowIncarcaTagButton = this.settings.getBoolean("accesShowIncarcaTagButton");
          this.accesIncarcaTagTipAbonament = this.settings.getStringOrNull("accesIncarcaTagTipAbonament");
          this.accesTipPlataDefault = this.settings.getStringOrNull("accesTipPlataDefault");
          this.accesShowImportClientiButton = this.settings.getBoolean("accesShowImportClientiButton");
          this.accesSendEmailAtEvent = this.settings.getBoolean("accesSendEmailAtEvent");
          this.accesShowSyncBtn = this.settings.getBoolean("accesShowSyncBtn");
          this.accesAllowSchimbareAbonament = this.settings.getBoolean("accesAllowSchimbareAbonament");
          this.settings.getBoolean("accesAllowModificareZile");
          this.settings.getBoolean("accesAllowSetareDataStop");
          this.showProduseRelatedPanel = this.settings.getBoolean("showProduseRelatedPanel");
          this.hotelCodProdusAvans = this.settings.getInt("hotelCodProdusAvans");
          this.bonFiscalDublu = this.settings.getBoolean("bonFiscalDublu");
          this.settings.getBoolean("contaWinmentorExportEnabled");
          this.nirPriceModificationAskForConfirmation = this.settings.getBoolean("nirPriceModificationAskForConfirmation");
          this.settings.getBoolean("asciiPrinterIgnoreLprError");
          this.hotelCategoriiServicii = this.settings.resolveString("hotelCategoriiServicii", "");
          this.printNotaIfBonFiscal = this.settings.getBoolean("printNotaIfBonFiscal");
          this.profitabilitateFacturiDetalii = this.settings.getBoolean("profitabilitateFacturiDetalii");
          this.locatiePerimate = this.settings.getStringOrNull("locatiePerimate");
          this.futureStocksEnabled = this.settings.getBoolean("futureStocksEnabled");
          this.xComboWaitForEnter = this.settings.getBoolean("xComboWaitForEnter");
          this.futureStocksEnabledFacturiEmise = this.settings.getBoolean("futureStocksEnabledFacturiEmise");
          this.showReducereValoricaButton = this.settings.getInt("showReducereValoricaButton");
          this.facturareSerii = this.settings.getStringOrNull("facturareSerii");
          this.facturareSeriiChitante = this.settings.resolveString("facturareSeriiChitante", "");
          this.separareProdPeSectieNotaPlata = this.settings.getBoolean("separareProdPeSectieNotaPlata");
          this.recomputePricesBeforeMarcaj = this.settings.getBoolean("recomputePricesBeforeMarcaj");
          this.showOptiuniButton = this.settings.getBoolean("showOptiuniButton");
          this.showMeseButton = this.settings.getBoolean("showMeseButton");
          this.showLogoutButton = this.settings.getBoolean("showLogoutButton");
          this.showNotaButton = this.settings.getBoolean("showNotaButton");
          this.settings.getBoolean("showTransferIntreMagaziiButton");
          this.facturareProdusGeneric = this.settings.getStringOrNull("facturareProdusGeneric");
          this.useThousandsSeparator = this.settings.getBoolean("numbersUseThousandsSeparator");
          NumberParser.useThousandsSeparator = this.useThousandsSeparator;
          this.settings.resolveInt("ordersReportingLimit", 48000);
          this.returModifyMode = this.settings.getBoolean("returModifyMode");
          this.forceShowAllDecimals = this.settings.getBoolean("forceShowAllDecimals");
          NumberFormatter.noTruncate = this.forceShowAllDecimals;
          this.facturareRoundDecimals = this.settings.resolveInt("facturareRoundDecimals", 2);
          this.raportInchiderePreambul = this.settings.resolveString("raportInchiderePreambul", "");
          this.qtyCheckingsEnabled = this.settings.getBoolean("qtyCheckingsEnabled");
          String preorderProductLineFormatString;
          if (SagaExporter.isNotEmpty(preorderProductLineFormatString = this.settings.getStringOrNull("preorderProductLineHtml"))) {
             this.preorderProductLineFormat = new MessageFormat(preorderProductLineFormatString);
          } else {
             this.preorderProductLineFormat = null;
          }

          String orderProductLineFormatString;
          if (SagaExporter.isNotEmpty(orderProductLineFormatString = this.settings.getStringOrNull("orderProductLineHtml"))) {
             this.orderProductLineFormat = new MessageFormat(orderProductLineFormatString);
          } else {
             this.orderProductLineFormat = null;
          }

          String orderQtyFormatString;
          if (SagaExporter.isNotEmpty(orderQtyFormatString = this.settings.getStringOrNull("orderQtyHtml"))) {
             this.orderQtyFormat = new MessageFormat(orderQtyFormatString);
          } else {
             this.orderQtyFormat = null;
          }

          String preorderQtyFormatString;
          if (SagaExporter.isNotEmpty(preorderQtyFormatString = this.settings.getStringOrNull("preorderQtyHtml"))) {
             this.preorderQtyFormat = new MessageFormat(preorderQtyFormatString);
          } else {
             this.preorderQtyFormat = null;
          }

          String orderValueFormatString;
          if (SagaExporter.isNotEmpty(orderValueFormatString = this.settings.getStringOrNull("orderValueHtml"))) {
             this.orderValueFormat = new MessageFormat(orderValueFormatString);
          } else {
             this.orderValueFormat = null;
          }

          String preorderValueFormatString;
          if (SagaExporter.isNotEmpty(preorderValueFormatString = this.settings.getStringOrNull("preorderValueHtml"))) {
             this.preorderValueFormat = new MessageFormat(preorderValueFormatString);
          } else {
             this.preorderValueFormat = null;
          }

          this.maxDiscountValuePerDay = this.settings.getDouble("maxDiscountValuePerDay");
          this.settings.getInt("maxDiscountOrdersNoPerDay");
          this.bonFiscalIgnoreProduseCuPretZero = this.settings.getBoolean("bonFiscalIgnoreProduseCuPretZero");
          this.quickUserSwitchEnabled = this.settings.getBoolean("quickUserSwitchEnabled");
          this.touch6DontShowClientDialog = this.settings.getBoolean("touch6DontShowClientDialog");
          this.frontOfficeRoundDecimals = this.settings.resolveInt("frontOfficeRoundDecimals", 2);
          this.hotelSaleFacturataBeforeIncasata = this.settings.getBoolean("hotelSaleFacturataBeforeIncasata");
          this.facturareCodProdusDiscount = this.settings.getInt("facturareCodProdusDiscount");
          this.eticheteA4UnitateMasura = this.settings.resolveString("eticheteA4UnitateMasura", "100gr");
          this.nirRoundDecimals = this.settings.resolveInt("nirRoundDecimals", 2);
          this.contaExportUseCoduriGenerice = this.settings.getBoolean("contaExportUseCoduriGenerice");
          this.contaExportUseCoduriExterne = this.settings.getBoolean("contaExportUseCoduriExterne");
          this.productieSemifabricateQuantityMultiplier = this.settings.getStringOrNull("productieSemifabricateQuantityMultiplier");
          this.touch2Selector2RedrawAtTableOpen = this.settings.getBoolean("touch2Selector2RedrawAtTableOpen");
          this.productieSemifabricateMagazieProductie = this.settings.getStringOrNull("productieSemifabricateMagazieProductie");
          this.productieSemifabricateMagazieBonConsum = this.settings.getStringOrNull("productieSemifabricateMagazieBonConsum");
          this.deleteFacturaFileAfterSave = this.settings.getBoolean("deleteFacturaFileAfterSave");
          this.touch2ShowQuickTableItemsPerLine = this.settings.resolveInt("touch2ShowQuickTableItemsPerLine", 4);
          this.codUnicDatabase = this.settings.getString("codUnicDatabase");
          this.contClientLocationOnDetalii = this.settings.getBoolean("contClientLocationOnDetalii");

          this.passwordAtStergereClient = this.settings.getBoolean("passwordAtStergereClient");
          this.settings.getBoolean("jsonLicensing");
          this.clientRequirementOnAsociereCard = this.settings.getBoolean("clientRequirementOnAsociereCard");
          this.addTranzactieClientAtCloseOrder = this.settings.getBoolean("addTranzactieClientAtCloseOrder");

          this.settings.getStringOrNull(PromptKind.partnerName.name());
          this.dataSyncIgnoreRemoteRecipeItems = this.settings.getBoolean("dataSyncIgnoreRemoteRecipeItems");
          this.clientNameValue = this.settings.getStringOrNull(PromptKind.clientName.name());
          this.bdIdValue = this.settings.getStringOrNull(PromptKind.bdId.name());
          this.cuiValue = this.settings.getStringOrNull("cui");
          this.bonConsumNrDocManual = this.settings.getBoolean("bonConsumNrDocManual");
          this.forceAllMenuOptions = this.settings.getBoolean("forceAllMenuOptions");

          this.winmentorMagaziiExcluse = this.settings.getStringOrNull("winmentorMagaziiExcluse");
          this.selectMultipleMagazii = this.settings.getBoolean("selectMultipleMagazii");
          this.settings.getStringOrNull("anafGsonServerConf");
          this.touchProductSelectionDelayMillis = this.settings.getInt("touchProductSelectionDelayMillis");
          this.fidelitatePuncteLaNota = this.settings.resolveString("fidelitatePuncteLaNota", "");
          this.showImportJsonOrdersButton = this.settings.getBoolean("showImportJsonOrdersButton");
          this.nirShowCodProdus = this.settings.getBoolean("nirShowCodProdus");
          this.filterByCommandType = this.settings.getBoolean("tipComandaActiv");
          this.zPrintSplitProduseByCategorie = this.settings.getBoolean("zPrintSplitProduseByCategorie");
          this.touch2ShowInchideComenziButton = this.settings.getBoolean("touch2ShowInchideComenziButton");
          this.contaNirTotaluriPerTipProdus = this.settings.getBoolean("contaNirTotaluriPerTipProdus");
          this.tombolaCurentaName = this.settings.getStringOrNull("tombolaCurentaName");
          this.tombolaCurentaExpireDate = this.settings.getStringOrNull("tombolaCurentaExpireDate");
          this.fidelityAllLocationsList = this.settings.getStringOrNull("fidelityAllLocationsList");
          this.retetarShowFontCombo = this.settings.getBoolean("retetarShowFontCombo");
          this.adminPanelsUseRights = this.settings.getBoolean("adminPanelsUseRights");
          this.etichetePretKgDivisor = this.settings.getInt("etichetePretKgDivisor");
          this.settings.getBoolean("lotBarcodeStripChecksum");
          this.barcodePrinterManagesMultipleCopies = this.settings.getBoolean("barcodePrinterManagesMultipleCopies");
          this.barcodeInternalDefaultPrefix = this.settings.getStringOrNull("barcodeInternalDefaultPrefix");
          this.barcodePictureMaxWidth = this.settings.resolveInt("barcodePictureMaxWidth", 226);
          this.barcodePictureMaxHeight = this.settings.resolveInt("barcodePictureMaxHeight", 50);
          this.barcodePictureMaxHeight = this.settings.resolveInt("barcodePictureMaxHeight", 50);
          this.cantarDistinctChars = this.settings.resolveInt("cantarDistinctChars", 27);
          this.meniuriMultipleSelectionAllowed = this.settings.getBoolean("meniuriMultipleSelectionAllowed");
          this.settings.getBoolean("livrariShowSectiiInSelector");
          this.livrariMarcajAfterMeniuAdd = this.settings.getBoolean("livrariMarcajAfterMeniuAdd");
          this.touchMarcajAfterMeniuAdd = this.settings.getBoolean("touchMarcajAfterMeniuAdd");
          this.incarcaCasaMaxValue = this.settings.getDouble("incarcaCasaMaxValue");
          this.settings.getBoolean("clientPersFiziceAllowSameNameAndBirthDay");

          this.terminalInventariereCatalogFormat = this.settings.resolveString("terminalInventariereCatalogFormat", "barcode;name;qty");
          this.terminalInventariereCatalogCodInterPrefix = this.settings.resolveString("terminalInventariereCatalogCodInterPrefix", "CI");
          this.terminalInventariereCatalogMateriiPrimePrefix = this.settings.resolveString("terminalInventariereCatalogMateriiPrimePrefix", "MP");
          this.terminalInventariereScanFormat = this.settings.getStringOrDefault("terminalInventariereScanFormat", "barcode;name;qty");

          this.separatorValue = this.settings.getStringOrDefault(";", ";");
          this.requestCardAtNota = this.settings.getBoolean("requestCardAtNota");
          this.confirmareNrPersoaneAtNota = this.settings.getBoolean("confirmareNrPersoaneAtNota");
          this.tipPlataFixedValues = this.settings.resolveString("tipPlataFixedValues", "");
          this.addClientIfNotFound = this.settings.getBoolean("addClientIfNotFound");
          this.selector2Level3PrefWidth = this.settings.getInt("selector2Level3PrefWidth");
          this.selector2Level2PrefWidth = this.settings.getInt("selector2Level2PrefWidth");
          this.selector2Level1PrefWidth = this.settings.getInt("selector2Level1PrefWidth");
          this.selector2Level3PrefHeight = this.settings.getInt("selector2Level3PrefHeight");
          this.selector2Level2PrefHeight = this.settings.getInt("selector2Level2PrefHeight");
          this.selector2Level1PrefHeight = this.settings.getInt("selector2Level1PrefHeight");
          this.selector2Level1FontStyle = this.settings.resolveInt("selector2Level1FontStyle", 0);
          this.selector2Level2FontStyle = this.settings.resolveInt("selector2Level2FontStyle", 0);
          this.selector2Level3FontStyle = this.settings.resolveInt("selector2Level3FontStyle", 0);
          this.selector2Level3MaxWidth = this.settings.getInt("selector2Level3MaxWidth");
          this.selector2Level2MaxWidth = this.settings.getInt("selector2Level2MaxWidth");
          this.selector2Level1MaxWidth = this.settings.getInt("selector2Level1MaxWidth");
          this.selector2Level3MaxHeight = this.settings.getInt("selector2Level3MaxHeight");
          this.selector2Level2MaxHeight = this.settings.getInt("selector2Level2MaxHeight");
          this.selector2Level1MaxHeight = this.settings.getInt("selector2Level1MaxHeight");
          this.selector2Level3MinWidth = this.settings.getInt("selector2Level3MinWidth");
          this.selector2Level2MinWidth = this.settings.getInt("selector2Level2MinWidth");
          this.selector2Level1MinWidth = this.settings.getInt("selector2Level1MinWidth");
          this.selector2Level3MinHeight = this.settings.getInt("selector2Level3MinHeight");
          this.selector2Level2MinHeight = this.settings.getInt("selector2Level2MinHeight");
          this.selector2Level1MinHeight = this.settings.getInt("selector2Level1MinHeight");
          this.selector2Level1FontName = this.settings.getStringOrNull("selector2Level1FontName");
          this.selector2Level2FontName = this.settings.getStringOrNull("selector2Level2FontName");
          this.selector2Level3FontName = this.settings.getStringOrNull("selector2Level3FontName");
          this.showComandaAprovizionareButton = this.settings.getBoolean("showComandaAprovizionareButton");
          this.gdprKeyHash = this.settings.getStringOrNull("gdprKeyHash");
          this.tvaPerLocatiiRewriteCota = this.settings.resolveString("tvaPerLocatiiRewriteCota", "");
          this.tvaPerLocatiiRewriteDepartment = this.settings.resolveString("tvaPerLocatiiRewriteDepartment", "");
          this.gsonServerDateFormat = this.settings.resolveString("gsonServerDateFormat", "yyyy_MM_dd_HH_mm_ss_SSS");
          this.gsonCasaServerDateFormat = this.settings.resolveString("gsonCasaServerDateFormat", "yyyy_MM_dd_HH_mm_ss_SSS");
          this.gsonPrintServerDateFormat = this.settings.resolveString("gsonPrintServerDateFormat", "yyyy_MM_dd_HH_mm_ss_SSS");
          this.gsonPrintServerDateFormatAgain = this.settings.resolveString("gsonPrintServerDateFormat", "yyyy_MM_dd_HH_mm_ss_SSS");
          this.touch6promotionTextFormat = this.settings.getStringOrNull("touch6promotionTextFormat");
          this.showIncasatButton = this.settings.getBoolean("showIncasatButton");
          this.notaPrintZeroPriceFilter = this.settings.resolveString("notaPrintZeroPriceFilter", ZeroPriceNotaPrintEnum.NONZERO_ORIGINAL_PRICE.name());
          this.productieQuickMasaTextFormat = this.settings.getStringOrNull("productieQuickMasaTextFormat");
          this.productieQuickItemTextFormat = this.settings.getStringOrNull("productieQuickItemTextFormat");
          this.productieQuickLateMinutes = this.settings.resolveInt("productieQuickLateMinutes", 20);
          this.productieQuickUrgentMinutes = this.settings.resolveInt("productieQuickUrgentMinutes", 40);
          this.productieQuickScrollByColumn = this.settings.getBoolean("productieQuickScrollByColumn");
          this.productieQuickZoomedInTimeoutSeconds = this.settings.resolveInt("productieQuickZoomedInTimeoutSeconds", 30);
          this.cardFidelitatePattern = this.settings.getStringOrNull("cardFidelitatePattern");
          this.cardFidelitatePatternGroupIndex = this.settings.resolveInt("cardFidelitatePatternGroupIndex", 0);
          this.cardAutentificarePattern = this.settings.getStringOrNull("cardAutentificarePattern");
          this.cardAutentificarePatternGroupIndex = this.settings.resolveInt("cardAutentificarePatternGroupIndex", 0);
          this.cardReadTimeoutMillis = this.settings.resolveInt("cardReadTimeoutMillis", 300);
          this.hotelCardCameraPattern = this.settings.getStringOrNull("hotelCardCameraPattern");
          this.hotelCardCameraPatternGroupIndex = this.settings.resolveInt("hotelCardCameraPatternGroupIndex", 0);
          this.alimentareContTipPlataAllowed = this.settings.getStringOrNull("alimentareContTipPlataAllowed");
          this.angajatiForImpozit = this.settings.resolveString("angajatiForImpozit", "");
          this.useSlaveSchemasForDiscount = this.settings.getBoolean("useSlaveSchemasForDiscount");

          // entries look like COMPONENT=percent; a malformed entry stops the application
          String procentImpozitConfig;
          for (String entry : NumberParser.split(procentImpozitConfig = this.settings.resolveString("procentImpozitDinDiscount",
                  ImpozitComponents.CONTRIBUTII.name() + "=0.325," + ImpozitComponents.IMPOZIT.name() + "=0.1"), ',')) {
             Vector imp;
             String componentName = (String) (imp = NumberParser.split(entry, '=')).get(0);
             String percent = (String) imp.get(1);
             ImpozitComponents comp;
             if ((comp = ImpozitComponents.valueOf(componentName)) != null && SagaExporter.isNumeric(percent)) {
                this.impozitPercentByComponent.put(comp, Double.parseDouble(percent));
                continue;
             }
             Logger.logError(this, "Configurare eronata : procentImpozitDinDiscount=" + procentImpozitConfig + ". Will now exit");
             NumberParser.exit();
          }

          this.printerDirect2DeviceConfiguration = this.settings.resolveString("printerDirect2DeviceConfiguration", "");
          this.touchShowValoareNotaPePlan = this.settings.getBoolean("touchShowValoareNotaPePlan");
          this.societateaNoastraTvaLaIncasare = this.settings.getBoolean("societateaNoastraTvaLaIncasare");
          this.settings.resolveString("winmentorExportFacturiTipCodFurnizor", "id");
          this.contaExportUiPathLineTerminator = this.settings.resolveString("contaExportUiPathLineTerminator", "");
          this.contaExportUiPathIesiriFallbackMagazieCod = this.settings.resolveString("contaExportUiPathIesiriFallbackMagazieCod", "");
          this.facturareExportXlsFileDirectory = this.settings.resolveString("facturareExportXlsFileDirectory", "export_facturi");
          this.touch6TransferAvailableTypes = this.settings.getString("touch6TransferAvailableTypes");
          this.contaExportUiPathGrupeazaIesiri = this.settings.getBoolean("contaExportUiPathGrupeazaIesiri");
          this.contaExportUiPathGrupeazaIntrari = this.settings.getBoolean("contaExportUiPathGrupeazaIntrari");
          this.productsFreeText1LanguageCode = this.settings.getStringOrNull("productsFreeText1LanguageCode");
          this.productsFreeText2LanguageCode = this.settings.getStringOrNull("productsFreeText2LanguageCode");
          this.productsMainNameLanguageCode = this.settings.getStringOrNull("productsMainNameLanguageCode");
          this.livrariDataOraLivrarePattern = this.settings.resolveString("livrariDataOraLivrarePattern", "yyyy-MM-dd HH:mm");
          this.livrariDecreaseQuantityAskForConfirmation = this.settings.getBoolean("livrariDecreaseQuantityAskForConfirmation");
          this.livrariOrderListFormat = this.settings.getStringOrNull("livrariOrderListFormat");
          this.useIngredientsAsProductDetails = this.settings.getBoolean("useIngredientsAsProductDetails");
          this.xComboShowProductsWithoutCode = this.settings.getBoolean("xComboShowProductsWithoutCode");
          this.contaExportUiPathExportMonetarFilenameGrupareKey = this.settings.resolveString("contaExportUiPathExportMonetarFilenameGrupareKey", "#{tipplata}=#{locatie} #{tipplata} #{data}");
          this.fidelitateContDefault = this.settings.resolveString("fidelitateContDefault", "Cont");
          this.orderIdentifierDefaultFormat = this.settings.resolveString("orderIdentifierDefaultFormat", "#{orderid}");
          this.orderIdentifierLabelPrinter = this.settings.resolveString("orderIdentifierLabelPrinter", "#{hour}-#{orderid}-#{location}");
          this.bonIdentifierDefaultFormat = this.settings.resolveString("bonIdentifierDefaultFormat", "Nr #{receiptid}");
          this.bonIdentifierAsNota = this.settings.resolveString("bonIdentifierAsNota", "Comanda Nr #{orderid}");
          this.bonIdentifierShortFormat = this.settings.resolveString("bonIdentifierShortFormat", "#{orderid}");
          this.bonIdentifierLabelPrinterValue = this.settings.resolveString("bonIdentifierLabelPrinter", "#{hour}-#{orderid}-#{location}");
          this.resetHumanSequencesAtSeara = this.settings.getBoolean("resetHumanSequencesAtSeara");
          this.raportNoteFirstColumnFormat = this.settings.resolveString("raportNoteFirstColumnFormat", "#{orderdetails},#{user},#{total}");
          this.raportMonetarFirstColumnFormat = this.settings.resolveString("raportMonetarFirstColumnFormat", "#{orderdetails},#{user},#{total}");
          this.barcodeLongFormatSizes = this.settings.resolveString("barcodeLongFormatSizes", "13,8");
          this.bonMarcajPrintDetails = this.settings.getBoolean("bonMarcajPrintDetails");
          this.bonMarcajPrintSumar = this.settings.getBoolean("bonMarcajPrintSumar");
          this.contaExportPlatphormaExcludedFromBonConsum = this.settings.getStringOrNull("contaExportPlatphormaExcludedFromBonConsum");
          this.bonFiscalPrintCodFiscalAsComment = this.settings.getBoolean("bonFiscalPrintCodFiscalAsComment");
          this.productieOrderDispatchedSMSBody = this.settings.getString("productieOrderDispatchedSMSBody");
          this.settings.resolveInt("livrariMedieTimpLivrare", 20);
          this.livrariDroidIncomingCallAutosearchClient = this.settings.getBoolean("livrariDroidIncomingCallAutosearchClient");
          this.settings.getBoolean("incarcaContAllowForgetAnteriorDebt");
          this.incarcaContAllowAnulareCreditAnterior = this.settings.getBoolean("incarcaContAllowAnulareCreditAnterior");
          this.hotelRequestSoldZero = this.settings.getBoolean("hotelRequestSoldZero");
          this.pda5TipPlataAllowed = this.settings.getStringOrNull("pda5TipPlataAllowed");
          this.uipathExportPersFizicaDenumireFormat = this.settings.resolveString("uipathExportPersFizicaDenumireFormat", "#{id} #{lastname} #{firstname}");
          this.uipathExportPersJuridicaInvalidCUIDenumireFormat = this.settings.resolveString("uipathExportPersJuridicaInvalidCUIDenumireFormat", "#{id} #{companyname}");
          this.uipathExportPersJuridicaValidCUIDenumireFormat = this.settings.resolveString("uipathExportPersJuridicaValidCUIDenumireFormat", "#{companyname}");
          this.showSchimbaOspatarButton = this.settings.getBoolean("showSchimbaOspatarButton");
          this.showNumarPersoaneButton = this.settings.getBoolean("showNumarPersoaneButton");
          this.showTransferButton = this.settings.getBoolean("showTransferButton");
          this.contaExportUiPathDenumireCasaMonetar = this.settings.resolveString("contaExportUiPathDenumireCasaMonetar", "CASA");
          this.touch6TextBarcodeSearchAlert = this.settings.getBoolean("touch6TextBarcodeSearchAlert");
          this.livrariShowDelayedButton = this.settings.getBoolean("livrariShowDelayedButton");
          this.livrariDelayedButtonPassword = this.settings.getBoolean("livrariDelayedButtonPassword");
          StructuredAddress.defaultFormatter = this.settings.resolveString("structuredDeliveryAddressToStringFormat", "#{STREETTYPE} #{STREETNAME}, nr #{HOUSENO}, #{BUILDINGTYPE} #{BUILDINGNO} , sc #{ENTRANCE} , etaj #{FLOOR}, ap. #{APARTMENTNO}, interfon #{ACCESSCODE} ; Oras #{CITY}");
          this.showSchimbaOspatarButton = this.settings.getBoolean("showSchimbaOspatarButton");
          this.showNumarPersoaneButton = this.settings.getBoolean("showNumarPersoaneButton");
          this.showTransferButton = this.settings.getBoolean("showTransferButton");
          this.useOraLivrareAsOrderCloseDate = this.settings.getBoolean("useOraLivrareAsOrderCloseDate");
          this.clientSaveWarnAtUnstructuredAddresses = this.settings.getBoolean("clientSaveWarnAtUnstructuredAddresses");
          this.livrariDefaultDateAndTime = this.settings.getStringOrNull("livrariDefaultDateAndTime");
          this.livrariForceAskOraLivrare = this.settings.getBoolean("livrariForceAskOraLivrare");
          this.livrariUseGpsPoints = this.settings.getBoolean("livrariUseGpsPoints");
          this.showMarcajButton = this.settings.getBoolean("showMarcajButton");
          this.showQtyPlusOneButton = this.settings.getBoolean("showQtyPlusOneButton");
          this.showQtyPlusFiveButton = this.settings.getBoolean("showQtyPlusFiveButton");
          this.showKeyboardButton = this.settings.getBoolean("showKeyboardButton");
          this.showKeypadButton = this.settings.getBoolean("showKeypadButton");
          this.showSelectorProduse = this.settings.getBoolean("showSelectorProduse");
          this.fastSaleNouHideComandaPanel = this.settings.getBoolean("fastSaleNouHideComandaPanel");
          this.showDetaliiContButton = this.settings.getBoolean("showDetaliiContButton");
          this.touchQuickAddClient = this.settings.getBoolean("touchQuickAddClient");
          this.showPredareCardButton = this.settings.getBoolean("showPredareCardButton");
          this.touchAllowModificarePret = this.settings.getBoolean("touchAllowModificarePret");
          this.touchCheckContClientAtPrecomanda = this.settings.getBoolean("touchCheckContClientAtPrecomanda");
          this.showGolesteComandaButton = this.settings.getBoolean("showGolesteComandaButton");
          this.touchCheckConturiAtNotaIfDefaultTipPlataIsCont = this.settings.getBoolean("touchCheckConturiAtNotaIfDefaultTipPlataIsCont");
          this.valoareContUseValoareProduseForAfterNota = this.settings.getBoolean("valoareContUseValoareProduseForAfterNota");
          this.settings.getBoolean("actuallyPrintBonFiscalAlimentareCont");
          this.actuallyPrintBonFiscalAlimentareContForThesePaymentTypes = this.settings.getStringOrNull("actuallyPrintBonFiscalAlimentareContForThesePaymentTypes");
          this.bonFiscalTipPlataForcedSorting = NumberParser.parseDoubleMap(this.settings.getStringOrNull("bonFiscaltipPlataForcedSorting"));
          this.touchPrecomandaSimpleDeleteWithButton = this.settings.getBoolean("touchPrecomandaSimpleDeleteWithButton");
          this.tipPlataCash = this.settings.resolveString("tipPlataCash", "cash");
          this.tipPlataCard = this.settings.resolveString("tipPlataCard", "card");
          this.tipPlataCardAN = this.settings.resolveString("tipPlataCardAN", "cardAN");
          this.tipPlataTVZ = this.settings.resolveString("tipPlataTVZ", "TVZ");
          this.tipPlataCazatiNumerar = this.settings.resolveString("tipPlataCazatiNumerar", "CAZNUM");
          this.tipPlataCazatiCard = this.settings.resolveString("tipPlataCazatiCard", "CAZCRD");
          this.touchNotaCheckAllSalesAndPresalesAgainstDefaultTipPlataContValue = this.settings.getBoolean("touchNotaCheckAllSalesAndPresalesAgainstDefaultTipPlataContValue");
          this.livrariRefreshSeconds = this.settings.resolveInt("livrariRefreshSeconds", 30);
          this.tipsPerLocation = NumberParser.parseDoubleMap(this.settings.getStringOrNull("tipsPerLocation"));
          this.alimentareContNumerarCuIncarcareCasa = this.settings.getBoolean("alimentareContNumerarCuIncarcareCasa");
          this.touchShowAvansuriNumerarButton = this.settings.getBoolean("touchShowAvansuriNumerarButton");
          this.searaIncarcareCasaCuSumaIncarcarilorNumerarNerezolvate = this.settings.getBoolean("searaIncarcareCasaCuSumaIncarcarilorNumerarNerezolvate");
          this.showBarcodeSearchField = this.settings.getBoolean("showBarcodeSearchField");
          this.societateaNoastraPlatitorTVA = this.settings.getBoolean("societateaNoastraPlatitorTVA");
          this.societateaNoastraCodTara = this.settings.getStringOrNull("societateaNoastraCodTara");
          this.societateaNoastraCodJudet = this.settings.getStringOrNull("societateaNoastraCodJudet");
          this.societateaNoastraOras = this.settings.getStringOrNull("societateaNoastraOras");
          this.societateaNoastraStrada = this.settings.getStringOrNull("societateaNoastraStrada");
          this.societateaNoastraIbanEfactura = this.settings.getStringOrNull("societateaNoastraIbanEfactura");
          this.tipArticolStrictCheckAgainstStockType = this.settings.getBoolean("tipArticolStrictCheckAgainstStockType");
          this.golesteComandaDeletesOrder = this.settings.getBoolean("golesteComandaDeletesOrder");
          this.settings.getBoolean("touch2ShowGolesteComanda");
          this.facturareDinNoteSauComandaKeepModPreparare = this.settings.getBoolean("facturareDinNoteSauComandaKeepModPreparare");
          this.alimentareContAllowMultiplePaymentTypeSinceSettlement = this.settings.getBoolean("alimentareContAllowMultiplePaymentTypeSinceSettlement");

          // entries look like value=productCode; they are stored ordered by value
          Map tvzValues = Collections.synchronizedMap(new LinkedHashMap());
          String tvzConfig;
          for (String entry : NumberParser.split(tvzConfig = this.settings.resolveString("alimentareContTvzCodProdus", ""), ',')) {
             Vector val;
             String value = (String) (val = NumberParser.split(entry, '=')).get(0);
             String productCode;
             if (SagaExporter.isInteger(productCode = (String) val.get(1)) && SagaExporter.isNumeric(value)) {
                tvzValues.put(MathUtils.round(Double.parseDouble(value), 2), Integer.parseInt(productCode));
                continue;
             }
             Logger.logError(this, "Configurare eronata : alimentareContTvzCodProdus=" + tvzConfig + ". Will now exit");
             NumberParser.exit();
          }

          Set tvzKeys = tvzValues.keySet();
          ArrayList tvzKeysList = new ArrayList(tvzKeys);
          Collections.sort(tvzKeysList, new DescendingDoubleComparator());

          // The existing map is emptied first, so only keys from the current config remain.
          synchronized (this.tvzPricePerValue) {
             this.tvzPricePerValue.clear();
             for (Double key : (List<Double>) tvzKeysList) {
                ((Map) this.tvzPricePerValue).put(key, tvzValues.get(key));
             }
          }

          this.locatiiReturo = this.settings.resolveString("locatiiReturo", "");
          this.transferCuAvizSerie = this.settings.resolveString("transferCuAvizSerie", "AVIZ");
          this.returoTipPlata = this.settings.resolveString("returoTipPlata", "");
          this.separateSalesAtBonFiscal = this.settings.getBoolean("separateSalesAtBonFiscal");
          this.eFacturaAllowIgnoreOption = this.settings.getBoolean("eFacturaAllowIgnoreOption");
          this.eFacturaPunctLucru = this.settings.getStringOrNull("eFacturaPunctLucru");
          this.eFacturaEmail = this.settings.getStringOrNull("eFacturaEmail");
          this.eFacturaName = this.settings.getStringOrNull("eFacturaName");
          this.eFacturaPhone = this.settings.getStringOrNull("eFacturaPhone");
          this.eFacturaSendStandardCodes = this.settings.getBoolean("eFacturaSendStandardCodes");
          this.eFacturaSendInternalCodes = this.settings.getBoolean("eFacturaSendInternalCodes");
          this.eFacturaSendThirdPartyCodes = this.settings.getBoolean("eFacturaSendThirdPartyCodes");
          this.contaSagaExportIesiriCodClientGeneric = this.settings.getStringOrNull("contaSagaExportIesiriCodClientGeneric");
          this.genericLabelPrinterProductSize = this.settings.getInt("genericLabelPrinterProductSize");
          this.settings.getBoolean("pricesReportShowDeverTopSyncButton");
          this.contaExportCodFurnizorDecontSubunitati = this.settings.resolveString("contaExportCodFurnizorDecontSubunitati", "");
          this.passwordForRezervareRestaurant = this.settings.getBoolean("passwordForRezervareRestaurant");
          this.contaSagaExportConsumAnaliticAlteMaterialeConsumabileFormat = this.settings.getStringOrNull("contaSagaExportConsumAnaliticAlteMaterialeConsumabileFormat");
          this.priceTagNames = NumberParser.split(this.settings.resolveString("priceTagsNames", ""), ',');
          this.contaNirShowTvaAchizitiePercent = this.settings.getBoolean("contaNirShowTvaAchizitiePercent");
          this.barcodeTrimZeroPrefix = this.settings.getBoolean("barcodeTrimZeroPrefix");
          this.priceTagActingAsDefaultPriceForThisWorkplace = this.settings.getStringOrNull("priceTagActingAsDefaultPriceForThisWorkplace");
          this.nirMagaziiAvailableOnThisWorkplace = this.settings.getStringOrNull("nirMagaziiAvailableOnThisWorkplace");
          this.specialPricesCSVImportRegexMainFormat = this.settings.resolveString("specialPricesCSVImportRegexMainFormat", "(?<categorie>.{1,})\\|(?<produs>.{1,})\\|(?<priceBASE>[0-9\\.]{1,15})\\|(?<qtySITE0>[0-9]{1,15})\\|(?<priceSITE0>[0-9\\.]{1,15})\\|(?<qtySITE1>[0-9]{1,15})\\|(?<priceSITE1>[0-9\\.]{1,15})\\|(?<qtySITE2>[0-9]{1,15})\\|(?<priceSITE2>[0-9\\.]{1,15})\\|(?<qtySITE3>[0-9]{1,15})\\|(?<priceSITE3>[0-9\\.]{1,15})");
          this.sagaExportDocumentPrefix = this.settings.resolveString("sagaExportDocumentPrefix", "D_");
          this.sagaExportAnaliticClientGeneric = this.settings.resolveString("sagaExportAnaliticClientGeneric", "");
          String sagaExportEnabledModulesString;
          if (SagaExporter.isNotEmpty(sagaExportEnabledModulesString = this.settings.resolveString("sagaExportEnabledModules", ""))) {
             try {
                this.sagaExportModules = (List)(new Gson()).fromJson(sagaExportEnabledModulesString, (new SagaModulesTypeToken()).getType());
             } catch (JsonSyntaxException e) {
                e.printStackTrace();
                this.sagaExportModules = Arrays.asList(SagaExportModules.values());
             }
          } else {
             this.sagaExportModules = Arrays.asList(SagaExportModules.values());
          }


          // settings under the names the order panels, exporters and RestLogic use
          this.accountChargeMenu = this.settings.getBoolean("showIncarcaContButtons");
          this.accountChargePaymentTypes = this.settings.getStringOrNull("alimentareContTipPlataAllowed");
          this.addIngredientsToObs = this.settings.getBoolean("useIngredientsAsProductDetails");
          this.adminOverride = this.settings.getBoolean("adminOverride");
          this.adminPassword = this.settings.getBoolean("allowPasswords");
          this.advanceProductId = this.settings.getInt("hotelCodProdusAvans");
          this.allowAnyChargePaymentType = this.alimentareContAllowMultiplePaymentTypeSinceSettlement;
          this.allowDuplicateNota = this.settings.getBoolean("allowNoteDuplicate");
          this.allowEditLocked = this.allowStergereAfterNota;
          this.allowEditWithNote = this.allowStergereAfterNota;
          this.allowMarkPaid = this.settings.getBoolean("allowMarkPaid");
          this.allowModifyAfterNote = this.allowStergereAfterNota;
          this.allowNegativeBalance = this.settings.getBoolean("allowNegativeBalance");
          this.allowPaidEdits = this.allowStergereAfterNota;
          this.allowPaidTransfer = this.settings.getBoolean("allowTransferAfterNota");
          this.allowPartialPayment = this.hotelRequestSoldZero;
          this.allowPlateau = this.settings.getBoolean("mouseShowPlatouButton");
          this.allowPriceEdits = this.settings.getBoolean("allowPriceEdits");
          this.allowQuickClose = this.settings.getBoolean("allowQuickClose");
          this.allowReturns = this.settings.getBoolean("allowRetur");
          this.askDeliveryTimeOnMark = this.settings.getBoolean("livrariForceAskOraLivrare");
          this.askGuestCount = this.requestNrPersoaneAtNota;
          this.askPriceOnAdd = this.settings.getBoolean("keysPricePopup");
          this.authAtAccountCharge = this.settings.getBoolean("passwordForIncarcareCont");
          this.authAtClientCard = this.settings.getBoolean("authAtClientCard");
          this.authAtClose = this.settings.getBoolean("passwordForIncasat");
          this.authAtMarcaj = this.settings.getBoolean("authAtMarcaj");
          this.authAtReservation = this.settings.getBoolean("passwordForRezervareRestaurant");
          this.authAtReturn = this.settings.getBoolean("passwordForStergereRetur");
          this.authChangeRoom = this.passwordForSchimbareOspatar;
          this.authCloseRequired = this.hotelPasswordForTransferLaCamera;
          this.authLoginRequired = this.hotelPasswordForAsociereCard;
          this.authRequired = this.settings.getBoolean("authRequired");
          this.authRequiredOpen = this.passwordForSeparaProduse;
          this.authRequiredTransfer = this.settings.getBoolean("passwordForTransfer");
          this.authRight = this.settings.resolveInt("authRight", 0); // 0: password or card
          this.authRole = this.settings.getBoolean("allowPasswords");
          this.autoAddClient = this.settings.getBoolean("addClientIfNotFound");
          this.autoCashPayment = this.livrariNotaTriggersIncasat;
          this.autoCloseCash = this.settings.getBoolean("autoCloseCash");
          this.autoIncasat = this.settings.getBoolean("notaTriggersIncasat");
          this.barcodeGroup = this.settings.resolveInt("barcodeGroup", 0);
          this.barcodeRegex = this.settings.getStringOrNull("barcodeRegex");
          this.baseFontSize = this.settings.resolveInt("baseFontSize", 12);
          this.boUsersEnabled = this.allowSuperUserOnPDA;
          this.bonFiscalEnabled = this.settings.getBoolean("mouseShowBonFiscalButton");
          this.bonFiscalProducts = this.settings.resolveString("touch2BonFiscalLiberOptions", "");
          this.buttonFontSize = this.settings.resolveInt("buttonFontSize", 14);
          this.cancelOrderOnEmpty = this.golesteComandaDeletesOrder;
          this.cantarEnabled = this.settings.getBoolean("scaleUseCantarButton");
          this.cardAnPaymentTypeId = this.settings.getInt("cardAnPaymentTypeId");
          this.cardAssociationMenu = this.settings.getBoolean("cardAssociationMenu");
          this.cardDefaultCode = this.settings.getStringOrNull("cardFidelitatePattern");
          this.cardDialogTitle = this.settings.getInt("codFidelitateLength");
          this.cardPaymentTypeId = this.settings.getInt("cardPaymentTypeId");
          this.cardReadMode = this.settings.resolveInt("cardFidelitatePatternGroupIndex", 0);
          this.cardReadTimeout = this.settings.resolveInt("cardReadTimeoutMillis", 300);
          this.cashPaymentTypeId = this.settings.getInt("cashPaymentTypeId");
          this.cazatiCardPaymentTypeId = this.settings.getInt("cazatiCardPaymentTypeId");
          this.cazatiCashPaymentTypeId = this.settings.getInt("cazatiCashPaymentTypeId");
          this.checkAccountLimit = this.touchNotaCheckAllSalesAndPresalesAgainstDefaultTipPlataContValue;
          this.checkCardBalance = this.touchCheckContClientAtPrecomanda;
          this.checkClientAccountAtNota = this.settings.getBoolean("touchCheckConturiAtNotaIfDefaultTipPlataIsCont");
          this.checkPreorders = this.settings.getBoolean("checkPreorders");
          this.clientMenu = this.settings.getBoolean("showClientButton");
          this.codFiscalEnabled = this.settings.getBoolean("codFiscalEnabled");
          this.columnTypes = this.settings.resolveString("columnTypes", "");
          this.comboLevelNames = this.settings.resolveString("comboLevelNames", "");
          this.companyCode = this.settings.resolveString("companyCode", "");
          this.confirmDuplicatePrint = this.allowNoteDuplicate;
          this.confirmGuestCount = this.settings.getBoolean("confirmareNrPersoaneAtNota");
          this.confirmNota = this.settings.getBoolean("checkNota");
          this.confirmPreorderDelete = this.settings.getBoolean("confirmPreorderDelete");
          this.confirmReturnEnabled = this.livrariDecreaseQuantityAskForConfirmation;
          this.correctionsEnabled = this.settings.getBoolean("showCorrectionsPanel");
          this.dataDir = this.settings.resolveString("dataDir", "data");
          this.dateTimePattern = this.settings.resolveString("livrariDataOraLivrarePattern", "yyyy-MM-dd HH:mm");
          this.datecsOnlineParam = this.datecsOnlineCodBare;
          this.decimals = this.settings.resolveInt("decimals", 2);
          this.defaultCategoryCode = this.settings.getStringOrNull("hotelCategorieTarife");
          this.defaultClientCount = this.settings.resolveInt("defaultClientCount", 1);
          this.defaultPrompt = this.settings.getInt("codAutentificareLength");
          this.defaultStockCode = this.settings.resolveString("contaExportUiPathIesiriFallbackMagazieCod", "");
          this.defaultVisitPurpose = this.settings.getStringOrNull("requestClientFollowUpSuggestions");
          this.delayedOrdersEnabled = this.settings.getBoolean("livrariShowDelayedButton");
          this.deliveryBarcodePrinter = this.settings.getBoolean("livrariUseBarcodePrinter");
          this.deliveryOffsetMinutes = this.settings.resolveInt("deliveryOffsetMinutes", 0);
          this.diagramStyle = this.settings.resolveInt("diagramStyle", 0);
          this.eFacturaSkipAllowed = this.settings.getBoolean("eFacturaAllowIgnoreOption");
          this.editClientOnSelect = this.settings.getBoolean("showClientEditDialogAtClientSelection");
          this.authOnCoupon = this.settings.getBoolean("passwordForFidelitate");
          this.authOnPromotion = this.settings.getBoolean("passwordForPromo");
          this.authOnOperatorChange = this.settings.getBoolean("passwordForSchimbareOspatar");
          this.authOnCancel = this.settings.getBoolean("passwordForStergereRetur");
          this.authOnSend = this.passwordForProforma;
          this.askOperatorOnPrint = this.settings.getBoolean("requestPasswordForWaitersSelection");
          this.editWithDialog = this.touch2ModPreparareLiber;
          this.editablePrice = this.settings.getBoolean("touchAllowModificarePret");
          this.emailAlertsEnabled = this.accesSendEmailAtEvent;
          this.emptyOrderMenu = this.settings.getBoolean("showGolesteComandaButton");
          this.entryNumberPrefix = this.settings.resolveString("sagaExportDocumentPrefix", "D_");
          this.exitAfterMarcaj = this.settings.getBoolean("logoutAtMarcaj");
          this.exitAfterNota = this.settings.getBoolean("logoutAtNota");
          this.exitAfterNotaPrint = this.settings.getBoolean("exitAfterNotaPrint");
          this.fidelityMenu = this.settings.getBoolean("showFidelitateButton");
          this.fiscalAtNota = this.settings.getBoolean("bonFiscalAtNota");
          this.fiscalCodeMenu = this.settings.getBoolean("fiscalCodeMenu");
          this.fiscalEnabled = this.printFiscalFromPda;
          this.fiscalReceiptProductIds = this.settings.resolveString("touch2BonFiscalLiberOptions", "");
          this.fiscalReceiptProductsMenu = this.settings.getBoolean("touch2BonFiscalLiberShowButton");
          this.fixedDeliveryTime = this.settings.getStringOrNull("livrariDefaultDateAndTime");
          this.fizicaTemplate = this.settings.resolveString("uipathExportPersFizicaDenumireFormat", "#{id} #{lastname} #{firstname}");
          this.fontSize = this.settings.resolveInt("fontSize", 12);
          this.forcePrinterAtMarcaj = this.settings.getBoolean("touch2PrintDialogForMarcaj");
          this.forcePrinterAtNota = this.settings.getBoolean("touch2PrintDialogForNota");
          this.freeTextProductDetails = this.touch2ModPreparareLiber;
          this.groupedInvoiceItems = this.settings.getBoolean("contaExportUiPathGrupeazaIntrari");
          this.groupedSaleItems = this.settings.getBoolean("contaExportUiPathGrupeazaIesiri");
          this.headerFontSize = this.settings.resolveInt("headerFontSize", 14);
          this.infoFontSize = this.settings.resolveInt("infoFontSize", 14);
          this.intermediaraMenu = this.settings.getBoolean("showIntermediaraButton");
          this.intermediaryEnabled = this.settings.getBoolean("showIntermediaraButton");
          this.invoiceEnabled = this.settings.getBoolean("showFacturaButton");
          this.invoiceMenu = this.settings.getBoolean("showFacturaButton");
          this.juridicaTemplate = this.settings.resolveString("uipathExportPersJuridicaValidCUIDenumireFormat", "#{companyname}");
          this.keypadMode = this.settings.resolveInt("keypadMode", 0);
          this.labelFontSize = this.settings.resolveInt("labelFontSize", 12);
          this.lastCategoryPrinters = this.touch2PrintCutLastBonOnly;
          this.lineIndent = this.settings.resolveString("lineIndent", "");
          this.linkedProductLocations = this.settings.resolveString("linkedProductLocations", "");
          this.loadCreditEnabled = this.settings.getBoolean("showIncarcaContButtons");
          this.localTemplate = this.settings.resolveString("localTemplate", "#{location} #{table}");
          this.loginPassword = this.settings.getBoolean("loginPassword");
          this.loginUser = this.settings.getBoolean("allowPasswords");
          this.loyaltyEnabled = this.settings.getBoolean("mouseShowFidelitateButton");
          this.mandatoryMenuOptions = this.forceAllMenuOptions;
          this.manualDocNumber = this.settings.getBoolean("manualDocNumber");
          this.marcajAtNota = this.settings.getBoolean("notaTriggersBon");
          this.markAfterMenu = this.settings.getBoolean("touchMarcajAfterMeniuAdd");
          this.markEnabled = this.settings.getBoolean("markEnabled");
          this.maxLoad = this.settings.getDouble("incarcaCasaMaxValue");
          this.maxNotaValue = this.settings.getDouble("notaMaxValue");
          this.maxNoteValue = this.settings.getDouble("notaMaxValue");
          this.maxProducts = this.ecrMaxItems;
          this.menuDialogSetting = this.settings.getBoolean("meniuriMultipleSelectionAllowed");
          this.menuFontSize = this.settings.resolveInt("menuFontSize", 12);
          this.minCardCodeLength = this.settings.resolveInt("minCardCodeLength", 0);
          this.monetaryTemplate = this.settings.resolveString("contaExportUiPathExportMonetarFilenameGrupareKey", "#{tipplata}=#{locatie} #{tipplata} #{data}");
          this.multipleStoresPerSection = this.settings.getBoolean("multipleStoresPerSection");
          this.noCuiTemplate = this.settings.resolveString("uipathExportPersJuridicaInvalidCUIDenumireFormat", "#{id} #{companyname}");
          this.normalBonIdentifier = this.settings.getBoolean("normalBonIdentifier");
          this.notaDetailsMenu = this.settings.getBoolean("showDetaliiNota");
          this.numpadLayout = this.settings.resolveInt("numpadLayout", 0);
          this.orderFontSize = this.settings.resolveInt("orderFontSize", 14);
          this.orderIdAsReceiptId = this.settings.getBoolean("livrariUseNotaNumberAsBonNumber");
          this.partialPaymentFromKeypad = this.settings.getBoolean("partialPaymentFromKeypad");
          this.passwordForPriceChange = this.settings.getBoolean("passwordForPret");
          this.paymentTypeIds = this.settings.getStringOrNull("paymentTypeIds");
          this.perArticleColumns = this.settings.getBoolean("profitabilitateFacturiDetalii");
          this.plateauEnabled = this.settings.getBoolean("mouseShowPlatouButton");
          this.pollSeconds = this.settings.getStringOrNull("cardAutentificarePattern");
          this.preorderPriceEdit = this.settings.getBoolean("preorderPriceEdit");
          this.priceEditable = this.touchAllowModificarePret;
          this.printTreatmentForms = this.settings.getBoolean("hotelPrintFisaClientAtCheckIn");
          this.printerMappings = this.settings.resolveString("printerDirect2DeviceConfiguration", "");
          this.processCodeOnEnter = this.settings.getBoolean("keysWaitForEnter");
          this.productAddDelay = this.settings.resolveInt("touchProductSelectionDelayMillis", 0);
          this.productEntryEnabled = this.settings.getBoolean("productEntryEnabled");
          this.productIdPrefix = this.settings.resolveString("productIdPrefix", "");
          this.productPictureSource = this.settings.resolveInt("productPictureDx", 100);
          this.proformaEnabled = this.settings.getBoolean("showProformaButton");
          this.proformaMenu = this.settings.getBoolean("showProformaButton");
          this.promoEnabled = this.settings.getBoolean("showPromoButton");
          this.promoTextTemplate = this.settings.getStringOrNull("touch6promotionTextFormat");
          this.promotionMenu = this.settings.getBoolean("showPromoButton");
          this.protocolAtPayment = this.settings.getBoolean("allowProtocolAfterNota");
          this.protocolAuthRequired = this.settings.getBoolean("passwordForProtocol");
          this.protocolEnabled = this.settings.getBoolean("showProtocolButton");
          this.protocolLoginSetting = this.settings.getBoolean("allowPasswords");
          this.protocolMenu = this.settings.getBoolean("showProtocolButton");
          this.protocolNeedsAccess = this.passwordForProtocol;
          this.pushPreorders = this.recomputePricesBeforeMarcaj;
          this.quickTablesPerRow = this.settings.resolveInt("touch2ShowQuickTableItemsPerLine", 5);
          this.recordVisit = this.settings.getBoolean("requestClientFollowUp");
          this.reducerMode = this.settings.resolveInt("showReducereValoricaButton", 0);
          this.reductionType = this.settings.resolveInt("reductionType", 0);
          this.relatedProductsScopes = this.settings.resolveString("relatedProductsScopes", "");
          this.reloadClientsEnabled = this.settings.getBoolean("showReloadClientiButton");
          this.requireAdmin = this.livrariPasswordForStergereRetur;
          this.requireAdminLogin = this.settings.getBoolean("requireAdminLogin");
          this.requireAuthOnCheckoutReduce = this.settings.getBoolean("hotelPasswordForCheckoutModifyInMinus");
          this.requireAuthOnClose = this.settings.getBoolean("requireAuthOnClose");
          this.requireAuthOnDateChange = this.settings.getBoolean("hotelPasswordForCheckInNotToday");
          this.requireAuthOnDetailChange = this.settings.getBoolean("hotelPasswordForCheckinModifyDetails");
          this.requireCardAuth = this.settings.getBoolean("requireCardAuth");
          this.requireCardLogin = this.passwordForProtocol;
          this.requireCashierCheck = this.settings.getBoolean("requireCashierCheck");
          this.requireClient = this.settings.getBoolean("touch2RequestClientBeforeNota");
          this.requireDetails = this.settings.getBoolean("touch2RequestDetaliiBeforeNota");
          this.requireGuestCount = this.settings.getBoolean("requestNrPersoaneAtNota");
          this.requireLogin = this.settings.getBoolean("requireLogin");
          this.reservedBalance = this.settings.getDouble("reservedBalance");
          this.resetSelectorOnTable = this.settings.getBoolean("touch2Selector2RedrawAtTableOpen");
          this.returMenu = this.settings.getBoolean("allowRetur");
          this.returnBalanceInCash = this.settings.getBoolean("returnBalanceInCash");
          this.returnEnabled = this.settings.getBoolean("allowRetur");
          this.roomProductId = this.settings.getInt("hotelCodProdusCazare");
          this.rowHeight = this.settings.resolveInt("rowHeight", 25);
          this.rowSeparatorValue = this.settings.resolveString("contaExportUiPathLineTerminator", "");
          this.scaleEnabled = this.settings.getBoolean("scaleEnabled");
          this.scaleQuantityCheck = this.qtyCheckingsEnabled;
          this.searchModeWarning = this.settings.getBoolean("touch6TextBarcodeSearchAlert");
          this.sendPreorderLines = this.settings.getBoolean("sendPreorderLines");
          this.shortClientPanelSetting = this.settings.getBoolean("shortClientPanelSetting");
          this.showAdminMenu = this.settings.getBoolean("showAdminButton");
          this.showAvailableQuantity = this.settings.getBoolean("showAvailableQuantity");
          this.showCantarButton = this.settings.getBoolean("scaleUseCantarButton");
          this.showClientMenu = this.settings.getBoolean("showClientButton");
          this.showEveningReportMenu = this.settings.getBoolean("showSearaButton");
          this.showFiscalCodeMenu = this.settings.getBoolean("showFiscalCodeMenu");
          this.showIdColumn = this.settings.getBoolean("showIdColumn");
          this.showIncarcareButton = this.settings.getBoolean("showIncarcaContButtons");
          this.showIngredients = this.settings.getBoolean("useIngredientsAsProductDetails");
          this.showInvoiceMenu = this.settings.getBoolean("showFacturaButton");
          this.showLogoutBottomRight = this.settings.getBoolean("showLogoutBottomRight");
          this.showLoyaltyMenu = this.settings.getBoolean("showFidelitateButton");
          this.showMenuButton = this.settings.getBoolean("showMeniuButton");
          this.showOraPanel = this.settings.getBoolean("showOraPanel");
          this.showPlanButton = this.settings.getBoolean("showMeseButton");
          this.showPriceMenu = this.settings.getBoolean("showPriceButton");
          this.showProductEntry = this.settings.getBoolean("showProductEntry");
          this.showProductPicture = this.settings.getBoolean("keysShowProductPicture");
          this.showProductionPanel = this.settings.getBoolean("touch6ShowProductiePanel");
          this.showProductsPanel = this.settings.getBoolean("showProductsPanel");
          this.showProduseRelated = this.settings.getBoolean("showProduseRelatedPanel");
          this.showPromotionMenu = this.settings.getBoolean("showPromoButton");
          this.showProtocol = this.settings.getBoolean("showProtocolButton");
          this.showProtocolMenu = this.settings.getBoolean("showProtocolButton");
          this.showQuickPanel = this.touch2ShowQuickTableBar;
          this.showQuickTables = this.settings.getBoolean("touch2ShowQuickTableBar");
          this.showReprintMenu = this.settings.getBoolean("showRetiparireNoteButton");
          this.showReturMenu = this.settings.getBoolean("showKeysReturButton");
          this.showServireButton = this.settings.getBoolean("showServireButton");
          this.showStockAvailable = this.settings.getBoolean("showStockAvailable");
          this.showTable = this.settings.getBoolean("showTable");
          this.showTopUpMenu = this.settings.getBoolean("showIncarcaContButtons");
          this.showXReportMenu = this.settings.getBoolean("showXButton");
          this.showXmlImportMenu = this.settings.getBoolean("keysShowIncarcaVanzariButton");
          this.skipClientPrompt = this.settings.getBoolean("touch6DontShowClientDialog");
          this.skipWaiterCheck = this.settings.getBoolean("skipWaiterCheck");
          this.splitNotaMenu = this.settings.getBoolean("imparteNotaEnabled");
          this.splitQuantities = this.settings.getBoolean("splitQuantities");
          this.stockIdPrefix = this.settings.resolveString("stockIdPrefix", "");
          this.supplyOrderMenu = this.settings.getBoolean("showComandaAprovizionareButton");
          this.switchToPayTab = this.settings.getBoolean("switchToPayTab");
          this.tableDetailsAsName = this.settings.getBoolean("touch2QuickTableBarNameAsDetalii");
          this.tableFontSize = this.settings.resolveInt("tableFontSize", 12);
          this.tableRowHeight = this.settings.resolveInt("tableRowHeight", 25);
          this.timeoutSeconds = this.settings.resolveInt("cardAutentificarePatternGroupIndex", 0);
          this.tipsComputeMenu = this.settings.getBoolean("showTips2023Button");
          this.tipsEnabled = this.settings.getBoolean("showTipsButton");
          this.tipsEntryMenu = this.settings.getBoolean("showTipsButton");
          this.tipsProductCode = this.settings.getInt("codProdusTips");
          this.titleHtml = this.settings.resolveInt("cardReadTimeoutMillis", 300);
          this.totalFontSize = this.settings.resolveInt("totalFontSize", 20);
          this.totalIncasariMenu = this.settings.getBoolean("touchOrder2ShowTotalIncasari");
          this.touchCommentInput = this.settings.getBoolean("touchCommentInput");
          this.touchDetailsInput = this.settings.getBoolean("touchDetailsInput");
          this.transferLocation = this.settings.getStringOrNull("transferLocation");
          this.tvzPaymentTypeId = this.settings.getInt("tvzPaymentTypeId");
          this.useDefaultMarcajPrinter = this.settings.getBoolean("useDefaultMarcajPrinter");
          this.valueDiscountMode = this.settings.resolveInt("showReducereValoricaButton", 0);
          this.vatOnCollection = this.settings.getBoolean("societateaNoastraTvaLaIncasare");
          this.verifyCardAtNota = this.settings.getBoolean("requestCardAtNota");
          this.visitDateMode = this.settings.getBoolean("requestClientFollowUpWithTime");
          this.warehouseAccountPattern = this.settings.resolveString("warehouseAccountPattern", "");
          this.warnInvalidBarcode = this.settings.getBoolean("keysWarningIfProductNotFound");
          this.workplace = this.settings.getStringOrNull("workplace");
          this.xmlImportMenu = this.settings.getBoolean("keysShowIncarcaVanzariButton");
          this.zeroPriceCode = this.settings.getInt("zeroPriceCode");
          this.clientCardKeys = this.abonamenteAutoGenerateCodCard;
          this.tarifCategoryName = this.settings.getStringOrNull("hotelCategorieTarife");
          this.templateFolder = this.settings.getStringOrNull("documentGeneratorTemplatesPath");
          this.temporara = this.settings.getBoolean("temporara");
          this.waiterLoginRequired = this.settings.getBoolean("waiterLoginRequired");
          this.appendSaleDetail = this.contClientLocationOnDetalii;
          this.appendUserToMessage = this.contClientLocationOnDetalii;
          this.autoPrintBill = this.settings.getBoolean("autoPrintBill");
          this.categoryList = this.settings.resolveString("categoryList", "");
          this.compactLayout = this.settings.getBoolean("compactLayout");
          this.creditLimit = this.maxDiscountValuePerDay;
          this.decimalPrices = this.settings.getBoolean("decimalPrices");
          this.defaultTableName = this.settings.getStringOrNull("defaultTableName");
          this.detailedLabel = this.settings.getBoolean("detailedLabel");
          this.extraPaymentTypeId = this.settings.getStringOrNull("extraPaymentTypeId");
          this.fixedMarkupPercent = this.settings.getDouble("vanzareAdaosComercial");
          this.freeProductPrefix = this.settings.resolveString("freeProductPrefix", "");
          this.hotelPaymentCodes = this.settings.getStringOrNull("hotelPlataLaCazareCoduri");
          this.hotelPaymentType = this.settings.getStringOrNull("hotelTipPlataTransferCamera");
          this.includeZeroSales = this.settings.getBoolean("includeZeroSales");
          this.licensingBrand = this.settings.getStringOrNull("licensingBrand");
          this.licensingClient = this.clientNameValue;
          this.licensingCompany = this.companyName;
          this.licensingCui = this.cuiValue;
          this.licensingDbId = this.bdIdValue;
          this.listFreeProducts = this.bonFiscalPrintProduseCuZeroAsComments;
          this.loyaltyMessage = this.settings.getStringOrNull("loyaltyMessage");
          this.maxAddressLength = this.settings.getInt("notaPrintAdresaClientMaxSize");
          this.maxClientLength = this.settings.getInt("notaPrintNumeClientMaxSize");
          this.mirrorOnSecondaryPrinter = this.settings.getBoolean("bonFiscalDublu");
          this.paymentPrintOrder = this.bonFiscalTipPlataForcedSorting;
          this.perLocationStock = this.settings.getBoolean("perLocationStock");
          this.priceLinePattern = this.settings.getStringOrNull("specialPricesCSVImportRegexMainFormat");
          this.priceMode = this.settings.resolveInt("priceMode", 0);
          this.printAddress = this.settings.getBoolean("notaPrintAdresaClient");
          this.printClient = this.settings.getBoolean("notaPrintNumeClient");
          this.printClientAccounts = this.settings.getBoolean("bonFiscalPrintContDetails");
          this.printClientBalance = this.bonFiscalPrintIstoric;
          this.printClientCui = this.settings.getBoolean("bonFiscalPrintCodFiscal");
          this.printClientName = this.settings.getBoolean("bonFiscalPrintClientName");
          this.printClientPhone = this.settings.getBoolean("bonFiscalPrintClientPhone");
          this.printDeliveryAddress = this.settings.getBoolean("bonFiscalPrintClientAddress");
          this.printDeliveryInfo = this.bonFiscalPrintMasa;
          this.printNormalId = this.settings.getBoolean("printNormalId");
          this.printOperator = this.settings.getBoolean("bonFiscalPrintOspatar");
          this.printOrderId = this.settings.getBoolean("bonFiscalPrintIdOrder");
          this.printPerUser = this.settings.getBoolean("zDetaliiOspatari");
          this.printPhones = this.settings.getBoolean("notaPrintTelefonClient");
          this.printProtocolOrders = this.settings.getBoolean("zPrintProtocol");
          this.printReturns = this.settings.getBoolean("printReturStergere");
          this.printSalesSummary = this.settings.getBoolean("zPrintSales");
          this.printStockByLocation = this.zPrintStoc;
          this.protocolClientId = this.settings.getInt("protocolClientId");
          this.protocolMarkupPercent = this.settings.getInt("protocolAdaosComercial");
          this.recomputePrices = this.settings.getBoolean("recomputePricesBeforeMarcaj");
          this.registerNirOnSale = this.settings.getBoolean("registerNirOnSale");
          this.registerNirOnSaleFlag = this.registruCasaAdaugaIncasareLaInchidereNota;
          this.salesByGroup = this.settings.getBoolean("salesByGroup");
          this.salesGroupingDisabled = this.settings.getBoolean("salesGroupingDisabled");
          this.salesGroups = this.settings.getStringOrNull("zPrintSalesSectiiFilter");
          this.sendClientCui = this.bonFiscalPrintCodFiscal;
          this.sendDeletions = this.smsSendAtSaleRemoval;
          this.sendReceipts = this.smsSendAtMarcaj;
          this.showItems = this.settings.getBoolean("showItems");
          this.showLabel = this.bonMarcajPrintMasa;
          this.showOperators = this.settings.getBoolean("zRaportOspatari");
          this.showPayments = this.settings.getBoolean("showPayments");
          this.showPendingStock = this.settings.getBoolean("futureStocksEnabled");
          this.showSummary = this.bonMarcajPrintSumar;
          this.singleAccountBalance = this.valoareContUseValoareProduseForAfterNota;
          this.skipFreeProducts = this.bonFiscalIgnoreProduseCuPretZero;
          this.skipPaymentCheck = this.settings.getBoolean("notaIfFiscalBon");
          this.stockForAllOrders = this.settings.getBoolean("descarcaAllSales");
          this.tableBlockingEnabled = this.settings.getBoolean("tableBlockingEnabled");
          this.updateOrderTimeOnSale = this.settings.getBoolean("updateOrderTimeOnSale");
          this.useBalance = this.useSlaveSchemasForDiscount;
          this.useCostCache = this.settings.getBoolean("useCostCache");
          this.useLoyaltyPoints = this.addTranzactieClientAtCloseOrder;
          this.useSeparateReceipts = this.settings.getBoolean("separateSalesAtBonFiscal");
          this.requireAuth = this.settings.getBoolean("requireAuth");
          this.pdaCount = this.settings.getInt("noOfPdas");
          this.priceChangeOnTableNeedsAuth = this.settings.getBoolean("passwordForPret");
          this.applyTableNeedsAuth = this.passwordForProforma;
          this.changeWaiterNeedsAuth = this.settings.getBoolean("passwordForSchimbareOspatar");
          this.alwaysEditClient = this.settings.getBoolean("showClientEditDialogAtClientSelection");
          this.discountNeedsAuth = this.settings.getBoolean("discountNeedsAuth");
          this.loadCreditNeedsAuth = this.settings.getBoolean("passwordForIncarcareCont");
          this.markOrderNeedsAuth = this.livrariDelayedButtonPassword;
          this.promotionCodeNeedsAuth = this.settings.getBoolean("passwordForPromo");
          this.protocolNeedsAuth = this.settings.getBoolean("passwordForProtocol");
          this.releaseTableNeedsAuth = this.passwordForIntermediara;
          this.chooseStockOnPrint = this.settings.getBoolean("chooseStockOnPrint");
          this.seatCount = this.settings.getInt("noOfPdas");
          this.paymentTypeName = this.settings.getStringOrNull("paymentTypeName");
       } catch (SQLException e) {
          Logger.logException(this, e);
       } finally {
          ConnectionPool sessionManager = ConnectionPool.peekInstance();

          try {
             ConnectionPool.peekInstance().commitConnection();
          } catch (SQLException e) {
             Logger.logException(this, e);
          }
          sessionManager.releaseConnection();
       }
    }
}
