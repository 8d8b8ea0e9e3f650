/*
 * Stores festive records in three linked tables. Each festive row holds a client, an event date
 * and totals. festive_date holds a per-product price and effective quantity that point at a
 * festive row. festive_intrari holds per-fel quantities that point at a festive_date row. All
 * statements are prepared once in the constructor and reused, and the public ones are bound and
 * run by callers. Inserts must go parent first: a festive_date needs the festive id, and a
 * festive_intrari row needs the festive_date id, which getFestiveDate returns in its count field.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import unnamed.AmountRecord;
import unnamed.FestiveReportRow;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class FestiveDao implements StatementBuilder {

   private PooledConnection database;
   public PreparedStatement insertFestiveStatement;
   private PreparedStatement insertFestiveDateStatement;
   private PreparedStatement insertFestiveIntrariStatement;
   public PreparedStatement selectFeluriStatement;
   public PreparedStatement updateFestiveDatePriceStatement;
   private PreparedStatement selectFestivesByPeriodStatement;
   private PreparedStatement selectIntrariQuantityStatement;
   public PreparedStatement deleteFestiveIntrariStatement;
   private PreparedStatement selectFestiveDateStatement;
   public PreparedStatement updateFestiveDateEffectiveQuantityStatement;

   public FestiveDao( PooledConnection database ) {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {
      insertFestiveStatement = database.prepare
      ( "insert into festive (id_client, eventdate, total, profit, aprovizionare) values ( ?, ?, ?, ?, ? ) " );

      insertFestiveDateStatement = database.prepare
      ( "insert into festive_date (id_festive, id_product, pret_festiv ) values ( ?, ?, ? ) " );

      insertFestiveIntrariStatement = database.prepare
      ( "insert into festive_intrari ( id_fel, id_date, cantitate ) values ( ?, ?, ? ) " );

      database.prepare
      ( "update festive set id_client = ?, eventdate = ?, total = ?, profit = ?, aprovizionare = ? where id = ?" );

      updateFestiveDatePriceStatement = database.prepare
      ( "update festive_date set pret_festiv = ? where id = ?" );

      database.prepare
      ( "update festive_intrari set cantitate = ? where id = ?" );

      database.prepare
      ( "delete from festive_date where id = ?" );

      selectFeluriStatement = database.prepare
      ( "select * from festive_feluri" );

      // A clientId of -1 makes the second test true, so rows for every client are returned. The
      // date test is half-open: from is inclusive and to is exclusive.
      selectFestivesByPeriodStatement = database.prepare( "select festive.* from festive where " +
      "(id_client = ? or ? = -1) and eventdate >= ? and eventdate < ?" );

      // Joining through festive_date lets callers name the entry by product, festive and fel
      // rather than by festive_date id.
      selectIntrariQuantityStatement = database.prepare
      ( "select festive_intrari.cantitate from festive_date inner join festive_intrari on festive_date.id = festive_intrari.id_date where id_product = ? and id_festive = ? and id_fel = ?" );

      deleteFestiveIntrariStatement = database.prepare( "delete from festive_intrari where id_date = ? and id_fel = ?" );

      selectFestiveDateStatement = database.prepare( "select * from festive_date where id_product = ? and id_festive = ?" );

      updateFestiveDatePriceStatement = database.prepare( "update festive_date set pret_festiv = ? where id = ?" );

      updateFestiveDateEffectiveQuantityStatement = database.prepare( "update festive_date set cant_efectiva = ? where id = ?" );

   }

   /**
    * Returns null when the product has no row for that festive; if there are several rows, only
    * the first is read.
    */
   public final AmountRecord getFestiveDate( int productId, int festiveId ) throws SQLException {
      AmountRecord festiveDate = null;
      ResultSet resultSet;

      selectFestiveDateStatement.setInt( 1, productId );
      selectFestiveDateStatement.setInt( 2, festiveId );

      resultSet = selectFestiveDateStatement.executeQuery();

      if ( resultSet.next() ) {
         festiveDate = new AmountRecord();
         // AmountRecord fields are reused here: count holds the festive_date id, rate holds
         // pret_festiv, and sum holds cant_efectiva. sum reads as 0.0 when that column is NULL.
         festiveDate.count = resultSet.getInt( "id" );
         resultSet.getInt( "id_festive" );
         resultSet.getInt( "id_product" );
         festiveDate.rate = resultSet.getDouble( "pret_festiv" );
         festiveDate.sum = resultSet.getDouble( "cant_efectiva" );
      }

      resultSet.close();

      return festiveDate;
   }

   public final double getIntrariQuantity( int productId, int festiveId, int felId ) throws SQLException {
      double quantity = 0.0;
      ResultSet resultSet;

      selectIntrariQuantityStatement.setInt( 1, productId );
      selectIntrariQuantityStatement.setInt( 2, festiveId );
      selectIntrariQuantityStatement.setInt( 3, felId );

      resultSet = selectIntrariQuantityStatement.executeQuery();

      // A missing entry and a stored quantity of 0 both return 0.0, so callers cannot tell them
      // apart from this value.
      if ( resultSet.next() ) {
         quantity = resultSet.getDouble( "cantitate" );
      }

      resultSet.close();

      return quantity;
   }

   public final Vector getFestives( int clientId, Timestamp from, Timestamp to ) throws SQLException {

      Vector vector = new Vector();

      // clientId is bound twice, once for the equality test and once for the -1 check.
      selectFestivesByPeriodStatement.setInt( 1, clientId );
      selectFestivesByPeriodStatement.setInt( 2, clientId );
      // Example: from midnight of one day to midnight of the next returns that day's rows only. A
      // row stamped exactly at the second midnight is left out.
      selectFestivesByPeriodStatement.setTimestamp( 3, from );
      selectFestivesByPeriodStatement.setTimestamp( 4, to );

		ResultSet resultSet = selectFestivesByPeriodStatement.executeQuery();

		while ( resultSet.next() ) {
			FestiveReportRow festiveReportRow = new FestiveReportRow();

			// Columns map to fields by the report's needs, not by name: aprovizionare goes to
			// total, profit to discount, total to amount, id_client to itemCount and the row id to
			// courseId.
			festiveReportRow.total = resultSet.getDouble( "aprovizionare" );
			festiveReportRow.date = resultSet.getTimestamp( "eventdate" );
			festiveReportRow.discount = resultSet.getDouble( "profit" );
			festiveReportRow.amount = resultSet.getDouble( "total" );
			festiveReportRow.itemCount = resultSet.getInt( "id_client" );
			festiveReportRow.courseId = resultSet.getInt( "id" );
			vector.add( festiveReportRow );
		}

		resultSet.close();

		return vector;
	}

   /**
    * festiveId must already exist in festive; getFestiveDate can then find the new row's id by
    * product and festive.
    */
   public final void insertFestiveDate( int festiveId, int productId, double pret ) throws SQLException {
      insertFestiveDateStatement.setInt( 1, festiveId );
      insertFestiveDateStatement.setInt( 2, productId );
      insertFestiveDateStatement.setDouble( 3, pret );

      insertFestiveDateStatement.execute();
   }

   /**
    * Arguments arrive as fel, quantity and date id, but are bound in the SQL order id_fel,
    * id_date, cantitate.
    */
   public final void insertFestiveIntrare( int felId, double quantity, int festiveDateId ) throws SQLException {
      insertFestiveIntrariStatement.setInt( 1, felId );
      insertFestiveIntrariStatement.setInt( 2, festiveDateId );
      insertFestiveIntrariStatement.setDouble( 3, quantity );
      insertFestiveIntrariStatement.execute();
   }
}
