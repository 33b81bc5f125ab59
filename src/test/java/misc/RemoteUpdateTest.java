/*
 * Starts stubs/MirrorServer.java in a separate JVM on a free loopback port, serving a temporary
 * remote folder. It then points a RemoteUpdate mirror at that server for a temporary local folder.
 * startServer gives each test fresh folders and its own server, and stopServer kills the server
 * and deletes both trees. The test checks that the mirror downloads and uploads the newer or
 * one-sided files. It also checks that, after the two sides are in step, a file deleted on one
 * side is removed from the other.
 */
package misc;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class RemoteUpdateTest extends Assert {

    private Process server;
    private File local, remote;
    private RemoteUpdate.Mirror mirror;

    @Before
    public void startServer() throws Exception {
        local = Files.createTempDirectory("local").toFile();
        remote = Files.createTempDirectory("remote").toFile();
        int port;
        // Port 0 asks for any free port. The socket is closed at once so the server process can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        // The source-file launcher runs the .java file directly, and inheritIO shows the server's
        // output in the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/MirrorServer.java",
                "" + port, remote.getPath()).inheritIO().start();
        mirror = new RemoteUpdate(local, "http://127.0.0.1:" + port + "/").mirrors[0];
        // Retries a connection every 100 ms, up to 300 times (about 30 s), and fails early if the
        // server process has exited.
        for (int i = 0;; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                assertTrue("mirror server not started", i < 300 && server.isAlive());
                Thread.sleep(100);
            }
        }
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
        for (File dir : new File[] { local, remote }) {
            // Reverse order puts children before their parents, so each directory is empty when it
            // is deleted.
            Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    private static void write(File dir, String name, String text, long time) throws IOException {
        File file = new File(dir, name);
        Files.writeString(file.toPath(), text);
        // Set after writing, because writing changes the modification time.
        file.setLastModified(time);
    }

    private static String read(File dir, String name) throws IOException {
        return Files.readString(new File(dir, name).toPath());
    }

    private static TreeSet<String> set(String... names) {
        return new TreeSet<String>(Arrays.asList(names));
    }

    @Test
    public void transfersAndRemoves() throws Exception {
        // Timestamps of time + 60000 (one minute later) mark the newer copy of a file.
        long time = 1600000000000L;
        write(remote, "only remote.txt", "a", time);
        write(local, "only local.txt", "b", time);
        write(remote, "newer here.txt", "old", time);
        write(local, "newer here.txt", "new", time + 60000);
        write(local, "newer there.txt", "old", time);
        write(remote, "newer there.txt", "new", time + 60000);
        // The test calls update before each comparison, so the mirror works from current listings
        // of both sides.
        mirror.update();

        // The remote is newer for these two files. "newer here.txt" is not downloaded.
        assertEquals(set("newer there.txt", "only remote.txt"), mirror.performe(RemoteUpdate.TodoFile.Download, null));
        assertEquals("a", read(local, "only remote.txt"));
        assertEquals("new", read(local, "newer there.txt"));
        // A downloaded file keeps the remote copy's time.
        assertEquals(time + 60000, new File(local, "newer there.txt").lastModified());

        ProgressState progressState = new ProgressState(new StateNotifier(), "Progress");
        // Two uploads move progressState to 2 out of a total of 2.
        assertEquals(set("newer here.txt", "only local.txt"), mirror.performe(RemoteUpdate.TodoFile.Upload, progressState));
        assertEquals(2, progressState.current);
        assertEquals(2, progressState.total);
        assertEquals("b", read(remote, "only local.txt"));
        assertEquals("new", read(remote, "newer here.txt"));

        mirror.update();
        assertEquals(set(), mirror.check(RemoteUpdate.TodoFile.Download));
        assertEquals(set(), mirror.check(RemoteUpdate.TodoFile.Upload));

        // Both files were in step before. Now each is missing on one side, so it is removed from
        // the other side instead of being copied back.
        new File(remote, "only local.txt").delete();
        new File(local, "only remote.txt").delete();
        mirror.update();
        assertEquals(set("only local.txt"), mirror.performe(RemoteUpdate.TodoFile.LocalRemove, null));
        assertFalse(new File(local, "only local.txt").exists());
        assertEquals(set("only remote.txt"), mirror.performe(RemoteUpdate.TodoFile.RemoteRemove, null));
        assertFalse(new File(remote, "only remote.txt").exists());
        assertEquals(set("newer here.txt", "newer there.txt"), set(remote.list()));
    }
}
