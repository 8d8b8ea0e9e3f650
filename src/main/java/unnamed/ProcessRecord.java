/*
 * A serializable holder for a process id, its start time as text and a corrupted flag.
 */
package unnamed;

import java.io.Serializable;

public class ProcessRecord implements Serializable {

	protected Integer processId;
	protected String startedAt;
	protected boolean corrupted;

	public Integer getProcessId() {
		return this.processId;
	}

	public void setProcessId(Integer processId) {
		this.processId = processId;
	}

	public String getStartedAt() {
		return this.startedAt;
	}

	public void setStartedAt(String startedAt) {
		this.startedAt = startedAt;
	}

	@Override
	public String toString() {
		// The start time is printed between single quotes, and a null id or time prints as null.
		return "{Corrupted=" + this.corrupted + ", ProcessId="
				+ this.processId + ", startedAt='" + this.startedAt + '\''
				+ '}';
	}

	public boolean isCorrupted() {
		return this.corrupted;
	}

	public void setCorrupted(boolean corrupted) {
		this.corrupted = corrupted;
	}
}
