/*
 * Holds the settings of one access gate. readFromFile fills it from a JSON file with Gson, and
 * main builds a sample instance and prints it as pretty JSON, which can serve as a template for
 * such a file. Gson sets the private fields by reflection, so the JSON keys must match the field
 * names. Because the class has an implicit no-argument constructor, Gson runs the field
 * initializers, so keys the file leaves out keep their defaults. Fields with no initializer stay
 * null when their key is absent.
 */
package ro.ixsanix.acces.devicegateway;

import com.google.gson.GsonBuilder;

import java.io.FileReader;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import ro.prinezo.utils.noarch.ProguardKeepMethods;
import ro.prinezo.utils.noarch.ProguardKeepNames;

public class AccessLogicV1Configs implements Serializable, ProguardKeepMethods, ProguardKeepNames{
	private Integer idUser;
	private boolean scadeValoareContInwards;
	private List<String> locations;
	/**
	 * Default of 10, kept whenever the JSON has no secondsForUniquePay key.
	 */
	private int secondsForUniquePay=10;
	/**
	 * Default of 0, kept whenever the JSON has no refuseAccesInBelowThreshold key.
	 */
	private double refuseAccesInBelowThreshold=0;
	private String gateName;
      //Ids for different promotions
      private Map<String, Integer> productIdsForPromotions=new Hashtable<String, Integer>();
      
      private String inReaderDevice;
      private String outReaderDevice;
      private String relayDevice;
      
      private List<Integer> openRelayInwardsCodes;
      private List<Integer> openRelayOutwardsCodes;
      
      //Access schedule for clients
      private Map<String,Map<String,String>> clientsAccessSchedule;
      //Access schedule for employees
      private Map<String,Map<String,String>> employeesAccessSchedule;
	
	public static final void main(String[] args){
		AccessLogicV1Configs config;
		(config = new AccessLogicV1Configs()).inReaderDevice="turnichet1.reader_IN_dummy";
		config.outReaderDevice="turnichet1.reader_OUT_dummy";
		config.relayDevice="turnichet1.relay_dummy";
		config.openRelayInwardsCodes=Arrays.asList(1);
		config.openRelayOutwardsCodes=Arrays.asList(2);
		config.scadeValoareContInwards=true;
		config.locations=Arrays.asList("Piscina");
		config.idUser=1;
		config.productIdsForPromotions.put("ADULT", 1);
		config.productIdsForPromotions.put("COPIL", 2);
		config.productIdsForPromotions.put("BEBE", 3);
            
		
		// Gson skips null fields by default, so the printed sample has no gateName or schedule
		// keys. secondsForUniquePay and refuseAccesInBelowThreshold still appear, with their
		// defaults 10 and 0.0.
		System.out.println(new GsonBuilder().setPrettyPrinting().create().toJson(config));
	}
	
	public static AccessLogicV1Configs readFromFile(String fileName){
		try{
			// Any failure, such as FileNotFoundException for a missing file or a syntax error in
			// the JSON, is rethrown unchanged through sneakyThrow. Callers therefore receive the
			// original exception type even though this method declares none.
			return new GsonBuilder().create().fromJson(new FileReader(fileName), AccessLogicV1Configs.class);
		}catch(Throwable t){
			throw AccessLogicV1Configs.<RuntimeException>sneakyThrow(t);
		}
	}
	
	public Integer getIdUser() {
		return idUser;
	}

	public boolean isScadeValoareContInwards() {
		return scadeValoareContInwards;
	}

	public List<String> getLocations() {
		return locations;
	}
	

	public Map<String, Integer> getProductIdsForPromotions() {
		// Returns the map held by this instance, not a copy, so a caller's changes alter this
		// configuration.
		return productIdsForPromotions;
	}

	public String getInReaderDevice() {
		return inReaderDevice;
	}

	public String getOutReaderDevice() {
		return outReaderDevice;
	}

	public String getRelayDevice() {
		return relayDevice;
	}
      
      public List<Integer> getOpenRelayInwardsCodes() {
            return openRelayInwardsCodes;
      }

      public List<Integer> getOpenRelayOutwardsCodes() {
            return openRelayOutwardsCodes;
      }

	public int getSecondsForUniquePay() {
		return secondsForUniquePay;
	}

	public void setSecondsForUniquePay(int secondsForUniquePay) {
		this.secondsForUniquePay = secondsForUniquePay;
	}

	public double getRefuseAccesInBelowThreshold() {
		return refuseAccesInBelowThreshold;
	}

	public void setRefuseAccesInBelowThreshold(double refuseAccesInBelowThreshold) {
		this.refuseAccesInBelowThreshold = refuseAccesInBelowThreshold;
	}

	public Map<String, Map<String, String>> getClientsAccessSchedule() {
		return clientsAccessSchedule;
	}

	public void setClientsAccessSchedule(Map<String, Map<String, String>> clientsAccessSchedule) {
		this.clientsAccessSchedule = clientsAccessSchedule;
	}

	public Map<String, Map<String, String>> getEmployeesAccessSchedule() {
		return employeesAccessSchedule;
	}

	public void setEmployeesAccessSchedule(Map<String, Map<String, String>> employeesAccessSchedule) {
		this.employeesAccessSchedule = employeesAccessSchedule;
	}

	public String getGateName() {
		return gateName;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	// Rethrows any throwable unchanged, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// At the call in readFromFile, T is inferred as RuntimeException, and the cast is erased
		// at runtime, so a checked exception passes through without wrapping. The RuntimeException
		// return type only lets the caller write throw, so the compiler treats that branch as
		// finished.
		throw (T) thrown;
	}
}
