package unnamed;

import ro.ixsanix.restaurant.modules.userlogserial.Module;

/**
 * Queues messages, prefixed with the user's name, for the serial port
 * 
 */
public final class SerialLogListener implements IndexedTextConsumer {

    private Module module;

    public SerialLogListener(Module module) {
        this.module = module;
    }

    @Override
    public final void accept(int i, String message) {
        // i is the user index used for the lookup; an unknown user would make line 556 throw.
        final User2 user = AccessManager.getInstance().getUser(i);
        // Each line ends in a newline, so the serial device sees one entry per line.
        final String line = user.displayName + ": " + message + "\n";
        Module.getQueue(module).add(line);
    }

}
