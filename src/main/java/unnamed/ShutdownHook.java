package unnamed;

/**
 * Thread registered as a JVM shutdown hook; it calls the owning connector's currentSequence once.
 */
final class ShutdownHook extends Thread {
    private DudeConnector owner;

    ShutdownHook( DudeConnector connection ) {
        this.owner = connection;
    }

    @Override
    public final void run() {
        this.owner.currentSequence();
    }
}
