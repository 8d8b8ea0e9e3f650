/*
 * Queue of items loaded once from a file holding a Java-serialized Vector. take polls every 100 ms
 * until the head is non-null and returns it without removing it. A consumer therefore calls remove
 * after processing to advance the queue, and each remove rewrites the whole file. A missing or
 * unreadable file gives an empty queue, and write errors are swallowed.
 */
package unnamed;

public final class PersistentQueue {
	private String filePath;
	private java.util.List items;
	
	public PersistentQueue(java.lang.String filePath) {
		super();
		this.filePath = filePath;
		this.items = load(filePath);
	}
	
	public final java.lang.Object take() {
		java.lang.Object result;
		// A null element at the head also keeps the loop waiting; interrupts are swallowed, so the
		// loop keeps polling.
		while((result = this.items.size() > 0 ? this.items.get(0) : null) == null) {
			try {
				java.lang.Thread.sleep(100L);
			} catch (java.lang.InterruptedException ioe) {
			}
		}
		return result;
	}
	
	/**
	 * Removes the first element equal to item, then saves even when nothing matched.
	 */
	public final synchronized void remove(java.lang.Object item) {
		this.items.remove(item);
		save(this.items, this.filePath);
	}
	
	public final int count() {
		return this.items.size();
	}
	
	/**
	 * Overwrites the file with the whole collection; a null collection is written as an empty
	 * Vector.
	 */
	private static synchronized void save(java.util.Collection collection, java.lang.String filePath) {
		if(collection == null) collection = new java.util.Vector();
		try {
			java.io.ObjectOutput transporter = new java.io.ObjectOutputStream(new java.io.BufferedOutputStream(new java.io.FileOutputStream(filePath)));
			try {
				transporter.writeObject(collection);
			} finally {
				transporter.close();
			}
		} catch(java.lang.Exception e) {
		
		}
	}
	
	private static synchronized java.util.List load(java.lang.String filePath) {
		java.util.Vector out = new java.util.Vector();
		java.lang.Object fileItem;
		// Anything other than a Vector, including null from a failed read, leaves the empty
		// Vector.
		if((fileItem = readFile(filePath)) instanceof java.util.Vector) out = (java.util.Vector)fileItem;
		return out;
	}
	
	private static java.lang.Object readFile(java.lang.String filePath) {
		java.lang.Object resultObject = null;
		java.io.ObjectInput transporter = null;
		try {
			resultObject = (transporter = new java.io.ObjectInputStream(new java.io.FileInputStream(filePath))).readObject();
		} catch(java.lang.Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if(transporter != null) transporter.close();
			} catch(java.lang.Exception ex) {
			
			}
		}
		return resultObject;
	}
	
}
