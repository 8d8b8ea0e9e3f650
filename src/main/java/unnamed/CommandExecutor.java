package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import ro.ixsanix.utils.Order;
import ro.prinezo.utils.noarch.FileUtils;
import ro.prinezo.utils.noarch.Logger;

/**
 * Takes a picture of each closed sale: runs the configured command (for example a webcam capture
 * program) with the picture file as its last argument, pictures/<order id>.<extension> under the
 * program folder. It is handed the closed order (RestLogic event 104).
 */
public final class CommandExecutor implements Handler {
	private String command;
	private String extension;

	public CommandExecutor(String command, String extension) {
		this.command = command;
		this.extension = extension;
	}

	@Override
	public final void handle(Object item) {
		if (!(item instanceof Order)) {
			return;
		}
		File dir = new File(FileUtils.getCurrentDir() + File.separator + "pictures");
		dir.mkdirs();
		String picture = dir.getAbsolutePath() + File.separator + ((Order) item).getId() + "." + extension;
		List<String> args = new ArrayList<String>();
		StringTokenizer tokens = new StringTokenizer(command);
		while (tokens.hasMoreTokens()) {
			args.add(tokens.nextToken());
		}
		args.add(picture);
		try {
			Process process = new ProcessBuilder(args).redirectErrorStream(true).start();
			process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
			int exit = process.waitFor();
			if (exit != 0) {
				Logger.logWarning(this, "Comanda poza a iesit cu codul " + exit + " : " + args);
			}
		} catch (Exception e) {
			Logger.logException(this, e);
		}
	}
}
