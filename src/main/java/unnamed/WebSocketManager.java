/*
 * Keeps one WebSocket client connected from its own background thread, which the constructor
 * starts. The run loop drives a ClientState machine: NOT_CONNECTED opens a socket from a freshly
 * supplied URL, the waiting and connected states poll the socket's state, ERROR pauses and
 * retries, and CONFIGURATION_ERROR ends the thread. Incoming text goes through SocketEventHandler
 * to the StringTransformer. That handler also calls setState on disconnect, so state is written
 * both by this thread and by the library's callback threads.
 */
package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;

import ro.prinezo.utils.noarch.Logger;

public class WebSocketManager extends Thread {
    private ClientState state;
    private StringSupplier urlSource;
    private StringTransformer messageHandler;
    /**
     * Holds the latest socket opened; it is null until the first connect attempt returns and is
     * replaced on each reconnect.
     */
    public WebSocket socket;

    public WebSocketManager( StringSupplier urlSource, StringTransformer messageHandler ) {
        this.state = ClientState.NOT_CONNECTED;
        this.socket = null;
        this.urlSource = urlSource;
        this.messageHandler = messageHandler;
        // The name and fields are set before start, so the new thread sees them when run begins.
        this.setName( "WebSocketClient_ManagementThread" );
        this.start();
        Logger.logDebug( this, "STARTED WEBSOCKET WRAPPER THREAD" );
    }

    @Override
    public void run() {
        // Only the CONFIGURATION_ERROR case clears this; every other failure leads to another
        // attempt.
        boolean runningLoop = true;

        while( runningLoop ) {
            try {

                try {
                    switch( this.state ) {
                        case CONFIGURATION_ERROR:
                            // Terminal state: the loop ends after this pass, including its final
                            // 100 ms pause, and the thread finishes.
                            Logger.logError( this, "GIVING UP THIS WEBSOCKET : " + this.urlSource.get() );
                            runningLoop = false;
                            break;
                        case NOT_CONNECTED:
                            StringSupplier urlFactory = this.urlSource;
                            StringTransformer handler = this.messageHandler;
                            int connectionTimeout = 5000;

                            try {
                                // The URL is requested anew on each attempt, so the supplier may
                                // return a different one after an error.
                                String url = urlFactory.get();
                                Logger.logDebug( this, "Opening WS : " + String.valueOf( url ) );
                                // connect() blocks until the handshake finishes or fails, within a
                                // 5000 ms connection timeout. It also asks for the tr_json2
                                // subprotocol, pings every 10 s and offers permessage-deflate. A
                                // failure surfaces as IOException or WebSocketException and moves
                                // the machine to ERROR.
                                WebSocket targetSocket = ( new WebSocketFactory() ).setConnectionTimeout( connectionTimeout ).createSocket( url ).addListener( new SocketEventHandler( this, handler ) )
                                        .addProtocol( "tr_json2" ).setPingInterval( 10000L ).addExtension( "permessage-deflate" ).connect();
                                Logger.logDebug( this, "Opened OK WS : " + String.valueOf( targetSocket ) );
                                this.socket = targetSocket;
                                if ( this.socket != null ) {
                                    // A CREATED or unexpected state leaves NOT_CONNECTED, so the
                                    // next pass opens a new socket.
                                    switch( this.socket.getState() ) {
                                        case CREATED:
                                        default:
                                            break;
                                        case CONNECTING:
                                            this.setState( ClientState.WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH );
                                            break;
                                        case OPEN:
                                            this.setState( ClientState.CONNECTED );
                                    }
                                }
                            } catch( IllegalArgumentException e ) {
                                e.printStackTrace();
                                this.setState( ClientState.CONFIGURATION_ERROR );
                            }
                            break;
                        // Polled about every 100 ms. OPEN promotes to CONNECTED, CLOSED demotes to
                        // ERROR, and any other socket state keeps waiting.
                        case WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH:
                            if ( this.socket != null ) {
                                switch( this.socket.getState() ) {
                                    case OPEN:
                                        this.setState( ClientState.CONNECTED );
                                        break;
                                    case CLOSED:
                                        this.setState( ClientState.ERROR );
                                }
                            } else {
                                this.setState( ClientState.ERROR );
                            }
                            break;
                        // Besides this poll, SocketEventHandler also moves to ERROR on disconnect.
                        // With the sleep below, checks run roughly every 1.1 s.
                        case CONNECTED:
                            if ( this.socket != null ) {
                                switch( this.socket.getState() ) {
                                    case CLOSED:
                                    case CLOSING:
                                        this.setState( ClientState.ERROR );
                                        break;
                                    case CREATED:
                                    default:
                                        break;
                                }
                            }

                            try {
                                Thread.sleep( 1000L );
                            } catch( InterruptedException ignored ) {
                                ;
                            }
                            break;
                        // Waits 5 s before the next attempt, so an unreachable server is retried
                        // about every 5.1 s rather than in a tight loop.
                        case ERROR:
                            try {
                                Thread.sleep( 5000L );
                            } catch( InterruptedException ignored ) {
                                ;
                            }

                            this.setState( ClientState.NOT_CONNECTED );
                            break;
                        default:
                            break;
                    }
                } catch( IOException ioException ) {
                    ioException.printStackTrace();
                    Logger.logWarning( WebSocketManager.class.getName(), ioException.getMessage() );
                    this.setState( ClientState.ERROR );
                } catch( WebSocketException webSocketException ) {
                    webSocketException.printStackTrace();
                    Logger.logWarning( WebSocketManager.class.getName(), webSocketException.getMessage() );
                    this.setState( ClientState.ERROR );
                }

                try {
                    // This pause between passes keeps the polling states from spinning.
                    Thread.sleep( 100L );
                } catch( InterruptedException ignored ) {
                    ;
                }
            } catch( Throwable t ) {
                Logger.logError( this, t );
            }
        }

    }

    /**
     * Package-visible so that SocketEventHandler can report disconnects; each change is logged
     * before it takes effect.
     */
    final void setState( ClientState targetState ) {
        Logger.logDebug( this, new StringBuilder( "Changing State to " ).append( targetState.toString() ).toString() );
        this.state = targetState;
    }
}
