/*
 * Tests misc.Bundle and misc.Log. A locale change relabels buttons made by Util.newButton and
 * notifies the observers that were added. A text patched with setString is kept when the bundle is
 * saved as a properties file. The bug report from Log.dump holds the kept exceptions and the Java
 * version.
 */
package misc;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.JButton;

import org.junit.Assert;
import org.junit.Test;

public class BundleTest extends Assert {

    /**
     * Added through Bundle.addBundleObserver, and updates counts its updateBundle calls.
     */
    public static class Observer {
        public int updates;

        public void updateBundle() {
            updates++;
        }
    }

    /** A change of locale relabels the registered components and tells the observers; patched texts are saved. */
    @Test
    public void relabelAndSave() throws IOException {
        Config.setString("Language", "en");
        Bundle.load("Chess");
        JButton jButton = Util.newButton("Quit", null);
        Observer observer = new Observer();
        Bundle.addBundleObserver(observer);
        Bundle.setString("Chess", "ActionQuit", "Leave");
        // Setting the current locale again still relabels and notifies, so the count becomes 1.
        Bundle.setLocale(Bundle.getLocale());
        assertEquals("Leave", jButton.getText());
        assertEquals(1, observer.updates);

        File file = File.createTempFile("Chess", Bundle.bundleExt);
        // Only a unique path is needed here, and save writes the file itself.
        file.delete();
        Bundle.save("Chess", file);
        Properties saved = new Properties();
        saved.load(new FileInputStream(file));
        assertEquals("Leave", saved.getProperty("ActionQuit"));
        // The saved file also holds keys that were never patched, so save writes the whole bundle
        // and not only the changes.
        assertNotNull(saved.getProperty("RemDumpProperties"));
        file.delete();
    }

    /** The bug report holds the kept exceptions and the system properties. */
    @Test
    public void dump() throws IOException {
        Bundle.load("Chess");
        Log.keepLastException("BundleTest", new IllegalStateException("kept"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Log.dump(out);
        String report = out.toString("UTF-8");
        assertTrue(report.contains("BundleTest: java.lang.IllegalStateException: kept"));
        assertTrue(report.contains(System.getProperty("java.version")));
    }
}
