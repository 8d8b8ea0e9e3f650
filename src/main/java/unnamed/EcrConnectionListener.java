package unnamed;

/**
 * Receives the events of an ECR session: log lines, messages the operator must see, questions the
 * operator answers, the connection state and the start of each receipt.
 */
interface EcrConnectionListener
{
    void logMessage(String message);

    /** Logs the message and shows it to the operator. */
    void logAndForward(String message);

    void setStatusFlag(boolean connected);

    void onBonStarted(int bonId, int bonNr);

    /** Logs the question and returns the operator's answer. */
    boolean forwardAndCheck(String message);
}
