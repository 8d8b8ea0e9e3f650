/*
 * Keeps, for each client, a list of amounts in arrival order inside a synchronized LinkedHashMap,
 * and mirrors the whole map to a JSON file after each change. The constructor fills the map from
 * any existing file through loadFromFile. put and remove then rewrite the file through saveToFile,
 * so the file reflects the last successful write. Clients keep their first-insertion order in
 * memory and in the file, and all public methods lock on the instance.
 */
package ro.prinezo.cashkiosk;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.ClientBean;
import unnamed.PersistentBeanItemListToken;

public class PersistentAccountLoadingQueue implements Serializable, ProguardKeepMethods, ProguardKeepNames
{
	private Map<ClientBean, Vector<Double>> internalModel = null;
	private File filename;

	public PersistentAccountLoadingQueue(File filename)
	{
		this.filename = filename;
		internalModel = Collections.synchronizedMap(new LinkedHashMap<ClientBean, Vector<Double>>());
		// A missing file or a directory starts an empty queue; a file that fails to parse is
		// printed and moved aside, and the queue starts empty.
		if (filename.exists() && (!filename.isDirectory()))
			try
			{
				loadFromFile();
			} catch (Exception e)
			{
				e.printStackTrace();
				// keep the unreadable file so the next save does not overwrite its amounts
				filename.renameTo(new File(filename.getPath() + ".bad." + System.currentTimeMillis()));
			}
	}

	private synchronized void loadFromFile() throws IOException
	{
		//delete old content
		internalModel = Collections.synchronizedMap(new LinkedHashMap<ClientBean, Vector<Double>>());
		// The token supplies the full generic list type, which Gson needs because a List's element
		// type is erased at run time.
		Type myType = new PersistentBeanItemListToken().getType();
		FileReader reader = new FileReader(filename);
		List<PersistentBeanItem> elementList;
		try
		{
			elementList = new Gson().fromJson(reader, myType);
		} finally
		{
			reader.close();
		}
		for (PersistentBeanItem currentItem : elementList)
		{
			ClientBean clientBean = currentItem.getClientBean();
			Vector<Double> values = new Vector<Double>(currentItem.getValues());
			internalModel.put(clientBean, values);
		}
	}

	/**
	 * Appends value to the client's list, creating the list on first use, then rewrites the file;
	 * put(A, 10), put(B, 5), put(A, 20) gives A:[10, 20] and B:[5], with A written first because
	 * re-putting a key keeps its position.
	 */
	synchronized public void put(ClientBean clientBean, double value)
	{
		Vector<Double> current;
		if ((current = internalModel.get(clientBean)) == null)
		{
			current = new Vector<Double>();
		}
		current.add(value);
		internalModel.put(clientBean, current);
		try
		{
			saveToFile(filename);
		} catch (IOException e)
		{
			// the write failure propagates without being declared
			throw sneakyThrow(e);
		}
	}

	/**
	 * Unlike get, this never returns null: an unknown client gets a new empty vector that is not
	 * stored, while a known client gets the live stored vector.
	 */
	synchronized public Vector<Double> getBillsForClientBean(ClientBean clientBean)
	{
		Vector<Double> current;
		if ((current = internalModel.get(clientBean)) == null)
		{
			current = new Vector<Double>();
		}
		return current;
	}


	synchronized private void saveToFile(File current) throws IOException
	{
		Gson gson = new Gson();
		List<PersistentBeanItem> elementsList = new ArrayList<PersistentBeanItem>();
		for (ClientBean clientBean : internalModel.keySet())
		{
			PersistentBeanItem currentElement = new PersistentBeanItem();
			currentElement.setClientBean(clientBean);
			currentElement.setValues(internalModel.get(clientBean));
			elementsList.add(currentElement);
		}
		String fileDump = gson.toJson(elementsList, elementsList.getClass());
		FileUtils.writeTextToFile(current.getAbsolutePath(), fileDump);
	}

	synchronized public int size()
	{
		return internalModel.size();
	}

	synchronized public Vector<ClientBean> keys()
	{
		return new Vector<ClientBean>(internalModel.keySet());
	}

	/**
	 * If the rewrite fails, the removed list is put back, now at the end of the order, before the
	 * IOException is rethrown.
	 */
	synchronized public void remove(ClientBean clientBean) throws IOException
	{
		Vector<Double> current = null;
		try
		{
			current = internalModel.remove(clientBean);
			saveToFile(filename);
		}
		catch (IOException e)
		{
			internalModel.put(clientBean, current);
			throw e;
		}
	}

	synchronized public Vector<Double> get(ClientBean clientBean)
	{
		return internalModel.get(clientBean);
	}

	/**
	 * The cast to the inferred type parameter lets a checked exception escape without a throws
	 * clause; the return type only lets callers write throw sneakyThrow(e).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

}
