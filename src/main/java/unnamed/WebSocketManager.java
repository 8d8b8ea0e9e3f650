package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;

import java.io.IOException;

import ro.prinezo.utils.noarch.Logger;

/**
 * Thread that keeps a WebSocket connected through a state machine, polling every 100 ms. It starts
 * itself from the constructor.
 */
public class WebSocketManager extends Thread {
    private ClientState state;
    private StringSupplier urlSource;
    private StringTransformer messageHandler;
    public WebSocket socket;

    public WebSocketManager( StringSupplier urlSource, StringTransformer messageHandler ) {
        this.state = ClientState.NOT_CONNECTED;
        this.socket = null;
        this.urlSource = urlSource;
        this.messageHandler = messageHandler;
        this.setName( "WebSocketClient_ManagementThread" );
        // The thread starts before construction ends, so every field is assigned before this line.
        this.start();
        Logger.logDebug( this, "STARTED WEBSOCKET WRAPPER THREAD" );
    }

    @Override
    public void run() {
        boolean runningLoop = true;

        while( runningLoop ) {
            try {
                WebSocketManager connectedSocket = this;

                try {
                    switch( connectedSocket.state ) {
                        case CONFIGURATION_ERROR:
                            // CONFIGURATION_ERROR ends the loop for good; no other state stops the
                            // thread.
                            Logger.logError( this, "GIVING UP THIS WEBSOCKET : " + connectedSocket.urlSource.get() );
                            runningLoop = false;
                            break;
                        case NOT_CONNECTED:
                            StringSupplier urlFactory = connectedSocket.urlSource;
                            StringTransformer handler = connectedSocket.messageHandler;
                            int connectionTimeout = 5000;

                            try {
                                StringSupplier serverURI = urlFactory;
                                WebSocketManager manager = connectedSocket;
                                // The URL is asked for again on every attempt, so a changed source
                                // takes effect on the next reconnect.
                                String url = serverURI.get();
                                Logger.logDebug( manager, "Opening WS : " + String.valueOf( url ) );
                                // A blocking connect with a 5 s timeout, subprotocol tr_json2, 10
                                // s pings and permessage-deflate.
                                WebSocket targetSocket = ( new WebSocketFactory() ).setConnectionTimeout( connectionTimeout ).createSocket( url ).addListener( new SocketEventHandler( manager, handler ) )
                                        .addProtocol( "tr_json2" ).setPingInterval( 10000L ).addExtension( "permessage-deflate" ).connect();
                                Logger.logDebug( manager, "Opened OK WS : " + String.valueOf( targetSocket ) );
                                connectedSocket.socket = targetSocket;
                                if ( connectedSocket.socket != null ) {
                                    switch( connectedSocket.socket.getState() ) {
                                        case CREATED:
                                        default:
                                            break;
                                        case CONNECTING:
                                            connectedSocket.setState( ClientState.WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH );
                                            break;
                                        case OPEN:
                                            connectedSocket.setState( ClientState.CONNECTED );
                                    }
                                }
                            } catch( IllegalArgumentException e ) {
                                e.printStackTrace();
                                connectedSocket.setState( ClientState.CONFIGURATION_ERROR );
                            }
                            break;
                        case WAIT_FOR_CONNECTION_ATTEPT_TO_FINISH:
                            if ( connectedSocket.socket != null ) {
                                switch( connectedSocket.socket.getState() ) {
                                    case OPEN:
                                        connectedSocket.setState( ClientState.CONNECTED );
                                        break;
                                    case CLOSED:
                                        connectedSocket.setState( ClientState.ERROR );
                                }
                            } else {
                                connectedSocket.setState( ClientState.ERROR );
                            }
                            break;
                        case CONNECTED:
                            if ( connectedSocket.socket != null ) {
                                switch( connectedSocket.socket.getState() ) {
                                    case CLOSED:
                                    case CLOSING:
                                        connectedSocket.setState( ClientState.ERROR );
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
                        case ERROR:
                            // ERROR waits 5 s before reconnecting, so a failing server sees at
                            // most one attempt every ~5 s.
                            try {
                                Thread.sleep( 5000L );
                            } catch( InterruptedException ignored ) {
                                ;
                            }

                            connectedSocket.setState( ClientState.NOT_CONNECTED );
                            break;
                        default:
                            break;
                    }
                } catch( IOException ioException ) {
                    IOException e = ioException;
                    ioException.printStackTrace();
                    Logger.logWarning( WebSocketManager.class.getName(), e.getMessage() );
                    connectedSocket.setState( ClientState.ERROR );
                } catch( WebSocketException webSocketException ) {
                    WebSocketException e2 = webSocketException;
                    webSocketException.printStackTrace();
                    Logger.logWarning( WebSocketManager.class.getName(), e2.getMessage() );
                    connectedSocket.setState( ClientState.ERROR );
                }

                try {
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
     * Called from this thread and from listener callbacks; state is not volatile, so cross-thread
     * visibility is not guaranteed.
     */
    final void setState( ClientState targetState ) {
        Logger.logDebug( this, new StringBuilder( "Changing State to " ).append( targetState.toString() ).toString() );
        this.state = targetState;
    }
}
