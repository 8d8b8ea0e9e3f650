package unnamed;

/**
 * The extension point RestLogic keeps in its logicExtension field.
 */
public interface LogicExtension {
}
