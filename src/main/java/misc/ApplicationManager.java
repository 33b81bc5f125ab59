package misc;

import java.awt.Container;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JMenu;

public interface ApplicationManager {

	/**
	 * Ajoute des items de menu.
	 *
	 * @param menuItem
	 *            items à ajouter
	 */
	public void addMenuItem(JMenu... menuItem);

	/**
	 * Ajoute des boutons à la vue
	 *
	 * @param containers
	 *            conteneurs où ajouter les boutons
	 */
	public void addIconButtons(Container... containers);

	/**
	 * Ajoute des boutons à la vue et à la liste des boutons sensibles
	 *
	 * @param activeButtons
	 *            boutons à ajouter
	 */
	public void addActiveButtons(Hashtable<String, AbstractButton> activeButtons);

}
