package unnamed;

/**
 * The extension RestLogic starts with: it adds nothing.
 */
public final class DefaultLogicExtension implements LogicExtension {
}
