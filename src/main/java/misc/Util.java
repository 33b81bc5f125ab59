/*
 * Builds Swing views whose texts come from the Bundle and are registered with it for later
 * relocalization. Buttons, check boxes and menu items carry their action name as their command.
 * collectMethod turns lists of names into a table of action methods, and actionPerformed
 * dispatches on that table by reflection. GBC and GBCNL are shared grid bag constraints, the
 * second one ending a row. newJFrame restores a window's place from Config and saves it, along
 * with the preferences, on closing.
 */
package misc;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** Outils de construction des vues localisées par le {@link Bundle}. */
public class Util {

	/** Contrainte de la cellule suivante. */
	public final static GridBagConstraints GBC = new GridBagConstraints();

	/** Contrainte de la dernière cellule d'une ligne. */
	public final static GridBagConstraints GBCNL = new GridBagConstraints();

	static {
		// Both constraints share a 2-pixel margin and a left anchor; only the REMAINDER width
		// differs, which makes a GBCNL cell the last one on its row. These objects are shared by
		// every panel, so changing them affects all later additions.
		GBC.insets = GBCNL.insets = new Insets(2, 2, 2, 2);
		GBC.anchor = GBCNL.anchor = GridBagConstraints.WEST;
		GBCNL.gridwidth = GridBagConstraints.REMAINDER;
	}

	/** Cases à cocher des menus par action. */
	private static Hashtable<String, Vector<AbstractButton>> checkButtons = new Hashtable<String, Vector<AbstractButton>>();

	public static JPanel getGridBagPanel() {
		return new JPanel(new GridBagLayout());
	}

	public static void addComponent(Component component, Container container, Object constraints) {
		container.add(component, constraints);
	}

	public static JLabel addLabel(String messageId, int alignment, Container container, Object constraints) {
		JLabel jLabel = new JLabel(Bundle.getLabel(messageId), alignment);
		Bundle.addLocalizedLabel(jLabel, messageId);
		addComponent(jLabel, container, constraints);
		return jLabel;
	}

	/** Ajoute un label suivi des champs sur une ligne. */
	public static void addLabelFields(Container container, String labelId, Component... fields) {
		addLabel(labelId, JLabel.RIGHT, container, GBC);
		for (int i = 0; i < fields.length; i++) {
			// Only the last field ends the row. With a label and two fields, the label and field 0
			// use GBC and field 1 uses GBCNL. With no fields, the row stays open and the next
			// component lands on the same line.
			addComponent(fields[i], container, i == fields.length - 1 ? GBCNL : GBC);
		}
	}

	/** Crée un bouton dont la commande est le nom de l'action. */
	public static JButton newButton(String action, ActionListener actionListener) {
		JButton button = new JButton(Bundle.getAction(action));
		setActioner(button, action, actionListener);
		Bundle.addLocalizedActioner(button);
		return button;
	}

	public static JButton addButton(String action, ActionListener actionListener, Container container) {
		JButton button = newButton(action, actionListener);
		container.add(button);
		return button;
	}

	public static JButton addButton(String action, ActionListener actionListener, Container container, Object constraints) {
		JButton button = newButton(action, actionListener);
		addComponent(button, container, constraints);
		return button;
	}

	private static void setActioner(AbstractButton button, String action, ActionListener actionListener) {
		button.setActionCommand(action);
		// A null listener still leaves the command on the button, so it can be wired later or used
		// only as a key in a lookup table.
		if (actionListener != null) {
			button.addActionListener(actionListener);
		}
	}

	public static JCheckBox addCheckIcon(String action, ActionListener actionListener, boolean checked, Container container, Object constraints) {
		JCheckBox checkBox = new JCheckBox(Bundle.getAction(action), checked);
		setActioner(checkBox, action, actionListener);
		Bundle.addLocalizedActioner(checkBox);
		addComponent(checkBox, container, constraints);
		return checkBox;
	}

	public static JComboBox<String> addEnum(Class<?> enumClass, Enum<?> defaultValue, Container container, Object constraints) {
		JComboBox<String> jComboBox = Bundle.getEnum(enumClass, defaultValue);
		Bundle.addLocalizedEnum(jComboBox, enumClass);
		addComponent(jComboBox, container, constraints);
		return jComboBox;
	}

	public static JScrollPane getJScrollPane(Component component) {
		return new JScrollPane(component);
	}

	public static JMenuItem addMenuItem(String action, ActionListener actionListener, JMenu jMenu) {
		// The icon is looked up in the data images by action name and may be null when absent, in
		// which case the item shows only its text.
		return addMenuItem(new JMenuItem(Bundle.getAction(action), loadActionIcon(action)), action, actionListener, jMenu);
	}

	public static void addMenuItem(List<String> actions, ActionListener actionListener, JMenu jMenu) {
		for (String action : actions) {
			addMenuItem(action, actionListener, jMenu);
		}
	}

	private static JMenuItem addMenuItem(JMenuItem item, String action, ActionListener actionListener, JMenu jMenu) {
		setActioner(item, action, actionListener);
		Bundle.addLocalizedActioner(item);
		jMenu.add(item);
		return item;
	}

	public static JCheckBoxMenuItem addCheckMenuItem(String action, ActionListener actionListener, JMenu jMenu) {
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(Bundle.getAction(action));
		// Every check item is kept per action, so updateCheckBox can set the same state on all
		// items that share an action across menus. Entries are never removed.
		Vector<AbstractButton> checks = checkButtons.get(action);
		if (checks == null) {
			checkButtons.put(action, checks = new Vector<AbstractButton>());
		}
		checks.add(item);
		addMenuItem(item, action, actionListener, jMenu);
		return item;
	}

	/** Coche ou décoche les items de l'action. */
	public static void updateCheckBox(String action, boolean checked) {
		// An action with no registered item falls back to an empty vector, so nothing happens.
		for (AbstractButton button : checkButtons.getOrDefault(action, new Vector<AbstractButton>())) {
			button.setSelected(checked);
		}
	}

	/** Ajoute un bouton icone dont la bulle d'aide est le texte de l'action. */
	public static JButton addIconButton(String action, ActionListener actionListener, Container container) {
		JButton button = new JButton(loadActionIcon(action));
		button.setToolTipText(Bundle.getAction(action));
		setActioner(button, action, actionListener);
		Bundle.addLocalizedToolTip(button);
		container.add(button);
		return button;
	}

	public static void addIconButton(List<String> actions, ActionListener actionListener, Container container) {
		for (String action : actions) {
			addIconButton(action, actionListener, container);
		}
	}

	/** Associe à chaque action la méthode <i>action&lt;nom&gt;()</i> ou
	 * <i>action&lt;nom&gt;(boolean)</i> de la classe. */
	@SafeVarargs
	public static Hashtable<String, Method> collectMethod(Class<?> targetClass, List<String>... actionsLists) {
		Hashtable<String, Method> methods = new Hashtable<String, Method>();
		for (List<String> actions : actionsLists) {
			for (String action : actions) {
				// getMethods covers public methods only, inherited ones included. An action
				// without a matching method gets no entry, and when both signatures exist, the one
				// found last wins.
				for (Method method : targetClass.getMethods()) {
					// Accepts either no parameter or a single boolean. For example, Add maps to
					// actionAdd(), and an action named Grid would also match actionGrid(boolean).
					if (method.getName().equals("action" + action) && (method.getParameterCount() == 0
							|| Arrays.equals(method.getParameterTypes(), new Class<?>[] { boolean.class }))) {
						methods.put(action, method);
					}
				}
			}
		}
		return methods;
	}

	/** Appelle la méthode de l'action, avec l'état de l'item s'il en attend un. */
	public static void actionPerformed(Hashtable<String, Method> methods, ActionEvent e, Object target) {
		try {
			// A command with no entry yields null here; the following call then throws, and the
			// catch below logs it. Exceptions thrown by the action itself arrive wrapped and are
			// logged the same way.
			Method method = methods.get(e.getActionCommand());
			if (method.getParameterCount() == 1) {
				// A boolean method gets the selected state of the source, so its event must come
				// from an AbstractButton, typically a check item that has just toggled.
				method.invoke(target, ((AbstractButton) e.getSource()).isSelected());
			} else {
				method.invoke(target);
			}
		} catch (Exception exception) {
			Log.keepLastException("Util::actionPerformed " + e.getActionCommand(), exception);
		}
	}

	/** Charge une image des données ; null si elle est absente. */
	public static Image loadImage(String... path) {
		ImageIcon icon = loadImageIcon(path);
		return icon == null ? null : icon.getImage();
	}

	public static ImageIcon loadImageIcon(String... path) {
		URL url = Config.getDataUrl(path);
		return url == null ? null : new ImageIcon(url);
	}

	public static ImageIcon loadActionIcon(String action) {
		// Config.getDataUrl starts from the parent of the data directory, so the leading data part
		// leads back into it. Failing that, data/images/actions/<action>.png is looked up on the
		// class path.
		return loadImageIcon("data", "images", "actions", action + ".png");
	}

	public static String getClassName(Class<?> aClass) {
		return aClass.getSimpleName();
	}

	/** Retaille la fenêtre du composant s'il en a une qui n'est pas fermée (pack() la referait). */
	public static void packWindow(Component component) {
		Window window = component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
		if (window != null && window.isDisplayable()) {
			window.pack();
		}
	}

	/** Crée et montre une fenêtre titrée, à l'emplacement retenu dans les préférences. */
	public static JFrame newJFrame(final String titleId, JComponent component, boolean exitOnClose) {
		final JFrame jFrame = new JFrame(Bundle.getTitle(titleId));
		// Exit-on-close is meant for the main window; other frames are only disposed.
		jFrame.setDefaultCloseOperation(exitOnClose ? JFrame.EXIT_ON_CLOSE : JFrame.DISPOSE_ON_CLOSE);
		jFrame.getContentPane().add(component);
		jFrame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The location is stored under titleId plus Location; the preferences are written
				// to disk only if Config.load has set an application name.
				Config.saveLocation(titleId, jFrame);
				if (Config.applicationName != null) {
					Config.save(Config.applicationName);
				}
			}
		});
		jFrame.pack();
		// Packing first gives the default position, so a missing or malformed saved location
		// leaves the frame where it is. Restoring before setVisible avoids a visible jump.
		Config.loadLocation(titleId, jFrame, jFrame.getLocation());
		jFrame.setVisible(true);
		return jFrame;
	}
}
