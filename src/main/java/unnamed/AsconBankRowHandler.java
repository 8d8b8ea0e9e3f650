/*
 * For each record, attaches a bank name and IBAN to an existing legal-entity client and saves it.
 * Column 0 is the fiscal code, 1 the bank, 2 the IBAN and 3 the client name. A record that matches
 * no client, or matches a client that is not a ClientPersJuridica, only prints a message and
 * changes nothing.
 */
package unnamed;

import java.sql.SQLException;
import java.util.Vector;

import ro.ixsanix.clienti.ClientPersJuridica;
import ro.ixsanix.utils.Client;

final class AsconBankRowHandler implements RecordSink {
  @Override
  public final void onRecord ( Object[] row ) throws SQLException {
    String bank = AppUtils.objectToString ( row[1] );
    String iban = AppUtils.objectToString ( row[2] );
    String clientName = AppUtils.objectToString ( row[3] );
    String cui = AppUtils.objectToString ( row[0] );
    Client client = null;
    // The name lookup wins. The fiscal-code lookup runs only when the name finds nothing, and only
    // its first match is used.
    if ( ( client = ClientManager.getInstance().findClientByName ( clientName ) ) == null ) {
      Vector matches;
      if ( ( matches = ClientManager.getInstance().loadPersJuridice ( cui ) ).size() > 0 ) {
        client = ( Client ) matches.get ( 0 );
      }
    }
    if ( client == null ) {
      System.out.println ( "Client: \"" + clientName + "\", cui: \"" + cui
          + "\" nu a fost gasit nici dupa denumire nici dupa CUI" );
    } else if ( ! ( client instanceof ClientPersJuridica ) ) {
      System.out.println ( "Client: \"" + clientName + "\", cui: \"" + cui
          + "\" este de fapt o persoana fizica !!" );
    } else {
      ( ( ClientPersJuridica ) client ).setBank ( bank );
      ( ( ClientPersJuridica ) client ).setBankIban ( iban );
      ClientManager.getInstance().updatePersJuridica ( ( ClientPersJuridica ) client );
    }
  }
}
