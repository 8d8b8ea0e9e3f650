package unnamed;

/**
 * Where a generated document (receipt) goes after it was printed: filePath is the generated file,
 * title its description and idClient the client it belongs to.
 */
public interface PrintTarget {

	void send(String filePath, String title, int idClient);
}
