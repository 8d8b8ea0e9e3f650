/*
 * Holds one disk's label, a formatted free-space string, MB thresholds and the two alert flags
 * that DiskCellRenderer reads; setFreeSpace refreshes the string and the flags together.
 */
package unnamed;

import java.io.Serializable;

/**
 * o inregistrare persistenta cu datele despre discurile fizice
 */
public final class DiskRecord implements Serializable{
	
	public String label;
	String freeSpace;
	public boolean monitor;
	public int warning;
	public int critical;

	boolean isWarning;
	boolean isCritical;

	/**
	 * @param space spatiul liber in KB
	 */
	public final void setFreeSpace(long space)  {
		long tempSpace = space;
		String suffix = " KB";
		// 2097152 KB gives "2 GB"; exactly 1048576 is not greater, so it shows "1024 MB".
		if (tempSpace > 1048576) {
			tempSpace =  tempSpace / (1024 * 1024);
			suffix = " GB";
		} else if (tempSpace > 1024) {
			tempSpace =  tempSpace / 1024;
			suffix = " MB";
		}
		freeSpace =  tempSpace + suffix;

		// Thresholds are compared in whole MB: 5000 KB gives 4 MB, so with warning 10 and critical
		// 2 only isWarning ends up true.
		int spaceInMb = (int)(space /(1024));
		if (spaceInMb < warning) {
			isWarning = true;
		} else {
			isWarning = false;
			isCritical = false;
		}

		if (spaceInMb < critical) {
			isCritical = true;
			
		} else {
			isCritical = false;
		}

	}
}
