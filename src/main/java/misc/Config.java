package misc;

import java.awt.Component;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Préférences de l'application, enregistrées au format XML des {@link Properties}. */
public class Config {

	/** Répertoire des fichiers de préférences, relatif au répertoire de travail. */
	public final static String configSystemDir = "data/config/";

	/** Répertoire du code de l'application. */
	private static File pwd = new File(".");

	/** Nom de l'application chargée. */
	static String applicationName;

	private static Properties properties;

	private static final Pattern locationPattern = Pattern.compile("\\[x=(-?\\d+),y=(-?\\d+)\\]");

	/** Retient le répertoire où se trouve le code de la classe donnée. */
	public static void setPWD(Class<?> mainClass) {
		try {
			pwd = new File(mainClass.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (Exception e) {
			pwd = new File(".");
		}
	}

	private static File getConfigFile(String name) {
		return new File(configSystemDir + name + ".xml");
	}

	/** Charge les préférences ; un fichier absent donne des préférences vides. */
	public static void load(String name) {
		applicationName = name;
		properties = new Properties();
		try (InputStream in = new FileInputStream(getConfigFile(name))) {
			properties.loadFromXML(in);
		} catch (IOException e) {
		}
	}

	public static boolean isLoaded() {
		return properties != null;
	}

	public static void save(String name) {
		File file = getConfigFile(name);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.storeToXML(out, null);
		} catch (IOException e) {
			Log.keepLastException("Config::save", e);
		}
	}

	public static String getString(String key) {
		if (key == null) {
			throw new IllegalArgumentException("null key");
		}
		return properties == null ? null : properties.getProperty(key);
	}

	public static String getString(String key, String defaultValue) {
		String value = key == null ? null : getString(key);
		return value == null ? defaultValue : value;
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value);
	}

	public static void setString(String key, String value) {
		if (properties == null) {
			properties = new Properties();
		}
		properties.setProperty(key, value);
	}

	public static void setBoolean(String key, boolean value) {
		setString(key, "" + value);
	}

	public static void saveLocation(String name, Component component) {
		Point location = component.getLocation();
		setString(name + "Location", "[x=" + location.x + ",y=" + location.y + "]");
	}

	public static void loadLocation(String name, Component component, Point defaultLocation) {
		Matcher m = locationPattern.matcher(getString(name + "Location", ""));
		component.setLocation(m.matches()
				? new Point(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)))
				: defaultLocation);
	}

	public static File findDataDir() {
		return findDataDir(false);
	}

	/** Cherche le répertoire <i>data</i> dans le répertoire de travail puis
	 * au-dessus du code ; le crée dans le répertoire de travail si demandé. */
	public static File findDataDir(boolean create) {
		File data = new File("data");
		for (File dir = pwd.getAbsoluteFile(); !data.isDirectory() && dir != null; dir = dir.getParentFile()) {
			if (new File(dir, "data").isDirectory()) {
				return new File(dir, "data");
			}
		}
		if (create) {
			data.mkdirs();
		}
		return data;
	}

	/** Renvoie l'URL d'un fichier de données, sur le disque ou dans le class path ;
	 * null s'il est absent. */
	public static URL getDataUrl(String... path) {
		File file = findDataDir().getAbsoluteFile().getParentFile();
		for (String part : path) {
			file = new File(file, part);
		}
		try {
			if (file.isFile()) {
				return file.toURI().toURL();
			}
		} catch (IOException e) {
		}
		return ClassLoader.getSystemResource(String.join("/", path));
	}
}
