package misc;

import java.awt.Component;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/** Garde les dernières exceptions pour le rapport d'anomalie. */
public class Log {

	/** Nombre d'exceptions gardées. */
	public final static int maxExceptions = 10;

	private static Vector<String> lastExceptions = new Vector<String>();

	private static Vector<AbstractButton> dumpCommands = new Vector<AbstractButton>();

	/** Garde l'exception avec le lieu où elle a été attrapée. */
	public static void keepLastException(String where, Exception exception) {
		exception.printStackTrace();
		StringWriter trace = new StringWriter();
		exception.printStackTrace(new PrintWriter(trace));
		synchronized (lastExceptions) {
			lastExceptions.add(where + ": " + trace);
			if (lastExceptions.size() > maxExceptions) {
				lastExceptions.remove(0);
			}
		}
		for (AbstractButton button : dumpCommands) {
			button.setEnabled(true);
		}
	}

	/** Le bouton du rapport n'est actif que s'il y a quelque chose à rapporter. */
	public static void addDumpCommand(AbstractButton button) {
		dumpCommands.add(button);
		button.setEnabled(!lastExceptions.isEmpty());
	}

	/** Demande où enregistrer le rapport, puis l'écrit. */
	public static void dumpSaveDialog(Component parent) {
		JFileChooser jFileChooser = new JFileChooser();
		if (jFileChooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		try (OutputStream out = new FileOutputStream(jFileChooser.getSelectedFile())) {
			dump(out);
		} catch (IOException e) {
			keepLastException("Log::dumpSaveDialog", e);
		}
	}

	/** Écrit les exceptions gardées et les propriétés du système. */
	static void dump(OutputStream out) throws IOException {
		Properties properties = new Properties();
		properties.putAll(System.getProperties());
		for (int i = 0; i < lastExceptions.size(); i++) {
			properties.setProperty(Bundle.exceptionPrefix + i, lastExceptions.get(i));
		}
		properties.storeToXML(out, Bundle.getString("RemDumpProperties", null));
	}
}
