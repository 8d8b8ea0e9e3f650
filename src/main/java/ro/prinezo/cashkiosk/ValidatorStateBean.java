/*
 * Counts the bills in the validator, their total, and the fiscal receipts, and writes the whole
 * bean as JSON to persistentFile after each change. The constructor restores the three counters
 * from that file. addBill, returnBill, addFiscalBon and reset each update memory first and then
 * call saveToFile, which only logs write failures, so memory can run ahead of the file.
 */
package ro.prinezo.cashkiosk;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;

import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;
import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

import unnamed.Application;
import unnamed.DialogUtils;
import unnamed.MessageType;
import unnamed.UiUtils;

public class ValidatorStateBean implements Serializable, ProguardKeepMethods, ProguardKeepNames 
{
	/**
	 * Compares summInValidator, billsInValidator and persistentFile; fiscalBons plays no part here
	 * or in hashCode.
	 */
	@Override
		public boolean equals(final Object o) 
		{
			if (this == o) 
			{
				return true;
			}
			if (o == null || getClass() != o.getClass()) 
			{
				return false;
			}

			final ValidatorStateBean that = (ValidatorStateBean) o;

			if (billsInValidator != that.billsInValidator) 
			{
				return false;
			}
			if (persistentFile != null ? 
					!persistentFile.equals(that.persistentFile)
					: that.persistentFile != null) 
			{
				return false;
			}
			return !(summInValidator != null ? 
					!summInValidator.equals(that.summInValidator) 
					: that.summInValidator != null);
		}

	@Override
		public int hashCode() 
		{
			int result = (summInValidator != null ? 
					summInValidator.hashCode() : 
					0);
			result = 
				31 * result +	billsInValidator;
			result = 31 * result + (persistentFile != null ? persistentFile.hashCode() : 0);
			return result;
		}

	private Double summInValidator = 0d;
	private int billsInValidator = 0;
	private int fiscalBons = 0;
	
	private String persistentFile;
	
	public ValidatorStateBean(String persistentFile)
	{
		this.persistentFile = persistentFile;
		loadFromFile();
	}

	synchronized private void saveToFile()
	{
		try
		{
			if (persistentFile != null)
			{
				Gson gson = new Gson();
				// persistentFile is serialized too, but loadFromFile copies only the counters, so
				// the path given to the constructor is kept.
				String fileDump = gson.toJson(this, this.getClass());
				FileUtils.writeTextToFile(persistentFile, fileDump);
			}
		} catch (IOException e)
		{
			Logger.logException(this, e);
		}
	}

	synchronized private void loadFromFile()
	{
		File f = new File(persistentFile);
		// A missing file leaves the zero defaults. A directory at the path is deleted, and if that
		// fails the user is told to remove it and the application exits.
		if (f.exists() && f.isFile())
		{
			try
			{
				ValidatorStateBean temp = new Gson().fromJson(new FileReader(persistentFile), this.getClass());
				if (temp != null)
				{
					this.summInValidator = temp.summInValidator;
					this.fiscalBons = temp.fiscalBons;
					this.billsInValidator = temp.billsInValidator;
				}
			} catch (IOException e)
			{
				Logger.logException(this, e);
			}
		}
		else if (f.isDirectory())
		{
			if (!f.delete())
			{
				DialogUtils.showNimbusMessage(UiUtils.mainFrame, 
						"Stergeti directorul " + persistentFile + " si reporniti programul", MessageType.eroare);
				Application.exit();
			}
		}
	}

	synchronized public int getBillsInValidator()
	{
		return billsInValidator;
	}

	synchronized public Double getSummInValidator()
	{
		return summInValidator;
	}

	/**
	 * Starting from 0 bills and 0.0, addBill(10) then addBill(50) gives 2 and 60.0; returnBill(50)
	 * then brings it to 1 and 10.0.
	 */
	synchronized public void addBill(double amount)
	{
		billsInValidator++;
		summInValidator += amount;
		saveToFile();
	}

	synchronized public void returnBill(double amount)
	{
		billsInValidator--;
		summInValidator -= amount;
		saveToFile();
	}

	synchronized public void reset()
	{
		billsInValidator = 0;
		summInValidator = 0d;
		fiscalBons = 0;
		saveToFile();
	}
	
	synchronized public void addFiscalBon()
	{
		fiscalBons ++;
		saveToFile();
	}
	
	synchronized public int getFiscalBons()
	{
		return fiscalBons;
	}

}
