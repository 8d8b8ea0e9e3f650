/*
 * A JVM shutdown hook thread that closes its DudeProtocol's connection when run.
 */
package unnamed;

final class DudeShutdownHook extends Thread {
	private DudeProtocol owner;
	
	DudeShutdownHook(DudeProtocol owner_) {
		owner = owner_;
	}

    @Override
    public final void run() {
    	owner.currentSequence();
    }
}
