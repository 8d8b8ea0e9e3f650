package unnamed;

/**
 * The table module RestLogic keeps in its tableModule field.
 */
public interface TableModule {
}
