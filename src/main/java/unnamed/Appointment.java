package unnamed;

/**
 * A clinic appointment (a row of vizite): the patient, the doctor, the specialty, the consultation,
 * its status and the time of day. The callers know some values under two names (doctorName and
 * medic; patientName and patient; specialization and specialty; patientId and clientId; time and
 * hour); fillAliases copies the values read into the other names.
 */
public final class Appointment {
    public int id;
    public int patientId;
    public int clientId;
    public String doctorName;
    public String medic;
    public String patientName;
    public String patient;
    public String specialization;
    public String specialty;
    public String consultation;
    public int status;
    public String time;
    public String hour;

    public Appointment() {
    }

    /**
     * Copies the values read into the other names the callers use.
     */
    public final void fillAliases() {
        clientId = patientId;
        medic = doctorName;
        patient = patientName;
        specialty = specialization;
        hour = time;
    }

    @Override
    public final String toString() {
        return time + " " + patientName;
    }
}
