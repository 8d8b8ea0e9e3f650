/*
 * Writes rows to the corrections table using statements prepared once in the constructor.
 * insertCorrection adds a row with status fixed at 1 in the SQL. The public
 * updateCorrectionsStatement, which callers run themselves, moves every status 1 row to status 3.
 * The two statements therefore mark which corrections are still open.
 */
package ro.ixsanix.restaurant.store.cl;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import unnamed.PooledConnection;
import unnamed.ProductLine2;
import unnamed.StatementBuilder;

public class CorrectionsImpl implements StatementBuilder {

   private PreparedStatement insertCorrectionStatement;
   public PreparedStatement updateCorrectionsStatement;
   private PooledConnection database;

   public CorrectionsImpl( PooledConnection database ) {
      this.database = database;
      buildPreparedStatements();
   }

   @Override
   public void buildPreparedStatements() {
      insertCorrectionStatement = database.prepare
      ( "insert into corrections ( id_waiter, id_supervizor, product, ppu, explanation, status, quantity, id_sectie ) values ( ?, ?, ?, ?, ?, 1, ?, ?)" );
      updateCorrectionsStatement = database.prepare
      ( "update corrections set status = 3 where status = 1" );
      database.prepare
      ( "delete from corrections" );
   }

   /**
    * Every call binds all seven parameters before executing, so no value carries over from the
    * previous insert on the shared statement.
    */
   public final void insertCorrection( ProductLine2 productLine ) throws SQLException {

		// The mapping is positional: the ProductLine2 is built (waiter, supervizor, product, ppu,
		// explanation, quantity, sectie), so its fields stored here follow the SQL columns, not
		// their own names.
		insertCorrectionStatement.setInt( 1, productLine.categoryId );// waiter
		insertCorrectionStatement.setInt( 2, productLine.productId );// supervizor
		insertCorrectionStatement.setString( 3, productLine.productName );// product
		insertCorrectionStatement.setDouble( 4, productLine.unitPrice );// ppu
		insertCorrectionStatement.setString( 5, productLine.unitName );// explanation
		insertCorrectionStatement.setDouble( 6, productLine.vatRate );// quantity
		// sortIndex carries the section id. A value of 5 stores 5, while null, 0 or a negative
		// value stores SQL NULL.
		Integer idSectie = productLine.sortIndex;

		if ( idSectie != null && idSectie.intValue() > 0 ) {
			insertCorrectionStatement.setDouble( 7, idSectie.intValue() );// id_sectie
		} else {
			insertCorrectionStatement.setNull( 7, Types.INTEGER );
		}

		insertCorrectionStatement.execute();
	}
}
