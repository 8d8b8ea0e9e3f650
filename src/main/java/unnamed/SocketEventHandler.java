package unnamed;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketFrame;

import ro.prinezo.utils.noarch.Logger;

/**
 * Bridges WebSocket library callbacks to the manager. Each incoming text message is handed to the
 * StringTransformer. A disconnect sets the manager to ERROR, whether the server or the client
 * closed, so its loop pauses and then reconnects.
 */
final class SocketEventHandler extends WebSocketAdapter {
    private WebSocketManager manager;
    private StringTransformer messageHandler;

    SocketEventHandler( WebSocketManager manager, StringTransformer messageHandler ) {
        this.manager = manager;
        this.messageHandler = messageHandler;
    }

    @Override
    public final void onTextMessage( WebSocket websocket, String message ) {
        Logger.logDebug( this, "Received text " + String.valueOf( message ) );
        // The transformer's result is discarded, so no reply is sent on the socket.
        this.messageHandler.transform( message );
        Logger.logDebug( this, "No reply given" );
    }

    @Override
    public final void onDisconnected( WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer ) {
        // Runs on a library thread, not on the manager's own thread.
        this.manager.setState( ClientState.ERROR );
    }
}
