package unnamed;

/**
 * A listener RestLogic keeps for table events (serverCallback, tableEventListeners).
 */
public interface TableEventListener {
}
