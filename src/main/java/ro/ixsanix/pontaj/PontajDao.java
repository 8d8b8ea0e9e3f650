/*
 * Wraps one pooled connection in a fixed set of prepared statements for punch-in records, shifts,
 * rules and hourly plans. The constructor prepares every statement once; each method then rebinds
 * the parameters of its statement, executes it and, for queries, copies the rows into simple
 * holder objects returned in a Vector. Because the statement objects are reused, each call
 * overwrites the parameters left by the previous one. Filters of the form (column = ? or ? = -1)
 * get the same id bound twice, and -1 turns that filter off.
 */
package ro.ixsanix.pontaj;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import unnamed.ClientManager;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;
import unnamed.SqlUtils;
import unnamed.CounterRow;
import unnamed.ShiftBound;
import unnamed.PresenceRecord;

public class PontajDao implements StatementBuilder {
   private PreparedStatement insertPontaj;
   private PreparedStatement punchOutPontajStmt;
   private PreparedStatement selectPontajByUserStmt;
   /**
    * The public statements are prepared in buildPreparedStatements, but no method of this class
    * binds or executes them; they are reachable only as fields.
    */
   public PreparedStatement insertPlan;
   public PreparedStatement deletePlan;
   public PreparedStatement selectPlans;
   public PreparedStatement updatePlan;
   public PreparedStatement insertRule;
   public PreparedStatement deleteRule;
   public PreparedStatement updateRule;
   public PreparedStatement selectRules;
   private PreparedStatement insertShift;
   public PreparedStatement deleteShifts;
   private PreparedStatement selectShifts;
   private PreparedStatement insertClientPontaj;
   private PreparedStatement punchOutClientStmt;
   private PreparedStatement selectClientPontaj;
   private PreparedStatement selectLastCountedPunch;
   private PreparedStatement selectCounterRows;
   public PreparedStatement deletePontaj;
   public PreparedStatement countOpenPunches;
   /**
    * Source of every prepared statement; the constructor assigns it before buildPreparedStatements
    * runs, which depends on it.
    */
   private PooledConnection database;

   public final void insertShift(Timestamp start, Timestamp stop, int idRule, int kind) throws SQLException {
      // Binding order follows the SQL column list (id_rule, start, stop, tip), not the parameter
      // order of this method.
      this.insertShift.setInt(1, idRule);
      this.insertShift.setTimestamp(2, start);
      this.insertShift.setTimestamp(3, stop);
      this.insertShift.setInt(4, kind);
      this.insertShift.execute();
   }

   public final Vector<ShiftBound> selectShifts(int idRule, int kind) throws SQLException {
      Vector from = new Vector();
      // idRule fills both placeholders, so -1 returns shifts of every rule of the given kind,
      // ordered by start and then stop.
      this.selectShifts.setInt(1, idRule);
      this.selectShifts.setInt(2, idRule);
      this.selectShifts.setInt(3, kind);
      ResultSet results = this.selectShifts.executeQuery();

      while(results.next()) {
         ShiftBound bound = new ShiftBound();
         results.getInt("id");
         results.getInt("id_rule");
         bound.start = results.getTimestamp("start");
         bound.stop = results.getTimestamp("stop");
         bound.kind = results.getInt("tip");
         from.add(bound);
      }

      results.close();
      return from;
   }

   @Override
   public void buildPreparedStatements() {
      // Called from the constructor; calling it again replaces every statement field with a newly
      // prepared one.
      this.countOpenPunches = this.database.prepare("select count(id) from pontaj where punch_out is null");
      this.deletePontaj = this.database.prepare("delete from pontaj where id = ?");
      this.insertShift = this.database.prepare("insert into pontaj_shift(id_rule, start, stop, tip) values (?, ?, ?, ?)");
      this.deleteShifts = this.database.prepare("delete from pontaj_shift where id_rule = ?");
      this.selectShifts = this.database.prepare("select * from pontaj_shift where (id_rule = ? or ? = -1 ) and tip = ? order by start,stop");
      this.insertRule = this.database.prepare("insert into pontaj_rule(name, early, late, overtime ) values ( ?, ?, ?, ?)");
      this.deleteRule = this.database.prepare("delete from pontaj_rule where id = ?");
      this.updateRule = this.database.prepare("update pontaj_rule set name = ?, early = ?, late = ?, overtime = ? where id = ?");
      this.selectRules = this.database.prepare("select * from pontaj_rule");
      this.insertPontaj = this.database.prepare("insert into pontaj(id_user, detalii) values ( ?, ? )");
      // Closes every open row of the user at once, taking punch_out from the database clock rather
      // than from a Java value.
      this.punchOutPontajStmt = this.database.prepare("update pontaj set punch_out = current_timestamp where id_user = ? and punch_out is null");
      // A row is kept when it starts at or after the first bound and either ends by the second
      // bound or is still open, so an open punch-in from inside the range is listed with a null
      // stop.
      this.selectPontajByUserStmt = this.database.prepare("select pontaj.punch_in as start, pontaj.punch_out as stop, pontaj.detalii, users.login, id_user  from pontaj inner join users on pontaj.id_user = users.id where (id_user = ? or ? = -1)  and punch_in >= ? and (punch_out <= ? or punch_out is null)");
      this.insertClientPontaj = this.database.prepare("insert into pontaj(id_client, id_abonament, detalii, counted) values ( ?, ?, ?, ? )");
      this.punchOutClientStmt = this.database.prepare("update pontaj set punch_out = current_timestamp where id_client = ? and punch_out is null");
      this.selectClientPontaj = this.database.prepare("select pontaj.punch_in as start, pontaj.punch_out as stop, pontaj.detalii, pontaj.counted, id_client, pontaj.id as id_pontaj  from pontaj inner join clienti on pontaj.id_client = clienti.id where (id_client = ? or ? = -1)  and punch_in >= ? and (punch_out <= ? or punch_out is null) order by punch_in, id_client");
      // Counts punch-ins per natural person over the half-open range [start, stop), with
      // natural-person and legal-entity filters that accept -1; the name columns come from
      // SqlUtils.cryptColumn and are read back in selectCounterRows as nume, telefon_fix and
      // societate.
      this.selectCounterRows = this.database
         .prepare(
            "select count(pontaj.punch_in) as numar,"
               + SqlUtils.cryptColumn("persoane_fizice.nume", "persoane_fizice", null, "")
               + " || ' ' ||"
               + SqlUtils.cryptColumn("persoane_fizice.prenume", "persoane_fizice", null, "")
               + "  as nume,"
               + SqlUtils.cryptColumn("persoane_fizice.telefon_fix", "persoane_fizice", "telefon_fix", ",")
               + SqlUtils.cryptColumn("persoane_juridice.nume", "persoane_juridice", "societate", "")
               + " from pontaj inner join clienti on pontaj.id_client = clienti.id inner join persoane_fizice on clienti.idPersFizica = persoane_fizice.id inner join persoane_juridice on persoane_fizice.id_pers_juridica = persoane_juridice.id where 1 = 1 and (clienti.idPersFizica = ? or ? = -1) and (persoane_juridice.id = ? or ? = -1) and punch_in >= ? and punch_in < ? group by persoane_fizice.nume, persoane_fizice.prenume, persoane_juridice.nume, persoane_fizice.telefon_fix, persoane_fizice.crypt, persoane_juridice.crypt"
         );
      // The subquery finds the latest counted punch_in of the client and the outer query returns
      // rows with that timestamp; a client with no counted row gives a null maximum and therefore
      // no row.
      this.selectLastCountedPunch = this.database.prepare("select punch_in from pontaj where punch_in = (select max(punch_in) from pontaj where id_client = ? and counted = 1)");
      this.insertPlan = this.database.prepare("insert into plan_orar(start, stop, pay) values (?,?,?)");
      this.updatePlan = this.database.prepare("update plan_orar set start = ?, stop = ?, pay = ? where id = ?");
      this.selectPlans = this.database.prepare("select * from plan_orar");
      this.deletePlan = this.database.prepare("delete from plan_orar where id = ?");
      this.database
         .prepare(
            "select count(pontaj.punch_in) from pontaj where counted = 1 and pontaj.id_client = ? and punch_in >= ? and punch_in < ? and (id_abonament = ? or ? = -1)"
         );
   }

   public final Vector selectCounterRows(int idPersJuridica, int idPersFizica, Timestamp start, Timestamp stop) {
      try {
         Vector from = new Vector();
         // The SQL filters on the natural person before the legal entity, so binding starts with
         // idPersFizica even though the method takes idPersJuridica first; for example (5, -1,
         // start, stop) counts every employee of legal entity 5.
         this.selectCounterRows.setInt(1, idPersFizica);
         this.selectCounterRows.setInt(2, idPersFizica);
         this.selectCounterRows.setInt(3, idPersJuridica);
         this.selectCounterRows.setInt(4, idPersJuridica);
         this.selectCounterRows.setTimestamp(5, start);
         this.selectCounterRows.setTimestamp(6, stop);
         ResultSet results = this.selectCounterRows.executeQuery();

         while(results.next()) {
            CounterRow row = new CounterRow();
            row.count = results.getInt("numar");
            row.description = results.getString("nume");
            row.type = results.getString("telefon_fix");
            row.name = results.getString("societate");
            from.add(row);
         }

         results.close();
         return from;
      } catch (Throwable thrown) {
         // sneakyThrow always throws, so the throw keyword here only satisfies the compiler's
         // check that the method ends.
         throw sneakyThrow(thrown);
      }
   }

   public final Timestamp lastCountedPunch(int idClient) throws SQLException {
      // Stays null when the client has no counted punch-in.
      Timestamp punchIn = null;
      this.selectLastCountedPunch.setInt(1, idClient);
      ResultSet results = this.selectLastCountedPunch.executeQuery();
      if (results.next()) {
         punchIn = results.getTimestamp(1);
      }

      results.close();
      return punchIn;
   }

   public final void insertClientPontaj(int idClient, int idAbonament, String details, boolean counted) throws SQLException {
      this.insertClientPontaj.setInt(1, idClient);
      this.insertClientPontaj.setInt(2, idAbonament);
      this.insertClientPontaj.setString(3, details);
      // counted is stored as 1 or 0; selectClientPontaj turns it back into a boolean by comparing
      // with 1.
      this.insertClientPontaj.setInt(4, counted ? 1 : 0);
      this.insertClientPontaj.execute();
   }

   public final void punchOutClient(int idClient) throws SQLException {
      // Closes every open row of the client, not only the latest one.
      this.punchOutClientStmt.setInt(1, idClient);
      this.punchOutClientStmt.execute();
   }

   public final Vector selectClientPontaj(int idClient, Timestamp start, Timestamp stop) throws SQLException {
      Vector from = new Vector();
      // idClient fills both placeholders, so -1 lists all clients; rows come ordered by punch_in
      // and then client id.
      this.selectClientPontaj.setInt(1, idClient);
      this.selectClientPontaj.setInt(2, idClient);
      this.selectClientPontaj.setTimestamp(3, start);
      this.selectClientPontaj.setTimestamp(4, stop);
      ResultSet results = this.selectClientPontaj.executeQuery();

      while(results.next()) {
         PresenceRecord record = new PresenceRecord();
         record.recordId = results.getInt("id_client");
         // Each row triggers a ClientManager.loadClient lookup for the display name, so a long
         // range means one lookup per row.
         record.userName = ClientManager.getInstance().loadClient(record.recordId).toString();
         record.dateText = results.getString("detalii");
         record.start = results.getTimestamp("start");
         record.stop = results.getTimestamp("stop");
         record.minutesLate = results.getInt("id_pontaj");
         // Only a stored 1 counts as complete; 0 or any other value gives false.
         record.complete = results.getInt("counted") == 1;
         from.add(record);
      }

      results.close();
      return from;
   }

   public PontajDao(PooledConnection database) {
      // Statements are prepared right away, so the connection has to be usable when the object is
      // built.
      this.database = database;
      this.buildPreparedStatements();
   }

   public final void insertPontaj(int userId, String details) throws SQLException {
      // Only user id and details are bound; this statement does not set punch_in.
      this.insertPontaj.setInt(1, userId);
      this.insertPontaj.setString(2, details);
      this.insertPontaj.execute();
   }

   public final void punchOutPontaj(int userId) throws SQLException {
      this.punchOutPontajStmt.setInt(1, userId);
      this.punchOutPontajStmt.execute();
   }

   public final Vector selectPontajByUser(int userId, Timestamp start, Timestamp stop) throws SQLException {
      Vector from = new Vector();
      // userId fills both placeholders, so -1 selects all users; with no order by, row order is
      // whatever the database returns.
      this.selectPontajByUserStmt.setInt(1, userId);
      this.selectPontajByUserStmt.setInt(2, userId);
      this.selectPontajByUserStmt.setTimestamp(3, start);
      this.selectPontajByUserStmt.setTimestamp(4, stop);
      ResultSet results = this.selectPontajByUserStmt.executeQuery();

      while(results.next()) {
         PresenceRecord record = new PresenceRecord();
         // The inner join drops punch rows whose id_user has no match in users.
         record.userName = results.getString("login");
         record.recordId = results.getInt("id_user");
         record.dateText = results.getString("detalii");
         record.start = results.getTimestamp("start");
         record.stop = results.getTimestamp("stop");
         from.add(record);
      }

      results.close();
      return from;
   }

   // Rethrows a checked exception without declaring it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is unchecked and erased, so no ClassCastException occurs and the original
      // throwable propagates as is.
      throw (T) thrown;
   }
}
