/*
 * Starts the packaged run.jar as a separate Java process inside a temporary picture folder and
 * checks what it prints, its exit value and the gallery it leaves behind. Before the run, the test
 * copies run.jar into an install folder whose name holds a space and puts bin/thumbelina.jar
 * beside it. It expects c.jpg, which has a caption but no file, to be reported as left out, and
 * the exit value to be 0. After bin/thumbelina.jar is deleted, a second run must report and return
 * 1.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Scanner;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RunTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Resolved against the test's working directory, so run.jar and bin/thumbelina.jar must
	 * already be built under ../dist.
	 */
	static final File RUN_JAR = new File("../dist/run.jar").getAbsoluteFile();

	static Process run(File jar, File dir) throws Exception {
		// Takes the java launcher of the JVM running the test, not whichever one is first on the
		// PATH.
		String java = new File(new File(System.getProperty("java.home"), "bin"), "java").getPath();
		// The picture folder becomes the child's working directory, and merging stderr into stdout
		// lets output() see every message from one stream.
		return new ProcessBuilder(java, "-jar", jar.getPath()).directory(dir).redirectErrorStream(true).start();
	}

	static String output(Process p) throws Exception {
		// The "\A" delimiter makes the whole stream one token, and reading it before waitFor keeps
		// the child from blocking on a full pipe.
		String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next();
		p.waitFor();
		return out;
	}

	@Test
	public void startsGalleryAndPassesOnExitValue() throws Exception {
		File dir = tmp.newFolder("pictures");
		ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "a.png"));
		ImageIO.write(new BufferedImage(10, 20, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "b.jpg"));
		Files.write(new File(dir, "captions.txt").toPath(), "a.png=One\nb.jpg=Two\nc.jpg=Gone\n".getBytes("UTF-8"));
		// an install folder whose name holds a space
		File install = tmp.newFolder("my install"), jar = new File(install, "run.jar");
		Files.copy(RUN_JAR.toPath(), jar.toPath());
		File program = new File(install, "bin/thumbelina.jar");
		program.getParentFile().mkdir();
		Files.copy(new File(RUN_JAR.getParentFile(), "bin/thumbelina.jar").toPath(), program.toPath());
		Process p = run(jar, dir);
		String out = output(p);
		assertTrue(out.contains("Left out [c.jpg,Gone]"));
		assertTrue(out.contains("Finished with value 0"));
		assertEquals(0, p.exitValue());
		assertTrue(new File(dir, "web/index.html").isFile());

		// an install folder with no bin/thumbelina.jar
		program.delete();
		p = run(jar, dir);
		assertTrue(output(p).contains("Finished with value 1"));
		assertEquals(1, p.exitValue());
	}
}
