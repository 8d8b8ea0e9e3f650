package unnamed;

/**
 * A listener RestLogic keeps in its movementListeners list.
 */
public interface MovementListener {
}
