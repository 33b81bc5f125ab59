/*
 * Demo host window that plugs the help, story and remote-update tools into one frame. main loads
 * the preferences and the message bundles first, then builds the frame on the Swing event thread.
 * Menu items and the bottom button carry an action name as their command, and actionPerformed
 * looks that name up in actionsMethod to call the matching method. Added lines go through the
 * story, so they can be undone and redone.
 */
package misc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/** Exemple d'application hôte des gestionnaires d'aide, d'histoire et de mise à jour. */
public class Example implements OwnFrame, ActionListener {

	public static final String applicationName = "Example";

	public static final String actionAdd = "Add";

	public static final List<String> actionsNames = Arrays.asList(actionAdd, "Download", "Upload");

	/**
	 * Built from the list above, which must be initialized first. Each name maps to the public
	 * method named action plus that name, so Add reaches actionAdd().
	 */
	public static final Hashtable<String, Method> actionsMethod = Util.collectMethod(Example.class, actionsNames);

	private JFrame jFrame;

	private Story story = new Story();

	private DefaultListModel<String> lines = new DefaultListModel<String>();

	/**
	 * Reads the preferences when the instance is created, so Config.load must already have run.
	 * Without saved values it uses a folder under the system temp directory and a single local
	 * mirror.
	 */
	private JRemoteUpdate jRemoteUpdate = new JRemoteUpdate(this,
			new RemoteUpdate(new File(Config.getString("LocalFolder", System.getProperty("java.io.tmpdir") + "/ExampleFiles")),
					Config.getString("MirrorUrl", "http://127.0.0.1:8765/")),
			null);

	public Example() {
		HelpManager helpManager = new HelpManager(this, applicationName);
		StoryManager storyManager = new StoryManager();
		storyManager.setStory(story);
		JMenuBar jMenuBar = new JMenuBar();
		Util.addMenuItem(actionsNames, this, addMenu("File", jMenuBar));
		storyManager.addMenuItem(addMenu("Edit", jMenuBar));
		helpManager.addMenuItem(addMenu("Help", jMenuBar));
		JToolBar jToolBar = new JToolBar();
		storyManager.addIconButtons(jToolBar);
		helpManager.addIconButtons(jToolBar);
		// Indexes every toolbar component by its action command. Each one must be an
		// AbstractButton or the cast fails, so only buttons may go into the toolbar.
		Hashtable<String, AbstractButton> buttons = new Hashtable<String, AbstractButton>();
		for (Component component : jToolBar.getComponents()) {
			buttons.put(((AbstractButton) component).getActionCommand(), (AbstractButton) component);
		}
		storyManager.addActiveButtons(buttons);
		helpManager.addActiveButtons(buttons);
		JPanel jPanel = new JPanel(new BorderLayout());
		jPanel.setPreferredSize(new Dimension(500, 300));
		jPanel.add(jToolBar, BorderLayout.PAGE_START);
		jPanel.add(Util.getJScrollPane(new JList<String>(lines)), BorderLayout.CENTER);
		jPanel.add(Util.newButton(actionAdd, this), BorderLayout.PAGE_END);
		jFrame = Util.newJFrame(applicationName, jPanel, true);
		// newJFrame has already packed and shown the frame; packing again after the menu bar is
		// set makes room for it.
		jFrame.setJMenuBar(jMenuBar);
		jFrame.pack();
	}

	private static JMenu addMenu(String titleId, JMenuBar jMenuBar) {
		JMenu jMenu = new JMenu(Bundle.getTitle(titleId));
		jMenu.setActionCommand(titleId);
		Bundle.addLocalizedMenu(jMenu);
		return jMenuBar.add(jMenu);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Util.actionPerformed(actionsMethod, e, this);
	}

	/** Ajoute une ligne, ce qui peut être défait. */
	public void actionAdd() {
		// The number follows the current list size, so with two lines the new one ends in 3, and
		// after an undo the same number comes back. Both closures share this string, and removal
		// takes its first equal element.
		final String line = Bundle.getLabel("Line") + " " + (lines.size() + 1);
		story.add(actionAdd, () -> lines.addElement(line), () -> lines.removeElement(line));
	}

	public void actionDownload() {
		jRemoteUpdate.downloadDialog();
	}

	public void actionUpload() {
		jRemoteUpdate.uploadDialog();
	}

	@Override
	public JFrame getJFrame() {
		return jFrame;
	}

	@Override
	public String getTitle() {
		return Bundle.getTitle(applicationName);
	}

	@Override
	public Image getIcon() {
		return null;
	}

	@Override
	public void reborn() {
		// Reapplies the look and feel to every component, then resizes the frame to fit.
		SwingUtilities.updateComponentTreeUI(jFrame);
		jFrame.pack();
	}

	public static void main(String[] args) {
		Config.setPWD(Example.class);
		Config.load(applicationName);
		Bundle.load("Help");
		Bundle.load("ToolBar");
		Bundle.load("Controller");
		Bundle.load(applicationName);
		SwingUtilities.invokeLater(Example::new);
	}
}
