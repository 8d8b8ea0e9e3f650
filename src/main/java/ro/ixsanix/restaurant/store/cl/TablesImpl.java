package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import unnamed.LabelledText;
import unnamed.PooledConnection;
import unnamed.PriceInfo;
import unnamed.StatementBuilder;

/**
 * Statements on the tables (mese) of the locations. A table row maps to a PriceInfo: name is the
 * label, quantity and locationId the location, level the position, active the status and label the
 * picture id.
 */
public class TablesImpl implements StatementBuilder {

   public PreparedStatement insertTable;
   public PreparedStatement updateStatement;
   public PreparedStatement updateDefectStatement;
   private PreparedStatement updateMurdaraStatement;
   private PreparedStatement selectByStatusStatement;
   public PreparedStatement selectActiveByLocationAndLabel;
   public PreparedStatement authCodeStatement;
   private PreparedStatement saveTableStatement;
   private PreparedStatement selectByIdStatement;
   private PreparedStatement selectByLocationStatement;
   private PreparedStatement selectAvailableStatement;
   private PreparedStatement setAuthCodeStatement;
   private PreparedStatement selectAuthCodesStatement;
   private PooledConnection database;

   public TablesImpl( PooledConnection database ) throws SQLException {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() throws SQLException {
      // The fourth value is the table's virtual flag (RestLogic.createTable, the plan's new
      // table); a new table is active.
      insertTable = database.prepare( "insert into tables (label, id_locatie, pozitie, virtuala, id_poza, status) values ( ?, ?, ?, ?, ?, 1 )" );
      updateStatement = database.prepare( "update tables set label = ?, pozitie = ?, status = ?, id_poza = ? where id = ?" );
      updateDefectStatement = database.prepare( "update tables set defect = ? where id = ?" );
      updateMurdaraStatement = database.prepare( "update tables set murdara = ? where id = ?" );
      saveTableStatement = database.prepare( "update tables set label = ?, id_locatie = ?, pozitie = ?, status = ?, id_poza = ? where id = ?" );
      selectActiveByLocationAndLabel = database.prepare( "select * from tables where id_locatie = ? and label = ? and status = 1 order by id" );
      authCodeStatement = database.prepare( "select * from tables where cod_acces = ?" );
      selectByIdStatement = database.prepare( "select * from tables where id = ?" );
      selectByLocationStatement = database.prepare( "select * from tables where id_locatie = ?" );
      selectByStatusStatement = database.prepare( "select * from tables where status = ? order by id" );
      // A table is available when no open order (status 1 or 5) stands on it; -1 searches every
      // location.
      selectAvailableStatement = database.prepare( "select * from tables where (id_locatie = ? or ? = -1) "
            + "and not exists (select 1 from orders where orders.id_table = tables.id and (orders.status = 1 or orders.status = 5)) "
            + "order by id limit 1" );
      setAuthCodeStatement = database.prepare( "update tables set cod_acces = ? where id = ?" );
      selectAuthCodesStatement = database.prepare( "select tables.cod_acces, tables.label, locations.name from tables "
            + "inner join locations on tables.id_locatie = locations.id where tables.cod_acces is not null "
            + "order by locations.name, tables.label" );
   }

   public static PriceInfo mapTable( ResultSet rs ) throws SQLException {
      // A table's active flag is its virtual one, as createTable builds it (keystouch and the
      // hotel plan read it so).
      PriceInfo table = new PriceInfo( rs.getInt( "id" ), rs.getString( "label" ), rs.getInt( "id_locatie" ),
            rs.getInt( "pozitie" ), rs.getInt( "virtuala" ) != 0, rs.getString( "id_poza" ) );
      table.locationId = rs.getInt( "id_locatie" );
      table.tableName = table.name;
      table.virtual = rs.getInt( "virtuala" ) != 0;
      table.locked = rs.getInt( "defect" ) != 0;
      table.visible = rs.getInt( "murdara" ) != 0;
      return table;
   }

   /**
    * Maps a row read by authCodeStatement; the same columns as mapTable.
    */
   public static PriceInfo readTable( ResultSet rs ) throws SQLException {
      return mapTable( rs );
   }

   private static Vector<PriceInfo> mapTables( ResultSet rs ) throws SQLException {
      Vector<PriceInfo> tables = new Vector<PriceInfo>();
      while ( rs.next() ) {
         tables.add( mapTable( rs ) );
      }
      rs.close();
      return tables;
   }

   /**
    * Looks a table up by id; SQL errors are rethrown unchecked.
    */
   public final PriceInfo findTable( Integer id ) {
      try {
         PriceInfo table = null;
         selectByIdStatement.setInt( 1, id );
         ResultSet rs = selectByIdStatement.executeQuery();
         if ( rs.next() ) {
            table = mapTable( rs );
         }
         rs.close();
         return table;
      } catch ( Throwable t ) {
         throw rethrow( t );
      }
   }

   /**
    * The first table of the location without an open order, or null; -1 searches all locations.
    */
   public final PriceInfo findAvailableTable( int locationId ) throws SQLException {
      PriceInfo table = null;
      selectAvailableStatement.setInt( 1, locationId );
      selectAvailableStatement.setInt( 2, locationId );
      ResultSet rs = selectAvailableStatement.executeQuery();
      if ( rs.next() ) {
         table = mapTable( rs );
      }
      rs.close();
      return table;
   }

   /**
    * The tables in the given status (1: active, 2: closed), as getOpenTables and getClosedTables ask.
    */
   public final Vector<PriceInfo> listActiveTables( int status ) throws SQLException {
      return getTables( status );
   }

   /**
    * The tables in the given status (1: in use).
    */
   public final Vector<PriceInfo> getTables( int status ) throws SQLException {
      selectByStatusStatement.setInt( 1, status );
      return mapTables( selectByStatusStatement.executeQuery() );
   }

   /**
    * Marks the table (room) as needing cleaning (murdara), or clears the mark.
    */
   public final void setState( int tableId, boolean state ) throws SQLException {
      updateMurdaraStatement.setInt( 1, state ? 1 : 0 );
      updateMurdaraStatement.setInt( 2, tableId );
      updateMurdaraStatement.execute();
   }

   public final Vector<PriceInfo> listTablesByLocation( int locationId ) throws SQLException {
      selectByLocationStatement.setInt( 1, locationId );
      return mapTables( selectByLocationStatement.executeQuery() );
   }

   /**
    * Saves the label, location, position, status and picture of the table.
    */
   public final void closeTable( PriceInfo table ) throws SQLException {
      saveTableStatement.setString( 1, table.name );
      saveTableStatement.setInt( 2, table.quantity );
      saveTableStatement.setInt( 3, table.level );
      saveTableStatement.setInt( 4, table.active ? 1 : 0 );
      saveTableStatement.setString( 5, table.label );
      saveTableStatement.setInt( 6, table.id );
      saveTableStatement.execute();
   }

   public final void setAuthCode( String code, int tableId ) throws SQLException {
      setAuthCodeStatement.setString( 1, code );
      setAuthCodeStatement.setInt( 2, tableId );
      setAuthCodeStatement.execute();
   }

   /**
    * Code, table label and location name of every table that has an access code.
    */
   public final Vector<LabelledText> listTableAuthCodes() throws SQLException {
      Vector<LabelledText> codes = new Vector<LabelledText>();
      ResultSet rs = selectAuthCodesStatement.executeQuery();
      while ( rs.next() ) {
         LabelledText code = new LabelledText();
         code.firstValue = rs.getString( 1 );
         code.secondValue = rs.getString( 2 );
         code.thirdValue = rs.getString( 3 );
         codes.add( code );
      }
      rs.close();
      return codes;
   }

   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
      throw ( T ) thrown;
   }
}
