package misc;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

/** Gestion du multilinguisme avec les classes RessourceBundle.
 * Gère le différents {@link Locale locales} de L'Utilisateur. Les fichiers de
 * ressources des applications sont nommés par le nom de l'application suivi du
 * séparateur '_' puis de la locale suivi de '.properties'.
 *
 */
public class Bundle {

	/** Séparateur des fichiers. */
	public final static String FS = System.getProperty("file.separator");

	/** Extension des fichiers de ressources. */
	public final static String bundleExt = ".properties";

	/** Suffixe pour les titres. */
	public final static String titlePostfix = "Title";

	/** Préfixe pour les actions. */
	public final static String actionPrefix = "Action";

	/** Préfixe pour les labels. */
	public final static String labelPrefix = "Label";

	/** Préfixe pour les histoires. */
	public final static String storyPrefix = "Story";

	/** Préfixe pour les messages. */
	public final static String messagePrefix = "Message";

	/** Préfixe des exceptions. */
	public final static String exceptionPrefix = "Exception";

	/** Préfixe pour les messages utilisateur. */
	public final static String userPrefix = "User_";

	/** Préfixe pour les énumérés. */
	public final static String enumPrefix = "Enum";

	/** Message d'un identifiant absent du fichier de traduction. */
	private final static String bundleUseException = "Can''t find token \"{0}\" in Bundle. Continue?";

	/** Message d'échec d'enregistrement d'un fichier de traduction. */
	private final static String bundleSaveException = "Bundle {0} can''t be save.";

	static class ApplicationInfo {

		public ResourceBundle messages;

		public Hashtable<String, String> patch = new Hashtable<String, String>();

		public boolean modified;

		public ApplicationInfo(ResourceBundle messages) {
			this.messages = messages;
		}
	}

	/** Hashtable qui associe chaque identifiant à son application. */
	private static Hashtable<String, String> labels = new Hashtable<String, String>();

	/** Hashtable qui associe les applications chargées. */
	private static Hashtable<String, ApplicationInfo> applications = new Hashtable<String, ApplicationInfo>();

	/** ArrayList qui ordonne les applications chargées. */
	private static ArrayList<String> applicationsOrder = new ArrayList<String>();

	/** {@link Locale locale} en cours. */
	private static Locale locale;

	/**
	 * Renvoie la locale en cours.
	 *
	 * @return
	 *         la locale en cours.
	 */
	public static Locale getLocale() {
		return locale;
	}

	/**
	 * Initialise la locale à partir des préférences de l'utilisateur ou de la
	 * locale par défaut est définit.
	 */
	private final static void initLocale() {
		if (locale != null) {
			return;
		}
		Locale locale = Locale.getDefault();
		if (Config.getString("Language") != null) {
			try {
				locale = new Locale(Config.getString("Language"), Config.getString("Country"),
						Config.getString("Variant"));
			} catch (Exception e) {
			}
		}
		resetLocale(locale);
	}

	/**
	 * Recharge les ressources avec la
	 * {@link Locale locale} par défaut ou donnée.
	 *
	 * @param locale
	 *            la locale à appliquer
	 */
	public static void setLocale(Locale locale) {
		resetLocale(locale);
		broadcastBundleReloaded();
	}

	private static void resetLocale(Locale locale) {
		if ((Bundle.locale == locale) || ((Bundle.locale != null) && Bundle.locale.equals(locale))) {
			// unchanged
			return;
		}
		Locale.setDefault(locale);
		Bundle.locale = locale;
		for (String application : applicationsOrder) {
			ResourceBundle messages = ResourceBundle.getBundle(application, locale, bundleControl);
			applications.put(application, new ApplicationInfo(messages));
		}
	}

	/** Charge les fichiers properties depuis le répertoire de données. */
	static ResourceBundle.Control bundleControl = new ResourceBundle.Control() {
		private String toResourceName0(String bundleName, String suffix) {
			// application protocol?
			if (bundleName.contains("://")) {
				return null;
			} else {
				return toResourceName(bundleName, suffix);
			}
		}

		/** Create a {@link ResourceBundle} for the given bundle name and locale. */
		@Override
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
				throws IllegalAccessException, InstantiationException, IOException {
			String bundleName = toBundleName(baseName, locale);
			ResourceBundle bundle = null;

			// prepare the property file stream
			InputStream stream = null;
			String resourceName = toResourceName0(bundleName, "properties");
			if (resourceName == null) {
				return bundle;
			}
			URLConnection connection = Config.getDataUrl("data", "config", resourceName).openConnection();
			connection.setUseCaches(false);
			stream = connection.getInputStream();
			try {
				bundle = new PropertyResourceBundle(stream);
			} finally {
				stream.close();
			}
			return bundle;
		}
	};

	/**
	 * Charge le {@link ResourceBundle ResourceBundle} des messages
	 * applicatifs.
	 * Une fois chargé, il peut éventuellement être enregistré au format
	 * <i>properties</i> dans le sous-répertoire config du répertoire de
	 * données.
	 *
	 * @param application
	 *            le nom de l'application nommé
	 */
	public final static void load(String application) {
		initLocale();
		load(application, locale);
	}

	/**
	 * Charge le {@link ResourceBundle ResourceBundle} des messages
	 * applicatifs
	 * dans la locale donnée.
	 * Une fois chargé, il peut éventuellement être enregistré au format
	 * <i>properties</i> dans le sous-répertoire config du répertoire de
	 * données.
	 *
	 * @param application
	 *            le nom de l'application nommé
	 * @param locale
	 *            la locale à appliquer aux messages
	 */
	public final static void load(String application, Locale locale) {
		try {
			resetLocale(locale);
			if (applicationsOrder.contains(application)) {
				return;
			}
			applicationsOrder.add(application);
			ResourceBundle messages = ResourceBundle.getBundle(application, locale, bundleControl);
			applications.put(application, new ApplicationInfo(messages));
			for (String key : messages.keySet()) {
				labels.put(key, application);
			}
			boolean needSetLanguage = (Config.getString("Language") == null);
			broadcastBundleReloaded();
			if (needSetLanguage) {
				HelpManager.actionLocale(null);
			}
		} catch (RuntimeException e) {
			if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(null, "Would you like to continue?", //$NON-NLS-1$
					" Can't load Bundle " + application, JOptionPane.YES_NO_OPTION)) //$NON-NLS-1$
				throw e;
		}
	}

	/**
	 * Enregistre les messages applicatifs dans
	 * un {@link ResourceBundle ResourceBundle} du format avec les paramètres
	 * de localisation déjà définis.
	 * Si le répertoire <u>config</u> du répertoire de données n'existe pas, il
	 * sera néanmoins crée.
	 * Les fichiers sont nommés au format
	 * <u><b>&lt;nom_appli&gt;_&lt;nom_locale&gt;.properties</u></b>
	 *
	 * @param applicationName
	 *            le nom de l'application
	 */
	public final static void save(String applicationName) {
		File configDir = new File(Config.findDataDir(true), "config");
		File bundleFile = new File(configDir, applicationName + "_" + locale + bundleExt);
		try {
			save(applicationName, bundleFile);
		} catch (IOException e) {
			try {
				configDir.mkdirs();
				save(applicationName, bundleFile);
			} catch (IOException e1) {
				System.err.println(MessageFormat.format(bundleSaveException, applicationName));
			}
		} catch (NullPointerException e) {
			throw new IllegalArgumentException(bundleUseException);
		}
	}

	private static boolean configurationModified = false;

	/**
	 * Enregistre les ressources courantes.
	 *
	 * @param applicationName
	 *            nom de l'application
	 * @param file
	 *            fichier où sauver
	 *
	 * @throws NullPointerException
	 * @throws IOException
	 */
	public final static void save(String applicationName, File file) throws IOException {
		ApplicationInfo applicationInfo = applications.get(applicationName);
		if (!applicationInfo.modified && file.exists()) {
			return;
		}
		if (!file.exists()) {
			file.createNewFile();
		}
		Properties properties = new Properties();
		ResourceBundle messages = applicationInfo.messages;
		for (String key : messages.keySet()) {
			properties.setProperty(key, messages.getString(key));
		}
		Hashtable<String, String> patch = applicationInfo.patch;
		for (String key : patch.keySet()) {
			properties.setProperty(key, patch.get(key));
		}
		FileOutputStream fileOutputStream = new FileOutputStream(file);
		properties.store(fileOutputStream, "Produit automatiquement par Bundle");
		fileOutputStream.close();
		FileInputStream fileInputStream = new FileInputStream(file);
		applicationInfo.messages = new PropertyResourceBundle(fileInputStream);
		fileInputStream.close();
		applicationInfo.patch.clear();
		applicationInfo.modified = false;
	}

	public static void setString(String applicationName, String key, String val) {
		ApplicationInfo applicationInfo = applications.get(applicationName);
		String oldVal = null;
		try {
			oldVal = applicationInfo.messages.getString(key);
		} catch (Exception e) {
		}
		if ((val != oldVal) && !val.equals(oldVal)) {
			oldVal = applicationInfo.patch.get(key);
			if ((val != oldVal) && !val.equals(oldVal)) {
				applicationInfo.patch.put(key, val);
				applicationInfo.modified = true;
				labels.put(key, applicationName);
			}
		} else {
			applicationInfo.patch.remove(key);
		}
	}

	/** Renvoie les locales pour lesquelles toutes les applications ont un fichier de properties. */
	public final static Locale[] getApplicationsLocales() {
		Vector<Locale> result = new Vector<Locale>();
		nextLocale: for (Locale locale : getAvailableLocales()) {
			for (String application : applications.keySet()) {
				if (ClassLoader.getSystemResource(Config.configSystemDir + application + "_" + locale + Bundle.bundleExt) == null
						&& ClassLoader.getSystemResource("data/config/" + application + "_" + locale
								+ Bundle.bundleExt) == null) {
					// Le fichier de properties pour l'application est inconnu
					continue nextLocale;
				}
			}
			result.add(locale);
		}
		Locale[] locales = result.toArray(new Locale[0]);
		Arrays.sort(locales, new Comparator<Locale>() {
			@Override
			public int compare(Locale o1, Locale o2) {
				return o1.toString().compareTo(o2.toString());
			}
		});
		return locales;
	}

	public static Locale[] getAvailableLocales() {
		ArrayList<Locale> all = new ArrayList<Locale>(Arrays.asList(Locale.getAvailableLocales()));
		all.add(new Locale.Builder().setLanguage("").setRegion("").setVariant("gallo").build());
		all.add(new Locale.Builder().setLanguage("").setRegion("").setVariant("breton").build());
		return all.toArray(new Locale[0]);
	}

	public final static Locale[] getAllLocales() {
		Locale[] locales = getAvailableLocales();
		Arrays.sort(locales, new Comparator<Locale>() {
			@Override
			public int compare(Locale o1, Locale o2) {
				return o1.toString().compareTo(o2.toString());
			}
		});
		return locales;
	}

	/**
	 * Récupère les icones des drapeaux du pays et de la langue de la locale
	 * donnée. Pour détecter les icones il faut :
	 * <ul>
	 * <li>qu'il existent dans le répertoire images et flags.</li>
	 * <li>Ils soient nommé avec les identifiants standarts en minuscules de la
	 * classe Locale.</li>
	 * <li>Qu'ils soient au format <i>*.png</i>.</li>
	 * </ul>
	 *
	 * @param language
	 * @param country
	 * @return
	 *         Une ImageIcone de la locale du pays et de la langue mixées.
	 */
	public static ImageIcon getMixFlag(String language, String country) {
		ImageIcon countryFlag = Util.loadImageIcon("data", "images", "flags", country.toLowerCase() + ".png");
		ImageIcon langFlag = Util.loadImageIcon("data", "images", "flags", language.toLowerCase() + ".png");
		if (countryFlag == null) {
			return langFlag;
		}
		if (langFlag == null) {
			return countryFlag;
		}
		int width = countryFlag.getIconWidth();
		int height = countryFlag.getIconHeight();
		BufferedImage newFlag = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = newFlag.createGraphics();
		Polygon topLeftCorner = new Polygon(new int[] { 0, width, 0 }, new int[] { 0, 0, height }, 3);
		g2.setClip(topLeftCorner);
		g2.drawImage(langFlag.getImage(), 0, 0, width, height, null);
		Polygon bottomRightCorner = new Polygon(new int[] { 0, width, width }, new int[] { height, 0, height }, 3);
		g2.setClip(bottomRightCorner);
		g2.drawImage(countryFlag.getImage(), 0, 0, width, height, null);
		return new ImageIcon(newFlag);
	}

	/**
	 * Renvoie un JComboBox avec les noms de locales et les icones associées.
	 * Les locales doivent être passées en paramètre.
	 * Pour avoir les icones le nom de la locale doit correspondre à une icone
	 * dans le répertoire <i>data/images/flags/</i> pour le territoire
	 * ou le langage au format png.
	 *
	 * @param locales
	 * @return
	 *         Un JComboBox
	 */
	public static final JComboBox<String> getJComboFlags(final Locale[] locales) {
		final ImageIcon[] flags = new ImageIcon[locales.length];
		String[] labels = new String[locales.length];
		final Hashtable<String, Integer> labelIndex = new Hashtable<String, Integer>();
		for (int i = 0; i < locales.length; i++) {
			labelIndex.put(labels[i] = locales[i].toString(), i);
			flags[i] = Bundle.getMixFlag(locales[i].getLanguage(), locales[i].getCountry());
			if (flags[i] != null) {
				flags[i].setDescription(locales[i].toString());
			}
		}
		JComboBox<String> localesList = new JComboBox<String>(labels);
		localesList.setRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			{
				setOpaque(true);
				setVerticalAlignment(CENTER);
			}

			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				int selectedIndex = labelIndex.get(value);
				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}
				setIcon(flags[selectedIndex]);
				setText(locales[selectedIndex].toString());
				return this;
			}
		});
		return localesList;
	}

	/** Controle la première utilisation du Bundle. */
	public static boolean askBundleUseException = true;

	/**
	 * Renvoie une chaine dans le langage par défaut de l'utilisateur.
	 *
	 * @param messageId
	 *            le nom du message
	 * @param defaultValue
	 *            valeur renvoyée si le message est introuvable
	 *
	 * @return
	 *         le message dans le langage de l'utilisateur
	 */
	public final static String getString(String messageId, String defaultValue) {
		try {
			ApplicationInfo applicationInfo = applications.get(labels.get(messageId));
			String val = applicationInfo.patch.get(messageId);
			if (val != null) {
				return val;
			}
			return applicationInfo.messages.getString(messageId);
		} catch (Exception e) {
			if (defaultValue != null) {
				return defaultValue;
			}
			if (askBundleUseException
					&& JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(null,
							MessageFormat.format(bundleUseException, messageId), " Bundle corrupted ", //$NON-NLS-1$
							JOptionPane.YES_NO_OPTION))
				throw new IllegalArgumentException(MessageFormat.format(bundleUseException, messageId));
			askBundleUseException = false;
			System.err.println(messageId + "= ### Bundle ###");//$NON-NLS-1$
			return messageId;
		}
	}

	/**
	 * Récupère le texte d'une histoire.
	 *
	 * @param messageId
	 *            identifiant du message
	 *
	 * @return
	 *         le texte du message
	 */
	public final static String getStory(String messageId) {
		return getString(storyPrefix + messageId, messageId);
	}

	/**
	 * Récupère le texte d'un label.
	 *
	 * @param messageId
	 *            identifiant du label
	 *
	 * @return
	 *         le texte du label du message
	 */
	public final static String getLabel(String messageId) {
		return getString(labelPrefix + messageId, null);
	}

	/**
	 * Récupère le texte d'un message.
	 *
	 * @param messageId
	 *            identifiant du message
	 *
	 * @return
	 *         le texte du message
	 */
	public final static String getMessage(String messageId) {
		return getString(messagePrefix + messageId, null);
	}

	/**
	 * Récupère le texte d'un exeption.
	 *
	 * @param messageId
	 *            identifiant du message
	 *
	 * @return
	 *         le texte du message
	 */
	public final static String getException(String messageId) {
		return getString(exceptionPrefix + messageId, null);
	}

	/**
	 * Récupère le texte associé à une action.
	 *
	 * @param messageId
	 *            identifiant du message associé à une action
	 *
	 * @return
	 *         le texte associé à une action dans le langage de l'utilisateur
	 */
	public final static String getAction(String messageId) {
		return getString(actionPrefix + messageId, null);
	}

	/**
	 * Récupère le texte d'un titre.
	 *
	 * @param messageId
	 *            identifiant du titre
	 *
	 * @return
	 *         le texte du message
	 */
	public final static String getTitle(String messageId) {
		return getString(messageId + titlePostfix, null);
	}

	/**
	 * Récupère le texte d'un message utilisateur.
	 *
	 * @param messageId
	 *            identifiant du message utilisateur
	 *
	 * @return
	 *         le texte du message utilisateur
	 */
	public final static String getUser(String messageId) {
		return getString(userPrefix + messageId, messageId);
	}

	/**
	 * Définit le texte d'un message utilisateur.
	 *
	 * @param applicationName
	 *            nom de l'application
	 * @param messageId
	 *            identifiant du message utilisateur
	 * @param value
	 *            valeur associée
	 */
	public final static void setUser(String applicationName, String messageId, String value) {
		setString(applicationName, userPrefix + messageId, value);
	}

	/**
	 * Récupère la traduction d'enum à partir de son nom de classe.
	 *
	 * @param enumId
	 *            nom de la classe d'enum
	 * @param valueId
	 *            valeur de l'enum
	 *
	 * @return
	 *         le message de cette valeur dans le langage de l'utilisateur
	 */
	public final static String getEnum(String enumId, String valueId) {
		return getString(enumPrefix + enumId + valueId, null);
	}

	/**
	 * Récupère la traduction d'enum à partir de sa classe.
	 *
	 * @param enumValue
	 *            valeur de l'énuméré
	 *
	 * @return
	 *         le message de cette valeur dans le langage de l'utilisateur
	 */
	public final static String getEnum(Enum<?> enumValue) {
		return getEnum(enumValue.getClass().getSimpleName(), enumValue.toString());
	}

	/**
	 * Crée un JComboBox avec les valeurs traduites d'un énuméré dans la langue
	 * de l'utilisateur.
	 *
	 * @param enumClass
	 *            classe de l'esnumérable
	 * @param defaultValue
	 *            valeur par défaut
	 *
	 * @return
	 *         JComboBox avec les valeurs de l'énuméré dans la langue de
	 *         l'utilisateur
	 */
	public final static JComboBox<String> getEnum(Class<?> enumClass, Enum<?> defaultValue) {
		String enumName = enumClass.getSimpleName();
		if (!enumClass.isEnum()) {
			throw new IllegalArgumentException(enumName + " is not Enum!"); //$NON-NLS-1$
		}
		JComboBox<String> jComboBox = new JComboBox<String>();
		try {
			for (Object value : ((Object[]) enumClass.getMethod("values").invoke(null))) {//$NON-NLS-1$
				jComboBox.addItem(getEnum(enumName, value.toString()));
			}
			jComboBox.setEditable(false);
			if (defaultValue != null) {
				jComboBox.setSelectedIndex(defaultValue.ordinal());
			}
			return jComboBox;
		} catch (Exception e) {
			throw new IllegalArgumentException(enumName + " is not Enum!"); //$NON-NLS-1$
		}
	}

	/**
	 * Crée un bordure selon la locale en cours partagée par d'autres
	 * composants.
	 *
	 * @param jComponent
	 *            le JComponent du composant
	 */
	public static void setBorder(JComponent jComponent) {
		jComponent.setBorder(BorderFactory.createTitledBorder(getTitle(Util.getClassName(jComponent.getClass()))));
	}

	/**
	 * Modifie le titre associé à une bordure selon la locale en cours partagée
	 * par d'autres composants.
	 *
	 * @param jComponent
	 *            le JComponent
	 */
	public static void updateBorder(JComponent jComponent) {
		((TitledBorder) jComponent.getBorder()).setTitle(getTitle(Util.getClassName(jComponent.getClass())));
	}

	/**
	 * Vecteur des AbstractButton sensibles à un actionner.
	 */
	private static Vector<AbstractButton> allActioners = new Vector<AbstractButton>();

	/**
	 * Vecteur des AbstractButton sensibles à un menu.
	 */
	private static Vector<AbstractButton> allMenus = new Vector<AbstractButton>();

	/**
	 * Table des Dialog sensibles à la locale.
	 */
	private static Hashtable<Dialog, String> allDialogs = new Hashtable<Dialog, String>();

	/**
	 * Vecteur des AbstractButton dont le tooltip est actualisé avec le texte de
	 * l'action associée (internationalisation).
	 */
	private static Vector<AbstractButton> allIconToolTips = new Vector<AbstractButton>();

	/**
	 * Table des JLabel à mettre à jour.
	 */
	private static Hashtable<JLabel, String> allLabels = new Hashtable<JLabel, String>();

	/**
	 * Table des JComboBox à mettre à jour
	 */
	private static Hashtable<JComboBox<String>, Class<?>> allEnums = new Hashtable<JComboBox<String>, Class<?>>();

	private static StateNotifier bundleObservable = new StateNotifier();

	static void broadcastBundleReloaded() {
		if (Config.isLoaded()) {
			Config.setString("Country", locale.getCountry());
			Config.setString("Language", locale.getLanguage());
			Config.setString("Variant", locale.getVariant());
		}
		for (AbstractButton actioner : allActioners) {
			if (!actioner.getText().isEmpty()) {
				actioner.setText(getAction(actioner.getActionCommand()));
			}
		}
		for (AbstractButton menu : allMenus) {
			if (!menu.getText().isEmpty()) {
				menu.setText(getTitle(menu.getActionCommand()));
			}
		}
		for (Dialog dialog : allDialogs.keySet()) {
			dialog.setTitle(getTitle(allDialogs.get(dialog)));
		}
		for (AbstractButton actioner : allIconToolTips) {
			actioner.setToolTipText(getAction(actioner.getActionCommand()));
		}
		for (JLabel jLabel : allLabels.keySet()) {
			jLabel.setText(getLabel(allLabels.get(jLabel)));
		}
		for (JComboBox<String> jComboBox : allEnums.keySet()) {
			try {
				Class<?> enumClass = allEnums.get(jComboBox);
				String enumName = enumClass.getSimpleName();
				int idx = jComboBox.getSelectedIndex();
				jComboBox.removeAllItems();
				for (Object value : ((Object[]) enumClass.getMethod("values").invoke(null))) {//$NON-NLS-1$
					jComboBox.addItem(getEnum(enumName, value.toString()));
				}
				jComboBox.setEditable(false);
				jComboBox.setSelectedIndex(idx);
			} catch (Exception e) {
			}
		}
		bundleObservable.broadcastUpdate("Bundle");
	}

	/** Actualise l'actioner à un changement de la langue. */
	public static void addLocalizedActioner(AbstractButton button) {
		allActioners.add(button);
	}

	/** Actualise le menu à un changement de la langue. */
	public static void addLocalizedMenu(AbstractButton button) {
		allMenus.add(button);
	}

	/** Actualise le titre de la boite de dialogue à un changement de la langue. */
	public static void addLocalizedDialog(Dialog dialog, String titleId) {
		allDialogs.put(dialog, titleId);
	}

	/** Actualise le tooltip de l'actioner à un changement de la langue. */
	public static void addLocalizedToolTip(AbstractButton button) {
		allIconToolTips.add(button);
	}

	/** Actualise le label à un changement de la langue. */
	public static void addLocalizedLabel(JLabel jLabel, String messageId) {
		allLabels.put(jLabel, messageId);
	}

	/** Actualise l'Enum à un changement de la langue. */
	public static void addLocalizedEnum(JComboBox<String> jComboBox, Class<?> enumClass) {
		allEnums.put(jComboBox, enumClass);
	}

	public static void addBundleObserver(Object object) {
		bundleObservable.addUpdateObserver(object, "Bundle");
	}
}
