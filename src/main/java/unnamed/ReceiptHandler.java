package unnamed;

/**
 * Where a generated receipt goes after printing: the document is attached to the client, so it
 * shows among the client's documents.
 */
final class ReceiptHandler implements PrintTarget {

	@Override
	public final void send(String filePath, String title, int idClient) {
		ClientManager.getInstance().storeAttachedFile(filePath, title, "Chitante", idClient);
	}
}
