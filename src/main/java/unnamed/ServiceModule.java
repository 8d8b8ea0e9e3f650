package unnamed;

/**
 * The service module RestLogic keeps in its serviceModule field.
 */
public interface ServiceModule {
}
