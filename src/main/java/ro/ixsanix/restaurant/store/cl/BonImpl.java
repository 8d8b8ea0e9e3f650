/*
 * Reads and writes rows of the bons table and their text lines in bon_entries. The statements are
 * prepared once in the constructor and reused on every call. Callers add a bon with insertBon and
 * then add its lines with insertBonEntry, using the bon's id. Later they can fetch a bon's lines
 * by number and category, or find the highest status 1 number in a category. Several statements
 * are public fields that callers bind and run themselves.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import unnamed.ItemPrintSettings;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class BonImpl implements StatementBuilder {

   private PreparedStatement insertBonStatement;
   public PreparedStatement deleteBonsStatement;
   /**
    * Considers only bons with status 1, which is the value insertBon always writes to the status
    * column.
    */
   private PreparedStatement selectMaxBonNrStatement;
   private PreparedStatement insertBonEntryStatement;
   public PreparedStatement deleteBonEntriesStatement;
   public PreparedStatement selectBonReportStatement;
   private PreparedStatement selectBonTextsStatement;
   private PooledConnection database;

   public BonImpl( PooledConnection database ) {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {
      selectMaxBonNrStatement = database.prepare( "select max(nrbon) from bons where id_category = ? and status = 1" );
      insertBonStatement = database.prepare
      ( "insert into bons ( nrbon, date, id_waiter, id_category, status, human_receiptid ) values ( ?, ?, ?, ?, ?, ?)" );
      deleteBonsStatement = database.prepare
      ( "delete from bons" );
      deleteBonEntriesStatement = database.prepare
      ( "delete from bon_entries" );
      insertBonEntryStatement = database.prepare
      ( "insert into bon_entries( text, id_bon) values ( ? , ? )" );
      // The inner joins drop any bon that has no entries, or whose waiter or category row is
      // missing. Rows are sorted by date, then login, then entry id.
      selectBonReportStatement = database.prepare
      ( "select  users.login as login, categories.label as categorie, bons.nrbon, bons.date as data, bon_entries.text, id_bon, human_receiptid from bons " +
      "inner join bon_entries on bons.id = bon_entries.id_bon " +
      "inner join users on bons.id_waiter = users.id " +
      "inner join categories on bons.id_category = categories.id " +
      "order by data, login, bon_entries.id" );
      // When several bons share the number and category, only the one with the highest id supplies
      // lines.
      selectBonTextsStatement = database.prepare
      ( "select text from bon_entries where id_bon = ( select max(id) from bons where nrbon = ? and id_category = ?) " );
   }

   public final Vector<String> getBonTexts( int nrBon, int categoryId ) throws SQLException {

      Vector bonTexts = new Vector();

      selectBonTextsStatement.setInt( 1, nrBon );
      selectBonTextsStatement.setInt( 2, categoryId );

      ResultSet resultSet = selectBonTextsStatement.executeQuery();

      // Row order is left to the database, since the query has no ORDER BY.
      while ( resultSet.next() ) {
         bonTexts.add( resultSet.getString( 1 ) );
      }

      return bonTexts;
   }


   public final void insertBon( ItemPrintSettings orderLineData ) throws SQLException {
      // The mapping is positional: quantity fills nrbon, employeeId fills id_waiter, tableId fills
      // id_category and status fills human_receiptid. The status column itself is fixed at 1.
      insertBonStatement.setInt( 1, orderLineData.quantity );
      // The timestamp field is taken as milliseconds since the epoch, which is what the
      // Timestamp(long) constructor expects.
      insertBonStatement.setTimestamp( 2, new Timestamp( orderLineData.timestamp ) );
      insertBonStatement.setInt( 3, orderLineData.employeeId );
      insertBonStatement.setInt( 4, orderLineData.tableId );
      insertBonStatement.setInt( 5, 1 );
      insertBonStatement.setInt( 6, orderLineData.status );
      insertBonStatement.execute();
   }

   public final void insertBonEntry( int bonId, String text ) throws SQLException {
      insertBonEntryStatement.setString( 1, text );
      // bonId must be an existing bons.id, since the report joins entries to bons on that column.
      insertBonEntryStatement.setInt( 2, bonId );
      insertBonEntryStatement.execute();
   }

   public final int getMaxBonNr( Integer categoryId ) throws SQLException {
      int maxBonNr = -1;
      ResultSet resultSet;

      selectMaxBonNrStatement.setInt( 1, categoryId.intValue() );

      resultSet = selectMaxBonNrStatement.executeQuery();

      // An aggregate query returns one row even when no bon matches. MAX is then SQL NULL, which
      // getInt reads as 0, so an empty category yields 0. The initial -1 survives only if no row
      // comes back.
      if ( resultSet.next() ) {
         maxBonNr = resultSet.getInt( 1 );
      }

      resultSet.close();

      return maxBonNr;
   }
}
