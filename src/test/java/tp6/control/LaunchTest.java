/*
 * Runs Launch in a child JVM with the test classpath, headless, with standard input closed and all
 * output merged into a temporary file. It then checks the exit code and the message for each wrong
 * start.
 */
package tp6.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The program's start, as its users run it: a separate headless java process, its input closed. */
public class LaunchTest {

    private String output;

    private int launch(String... args) throws Exception {
        List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), Launch.class.getName()));
        command.addAll(List.of(args));
        File out = File.createTempFile("launch", ".txt");
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
            // Closing standard input means the program sees end of stream instead of waiting for
            // typed lines.
            process.getOutputStream().close();
            // A program still running after 30 s is killed and the test fails.
            if (!process.waitFor(30, TimeUnit.SECONDS)) {
                process.destroyForcibly();
                fail("Launch " + command + " did not end");
            }
            // Read only after the process has ended, so the file holds all of its output.
            output = Files.readString(out.toPath());
            return process.exitValue();
        } finally {
            out.delete();
        }
    }

    @Test
    public void wrongArgumentsPrintTheUsage() throws Exception {
        // "-net" with a name but no port is rejected with exit code 1.
        assertEquals(1, launch("-net", "Bob"));
        assertTrue(output, output.contains("usage:"));
    }

    @Test
    public void takenPortCantStart() throws Exception {
        // The socket stays open during the launch, so the port is still taken when Launch tries to
        // bind it.
        try (DatagramSocket taken = new DatagramSocket(0)) {
            int port = taken.getLocalPort();
            assertEquals(1, launch("-net", "Bob", "" + port));
            assertTrue(output, output.contains("Can't start on 127.0.0.1:" + port));
        }
    }
}
