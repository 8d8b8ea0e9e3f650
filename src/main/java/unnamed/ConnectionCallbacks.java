package unnamed;

import ro.prinezo.utils.noarch.Logger;

/**
 * Routes session events from a SerialPortConnection2 to the log, to that connection's receiptLog
 * for messages and confirmations, and to the EcrSession singleton's active flag.
 */
final class ConnectionCallbacks implements EcrConnectionListener
{
    @Override
    public void logMessage(String message)
    {
        Logger.logDebug(this, message);
    }

    @Override
    public void logAndForward(String message)
    {
        Logger.logDebug(this, message);
        connection.receiptLog.showMessage(message);
    }

    @Override
    public void setStatusFlag(boolean b)
    {
        EcrSession.getInstance().active = b;
    }

    @Override
    public void onBonStarted(int bonId, int bonNr)
    {
        // Logs both numbers joined by an underscore; for example, bonId 5 and bonNr 12 give "NEW
        // BON STARTED : 5_12".
        Logger.logDebug(this, (new StringBuilder("NEW BON STARTED : ")).append(bonId).append("_").append(bonNr).toString());
        EcrSession.getInstance();
    }

    @Override
    public boolean forwardAndCheck(String message)
    {
        Logger.logDebug(this, message);
        // The boolean answer from receiptLog is returned unchanged to the caller.
        return connection.receiptLog.askConfirmation(message);
    }

    private SerialPortConnection2 connection;

    ConnectionCallbacks(SerialPortConnection2 connection)
    {
        this.connection = connection;
    }
}
