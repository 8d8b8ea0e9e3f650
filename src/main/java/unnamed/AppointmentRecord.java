package unnamed;

/**
 * 
 *         Record pentru fiecare intrare in tabela programului pacientilor.
 * 
 */

public final class AppointmentRecord {
	public int appointmentId;

	public String doctorName;

	public String specialization;

	public String patientName;

	public String hour;

	public String consultationType;

	public int clientId;

	/**
	 * Position of the appointment in the doctor's slot sequence for the day.
	 */
	public int slotIndex;
}
