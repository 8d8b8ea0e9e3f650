package unnamed;

/**
 * The production module RestLogic keeps in its productionModule field.
 */
public interface ProductionModule {
}
