/*
 * Three report kinds, each used only through its constant.
 */
package unnamed;

public enum ReportType2 {

    RAPORT_INCARCARI,
	RAPORT_CONSUM,
	RAPORT_CUMULAT
}
