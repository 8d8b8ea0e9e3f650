/*
 * Manages loyalty events: event definitions, event periods per location, and the points credited
 * to clients when an event matches. Every public database method follows the same order: take the
 * shared FidelityDao from getDao, run its statements or a built SQL string, then commit and
 * release the shared pool connection in a finally block. Most read methods return an empty vector
 * or null on SQLException rather than throwing. applyClientEvents is the main path: it walks the
 * enabled locations, matches each event definition against the current day and the client's dates,
 * and writes a credit row plus an account transaction once per event window. The last method
 * builds a 16-column monthly report, one block of rows per location.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersFizica;
import ro.ixsanix.restaurant.base.TranzactieContType;
import ro.ixsanix.restaurant.logic.RestLogic;
import ro.ixsanix.restaurant.modules.fidelitybo.FidelityDao;
import ro.ixsanix.utils.Client;
import ro.prinezo.utils.noarch.Formatters;
import ro.prinezo.utils.noarch.Logger;

/**
 * Process-wide singleton reached through getInstance; the constructor is private, so getInstance
 * is the only way to build one.
 */
public final class EventManager
{
    private static EventManager instance = null;
    /**
     * Pool every method borrows its connection from and commits, rolls back and releases through.
     */
    public ConnectionPool persistence;
    /** The pool, under the names the fidelity listeners commit and release through. */
    public ConnectionPool connection;
    /**
     * Another alias of the same pool object as persistence, set in the constructor.
     */
    public ConnectionPool transaction;
    public boolean enabled;
    public Integer defaultLimit = 10;
    
    /**
     * Reads the pool once, when the singleton is first built; all three pool fields then point at
     * that one object, so a commit or release through any of them acts on the same pool.
     */
    private EventManager() {
        this.persistence = ConnectionPool.peekInstance();
        this.connection = this.transaction = this.persistence;
    }
    
    /**
     * Returns the FidelityDao whose prepared statements sit on the pool's current connection. When
     * the pool has no FidelityDao registered for that connection yet, it registers the statements
     * and asks again, looping until getStatement returns one. Callers must end with
     * commitConnection or rollbackConnection and then releaseConnection, as every method here does
     * in its finally block.
     */
    public final synchronized FidelityDao getDao() {
        final PooledConnection obtainWithRetry = this.persistence.getConnection();
        FidelityDao fidelityDao = null;
        while (fidelityDao == null) {
            if ((fidelityDao = (FidelityDao)this.persistence.getStatement(FidelityDao.class, obtainWithRetry)) == null) {
                this.persistence.registerStatements(FidelityDao.class.getName(), obtainWithRetry);
            }
        }
        return fidelityDao;
    }
    
    /**
     * Lazy creation; synchronized so two threads calling first cannot each build an instance with
     * its own pool reference.
     */
    public static synchronized EventManager getInstance() {
        if (EventManager.instance == null) {
            EventManager.instance = new EventManager();
        }
        return EventManager.instance;
    }
    
    /**
     * Copies every EventType2 constant, in declaration order, into a new vector, which callers can
     * pass to findEventDefs as the type filter.
     */
    public static Vector<EventType2> getAllEventTypes() {
        final Vector vector = new Vector();
        final EventType2[] values;
        final int length = (values = EventType2.values()).length;
        for (int i = 0; i < length; ++i) {
            vector.add(values[i]);
        }
        return (Vector<EventType2>)vector;
    }
    
    /**
     * Loads event definitions with status 1, optionally filtered by type. A null or empty vector
     * adds no type filter. For types with codes 1 and 3 the query ends with " and ( ev_def.tip = 1
     * or  ev_def.tip = 3)". On SQLException it logs and returns an empty vector. The finally block
     * commits and releases even after the return inside try, so the connection is handed back on
     * every path.
     */
    public final Vector<EventDefinition> findEventDefs(final Vector<EventType2> vector) {
        try {
            final FidelityDao dao = this.getDao();
            final Vector definitions = new Vector();
            String s = "select * from ev_def  where ev_def.status = 1";
            if (vector != null && vector.size() > 0) {
                String filteredQuery = s + " and (";
                for (int i = 0; i < vector.size(); ++i) {
                    // The code value is concatenated straight into the SQL text, so it must be an
                    // integer for the condition to parse.
                    filteredQuery = filteredQuery + " ev_def.tip = " + vector.get(i).code;
                    // Puts " or " between terms only, never after the last one, so the closing
                    // parenthesis follows a complete condition.
                    if (i < vector.size() - 1) {
                        filteredQuery += " or ";
                    }
                }
                s = filteredQuery + ")";
            }
            // Runs on the DAO's own connection, the one getDao took from the pool, so the commit
            // and release in finally cover this query.
            final ResultSet query = AsyncRunner.executeQuery2(s, dao.connection);
            while (query.next()) {
                definitions.add(FidelityDao.readEventDef(query));
            }
            query.close();
            return (Vector<EventDefinition>)definitions;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<EventDefinition>();
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Narrows findEventDefs further in memory: a definition must have status 1 in the database and
     * also its active flag set. Because findEventDefs never returns null, the loop is always safe
     * to run.
     */
    public final Vector<EventDefinition> findActiveEventDefs(final Vector<EventType2> vector) {
        final Vector activeDefinitions = new Vector();
        for (final EventDefinition eventDef : this.findEventDefs(vector)) {
            if (eventDef.active) {
                activeDefinitions.add(eventDef);
            }
        }
        return (Vector<EventDefinition>)activeDefinitions;
    }
    
    /**
     * Credits client n with the points of every event that matches today, at every enabled
     * location, and returns one amount/label pair per credit written. For each event the code
     * first computes a window and a match flag. It then skips the credit if a credit row for this
     * definition and client already exists in that window. Otherwise it inserts the row, gives it
     * a sync code and records the account transaction. All writes share one connection and are
     * committed together at the end. On any SQLException the returned vector is cleared and the
     * work is rolled back, so the caller never gets amounts for credits that were undone.
     */
    public final Vector<AmountLabel> applyClientEvents(final int n, final String label) {
        final Vector vector = new Vector();
        try {
            for (final ListItem2 listItem2 : RestLogic.copyCount().loadOrderItems(-1)) {
                // Disabled locations are skipped; their event definitions are never checked.
                if (!listItem2.enabled) {
                    continue;
                }
                // Each pair carries a definition and, when one exists, an instance record for this
                // location; only the MANUAL case reads that record.
                for (final EventPair eventPair : this.getDao().listEventDefsWithInstances(listItem2.getId())) {
                    final EventDefinition definition = eventPair.definition;
                    boolean b = false;
                    // Today at the start of the day is the reference point for matching. The
                    // default window runs from that moment minus deltaBefore minutes to plus
                    // deltaAfter minutes, and DAILY keeps it unchanged.
                    final Date startOfDay = DateUtils.startOfDay(new Date());
                    Date windowStart = DateUtils.addMinutes(startOfDay, -definition.deltaBefore);
                    Date windowEnd = DateUtils.addMinutes(startOfDay, definition.deltaAfter);
                    switch (definition.type) {
                        case DAILY: {
                            // DAILY always matches; the check against earlier credits is what
                            // limits it to one credit per window.
                            b = true;
                            break;
                        }
                        case BIRTHDAY: {
                            final Client client;
                            // Only a ClientPersFizica with a non-null getDataNasterii date can
                            // match; any other client type, or a null date, leaves b false, and
                            // the break exits the switch.
                            if ((client = ClientManager.getInstance().getClient(n)) instanceof ClientPersFizica) {
                                final ClientPersFizica clientPersFizica = (ClientPersFizica)client;
                                if (clientPersFizica.getDataNasterii() == null) {
                                    break;
                                }
                                final Date dataNasterii = clientPersFizica.getDataNasterii();
                                // Rebuilds the date from its month and day only, dropping its
                                // year, so the window is placed by the date that buildDate
                                // returns.
                                final Date buildDate = DateUtils.buildDate(DateUtils.getMonth(dataNasterii), DateUtils.getDayOfMonth(dataNasterii));
                                // The window start is moved back deltaBefore minutes and then
                                // truncated to midnight; the end is deltaAfter minus one minute
                                // after the built date. Say buildDate returns midnight,
                                // deltaBefore is 0 and deltaAfter is 1440: the window then runs
                                // from 00:00 to 23:59 of that day, and today's midnight falls
                                // inside it only on that day.
                                final Date startOfDay2 = DateUtils.startOfDay(DateUtils.addMinutesDstAware(buildDate, -definition.deltaBefore));
                                final Date minutesDstAware = DateUtils.addMinutesDstAware(buildDate, definition.deltaAfter - 1);
                                windowStart = startOfDay2;
                                windowEnd = minutesDstAware;
                                // Inclusive on both ends: equals covers today's midnight landing
                                // exactly on the window start or end.
                                b = ((startOfDay.equals(startOfDay2) || startOfDay.after(startOfDay2)) && (startOfDay.equals(minutesDstAware) || startOfDay.before(minutesDstAware)));
                                if (b) {
                                    Logger.logDebugVerbose(this, new StringBuilder("Data nasterii IS A MATCH : \n Data nasterii : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(clientPersFizica.getDataNasterii())).append("\n Data curenta : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay)).append("\n dnS : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay2)).append("\n dnE : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(minutesDstAware)).append("\n event : ").append(definition.toDescription()).toString());
                                }
                                else {
                                    Logger.logDebugVerbose(this, new StringBuilder("Data nasterii not a match : \n Data nasterii : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(clientPersFizica.getDataNasterii())).append("\n Data curenta : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay)).append("\n dnS : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay2)).append("\n dnE : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(minutesDstAware)).append("\n event : ").append(definition.toDescription()).toString());
                                }
                            }
                            break;
                        }
                        case NAMEDAY: {
                            final Client client2;
                            // Same window logic as the BIRTHDAY case, but it uses the
                            // getDataNumelui date and also requires the stored year further down.
                            if ((client2 = ClientManager.getInstance().getClient(n)) instanceof ClientPersFizica) {
                                final ClientPersFizica clientPersFizica2 = (ClientPersFizica)client2;
                                if (clientPersFizica2.getDataNumelui() == null) {
                                    break;
                                }
                                final Date dataNumelui = clientPersFizica2.getDataNumelui();
                                final int month = DateUtils.getMonth(dataNumelui);
                                final int dayOfMonth = DateUtils.getDayOfMonth(dataNumelui);
                                final int year = DateUtils.getYear(dataNumelui);
                                final Date buildDate2 = DateUtils.buildDate(month, dayOfMonth);
                                final Date startOfDay3 = DateUtils.startOfDay(DateUtils.addMinutesDstAware(buildDate2, -definition.deltaBefore));
                                final Date minutesDstAware2 = DateUtils.addMinutesDstAware(buildDate2, definition.deltaAfter - 1);
                                // The window test alone is not enough here; b becomes true only
                                // when the year check that follows also passes. When the date is
                                // in the window but the year is 1900 or earlier, neither debug
                                // message is logged.
                                final boolean b2 = (startOfDay.equals(startOfDay3) || startOfDay.after(startOfDay3)) && (startOfDay.equals(minutesDstAware2) || startOfDay.before(minutesDstAware2));
                                windowStart = startOfDay3;
                                windowEnd = minutesDstAware2;
                                if (b2) {
                                    // a name day stored without a real year does not count
                                    b = (year > 1900);
                                    if (b) {
                                        Logger.logDebugVerbose(this, new StringBuilder("Ziua numelui IS A MATCH : \n Ziua numelui : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(clientPersFizica2.getDataNumelui())).append("\n Data curenta : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay)).append("\n dnS : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay3)).append("\n dnE : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(minutesDstAware2)).append("\n event : ").append(definition.toDescription()).toString());
                                    }
                                }
                                else {
                                    Logger.logDebugVerbose(this, new StringBuilder("Ziua numelui not a match : \n Ziua numelui : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(clientPersFizica2.getDataNumelui())).append("\n Data curenta : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay)).append("\n dnS : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(startOfDay3)).append("\n dnE : ").append(Formatters.DATE_TIME_SECONDS_MILLIS_FORMAT.format(minutesDstAware2)).append("\n event : ").append(definition.toDescription()).toString());
                                }
                            }
                            break;
                        }
                        case MANUAL: {
                            // MANUAL first sets a window around the current moment, not around
                            // midnight, but that window is never used. When there is no instance
                            // record, b ends false and nothing is credited.
                            final Date date = new Date();
                            windowStart = DateUtils.addMinutes(date, -definition.deltaBefore);
                            windowEnd = DateUtils.addMinutes(date, definition.deltaAfter);
                            b = true;
                            final EventRecord2 record;
                            // When the location has an instance record, its stored start and end
                            // dates become the window and the event matches; the break skips the
                            // reset to false below.
                            if ((record = eventPair.record) != null) {
                                windowStart = record.startDate;
                                windowEnd = record.endDate;
                                break;
                            }
                            b = false;
                            break;
                        }
                        default:
                            break;
                    }
                    // Only a matched event reaches the database. windowStart and windowEnd hold
                    // whichever window the case chose, or the default daily one.
                    if (b) {
                        final FidelityDao dao = this.getDao();
                        final int definitionId = definition.id;
                        final Timestamp start = new Timestamp(windowStart.getTime());
                        final Timestamp end = new Timestamp(windowEnd.getTime());
                        // the client is credited only once for the event in this period
                        boolean eventClientExists = false;
                        // Parameters are the definition id, the client id, then the window end at
                        // index 3 and the start at index 4; that end-then-start order must match
                        // the placeholders of this prepared statement.
                        dao.selectEventClientsInRangeStatement.setInt(1, definitionId);
                        dao.selectEventClientsInRangeStatement.setInt(2, n);
                        dao.selectEventClientsInRangeStatement.setTimestamp(3, end);
                        dao.selectEventClientsInRangeStatement.setTimestamp(4, start);
                        final ResultSet executeQuery;
                        // One returned row is enough to mark the client as already credited for
                        // this window.
                        if ((executeQuery = dao.selectEventClientsInRangeStatement.executeQuery()).next()) {
                            eventClientExists = true;
                        }
                        executeQuery.close();
                        if (!eventClientExists) {
                            final FidelityDao insertDao = this.getDao();
                            // The new row stores the definition, client, location, the
                            // definition's points, the caller's label and the constant 1 in its
                            // sixth column.
                            insertDao.insertEventClientStatement.setInt(1, definition.id);
                            insertDao.insertEventClientStatement.setInt(2, n);
                            insertDao.insertEventClientStatement.setInt(3, listItem2.getId());
                            insertDao.insertEventClientStatement.setDouble(4, definition.points);
                            insertDao.insertEventClientStatement.setString(5, label);
                            insertDao.insertEventClientStatement.setInt(6, 1);
                            insertDao.insertEventClientStatement.execute();
                            // Stays -1 when the driver returns no generated key; the sync code
                            // below is then built from -1.
                            int eventClientId = -1;
                            final ResultSet generatedKeys;
                            if ((generatedKeys = insertDao.insertEventClientStatement.getGeneratedKeys()).next()) {
                                eventClientId = generatedKeys.getInt(1);
                            }
                            generatedKeys.close();
                            // The sync code is the configured prefix, an underscore and the new
                            // row id; for example, prefix R1 and id 57 give "R1_57".
                            final String syncCode = ConfigHolder.getInstance().codePrefix + "_" + eventClientId;
                            final FidelityDao codeDao = this.getDao();
                            codeDao.setEventClientCodSyncStatement.setString(1, syncCode);
                            codeDao.setEventClientCodSyncStatement.setInt(2, eventClientId);
                            codeDao.setEventClientCodSyncStatement.execute();
                            // The transaction text can name the location: a label X and a location
                            // title T become "X (T)" when showSourceLabel is set. The returned
                            // AmountLabel keeps the plain label.
                            String label2 = definition.label;
                            if (ConfigHolder.getInstance().showSourceLabel) {
                                label2 = label2 + " (" + listItem2.title + ")";
                            }
                            // Records the points for client n through ClientManager, with type
                            // SALE and -1 in the fifth argument.
                            ClientManager.getInstance().recordTransaction(1, n, definition.points, label2, -1, TranzactieContType.SALE, null);
                            final AmountLabel amountLabel = new AmountLabel();
                            amountLabel.amount = definition.points;
                            amountLabel.label = definition.label;
                            vector.add(amountLabel);
                        }
                    }
                }
            }
            // A single commit covers every credit, sync-code update and instance check made in the
            // loops above.
            this.persistence.commitConnection();
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            // Cleared before the rollback so the caller sees no credits when the batch is undone.
            vector.clear();
            try {
                this.persistence.rollbackConnection();
            }
            catch (SQLException ex3) {
                Logger.logException(this, ex);
            }
        }
        finally {
            this.persistence.releaseConnection();
        }
        return (Vector<AmountLabel>)vector;
    }
    
    /**
     * Opens a period of the given event at each enabled location in the vector. The period runs
     * from now minus deltaBefore to now plus deltaAfter minutes, and each new instance row gets a
     * sync code of the form prefix_id. Current time is read again for every location, so the
     * periods can differ by the time the loop takes. All inserts are committed once at the end, or
     * rolled back together on SQLException. Nothing is returned, so a failure shows only in the
     * log.
     */
    public final void applyEventToClients(final EventDefinition eventDef, final Vector<ListItem2> vector) {
        try {
            for (final ListItem2 listItem2 : vector) {
                if (!listItem2.enabled) {
                    continue;
                }
                final int deltaBefore = eventDef.deltaBefore;
                final int deltaAfter = eventDef.deltaAfter;
                final Date date = new Date();
                final Date minutes = DateUtils.addMinutes(date, -deltaBefore);
                final Date minutes2 = DateUtils.addMinutes(date, deltaAfter);
                // The last argument, false, is passed with every new instance; the returned int is
                // the new row id, used for the sync code.
                final int eventInstance = this.getDao().addEventInstance(eventDef.id, listItem2.getId(), new Timestamp(minutes.getTime()), new Timestamp(minutes2.getTime()), false);
                final String s = ConfigHolder.getInstance().codePrefix + "_" + eventInstance;
                this.getDao().setEventInstanceSync(eventInstance, s);
            }
            this.persistence.commitConnection();
        }
        catch (SQLException sqlException) {
            Logger.logException(this, sqlException);
            try {
                this.persistence.rollbackConnection();
            }
            catch (SQLException ex) {
                Logger.logException(this, sqlException);
            }
        }
        finally {
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Lists event instances between two Date values found under DisplayKeys.startKey and stopKey.
     * A missing key gives a NullPointerException that the catch does not handle, although finally
     * still commits and releases. On SQLException it returns an empty vector.
     */
    public final Vector<EventRecord2> findEventPeriods(final Hashtable hashtable) {
        final Date startDate = (Date)hashtable.get(DisplayKeys.startKey);
        final Date stopDate = (Date)hashtable.get(DisplayKeys.stopKey);
        try {
            return this.getDao().listEventInstancesInRange(new Timestamp(startDate.getTime()), new Timestamp(stopDate.getTime()));
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return new Vector<EventRecord2>();
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Builds the client-credit report from the hashtable filters. Start and stop here are Long
     * milliseconds, not Date objects as in findEventPeriods, and both are required. The client
     * name, location, account type (key "tip_cont"), card ("cont") and event definition
     * ("tip_eveniment") are optional; a null or missing value adds no condition. On SQLException
     * this method returns null, not an empty vector, so callers must check for it.
     */
    public final Vector<EventRecord> getEventClientReport(final Hashtable hashtable) {
        final Vector<EventRecord> noResult = null;
        try {
            final FidelityDao dao = this.getDao();
            final Vector vector = new Vector();
            final Long startMillis = (Long)hashtable.get(DisplayKeys.startKey);
            final Long stopMillis = (Long)hashtable.get(DisplayKeys.stopKey);
            final Timestamp start = new Timestamp(startMillis.longValue());
            final Timestamp stop = new Timestamp(stopMillis.longValue());
            final String clientName = (String)hashtable.get(DisplayKeys.clientKey);
            final ListItem2 listItem2 = (ListItem2)hashtable.get(DisplayKeys.locationKey);
            final IdentifiedLabel paymentInfo = (IdentifiedLabel)hashtable.get("tip_cont");
            final String cardNumber = (String)hashtable.get("cont");
            final EventDefinition eventDef = (EventDefinition)hashtable.get("tip_eveniment");
            // The Timestamp values go into the SQL through their toString text, quoted. The name
            // columns come from cryptColumn, and the report reads their values below under the
            // labels "nume" and "prenume". Because persoane_fizice is a left outer join, rows for
            // clients without that record still appear.
            String query = "select ev_clienti.puncte_client, ev_clienti.id_client, ev_clienti.id_locatie, ev_def.tip as code_tip_eveniment, locations.name as location_name, ev_def.label as eveniment, ev_def.id as id_eveniment, keys.label as tip_card, promotii_clienti.card, ev_clienti.data_puncte, " + AsyncRunner.cryptColumn("persoane_fizice.nume", "persoane_fizice", "nume", ",") + AsyncRunner.cryptColumn("persoane_fizice.prenume", "persoane_fizice", "prenume", "") + " from ev_clienti inner join clienti on clienti.id = ev_clienti.id_client inner join locations on locations.id = ev_clienti.id_locatie inner join ev_def on ev_def.id = ev_clienti.id_ev_def inner join tip_cont_client on tip_cont_client.id = ev_clienti.tip_card inner join keys on keys.id = tip_cont_client.id_key inner join promotii_clienti on promotii_clienti.id_client = clienti.id left outer join persoane_fizice on persoane_fizice.id = clienti.idpersfizica where ev_clienti.data_puncte >= '" + start + "' and ev_clienti.data_puncte <= '" + stop + "' ";
            if (clientName != null) {
                // Case-insensitive substring match on the name column; single quotes in the input
                // are doubled, so a name such as O'Neil stays inside the SQL string literal.
                query = query + " and lower(" + AsyncRunner.cryptColumn("persoane_fizice.nume", "persoane_fizice", null, "") + ") like '%" + clientName.toLowerCase().replace("'", "''") + "%'";
            }
            if (listItem2 != null) {
                query = query + " and ev_clienti.id_locatie = " + listItem2.getId();
            }
            if (paymentInfo != null) {
                query = query + " and ev_clienti.tip_card = " + paymentInfo.id;
            }
            if (cardNumber != null) {
                // Exact card match, with quotes doubled in the same way as the name filter.
                query = query + " and promotii_clienti.card = '" + cardNumber.replace("'", "''") + "'";
            }
            if (eventDef != null) {
                query = query + " and ev_def.id = " + eventDef.id;
            }
            final ResultSet rows = AsyncRunner.executeQuery2(query, dao.connection);
            while (rows.next()) {
                final EventRecord eventRecord = new EventRecord();
                // The record fields are filled with these meanings: amount holds the points,
                // quantity the client id, type the location name, title the event label, status
                // the card type label, description the card and code the full name. The three
                // getInt calls whose values are not stored have no effect on the result.
                eventRecord.amount = rows.getDouble("puncte_client");
                eventRecord.quantity = rows.getInt("id_client");
                rows.getInt("id_locatie");
                rows.getInt("code_tip_eveniment");
                eventRecord.type = rows.getString("location_name");
                eventRecord.title = rows.getString("eveniment");
                rows.getInt("id_eveniment");
                eventRecord.status = rows.getString("tip_card");
                eventRecord.description = rows.getString("card");
                eventRecord.timestamp = rows.getTimestamp("data_puncte");
                // When the left join finds no person, both values are null and the string
                // concatenation yields "null null".
                eventRecord.code = rows.getString("nume") + " " + rows.getString("prenume");
                vector.add(eventRecord);
            }
            rows.close();
            return (Vector<EventRecord>)vector;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return noResult;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Passes the hashtable straight to FidelityDao.listSales; on SQLException it returns an empty
     * vector.
     */
    public final Vector<OrderRecord> getEventSummary(final Hashtable hashtable) {
        final Vector vector = new Vector();
        try {
            return this.getDao().listSales(hashtable);
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return (Vector<OrderRecord>)vector;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Looks up one definition by id and returns the first row, or null when none is found or on
     * SQLException.
     */
    public final EventDefinition getEventDefById(final Integer n) {
        try {
            final FidelityDao dao = this.getDao();
            EventDefinition eventDef = null;
            dao.selectEventDefByIdStatement.setInt(1, n);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventDefByIdStatement.executeQuery()).next()) {
                eventDef = FidelityDao.readEventDef(executeQuery);
            }
            executeQuery.close();
            return eventDef;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * The instance row with this id for the sync export, or null when missing or on error.
     */
    public final EventInstance findEventInstance(final int id) {
        // Maps the row's columns directly, without readEventInstance, so the result is the
        // EventInstance shape rather than EventRecord2.
        try {
            final FidelityDao dao = this.getDao();
            EventInstance instance = null;
            dao.selectEventInstanceByIdStatement.setInt(1, id);
            final ResultSet rs = dao.selectEventInstanceByIdStatement.executeQuery();
            if (rs.next()) {
                instance = new EventInstance();
                instance.id = rs.getInt("id");
                instance.locationId = rs.getInt("id_locatie");
                instance.eventDefId = rs.getInt("id_ev_def");
                instance.startDate = rs.getTimestamp("data_start");
                instance.stopDate = rs.getTimestamp("data_stop");
                instance.syncCode = rs.getString("cod_sync");
                instance.deleted = rs.getBoolean("deleted");
            }
            rs.close();
            return instance;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }

    /**
     * The client credit row with this id for the sync export, or null when missing or on error.
     */
    public final EventClient findEventClient(final int id) {
        try {
            final FidelityDao dao = this.getDao();
            EventClient client = null;
            dao.selectEventClientByIdStatement.setInt(1, id);
            final ResultSet rs = dao.selectEventClientByIdStatement.executeQuery();
            if (rs.next()) {
                client = new EventClient();
                client.id = rs.getInt("id");
                client.locationId = rs.getInt("id_locatie");
                client.eventDefId = rs.getInt("id_ev_def");
                client.clientId = rs.getInt("id_client");
                // Points are read with getInt here, so any fraction stored in the column is
                // dropped.
                client.points = rs.getInt("puncte_client");
                client.pointsDate = rs.getTimestamp("data_puncte");
                client.cardNumber = rs.getString("nr_card");
                client.cardType = rs.getString("tip_card");
                client.syncCode = rs.getString("cod_sync");
            }
            rs.close();
            return client;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }

    /**
     * Uses the same by-id instance statement as findEventInstance but maps the row through
     * readEventInstance into an EventRecord2. Returns null when the row is missing or on error.
     */
    public final EventRecord2 getEventPeriodById(final Integer n) {
        try {
            final FidelityDao dao = this.getDao();
            EventRecord2 eventPeriod = null;
            dao.selectEventInstanceByIdStatement.setInt(1, n);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventInstanceByIdStatement.executeQuery()).next()) {
                eventPeriod = FidelityDao.readEventInstance(executeQuery);
            }
            executeQuery.close();
            return eventPeriod;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Despite its name, this method binds s to the definition lookup by sync code and returns the
     * first match, or null.
     */
    public final EventDefinition getEventDefByName(final String s) {
        try {
            final FidelityDao dao = this.getDao();
            EventDefinition eventDef = null;
            dao.selectEventDefByCodSyncStatement.setString(1, s);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventDefByCodSyncStatement.executeQuery()).next()) {
                eventDef = FidelityDao.readEventDef(executeQuery);
            }
            executeQuery.close();
            return eventDef;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Binds s to the instance lookup by sync code and returns the first match as an EventRecord2,
     * or null.
     */
    public final EventRecord2 getEventPeriodByName(final String s) {
        try {
            final FidelityDao dao = this.getDao();
            EventRecord2 eventPeriod = null;
            dao.selectEventInstanceByCodSyncStatement.setString(1, s);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventInstanceByCodSyncStatement.executeQuery()).next()) {
                eventPeriod = FidelityDao.readEventInstance(executeQuery);
            }
            executeQuery.close();
            return eventPeriod;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Inserts a definition and then sets its sync code. A syncCode already on the object is kept,
     * which lets a definition arrive with an existing code. Otherwise the code becomes prefix_id
     * from the new row id. The finally block commits even after a caught SQLException, with no
     * rollback, so any step that already succeeded stays in the database.
     */
    public final void saveEventDef(final EventDefinition eventDef) {
        try {
            final int addEventDef = this.getDao().addEventDef(eventDef);
            if (eventDef.syncCode != null) {
                this.getDao().setEventDefSync(addEventDef, eventDef.syncCode);
            }
            else {
                this.getDao().setEventDefSync(addEventDef, ConfigHolder.getInstance().codePrefix + "_" + addEventDef);
            }
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Reads one client-credit row by id through readEventClient into a FidelityRecord; returns
     * null when missing or on error.
     */
    public final FidelityRecord getLoyaltyRuleById(final Integer n) {
        try {
            final FidelityDao dao = this.getDao();
            FidelityRecord loyaltyRule = null;
            dao.selectEventClientByIdStatement.setInt(1, n);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventClientByIdStatement.executeQuery()).next()) {
                loyaltyRule = FidelityDao.readEventClient(executeQuery);
            }
            executeQuery.close();
            return loyaltyRule;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Same mapping as getLoyaltyRuleById, but it finds the row through the client-credit lookup by
     * sync code.
     */
    public final FidelityRecord getLoyaltyRuleByName(final String s) {
        try {
            final FidelityDao dao = this.getDao();
            FidelityRecord loyaltyRule = null;
            dao.selectEventClientByCodSyncStatement.setString(1, s);
            final ResultSet executeQuery;
            if ((executeQuery = dao.selectEventClientByCodSyncStatement.executeQuery()).next()) {
                loyaltyRule = FidelityDao.readEventClient(executeQuery);
            }
            executeQuery.close();
            return loyaltyRule;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Binds n as the single parameter of the by-client credit statement and returns every matching
     * row. Returns null on SQLException, unlike getAllEventPeriods, which returns an empty vector.
     */
    public final Vector<FidelityRecord> getLoyaltyRulesByLocation(final Integer n) {
        try {
            final FidelityDao dao = this.getDao();
            final Vector vector = new Vector();
            dao.selectEventClientsByClientStatement.setInt(1, n);
            final ResultSet executeQuery = dao.selectEventClientsByClientStatement.executeQuery();
            while (executeQuery.next()) {
                vector.add(FidelityDao.readEventClient(executeQuery));
            }
            executeQuery.close();
            return (Vector<FidelityRecord>)vector;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Runs the prepared statement for active manual instances, which takes no parameters. On error
     * it falls through to the empty vector after the finally block.
     */
    public final Vector<EventRecord2> getAllEventPeriods() {
        try {
            final FidelityDao dao = this.getDao();
            final Vector vector = new Vector();
            final ResultSet executeQuery = dao.selectActiveManualInstancesStatement.executeQuery();
            while (executeQuery.next()) {
                vector.add(FidelityDao.readEventInstance(executeQuery));
            }
            executeQuery.close();
            return (Vector<EventRecord2>)vector;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
        return new Vector<EventRecord2>();
    }
    
    /**
     * Returns a table of 16-column rows. Column 0 holds the row label, columns 1 to 12 the months
     * of the requested year, and 13 to 15 the averages for that year and the two before it. The
     * hashtable must hold an Integer under "year"; without it the "year - 1" header throws a
     * NullPointerException. When the key "cu sali" is present, one block of rows is produced for
     * each location returned by getOrderItems(-1). Otherwise a single block uses location id -1.
     * Returns null on SQLException.
     */
    public final Vector<Vector> getMonthlyEventReport(final Hashtable hashtable) {
        final Vector vector = new Vector();
        // One blank row added before every block; the same instance is reused, so changing one
        // occurrence changes all of them.
        final Vector spacerRow = new Vector();
        for (int i = 0; i < 16; ++i) {
            spacerRow.add(" ");
        }
        try {
            final Integer year = (Integer)hashtable.get("year");
            final Vector monthHeader = new Vector();
            monthHeader.add("");
            monthHeader.add("Ian " + year);
            monthHeader.add("Feb " + year);
            monthHeader.add("Mar " + year);
            monthHeader.add("Apr " + year);
            monthHeader.add("Mai " + year);
            monthHeader.add("Iun " + year);
            monthHeader.add("Iul " + year);
            monthHeader.add("Aug " + year);
            monthHeader.add("Sep " + year);
            monthHeader.add("Oct " + year);
            monthHeader.add("Noi " + year);
            monthHeader.add("Dec " + year);
            monthHeader.add("Ø " + year);
            // Header cells 13 to 15 show the averages of the current year, the previous year and
            // the year before that.
            monthHeader.add("Ø " + (year - 1));
            monthHeader.add("Ø " + (year - 2));
            vector.add(monthHeader);
            final Hashtable<Integer, ListItem2> h = new Hashtable<Integer, ListItem2>();
            final Vector<Integer> locationIds = new Vector<Integer>();
            if (hashtable.get("cu sali") != null) {
                for (final ListItem2 listItem2 : RestLogic.copyCount().getOrderItems(-1)) {
                    locationIds.add(Integer.valueOf(listItem2.getId()));
                    h.put(listItem2.getId(), listItem2);
                }
            }
            else {
                // Id -1 is passed to every series query as the location, and its block gets no
                // location title row.
                locationIds.add(Integer.valueOf(-1));
            }
            for (final Integer locationId : locationIds) {
                vector.add(spacerRow);
                // Only real locations get a bold title row; the lookup depends on h, which was
                // filled in the same loop as locationIds.
                if (locationId.intValue() != -1) {
                    vector.add(headerRow(h.get(locationId).title));
                }
                // The first four series are single rows: cards issued, cumulative cards, visits
                // and active clients. The cumulative and active rows are kept for the activity
                // calculation.
                vector.add(this.getDao().getCardsIssuedSeries(locationId, year));
                final Vector cumulativeCardsSeries = this.getDao().getCumulativeCardsSeries(locationId, year);
                vector.add(cumulativeCardsSeries);
                vector.add(this.getDao().getVisitsSeries(locationId, year));
                final Vector activeClientsSeries = this.getDao().getActiveClientsSeries(locationId, year);
                vector.add(activeClientsSeries);
                // activity row: active clients as a percentage of the cumulative cards
                final Vector activityRow = headerRow("Activitate");
                // Column 0 is skipped because it holds the row label. Each other column gets the
                // active clients as a percentage of the cumulative cards, rounded to two decimals.
                // For example, 45 active clients and 300 cards give 15.
                for (int j = 1; j < 16; ++j) {
                    if (j >= 7) {
                        System.out.println("Coloana " + j);
                    }
                    final Object value = cumulativeCardsSeries.get(j);
                    // Only Integer cells are computed; any other cell keeps the blank from
                    // headerRow. The active-clients cell in the same column is assumed to be an
                    // Integer as well.
                    if (value instanceof Integer) {
                        final Integer cards = (Integer)value;
                        final Integer activeClients = (Integer)activeClientsSeries.get(j);
                        Double value3;
                        // Zero cards give 0 instead of a division by zero.
                        if (cards.intValue() == 0) {
                            value3 = 0.0;
                        }
                        else {
                            value3 = activeClients.intValue() * 100.0 / cards.intValue();
                        }
                        activityRow.set(j, MathUtils.roundTo(value3.doubleValue(), 2) + "%");
                    }
                }
                vector.add(activityRow);
                // The points and product-order series can each add several rows, so addAll is used
                // rather than add.
                vector.addAll(this.getDao().getPointsSeries(locationId, year));
                vector.addAll(this.getDao().getProductOrdersSeries(locationId, year));
            }
            return (Vector<Vector>)vector;
        }
        catch (SQLException ex) {
            Logger.logException(this, ex);
            return null;
        }
        finally {
            try {
                this.persistence.commitConnection();
            }
            catch (SQLException ex2) {
                Logger.logException(this, ex2);
            }
            this.persistence.releaseConnection();
        }
    }
    
    /**
     * Builds a 16-cell row whose first cell shows s in bold through HTML tags and whose other
     * cells are single spaces. The report uses it for location titles and as the template of the
     * activity row, whose cells are then overwritten.
     */
    private static Vector headerRow(final String s) {
        final Vector vector = new Vector();
        for (int i = 0; i < 16; ++i) {
            if (i == 0) {
                vector.add("<html><b>" + s + "</b></html>");
            }
            else {
                vector.add(" ");
            }
        }
        return vector;
    }
}
