/*
 * Reacts to an event whose payload is a map. When it holds an "id_client_key" and ClientManager
 * can load that client, it triggers the module's export for that client.
 */
package unnamed;

import java.util.Map;

import ro.ixsanix.restaurant.modules.exportclientsold.Module;
import ro.ixsanix.utils.Client;

public final class ClientKeyHandler implements Handler
{
    private Module module;

    public ClientKeyHandler( Module module )
    {
        this.module = module;
    }

    @Override
    public final void handle( Object o )
    {
        // The payload must be a Map with String keys, otherwise this cast fails.
        final Map<String, Object> args = (Map<String, Object>) o;
        final Integer clientKey = (Integer) args.get( "id_client_key" );
        if( clientKey != null )
        {
            final Client client = ClientManager.getInstance().loadClient( clientKey );
            if ( client != null )
            {
                Module.triggerExport( module, client );
            }
        }
    }
}
