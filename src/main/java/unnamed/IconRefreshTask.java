/*
 * Run on the Swing thread, it sets the owner's label icon for the highest active notification
 * level, or clears the icon when no level is active.
 */
package unnamed;

final class IconRefreshTask implements java.lang.Runnable {
	private IconUpdater owner;
	
	IconRefreshTask(IconUpdater owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		NotificationLevel2 highestLevel = NotificationService.getInstance().getHighestActiveLevel();
		if(highestLevel != null) {
			NotificationUi.setLevelIcon(highestLevel, this.owner.label);
		} else {
			this.owner.label.setIcon(null);
		}
	}
	
}
