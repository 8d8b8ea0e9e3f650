/*
 * Reads and writes fidelity event data through one pooled connection: event definitions (ev_def),
 * their instances per location (ev_instance) and client point records (ev_clienti), plus report
 * series built from sales, orders and card tables. The constructor prepares the reusable
 * statements once. The insert, sync-code, update and lookup methods then bind parameters on those
 * shared statements, so each call overwrites the values left by the previous call. Static read
 * helpers turn the current result-set row into a record and are also used by callers holding their
 * own result sets. Report methods build SQL text per month and per year and return rows of 16
 * cells: a label, twelve months, then three yearly totals.
 */
package ro.ixsanix.restaurant.modules.fidelitybo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import unnamed.OrderRecord;
import unnamed.FidelityRecord;
import unnamed.EventDefinition;
import unnamed.EventPair;
import unnamed.EventRecord2;
import unnamed.EventType2;
import unnamed.ListItem2;
import unnamed.DisplayKeys;
import unnamed.DateUtils;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SqlUtils;

/**
 * Implements StatementBuilder; the constructor calls its buildPreparedStatements hook, which
 * assigns every statement field before any other method can run.
 */
public class FidelityDao implements StatementBuilder {
   /**
    * Shared by every prepared statement and ad hoc query in this class; it is public, so callers
    * can run their own queries on the same connection.
    */
   public PooledConnection connection;

   /**
    * Each statement is prepared once and reused. Each method below sets all of a statement's
    * parameters before executing it, because JDBC keeps earlier bindings until they are replaced.
    */
   private PreparedStatement insertEventInstanceStatement;
   private PreparedStatement insertEventDefStatement;
   private PreparedStatement setEventInstanceCodSyncStatement;
   private PreparedStatement setEventDefCodSyncStatement;
   /**
    * Public statements are bound and executed by code outside this class; their parameter order
    * follows the SQL text given in buildPreparedStatements.
    */
   public PreparedStatement insertEventClientStatement;
   public PreparedStatement setEventClientCodSyncStatement;

   public PreparedStatement updateEventDefByCodSyncStatement;
   public PreparedStatement updateEventDefByIdStatement;
   public PreparedStatement updateEventInstanceStatement;

   public PreparedStatement markEventInstanceDeletedStatement;

   private PreparedStatement selectEventInstancesInRangeStatement;
   public PreparedStatement insertEventClientWithSyncStatement;
   public PreparedStatement selectEventDefByIdStatement;
   public PreparedStatement selectEventDefByCodSyncStatement;
   public PreparedStatement selectEventInstanceByIdStatement;
   public PreparedStatement selectEventInstanceByCodSyncStatement;
   public PreparedStatement selectEventClientByIdStatement;
   public PreparedStatement selectEventClientByCodSyncStatement;
   public PreparedStatement selectEventClientsByClientStatement;
   public PreparedStatement selectEventClientsInRangeStatement;
   public PreparedStatement archiveEventDefStatement;
   public PreparedStatement selectActiveManualInstancesStatement;

   /**
    * Statements are built at once, so the connection must already be usable when the DAO is
    * created.
    */
   public FidelityDao(PooledConnection connection) {
      this.connection = connection;
      this.buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {

      // Returns generated keys so addEventDef can read the new id; the ten placeholders follow the
      // column list in order, with status last.
      insertEventDefStatement = connection
            .prepareReturningKeys("insert into ev_def(tip, activ, tip_cont, puncte_def, delta_t_inainte,"
                  + " delta_t_dupa, notify_sms_period, notify_email_period, label, status) values ( ?, ? ,? ,? ,? ,? ,? , ?, ?, ?)");
      connection.prepare("select * from ev_def");
      // Both update variants take the same ten values in the same order and differ only in whether
      // the eleventh parameter is matched against cod_sync or id.
      updateEventDefByCodSyncStatement = connection
            .prepare("update ev_def set tip = ? , tip_cont = ? , puncte_def = ? , delta_t_inainte = ? , delta_t_dupa = ? , "
                  + "notify_sms_period = ? , notify_email_period = ?, label = ?, activ = ?, status = ? where cod_sync = ?");
      updateEventDefByIdStatement = connection
            .prepare("update ev_def set tip = ? , tip_cont = ? , puncte_def = ? , delta_t_inainte = ? , delta_t_dupa = ? , "
                  + "notify_sms_period = ? , notify_email_period = ?, label = ?, activ = ?, status = ? where id = ?");
      setEventDefCodSyncStatement = connection.prepare("update ev_def set cod_sync = ? where id = ?");

      // Writes status 2 directly; listEventDefsWithInstances returns only definitions with status
      // 1, so an archived definition drops out of that list.
      archiveEventDefStatement = connection.prepare("update ev_def set status = 2 where id = ?");

      insertEventInstanceStatement = connection
            .prepareReturningKeys("insert into ev_instance (id_ev_def, id_locatie, data_Start, data_stop, "
                  + "deleted ) values ( ?, ?, ?, ?, ?)");
      setEventInstanceCodSyncStatement = connection.prepare("update ev_instance set cod_sync = ? where id = ?");
      // deleted is a boolean flag, so marking and unmarking use the same statement with a boolean
      // first parameter.
      markEventInstanceDeletedStatement = connection.prepare("update ev_instance set deleted = ? where id = ?");
      // Shared base query. It joins each instance to its location name and definition label, which
      // readEventInstance reads as nume_locatie and nume_event. The trailing where 1 = 1 lets each
      // variant append its filters starting with and.
      String selectEventInstancesInRange = "select ev_instance.* , ev_def.label as nume_event , locations.name as nume_locatie " +
            "from ev_instance " +
            "inner join locations on ev_instance.id_locatie = locations.id " +
            "inner join ev_def on ev_instance.id_ev_def = ev_def.id " +
            "where 1 = 1 ";
      // Overlap test plus optional filters. A location or definition id of -1 makes its or-branch
      // true, which skips that filter; each of these ids is therefore bound twice.
      selectEventInstancesInRangeStatement = connection
            .prepare(selectEventInstancesInRange + " and data_start <= ? and data_stop >= ? and ( id_locatie = ? or ? = -1) and ( id_ev_Def = ? or ? = -1) ");
      // Matches rows by cod_sync rather than id, so it reaches only rows whose sync code has been
      // set.
      updateEventInstanceStatement = connection.prepare("UPDATE ev_instance SET id_locatie = ?, id_ev_def = ?, data_start = ?,  " +
            "data_stop = ?, status = ? where cod_sync = ?");

      // Stamps data_puncte with the database time and returns the generated id; the WithSync
      // variant below takes an explicit timestamp and cod_sync instead.
      insertEventClientStatement = connection.prepareReturningKeys("insert into ev_clienti(id_ev_def, id_client, id_locatie," +
            " puncte_client, nr_Card, tip_card, data_puncte) values (?,?, ?,?, ?,?, current_timestamp)");
      insertEventClientWithSyncStatement = connection.prepare("insert into ev_clienti(id_ev_def, id_client, id_locatie," +
            " puncte_client, nr_Card, tip_card, data_puncte, cod_sync) values (?,?, ?,?, ?,?, ?, ?)");
      setEventClientCodSyncStatement = connection.prepare("update ev_clienti set cod_sync = ? where id = ?");
      // Both bounds on data_puncte are strict: parameter 3 is the upper limit and parameter 4 the
      // lower one.
      selectEventClientsInRangeStatement = connection.prepare("select * from ev_clienti where id_ev_def = ? and id_client = ? and data_puncte < ? and data_puncte > ?");
      selectEventDefByIdStatement = connection.prepare("select * from ev_def where id = ?");
      // Single-instance lookups reuse the base query, so their rows carry the aliases that
      // readEventInstance expects.
      selectEventInstanceByIdStatement = connection.prepare(selectEventInstancesInRange + " and ev_instance.id = ?");
      selectEventDefByCodSyncStatement = connection.prepare("select * from ev_def where cod_sync = ?");
      selectEventInstanceByCodSyncStatement = connection.prepare(selectEventInstancesInRange + " and ev_instance.cod_sync = ?");

      // Join template for client records. It adds locatie and ev_def_label, which readEventClient
      // requires. Because both joins are inner, a record whose location or definition row is
      // missing is not returned.
      String selectEventClientTemplate = "select ev_clienti.*, locations.name as locatie, ev_def.label as ev_def_label " +
            "from ev_clienti inner join locations on locations.id = ev_clienti.id_locatie " +
            "inner join ev_def on ev_def.id = ev_clienti.id_ev_def ";
      // The ById, ByCodSync and ByClient lookups differ only in the column tested in the where
      // clause, so each of them yields rows that readEventClient can read.
      selectEventClientByIdStatement = connection.prepare(selectEventClientTemplate + " where ev_clienti.id = ?");
      selectEventClientByCodSyncStatement = connection.prepare(selectEventClientTemplate + " where ev_clienti.cod_sync = ?");
      selectEventClientsByClientStatement = connection.prepare(selectEventClientTemplate + " where ev_clienti.id_client = ?");
      connection.prepare("delete from ev_clienti where cod_sync = ?");

      // Selects manual-type instances that are not deleted and whose start and stop enclose the
      // current database time. The type code is written into the SQL text, and because there are
      // no placeholders the statement needs no binding.
      selectActiveManualInstancesStatement = connection
            .prepare(selectEventInstancesInRange + " and ev_instance.deleted is false" +
                  " and ev_def.tip = " + EventType2.MANUAL.code +
                  " and ev_instance.data_start < current_timestamp" +
                  " and ev_instance.data_stop > current_timestamp");
   }

   /**
    * Returns one pair per row of a left join. Each active definition (activ true and status 1)
    * therefore appears at least once, and it appears once per instance when several instances
    * match.
    */
   public final Vector<EventPair> listEventDefsWithInstances(int locationId) throws SQLException {
      Vector<EventPair> events = new Vector<>();
      EventRecord2 event = null;
      EventPair eventPair = null;

      // The instance join accepts only non-deleted instances at the given location that are either
      // open-ended, with both dates null, or running at the current database time. A definition
      // with no such instance gets id_instance -1 from coalesce.
      ResultSet resultSet = SqlUtils.executeQuery2("select ev_def.*, " +
            "coalesce(ev_instance.id, -1 ) as id_instance, data_Start, data_stop " +
            "from ev_def " +
            "left outer join ev_instance on ( ev_instance.deleted is false  and " +
            "ev_def.id = ev_instance.id_ev_def and id_locatie = " + locationId +
            " and ((data_start is null and data_stop is null) or "+
            "(data_start <= current_timestamp and data_Stop >= current_timestamp)) ) " +
            "where ev_def.activ = true and ev_def.status = 1", connection);

      int id;

      while (resultSet.next()) {
         eventPair = new EventPair();

         // Aliasing the instance id as id_instance keeps the id column of this row unambiguous, so
         // readEventDef reads the definition's own id.
         eventPair.definition = readEventDef(resultSet);

         // Only a positive id builds a record, so the -1 from coalesce leaves record null. The
         // record gets only its id and dates here.
         if ((id = resultSet.getInt("id_instance")) > 0) {
            event = new EventRecord2();
            event.startDate = resultSet.getTimestamp("data_start");
            event.endDate = resultSet.getTimestamp("data_stop");
            event.id = id;
            eventPair.record = event;
         }

         events.addElement(eventPair);
      }

      resultSet.close();

      return events;
   }

   /**
    * Reads the current row without moving the cursor. The status column is read into version,
    * which matches addEventDef writing version back into status.
    */
   public static EventDefinition readEventDef(ResultSet resultSet) throws SQLException {
      EventDefinition def = new EventDefinition();
      def.id = resultSet.getInt("id");
      def.type = EventType2.fromCode(resultSet.getInt("tip"));
      def.pointsBalance = resultSet.getInt("tip_cont");
      def.deltaBefore = resultSet.getInt("delta_t_inainte");
      def.deltaAfter = resultSet.getInt("delta_t_dupa");
      def.emailPeriod = resultSet.getInt("notify_email_period");
      def.smsPeriod = resultSet.getInt("notify_sms_period");
      def.points = resultSet.getInt("puncte_def");
      def.active = resultSet.getBoolean("activ");
      def.label = resultSet.getString("label");
      def.syncCode = resultSet.getString("cod_sync");
      def.version = resultSet.getInt("status");

      return def;
   }

   /**
    * Returns the generated instance id, or -1 when the driver reports no key row; canceled is
    * stored in the deleted column. The insert sets no cod_sync, which setEventInstanceSync can
    * assign afterwards.
    */
   public final int addEventInstance(int eventDefId, int locationId, Timestamp startDate, Timestamp stopDate,
                                     boolean canceled) throws SQLException {
      insertEventInstanceStatement.setInt(1, eventDefId);
      insertEventInstanceStatement.setInt(2, locationId);
      insertEventInstanceStatement.setTimestamp(3, startDate);
      insertEventInstanceStatement.setTimestamp(4, stopDate);
      insertEventInstanceStatement.setBoolean(5, canceled);
      insertEventInstanceStatement.execute();

      ResultSet resultSet;
      int id = -1;

      if ((resultSet = insertEventInstanceStatement.getGeneratedKeys()).next()) {
         id = resultSet.getInt(1);
      }

      resultSet.close();

      return id;
   }

   public final void setEventInstanceSync(int id, String syncCode) throws SQLException {
      setEventInstanceCodSyncStatement.setString(1, syncCode);
      setEventInstanceCodSyncStatement.setInt(2, id);
      setEventInstanceCodSyncStatement.execute();
   }

   /**
    * Returns every instance that overlaps the range, across all locations and definitions, deleted
    * ones included. The query tests data_start <= stop and data_stop >= start: an instance from 5
    * to 12 matches a range from 10 to 20, because 5 <= 20 and 12 >= 10. Rows with a null start or
    * stop fail the comparison and are left out.
    */
   public final Vector<EventRecord2> listEventInstancesInRange(Timestamp start, Timestamp stop) throws SQLException {
      Vector<EventRecord2> eventInstances = new Vector<>();
      // Parameter 1 takes the upper bound and parameter 2 the lower one, the reverse of this
      // method's argument order.
      selectEventInstancesInRangeStatement.setTimestamp(1, stop);
      selectEventInstancesInRangeStatement.setTimestamp(2, start);
      // Binding -1 in both slots of each pair disables the location filter and the definition
      // filter.
      selectEventInstancesInRangeStatement.setInt(3, -1);
      selectEventInstancesInRangeStatement.setInt(4, -1);
      selectEventInstancesInRangeStatement.setInt(5, -1);
      selectEventInstancesInRangeStatement.setInt(6, -1);
      ResultSet resultSet = selectEventInstancesInRangeStatement.executeQuery();

      while (resultSet.next()) {
         eventInstances.add(readEventInstance(resultSet));
      }

      resultSet.close();

      return eventInstances;
   }

   /**
    * Expects the columns of the shared instance query, including the nume_event and nume_locatie
    * aliases. Record fields hold other values here: the definition id goes to points, the location
    * id to pointsBalance, the event label to customerName, the location name to description and
    * cod_sync to label.
    */
   public static EventRecord2 readEventInstance(ResultSet resultSet) throws SQLException {
      EventRecord2 event = new EventRecord2();
      event.startDate = resultSet.getTimestamp("data_start");
      event.endDate = resultSet.getTimestamp("data_stop");
      event.id = resultSet.getInt("id");
      event.points = resultSet.getInt("id_ev_def");
      event.pointsBalance = resultSet.getInt("id_locatie");
      event.customerName = resultSet.getString("nume_event");
      event.description = resultSet.getString("nume_locatie");
      event.label = resultSet.getString("cod_sync");
      event.canceled = resultSet.getBoolean("deleted");

      return event;
   }

   /**
    * Lists sale lines of orders with status 3 or 4 whose sale date lies in the inclusive range.
    * Results can also be filtered by surname text, by location and by product label text.
    */
   public final Vector<OrderRecord> listSales(Hashtable filters) throws SQLException {
      Vector<OrderRecord> filteredSales = new Vector<>();
      // The start and stop entries must be present as Long values, because a missing one fails
      // when it is unboxed. The client, location and product filters may be absent.
      long startDate = (Long) filters.get(DisplayKeys.startKey);
      long stopDate = (Long) filters.get(DisplayKeys.stopKey);
      Timestamp startTimestamp = new Timestamp(startDate);
      Timestamp stopTimestamp = new Timestamp(stopDate);
      String customerName = (String) filters.get(DisplayKeys.clientKey);
      ListItem2 location = (ListItem2) filters.get(DisplayKeys.locationKey);
      String productName = (String) filters.get("Product");

      // The dates are written into the SQL text as Timestamp strings. The person join is outer, so
      // a client without a person row keeps its sales, with null names.
      String base = "select sales.quantity_float as cantitate, products.label as produs, products.id as id_produs, " +
            "orders.id_client, " + SqlUtils.cryptColumn("persoane_fizice.nume", "persoane_fizice", "nume", ",") +
            SqlUtils.cryptColumn("persoane_fizice.prenume", "persoane_fizice", "prenume", ",") +
            " sales.ppu as puncte, sales.saledate as data, locations.id as id_location, locations.name as location " +
            "from sales " +
            "inner join orders on orders.id = sales.id_order " +
            "inner join products on products.id = sales.id_product " +
            "inner join tables on tables.id = orders.id_table " +
            "inner join locations on locations.id = tables.id_locatie " +
            "inner join clienti on clienti.id = orders.id_client "+
            "left outer join persoane_fizice on persoane_fizice.id = clienti.idpersfizica " +
            "where (orders.status = 4 or orders.status = 3) " +
            "and sales.saledate >= \'" + startTimestamp + "\' and sales.saledate <= \'" + stopTimestamp + "\' ";

      // Placeholders are numbered by position, so the patterns are stored in the order they are
      // appended. With customer text "pop" and product text "pizza", the list becomes %pop% then
      // %pizza% for placeholders 1 and 2. With only the product text, its pattern takes
      // placeholder 1.
      Vector<String> likePatterns = new Vector<>();

      if (customerName != null) {
         // Matches the lowercased surname text anywhere in the value. The location filter below
         // writes an integer id straight into the text and adds no placeholder.
         base += " and lower(" + SqlUtils.cryptColumn("persoane_fizice.nume", "persoane_fizice", null, "") + ") like ?";
         likePatterns.add("%" + customerName.toLowerCase() + "%");
      }
      
      if (location != null) {
         base += " and locations.id = " + location.getId();
      }

      if (productName != null) {
         base += " and lower(products.label) like ?";
         likePatterns.add("%" + productName.toLowerCase() + "%");
      }

      // the typed filter texts are bound as parameters in the order they were appended
      PreparedStatement salesStatement = connection.prepare(base);
      for (int index = 0; index < likePatterns.size(); index++) {
         salesStatement.setString(index + 1, likePatterns.get(index));
      }

      ResultSet resultSet = salesStatement.executeQuery();
      double quantity;
      OrderRecord salesRecord;
      Integer locationId;

      // Record fields hold other values here: name holds the location name, code the surname and
      // first name joined by a space, itemId the client id, operator the product label, count the
      // product id, unitAmount the quantity and totalAmount the ppu value.
      while (resultSet.next()) {
         salesRecord = new OrderRecord();
         salesRecord.name = resultSet.getString("location");
         locationId = resultSet.getInt("id_location");
         salesRecord.unitAmount = quantity = resultSet.getDouble("cantitate");
         salesRecord.dateTime = resultSet.getTimestamp("data");
         salesRecord.code = resultSet.getString("nume") + " " + resultSet.getString("prenume");
         salesRecord.itemId = resultSet.getInt("id_client");
         salesRecord.operator = resultSet.getString("produs");
         salesRecord.count = resultSet.getInt("id_produs");
         salesRecord.totalAmount = resultSet.getDouble("puncte");

         filteredSales.add(salesRecord);
      }

      resultSet.close();
      // This statement is prepared on each call from text built for that call, so it is closed
      // here, unlike the shared statements.
      salesStatement.close();

      return filteredSales;
   }

   /**
    * Sets cod_sync on the definition with this id, after which the ByCodSync lookup and update can
    * reach it.
    */
   public final void setEventDefSync(int id, String syncCode) throws SQLException {
      setEventDefCodSyncStatement.setString(1, syncCode);
      setEventDefCodSyncStatement.setInt(2, id);
      setEventDefCodSyncStatement.executeUpdate();
   }

   /**
    * Binds values in the placeholder order of the insert text, writing pointsBalance to tip_cont
    * and version to status, the columns readEventDef reads them back from. type must be set,
    * because its code is read. Returns the generated id, or -1 when no key row comes back.
    */
   public final int addEventDef(EventDefinition eventDef) throws SQLException {
      insertEventDefStatement.setInt(1, eventDef.type.code);
      insertEventDefStatement.setBoolean(2, eventDef.active);
      insertEventDefStatement.setInt(3, eventDef.pointsBalance);
      insertEventDefStatement.setInt(4, eventDef.points);
      insertEventDefStatement.setInt(5, eventDef.deltaBefore);
      insertEventDefStatement.setInt(6, eventDef.deltaAfter);
      insertEventDefStatement.setInt(7, eventDef.smsPeriod);
      insertEventDefStatement.setInt(8, eventDef.emailPeriod);
      insertEventDefStatement.setString(9, eventDef.label);
      insertEventDefStatement.setInt(10, eventDef.version);

      insertEventDefStatement.execute();

      ResultSet resultSet;
      int id;

      if ((resultSet = insertEventDefStatement.getGeneratedKeys()).next()) {
         id = resultSet.getInt(1);
      } else {
         id = -1;
      }

      resultSet.close();

      return id;
   }

   /**
    * Column values go into record fields by position in this method: id to eventId, id_ev_def to
    * pointsBalance, id_client to pointsEarned, id_locatie to smsPeriod, puncte_client to
    * emailPeriod, nr_card to label and tip_card to deltaAfter.
    */
   public static FidelityRecord readEventClient(ResultSet resultSet) throws SQLException {
      FidelityRecord client = new FidelityRecord();
      client.eventId = resultSet.getInt("id");
      client.pointsBalance = resultSet.getInt("id_ev_def");
      client.pointsEarned = resultSet.getInt("id_client");
      client.smsPeriod = resultSet.getInt("id_locatie");
      client.emailPeriod = resultSet.getInt("puncte_client");
      client.createdAt = resultSet.getTimestamp("data_puncte");
      client.label = resultSet.getString("nr_card");
      client.deltaAfter = resultSet.getInt("tip_card");
      client.syncCode = resultSet.getString("cod_sync");
      // These two reads discard their values, but JDBC throws when a column is absent. The row
      // must therefore come from the joined client template.
      resultSet.getString("locatie");
      resultSet.getString("ev_def_label");

      return client;
   }

   /**
    * Builds one 16-cell row: the title, then for each month of the year the number of distinct
    * clients with points from daily-type events, then the same count for year, year-1 and year-2.
    * Counts are distinct per location and then added, so a client seen at two locations in one
    * period counts twice. A locationFilter of -1 means all locations.
    */
   public final Vector getActiveClientsSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector series = new Vector();
      series.add("<html><b>Clienti activi</b></html>");

      // month runs from 0 to 11 as passed to DateUtils; because cell 0 is the title, each month
      // lands in cell month + 1.
      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(month, year);
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         String base = "select locations.id, locations.name, count(distinct(ev_clienti.id_client)) as clienti " +
               "from ev_clienti " +
               "inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               "inner join locations on ev_clienti.id_locatie = locations.id " +
               "where ev_def.tip = " + EventType2.DAILY.code  + " " +
               "and ev_clienti.data_puncte >= '" + startDate + "' " +
               "and ev_clienti.data_puncte <= '" + stopDate + "'";

         // locationFilter is unboxed for the comparison, so a null value fails here.
         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         // Grouping by location gives one row per location. The loop sums these rows, and a period
         // with no rows adds 0.
         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by locations.id, locations.name", connection);

         Integer total = 0;
         Integer count;

         while (resultSet.next()) {
            count = resultSet.getInt("clienti");

            total += count;
         }

         series.add(total);
      }

      // Three yearly totals, newest first: cells 13, 14 and 15 hold year, year-1 and year-2. Each
      // spans the first day of month 0 to the last day of month 11.
      for (int iYear = year; iYear > year - 3; iYear--) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(0, iYear);
         java.util.Date endDate = DateUtils.lastDayOfMonth(11, iYear);
         java.util.Date currentDate = new java.util.Date();

         String base = "select locations.id, locations.name, count(distinct(ev_clienti.id_client)) as clienti " +
               "from ev_clienti " +
               "inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               "inner join locations on ev_clienti.id_locatie = locations.id " +
               "where ev_def.tip = " + EventType2.DAILY.code + " " +
               "and ev_clienti.data_puncte >= '" + startDate + "' " +
               "and ev_clienti.data_puncte <= '" + endDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by locations.id, locations.name", connection);

         Integer total = 0;
         Integer count;

         while (resultSet.next()) {
            count = resultSet.getInt("clienti");

            total += count;
         }

         series.add(total);
      }

      return series;
   }

   /**
    * Uses the same layout and filters as getActiveClientsSeries, but counts every ev_clienti row
    * of a daily-type definition instead of distinct clients. A client with three records in a
    * month adds 3.
    */
   public final Vector getVisitsSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector series = new Vector();
      series.add("<html><b>Vizite</b></html>");

      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(month, year);
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         String base = "select locations.id, locations.name, count(*) as vizite " +
               "from ev_clienti " +
               "inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               "inner join locations on ev_clienti.id_locatie = locations.id " +
               "where ev_def.tip = " + EventType2.DAILY.code + " " +
               "and ev_clienti.data_puncte >= '" + startDate + "' " +
               "and ev_clienti.data_puncte <= '" + stopDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by locations.id, locations.name ", connection);

         Integer total = 0;
         Integer count;

         while (resultSet.next()) {
            count = resultSet.getInt("vizite");

            total += count;
         }

         series.add(total);
      }

      java.util.Date currentDate = new java.util.Date();

      // The yearly cells follow the same newest-first order as the other series.
      for (int iYear = year; iYear > year - 3; iYear--) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(0, iYear);
         java.util.Date endDate = DateUtils.lastDayOfMonth(11, iYear);

         String base = "select locations.id, locations.name, count(*) as vizite " +
               "from ev_clienti " +
               "inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               "inner join locations on ev_clienti.id_locatie = locations.id " +
               "where ev_def.tip = " + EventType2.DAILY.code + " " +
               "and ev_clienti.data_puncte >= '" + startDate + "' " +
               "and ev_clienti.data_puncte <= '" + endDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by locations.id, locations.name ", connection);

         Integer total = 0;
         Integer count;

         while (resultSet.next()) {
            count = resultSet.getInt("vizite");

            total += count;
         }

         series.add(total);
      }

      return series;
   }

   /**
    * Counts promotii_clienti rows added in each month, then in each of the three years, using the
    * same 16-cell layout.
    */
   public final Vector getCardsIssuedSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector series = new Vector();
      series.add("<html><b>Carduri emise</b><br>\n(total)</html>");

      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(month, year);
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         // The location joins are added only when filtering, because the card table reaches a
         // location only through clienti and clients_locations. The where clause is appended after
         // these joins.
         String base = "select count(*) as nr_carduri from promotii_clienti ";
         if (locationFilter != -1) {
            base += " inner join clienti on promotii_clienti.id_client = clienti.id "+
                     "inner join clients_locations on clients_locations.id_client = clienti.id  " +
                     "inner join locations on locations.id = clients_locations.id_location ";
         }

         base += "where promotii_clienti.dateadded >= '" + startDate + "'" +
               "and promotii_clienti.dateadded <= '" + stopDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet rs;
         // count(*) without group by returns one row even when nothing matches, so each period
         // adds one cell, possibly 0.
         if ((rs = SqlUtils.executeQuery2(base, connection)).next()) {
            Integer nrCards = rs.getInt("nr_carduri");
            series.add(nrCards);
         }
      }

      java.util.Date currentDate = new java.util.Date();

      for (int iYear = year; iYear > year - 3; iYear--) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(0, iYear);
         java.util.Date endDate = DateUtils.lastDayOfMonth(11, iYear);

         String base = "select count(*) as nr_carduri from promotii_clienti ";
         if (locationFilter != -1) {
            base += " inner join clienti on promotii_clienti.id_client = clienti.id "+
                  "inner join clients_locations on clients_locations.id_client = clienti.id  " +
                  "inner join locations on locations.id = clients_locations.id_location ";
         }

         base += " where promotii_clienti.dateadded >= '" + startDate + "'" +
               " and promotii_clienti.dateadded <= '" + endDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet rs;
         if ((rs = SqlUtils.executeQuery2(base, connection)).next()) {
            Integer nrCards = rs.getInt("nr_carduri");
            series.add(nrCards);
         }
      }

      return series;
   }

   /**
    * Each month cell counts cards added from DateUtils.epochTimestamp() up to the last day of that
    * month, so each month includes all earlier ones. The three yearly cells are single-space
    * strings that keep the row at 16 cells.
    */
   public final Vector getCumulativeCardsSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector series = new Vector();
      series.add("<html><b>Carduri emise</b><br>\n(cumulat)</html>");

      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.epochTimestamp();
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         String base = "select count(*) as nr_carduri from promotii_clienti ";
         if (locationFilter != -1) {
            base += " inner join clienti on promotii_clienti.id_client = clienti.id "+
                  "inner join clients_locations on clients_locations.id_client = clienti.id  " +
                  "inner join locations on locations.id = clients_locations.id_location ";
         }

         base += "where promotii_clienti.dateadded >= '" + startDate + "'" +
               "and promotii_clienti.dateadded <= '" + stopDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet rs;
         if ((rs = SqlUtils.executeQuery2(base, connection)).next()) {
            Integer nrCards = rs.getInt("nr_carduri");
            series.add(nrCards);
         }
         rs.close();
      }

      for (int iYear = year; iYear > year - 3; iYear--) {
         series.add(" ");
      }

      return series;
   }

   /**
    * Returns a title row of column totals followed by one row per event definition, holding points
    * summed from ev_clienti per month and per year. Rows are collected in a Hashtable keyed by
    * definition id, so their order follows its enumeration and not the ids.
    */
   public final Vector<Vector> getPointsSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector<Vector> allSeries = new Vector<>();
      Hashtable allSeriesHash = new Hashtable();

      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(month, year);
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         String base = "select ev_def.id, ev_def.label, sum(ev_clienti.puncte_client) as puncte " +
               "from ev_clienti " +
               " inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               " inner join locations on locations.id = ev_clienti.id_locatie " +
               " where ev_clienti.data_puncte >= '" + startDate + "' and ev_clienti.data_puncte <= '" + stopDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         // Grouping by id and label gives one row per definition and period, so set writes a cell
         // that still holds its initial 0.
         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by ev_def.label, ev_def.id", connection);

         Integer id;
         String label;
         int points;
         Vector series;

         while (resultSet.next()) {
            id = resultSet.getInt("id");
            label = resultSet.getString("label");
            points = resultSet.getInt("puncte");

            // A definition first seen in a later month gets a new row of zeros, so months without
            // points stay 0 and the totals loop can add every cell.
            if ((series = (Vector) allSeriesHash.get(id)) != null) {
               series.set(month + 1, points);
            } else {
               series = createLabelRow(label);
               series.set(month + 1, points);
               allSeriesHash.put(id, series);
            }
         }
      }

      // Yearly sums go to cells 13, 14 and 15 for year, year-1 and year-2; column advances once
      // per year.
      int column = 13;
      
      for (int iYear = year; iYear > year - 3; iYear--) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(0, iYear);
         java.util.Date endDate = DateUtils.lastDayOfMonth(11, iYear);

         String base = "select ev_def.id, ev_def.label, sum(ev_clienti.puncte_client) as puncte " +
               "from ev_clienti " +
               " inner join ev_def on ev_def.id = ev_clienti.id_ev_def " +
               " inner join locations on locations.id = ev_clienti.id_locatie " +
               " where ev_clienti.data_puncte >= '" + startDate + "' and ev_clienti.data_puncte <= '" + endDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by ev_def.label, ev_def.id", connection);

         Integer id;
         String label;
         int points;
         Vector series;

         while (resultSet.next()) {
            id = resultSet.getInt("id");
            label = resultSet.getString("label");
            points = resultSet.getInt("puncte");

            if ((series = (Vector) allSeriesHash.get(id)) != null) {
               series.set(column, points);
            } else {
               series = createLabelRow(label);
               series.set(column, points);
               allSeriesHash.put(id, series);
            }
         }

         column++;
      }

      // add totals
      Vector totals = createTitleRow("Puncte (total)");
      Integer id;
      Vector series;
      int sum;
      // Sums each of the 15 numeric cells over every definition row, replacing the blank strings
      // of the title row. Two rows with 10 and 5 in cell 3 give 15 there; with no rows each total
      // is 0.
      for (int iCol = 1; iCol < 16; iCol++) {
         sum = 0;
         for (Enumeration<Integer> keys = allSeriesHash.keys(); keys.hasMoreElements();) {
            id = keys.nextElement();
            series = (Vector) allSeriesHash.get(id);
            sum += (Integer) series.get(iCol);
         }

         totals.set(iCol, sum);
      }
      
      // The totals row comes first, followed by the definition rows.
      allSeries.add(totals);

      for (Enumeration<Integer> keys = allSeriesHash.keys(); keys.hasMoreElements();) {
         id = keys.nextElement();
         series = (Vector) allSeriesHash.get(id);

         allSeries.add(series);
      }

      return allSeries;
   }

   /**
    * Month cells hold how many sale lines each product had, while the three yearly cells hold the
    * sum of unit price times quantity, read with getInt.
    */
   public final Vector<Vector> getProductOrdersSeries(Integer locationFilter, Integer year) throws SQLException {
      Vector<Vector> allSeries = new Vector<>();
      Hashtable allSeriesHash = new Hashtable();

      for (int month = 0; month < 12; month++) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(month, year);
         java.util.Date stopDate = DateUtils.lastDayOfMonth(month, year);

         String base = "select products.id, products.label, sales.ppu, count(products.id) as number from orders " +
               " inner join sales on sales.id_order = orders.id " +
               " inner join products on products.id = sales.id_product " +
               " inner join tables on tables.id = orders.id_table " +
               " inner join locations on locations.id = tables.id_locatie " +
               " where sales.saledate >= '" + startDate + "' and sales.saledate <= '" + stopDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         // Grouping by product and unit price can return several rows for one product, and the
         // branch below adds their counts into the same cell. For example, 4 lines at one price
         // and 2 at another give 6. The row label takes the price of whichever row arrives first.
         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by products.id, sales.ppu", connection);

         Integer id;
         String label;
         Vector series;
         int count;
         int ppu;

         while (resultSet.next()) {
            id = resultSet.getInt("id");
            label = resultSet.getString("label");
            count = resultSet.getInt("number");
            ppu = resultSet.getInt("ppu");

            if ((series = (Vector) allSeriesHash.get(id)) != null) {
               series.set(month + 1, (Integer) series.get(month + 1) + count);
            } else {
               series = createLabelRow(label + " (" + ppu + ")");
               series.set(month + 1, count);
               allSeriesHash.put(id, series);
            }
         }
      }

      int column = 13;

      // Yearly cells 13, 14 and 15 hold year, year-1 and year-2. A product sold only in those
      // years gets a row whose label has no price.
      for (int iYear = year; iYear > year - 3; iYear--) {
         java.util.Date startDate = DateUtils.firstDayOfMonth(0, iYear);
         java.util.Date endDate = DateUtils.lastDayOfMonth(11, iYear);

         String base = "select products.id, products.label, sum(sales.ppu * sales.quantity_float) as price from orders " +
               " inner join sales on sales.id_order = orders.id " +
               " inner join products on products.id = sales.id_product " +
               " inner join tables on tables.id = orders.id_table " +
               " inner join locations on locations.id = tables.id_locatie " +
               " where sales.saledate >= '" + startDate + "' and  sales.saledate <= '" + endDate + "'";

         if (locationFilter != -1) {
            base += " and locations.id = " + locationFilter;
         }

         ResultSet resultSet = SqlUtils.executeQuery2(base + " group by products.id", connection);

         Integer id;
         String label;
         Vector series;
         int price;

         while (resultSet.next()) {
            id = resultSet.getInt("id");
            label = resultSet.getString("label");
            price = resultSet.getInt("price");

            if ((series = (Vector) allSeriesHash.get(id)) != null) {
               series.set(column, price);
            } else {
               series = createLabelRow(label);
               series.set(column, price);
               allSeriesHash.put(id, series);
            }
         }

         column++;
      }

      // Unlike getPointsSeries, no totals are computed, so the title row keeps single spaces in
      // its other cells.
      allSeries.add(createTitleRow("Comenzi"));

      Integer id;
      Vector series;
      for (Enumeration<Integer> keys = allSeriesHash.keys(); keys.hasMoreElements();) {
         id = keys.nextElement();
         series = (Vector) allSeriesHash.get(id);

         allSeries.add(series);
      }

      return allSeries;
   }

   /**
    * Puts the title, wrapped in HTML bold markup, in cell 0 and fills cells 1 to 15 with a single
    * space; getPointsSeries overwrites those spaces with totals.
    */
   private static Vector createTitleRow(String title) {
      Vector titleRow = new Vector();
      title = "<html><b>" + title + "</b></html>";
      for (int iCol = 0; iCol < 16; iCol++) {
         if (iCol == 0) {
            titleRow.add(title);
         } else {
            titleRow.add(" ");
         }
      }

      return titleRow;
   }

   /**
    * Cell 0 holds the label and cells 1 to 15 start as Integer 0. The report methods rely on this
    * when they cast a cell or add to it.
    */
   private static Vector createLabelRow(String label) {
      Vector labeledRow = new Vector();
      for (int iCol = 0; iCol < 16; iCol++) {
         if (iCol == 0) {
            labeledRow.add(label);
         } else {
            labeledRow.add(0);
         }
      }

      return labeledRow;
   }
}
