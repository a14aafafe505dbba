import java.io.File;
import java.io.IOException;
import java.net.URL;

public class Run {
	public static void main(String args[]) {
		try {
			// what directory am I running from?
			java.security.CodeSource source = Run.class.getProtectionDomain().getCodeSource();
			URL url = source.getLocation();
			File classPathFile = new File(url.toURI());
			// The code location is this jar or class directory, so its parent is taken as the
			// install directory.
			File packageDir = classPathFile.getParentFile();
			System.out.println("Install directory is " + packageDir.getPath());

			// make a commandline for running thumbelina which includes a bigger
			// heapsize
			File thumbPath = new File(new File(packageDir, "bin"), "thumbelina.jar");
			// The heap limit can only be set when a JVM starts, so a second JVM is launched rather
			// than raising it here.
			String[] command = { "java", "-Xmx128m", "-jar", thumbPath.getPath() };
			String cmdLine = String.join(" ", command);

			// run thumbelina and wait for return.
			System.out.println("Running " + cmdLine);
			Process p = new ProcessBuilder(command).inheritIO().start();
			int exitValue = p.waitFor();
			System.out.println("Finished with value " + exitValue);

			// exit with thumbelina's return value
			System.exit(exitValue);
		} catch (IOException | java.net.URISyntaxException e) {
			// print out the exceptions, but don't try to do anything.
			e.printStackTrace();
		} catch (InterruptedException e) {
		}
	}
}
