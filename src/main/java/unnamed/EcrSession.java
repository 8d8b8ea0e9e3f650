/*
 * Keeps one process-wide ECR session, created from command-line arguments, and meters how many
 * bons may be issued per day. create reads -ecrType, builds the session and replaces the shared
 * instance, which getInstance then returns. The constructor first loads a cached tva mapping from
 * the temp directory, then asks EcrFactory for the driver and takes its model. tryConsumeBon
 * spends the counter, and updateDay refills it when the date changes. Both skip the limit while
 * the bonLimit300Disabled feature is on.
 */
package unnamed;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import ro.prinezo.utils.noarch.FileUtils;

// main ecr connection object
public class EcrSession {
	private static EcrSession instance;
	
	public EcrPrinterBase ecrDriver;
	public boolean active;
	public EcrModel ecrState;

	/**
	 * Starts at 300 before any updateDay call. updateDay then sets it for the first day and resets
	 * it to 300 on each new day.
	 */
	private int bonsRemaining = 300;

	
	
	public Date currentDay = null;
	
	public Map<String, String> settings;
	
	public Map<Double, Integer> rateByAmount;
	public Map<Integer, Double> tvaMapping;
	public Map<Integer, Boolean> flags;
	
	/**
	 * Creates the session and its ecr driver.
	 *
	 */
	private EcrSession(String type, RowItemAccessor itemAccessor) {
		new Hashtable<>();
		this.settings = new Hashtable<>();
		
		// try reading the cached tva mapping
		try {
			// Any failure, such as a missing or unreadable cache file, is ignored and leaves
			// tvaMapping null.
			tvaMapping = (Map<Integer, Double>) FileUtils.readObjectFrom(FileUtils.getTempDir() + File.separator + "tva_mapping.bin", EcrSession.class.getName());
		} catch (Exception e) {
		}
		
		ecrDriver = EcrFactory.createEcr(type, itemAccessor, false);
		// When the factory returns null, ecrState also stays null.
		if (ecrDriver != null) {
			ecrState = ecrDriver.getEcrType();
		}
	}
	
	/**
	 * getInstance returns null until this runs, and each later call replaces the previous session.
	 */
	public static synchronized EcrSession create(String[] args, RowItemAccessor itemAccessor) {
		String type = AppUtils.lookupOrDefault("-ecrType", args, 
				null);		
		instance = new EcrSession(type, itemAccessor);
		return instance;
	}

	/**
	 * Returns the current session.
	 *
	 * @return the current session.
	 */
	public static synchronized EcrSession getInstance() {
		return instance;
	}

	public static int sequenceCounter = 0;

	public final boolean tryConsumeBon() {
		if(FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.bonLimit300Disabled)){
			return true;
		}
		
		// Returns false at zero without decrementing, so the counter never goes below zero.
		if (bonsRemaining <= 0) {
			return false;
		}
		
		bonsRemaining--;
		return true;
	}

	public final void updateDay(Date day) {
		Math.abs(new Date().getTime() - day.getTime());
		
		if (this.currentDay == null) {
			this.currentDay = day;
			// If the next day starts 43,200,000 ms after day, the product is 225 bons. The int
			// cast drops any fraction.
			if(!FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.bonLimit300Disabled)){
				// bons left for the rest of the first day, proportional to the milliseconds until the next day starts
				bonsRemaining = (int) (5.208333333333333e-06 * (DateUtils.startOfDay(DateUtils.addDays(day, 1)).getTime() - day.getTime()));
			}
			return;
		}
		
		// Calls on the same day change nothing. Only a different day restores the full 300.
		if (!DateUtils.sameDay(day, currentDay)) {
			this.currentDay = day;
			bonsRemaining = 300;
			if(!FeatureRegistry.getInstance().isFeatureEnabled(FeatureFlag.bonLimit300Disabled)){
				System.out.println("Schimbare de data: " + day + " available bons " + bonsRemaining);
			}
		}
	}
}
