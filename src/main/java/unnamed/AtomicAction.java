package unnamed;

/**
 * Database work that SqlUtils runs as one transaction: committed when doInside returns, rolled
 * back when it throws.
 */
@FunctionalInterface
public interface AtomicAction {

	void doInside() throws Exception;
}
