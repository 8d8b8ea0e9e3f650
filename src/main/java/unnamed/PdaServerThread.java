/*
 * Thread that opens a server socket on the PdaServer's port and loops forever, handing each
 * accepted connection to a new ClientHandler together with the listener PdaServer and the shared
 * handler vector.
 */
package unnamed;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import ro.prinezo.utils.noarch.Logger;

final class PdaServerThread extends Thread {
  //listener
  private PdaServer listener;
  private PdaServer server;
  
  private Vector handlers;
  
   PdaServerThread(final PdaServer serverP, final PdaServer listenerP, final Vector handlersP) {
     super();
     
     this.server = serverP;
     this.listener = listenerP;
     this.handlers = handlersP;
   }
    
  @Override
  public final void run() {
    try {
      // If the port cannot be bound, the exception is logged and the thread ends without serving
      // anyone.
      ServerSocket serverSocket = new ServerSocket(this.server.port);

       //loop
       while (true) {
         // Any error from one accept or handler start is logged and the loop goes on, so one
         // failed connection does not stop the server.
         try {
           Socket clientSocket = serverSocket.accept();
           //pornim handler client
            new ClientHandler(clientSocket, listener, listener, this.handlers);
         }
         catch (IOException exc) {
            //eroare la acceptare client
            Logger.logError(this, exc);
         }
         catch (Throwable exc) {
            //eroare la acceptare client
            Logger.logError(this, exc);
         }
       }
     } catch (IOException exc) {
        Logger.logException(this, exc);
     }
  } // end run
}
