/*
 * Checks that the "Chess" bundle loads through Bundle.bundleControl for the default locale, and
 * that system properties can be stored as XML with a comment taken from Bundle.
 */
package misc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.Assert;
import org.junit.runner.JUnitCore;

public class LocaleTest extends Assert {

    public static Test suite() {
        return new JUnit4TestAdapter(LocaleTest.class);
    }

    public static void main(String[] args) {
        JUnitCore.main("misc.LocaleTest");
    }

    @org.junit.Test
    public void launch() {
        Locale currentLocale=Locale.getDefault();
        // getBundle throws when no bundle is found and getString throws on a missing key, so
        // either failure ends the test before assertNotNull.
        ResourceBundle messages = ResourceBundle.getBundle("Chess", currentLocale, Bundle.bundleControl);
        assertNotNull(messages.getString("ActionQuit"));
    }
    
    @org.junit.Test
    public void save() throws IOException {
        String arg="/tmp/RemDumpProperties";
        Bundle.load("Chess");
        try (FileOutputStream out = new FileOutputStream(arg)) {
            System.getProperties().storeToXML(out, Bundle.getString("RemDumpProperties", null));
        }
    }
}
