/*
 * Turns each record into a new client, either a natural person or a legal entity. Column 0 is the
 * name, 2 the fiscal code and 3 the registry number, and the address is built from columns 4
 * through 13.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Date;

import ro.prinezo.utils.noarch.Validators;

final class AsconClientRowHandler implements RecordSink {
  @Override
  public final void onRecord ( Object[] row ) throws SQLException {
    String name = AppUtils.objectToString ( row[0] );
    String column1 = AppUtils.objectToString ( row[1] );
    String fiscalCode = AppUtils.objectToString ( row[2] );
    String registryNumber = AppUtils.objectToString ( row[3] );
    String column4 = AppUtils.objectToString ( row[4] );
    String address = "";
    // Each non-empty column from 4 to 13 is appended with a trailing space, so the address ends in
    // a space. Column 4 is both part of the address and passed on by itself, and column 14 is
    // never read.
    for ( int i = 4; i < 14; ++ i ) {
      String part;
      if ( Validators.correctString ( part
          = AppUtils.objectToString ( row[i] ) ) ) {
        address = address + part + " ";
      }
    }
    String column15 = AppUtils.objectToString ( row[15] );
    String column16 = AppUtils.objectToString ( row[16] );
    String column17 = AppUtils.objectToString ( row[17] );
    // A natural person is added only when column 1 is not a valid string, the registry number is
    // missing or does not start with j or J, and the fiscal code is empty or longer than 10
    // characters. For example, a registry number of "J12/345" alone makes the record a legal
    // entity.
    if ( ! Validators.correctString ( column1 ) && ( ! Validators
        .correctString ( registryNumber ) || ! registryNumber
        .startsWith ( "j" ) && ! registryNumber.startsWith ( "J" ) )
        && ( fiscalCode.length() <= 0 || fiscalCode.length() > 10 ) ) {
      ClientManager.getInstance().addPersFizica ( name, "",
          address, column4, - 1, - 1, column15, "", "", column16,
          "", "", "", "", new Date(), new Date(), "" );
    } else {
        ClientManager.getInstance().addPersJuridica ( name, fiscalCode, registryNumber, address, 1, column4, "", "", "",
                column15, "", "", "", column16, column17, 0.0, - 1, "", 0, 0.0, "2",
                "", "", "", "", "", 1 );
    }
  }
}
