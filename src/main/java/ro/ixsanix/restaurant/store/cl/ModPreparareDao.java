/*
 * Manages rows of the preparare table through statements prepared once in the constructor. New
 * rows are inserted with status 1. The public select lists only status 1 rows, ordered by
 * mod_preparare, and an id of -1 returns all of them. markPreparareDone sets a row to status 2,
 * which removes it from that list.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import unnamed.PooledConnection;
import unnamed.StatementBuilder;

public class ModPreparareDao implements StatementBuilder {

   public PreparedStatement selectPreparareStatement;
   public PreparedStatement insertPreparareStatement;
   private PreparedStatement updatePreparareStatusStatement;
   private PooledConnection database;

   public ModPreparareDao( PooledConnection database ) {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {
      selectPreparareStatement = database.prepare
      ( "select * from preparare where (id = ? or ? = -1) and status = 1 order by mod_preparare" );

      insertPreparareStatement = database.prepare
      ( "insert into preparare ( mod_preparare, status ) values ( ? , 1 )" );

      updatePreparareStatusStatement = database.prepare
      ( "update preparare set status = 2 where id = ?" );
   }

   /**
    * An unknown id updates no rows and raises no error.
    */
   public final void markPreparareDone( int preparareId ) throws SQLException {
      updatePreparareStatusStatement.setInt( 1, preparareId );
      updatePreparareStatusStatement.execute();
   }
}
