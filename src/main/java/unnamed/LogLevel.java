package unnamed;

/**
 * Defineste severitatile unei actiuni care se va loga. O valoare mai mare
 * de severitate inseamna o situatie mai "critica".
 */
public enum LogLevel {
	/**
	 * Informatii de sistem.
	 */
	INFO(1),
	/**
	 * Un mesaj de atentionare.
	 */
	WARN(5),
	/**
	 * O eroare.
	 */
	ERROR(9);

        /**
         * Higher severity is more critical: INFO 1, WARN 5, ERROR 9.
         */
        int severity;

        private LogLevel(int severity) {
		this.severity = severity;
	}
}
