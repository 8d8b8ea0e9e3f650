/*
 * Report kinds keyed by a one-character code string.
 */
package unnamed;

public enum ReportType3 {
	
	RAPORT_SUMAR_DUPA_Z("0"),
	RAPORT_DETALIAT_DUPA_Z("1"),
	RAPORT_XML_DUPA_Z("2"),
	RAPORT_SUMAR_DUPA_DATA("5"),
	RAPORT_DETALIAT_DUPA_DATA("6"),
	RAPORT_XML_DUPA_DATA("7"),
	RAPORT_XML_DUPA_LUNA("8");
String cod;
ReportType3(String cod){
	this.cod = cod;
}
/**
 * Searches by code without regard to case: "5" gives RAPORT_SUMAR_DUPA_DATA, and an unknown or
 * null code gives null.
 */
public static ReportType3 fromCod(String cod){
	for (ReportType3 t : values()){
		if (t.cod.equalsIgnoreCase(cod)){
			return t;
		}
	}
	return null;
}
	
}
