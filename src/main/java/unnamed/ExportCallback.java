package unnamed;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * FileHandler passed by SyncThread to CatalogSyncService.cleanupAndExport. It reports isEnabled
 * false and isDisabled true. Accept and reject questions go to confirmation dialogs on the owner's
 * source component, and logFileLocation opens the written file with the desktop's default
 * application.
 */
final class ExportCallback implements FileHandler
{
	private SyncThread syncThread;
	
	ExportCallback(SyncThread syncThread)
	{
		this.syncThread=syncThread;
	}
	@Override
	public final boolean isEnabled()
	{
		return false;
	}
	@Override
	public final boolean isDisabled()
	{
		return true;
	}
	@Override
	public final boolean acceptsFile(String path)
	{
		// Returns the user's answer to a confirmation dialog that shows the path.
		return DialogUtils.confirm(syncThread.owner.sourceComponent,path,UiStrings.confirmare);
	}
	@Override
	public final boolean rejectsFile(String path)
	{
		// Same prompt with the warning title; true means the user confirmed.
		return DialogUtils.confirm(syncThread.owner.sourceComponent,path,UiStrings.atentie);
	}
	@Override
	public final void logFileLocation(String absolutePath)
	{
		// On platforms without Desktop support nothing happens and the location is not shown.
		if(Desktop.isDesktopSupported())
	      {

	          try
	          {
	              Desktop.getDesktop().open(new File((new File(absolutePath)).getAbsolutePath()));
	          }catch (IOException ioe)
	          {
	              // A failure to open the file is only printed and does not stop the caller.
	              ioe.printStackTrace();
	          }
	      }
	}
}
