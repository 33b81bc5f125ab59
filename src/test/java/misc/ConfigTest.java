/*
 * JUnit 4 tests for Config, run on a Test.xml properties file that createTestConfig writes into
 * Config.configSystemDir before any test and removeTestConfig deletes afterwards. The file holds
 * three entries: a frame location, a string and a boolean. Most tests set the working directory
 * with Config.setPWD, load the Test configuration, then check the getters, setters, save and the
 * location helpers against those entries.
 */
package misc;

import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.PrintWriter;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.runner.JUnitCore;

public class ConfigTest extends Assert {

    public final static String testApplicationName = "Test";

    /**
     * Adapter for running these JUnit 4 tests under a JUnit 3 style runner.
     */
    public static Test suite() {
        return new JUnit4TestAdapter(ConfigTest.class);
    }

    public static void main(String[] args) {
        JUnitCore.main("misc.ConfigTest");
    }

    /**
     * Same directory Config reads from, e.g. <configSystemDir>/Test.xml joined with the platform
     * separator.
     */
    public final static String testConfigFileName = Config.configSystemDir + System.getProperty("file.separator")
            + testApplicationName + ".xml";
    public final static String result = "result";
    public final static String booleanTrue = "booleanTrue";
    public final static String example = "example";
    public final static String value = "value";
    public final static String configContent = """
<?xml version="1.0" encoding="UTF-8" standalone="no"?>
<!DOCTYPE properties SYSTEM "http://java.sun.com/dtd/properties.dtd">
<properties>
  <entry key="FrameLocation">[x=100,y=200]</entry>
  <entry key="example">value</entry>
  <entry key="booleanTrue">true</entry>
</properties>
""";

    /**
     * Counts lines by skipping as many characters as the file has bytes, which reaches the end
     * when each character takes at least one byte, and reading the line number there.
     */
    public int getLines(String fileName) throws FileNotFoundException, IOException {
        long fileSize = new File(fileName).length();
        try (LineNumberReader lineNumberReader = new LineNumberReader(new FileReader(fileName))) {
            lineNumberReader.skip(fileSize);
            return lineNumberReader.getLineNumber();
        }
    }
    
    @BeforeClass
    public static void createTestConfig() throws FileNotFoundException {
        PrintWriter configFile = new PrintWriter(testConfigFileName);
        configFile.write(configContent);
        configFile.close();
    }

    @AfterClass
    public static void removeTestConfig() {
        new File(testConfigFileName).delete();
    }
    
    @org.junit.Test
    public void load() {
        boolean findFile = false;
        // Loads every .xml file in the config directory by its name without the extension;
        // Test.xml from createTestConfig ensures at least one is found.
        for (String fileName : new File(Config.configSystemDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".xml");
            }
        })) {
            findFile = true;
            Config.setPWD(ConfigTest.class);
            Config.load(fileName.substring(0, fileName.length() - ".xml".length()));
            assertTrue(Config.isLoaded());
        }
        assertTrue(findFile);
    }
    
   
    @org.junit.Test
    public void getString() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        // With a default, a null key yields the default, unlike the one-argument form, which
        // throws IllegalArgumentException in the test below.
        assertEquals(result, Config.getString(null, result));
        assertEquals(value, Config.getString(example));
    }

    @org.junit.Test(expected = IllegalArgumentException.class)
    public void getStringNullKey() {
        Config.getString(null);
    }

    @org.junit.Test
    public void getBoolean() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        assertTrue(Config.getBoolean(booleanTrue, false));
        // The entry "example" holds "value", which is expected to read as false.
        assertFalse(Config.getBoolean(example, false));
    }

    @org.junit.Test(expected = IllegalArgumentException.class)
    public void getBooleanNullKey() {
        Config.getBoolean(null);
    }


    @org.junit.Test
    public void save() throws FileNotFoundException, IOException {
        // Line count before saving; adding key a must make the saved file longer, and reloading
        // must read the value back from disk.
        int lines = getLines(testConfigFileName);
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        Config.setString("a", "b");
        Config.save(testApplicationName);
        assertTrue(lines < getLines(testConfigFileName));
        Config.load(testApplicationName);
        assertEquals("b", Config.getString("a"));
    }

    @org.junit.Test
    public void setString() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        Config.setString("a", "b");
        assertEquals("b", Config.getString("a"));
    }

    @org.junit.Test
    public void setBoolean() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        Config.setBoolean("bool", true);
        assertTrue(Config.getBoolean("bool"));
        Config.setBoolean("bool", false);
        assertFalse(Config.getBoolean("bool"));
    }

    @org.junit.Test
    public void saveLocation() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        // No testLocation key exists yet; saveLocation is then expected to store the point under
        // the name plus "Location" in the form [x=10,y=20].
        assertNull(Config.getString("testLocation", null));
        Container c = new Container();
        c.setLocation(10, 20);
        Config.saveLocation("test", c);
        assertEquals("[x=10,y=20]", Config.getString("testLocation"));
    }
    
    @org.junit.Test
    public void loadLocation() {
        Config.setPWD(ConfigTest.class);
        Config.load(testApplicationName);
        Container c = new Container();
        // The FrameLocation entry [x=100,y=200] from the test file is expected to take precedence
        // over the given point (0,0).
        Config.loadLocation("Frame", c, new Point(0, 0));
        assertEquals(new Point(100, 200), c.getLocation());
    }
    
}
