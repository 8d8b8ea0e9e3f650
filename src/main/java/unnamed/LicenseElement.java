/*
 * A fixed set of six license element names that carry no data.
 */
package unnamed;

public enum LicenseElement {
	Licenta_App, 
	Licenta_Module, 
	Licenta_Attr_Comune,
	Tipuri_Licente, 
	DateContact,
	Node_ID

	
	
}
