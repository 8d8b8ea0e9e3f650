/*
 * A first-in-first-out list of arbitrary objects, mirrored to one file through Java serialization.
 * The constructor loads the saved list. Each change through enqueue, pushFront, remove or
 * removeMatching rewrites the whole file, so the file follows memory after every change. Items
 * must be Serializable for the write to succeed.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Vector;

public final class ReceiptQueue implements Serializable {
protected Vector queBonVector = new Vector();
protected static final long serialVersionUID = 2872825453895697865L;
protected String file_path; 
public ReceiptQueue(String file_path) {
	this.file_path = file_path;
	// A missing or unreadable file yields an empty queue instead of an error.
	queBonVector = readQueue();
}

public synchronized void enqueue(Object receipt) {
	queBonVector.add(receipt);
	writeQueue();
}
public synchronized void pushFront(Object receipt) {
	queBonVector.add(0,receipt);
	writeQueue();
}

/**
 * Vector.remove drops only the first equal element, and an item that is not in the queue still
 * triggers a rewrite.
 */
public synchronized void remove(Object receipt) {
	queBonVector.remove(receipt);
	writeQueue();
}

/**
 * Returns the head without removing it, or null when the queue is empty.
 */
public synchronized Object peek() {
	if (queBonVector.size() > 0) {
		return queBonVector.get(0);
	} else {
		return null;
	}
}

public synchronized void removeMatching(ReceiptMatcher matcher) {
	// Matches are collected first and removed afterwards, because removing while iterating would
	// throw ConcurrentModificationException.
	Vector temp = new Vector();
	for (Object item : queBonVector) {
		if (matcher.matches(item)) {
			temp.add(item);
		}
	}
	for (Object object : temp) {
		queBonVector.remove(object);
		
	}
	writeQueue();
}

public synchronized int size() {
	return queBonVector.size();
}

public void save(){
	writeQueue();
}

/**
 * Write failures are only printed, and the in-memory queue keeps its change.
 */
private void writeQueue() {
	try {
		FileOutputStream fout = new FileOutputStream(file_path);
		BufferedOutputStream bufferedOut = new BufferedOutputStream(fout);
		ObjectOutputStream out =  new ObjectOutputStream(bufferedOut);
		out.writeObject(queBonVector);
		out.flush();
		out.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	
}
private Vector readQueue() {
	try {
		FileInputStream fin = new FileInputStream(file_path);
		BufferedInputStream bufferedOut = new BufferedInputStream(fin);
		ObjectInputStream out =  new ObjectInputStream(bufferedOut);
		
		Object receiptQueue = out.readObject();
		
		out.close();
		return (Vector) receiptQueue;
	} catch (FileNotFoundException e) {
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	} catch (OptionalDataException e) {
		e.printStackTrace();
	} catch (StreamCorruptedException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
	return new Vector();
}

}
