/*
 * Reads and writes the locations table through statements prepared once in the constructor. Every
 * lookup turns rows into ListItem2 objects through mapLocation, so a column change needs handling
 * only there. The list query returns only status 1 rows, which is the status the public
 * insertLocationStatement writes. The single-row lookups return the first match, or null when
 * nothing matches. getLocationById differs from the others by throwing SQL errors without
 * declaring them.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Vector;

import unnamed.ListItem2;
import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class LocationsImpl implements StatementBuilder {

   private PreparedStatement selectByStatusStatement;
   public PreparedStatement updateLocationNameStatement;
   public PreparedStatement insertLocationStatement;
   private PreparedStatement selectByIdStatement;
   private PreparedStatement selectByNameStatement;
   private PreparedStatement selectByCodStatement;
   private PooledConnection database;

   public LocationsImpl( PooledConnection database ) {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {
      // Each filter is bound twice, and passing -1 as the second value of a pair turns that filter
      // off.
      selectByStatusStatement = database.prepare( "select * from locations where (status = ? or ? = -1) and (tip = ? or ? = -1)" );
      updateLocationNameStatement = database.prepare( "update locations set name = ? where id= ?" );
      insertLocationStatement = database.prepare
      ( "insert into locations (name, tip, status, cod, allow_autoclose_laplata_orders, cod_casa_conta) values ( ? , ? , 1, ?, ?, ? )" );
      selectByIdStatement = database.prepare( "select * from locations where id = ?" );
      selectByNameStatement = database.prepare( "select * from locations where name = ?" );
      selectByCodStatement = database.prepare( "select * from locations where cod = ?" );
   }

   private static ListItem2 mapLocation( ResultSet resultSet ) throws SQLException {
      int id = resultSet.getInt( "id" );
      String centerName = resultSet.getString( "name" );
      String code = resultSet.getString( "cod" );
      int centerType = resultSet.getInt( "tip" );
      // allow_happyhour and status count as true only when exactly 1; 0, 2 or NULL, which getInt
      // reads as 0, give false.
      boolean allowHappyHour = resultSet.getInt( "allow_happyhour" ) == 1 ? true : false;
      boolean status = resultSet.getInt( "status" ) == 1 ? true : false;
      // Read with getBoolean, so the driver's rules for converting the stored value apply.
      boolean allowAutoClose = resultSet.getBoolean( "allow_autoclose_laplata_orders" );
      String contaCode = resultSet.getString( "cod_casa_conta" );

      ListItem2 location = new ListItem2( id, centerName, centerType,
      allowHappyHour, code, status, allowAutoClose, contaCode );

      // mapLocation reads last_updated and allow_happyhour by name even though the insert does not
      // set them. Both columns must exist, or the getter throws SQLException.
      location.createdDate = resultSet.getTimestamp( "last_updated" );

      return location;
   }

   public final Collection<ListItem2> getLocations( int centerType ) throws SQLException {
      // Status is fixed to 1 in both slots so only active rows are listed, and a centerType of -1
      // lists every type. Example: centerType 2 binds (1, 1, 2, 2) and returns the status 1 rows
      // of type 2.
      selectByStatusStatement.setInt( 1, 1 );
	  selectByStatusStatement.setInt( 2, 1 );
	  selectByStatusStatement.setInt( 3, centerType );
	  selectByStatusStatement.setInt( 4, centerType );

      Vector <ListItem2> locations = new Vector <ListItem2>();
      ResultSet resultSet = selectByStatusStatement.executeQuery();

      while ( resultSet.next() ) {
         locations.add( mapLocation( resultSet ) );
      }

      resultSet.close();

      return locations;
   }

   /**
    * Looks a location up by id; SQL errors are rethrown unchecked.
    */
   public final ListItem2 getLocationById( int id ) {
      try {
         ListItem2 location = null;
         selectByIdStatement.setInt( 1, id );
         ResultSet resultSet = selectByIdStatement.executeQuery();

         if ( resultSet.next() ) {
            location = mapLocation( resultSet );
         }

         resultSet.close();

         // Returns null when no location has that id.
         return location;
		} catch ( Throwable t ) {
			// The caught exception is thrown unchanged, not wrapped. Because the method declares
			// no SQLException, a caller's catch of SQLException alone will not compile, so callers
			// must catch Exception or Throwable to handle it.
			throw rethrow( t );
		}
	}

   /**
    * If several rows share the name, only the first is returned; null means no match.
    */
   public final ListItem2 getLocationByName( String tableNr ) throws SQLException {
      ListItem2 location = null;

      selectByNameStatement.setString( 1, tableNr );

      ResultSet resultSet = selectByNameStatement.executeQuery();

      if ( resultSet.next() ) {
         location = mapLocation( resultSet );
      }

      resultSet.close();

      return location;
   }

   public final ListItem2 getLocationByCode( String locCode ) throws SQLException {
      ListItem2 location = null;

      selectByCodStatement.setString( 1, locCode );

      ResultSet resultSet = selectByCodStatement.executeQuery();

      // If several rows share the code, only the first is mapped; null means no match.
      if ( resultSet.next() ) {
         location = mapLocation( resultSet );
      }

      resultSet.close();

      return location;
   }

   // Throws any throwable, checked or not, without declaring it
   @SuppressWarnings( "unchecked" )
   private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T {
      // At the call site T is inferred as RuntimeException, so the compiler sees no checked
      // exception, and the erased cast lets the original object through at run time. The
      // RuntimeException return type lets callers write throw rethrow(t) so the compiler treats
      // that branch as ending; the method itself never returns.
      throw ( T ) thrown;
   }
}
