package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class PdaServer implements LocationFilter, RecordFilter {
   int port; 
    //device-uri permise
    private Vector<ListItem2> listeners;
    
    private Hashtable<Integer, Integer> deviceMap = new Hashtable<Integer, Integer>();

    public PdaServer(Vector<CategoryItem> cache, Vector<ListItem2> listeners, int port) {
        super();
        
        this.port = port;
        this.listeners = listeners;
        
        // Each device id is used as both the key and the value, so the map works only as a
        // membership set.
        for (ListItem2 lnr : listeners) {
          deviceMap.put(lnr.getId(), lnr.getId());
        }
        
        //init thread
        PdaServerThread serverThread = new PdaServerThread(this, this, cache);
        serverThread.setName("Pda5ServerThread");
        // The server thread starts from the constructor, so it begins listening as soon as the
        // object is built.
        serverThread.start();
    }

   /**
    * determina daca device-ul este permis sau nu
    */
    @Override
    public final boolean accepts(final ListItem2 itemP) {
      // Membership is decided by the list's contains, which relies on ListItem2 equals.
      return (this.listeners.contains(itemP));
    }
    
    /**
     * determina daca device-ul poate executa o comanda catre o alta statie
     */
    @Override
    public final boolean accept(ItemKey command) {
      boolean result = false;
      //determinam daca masina exista in lista
      if (deviceMap.get(command.quantity) != null) {
        result = true;
      }
      
      return (result);
    }
}
