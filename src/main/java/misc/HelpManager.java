/*
 * Implements the Help menu of an application: About and Licence HTML dialogs, a locale chooser, a
 * forced window rebuild, a bug-report dump and a toggle for the console window. Menu items and
 * icon buttons are added by name through Util, and each action event comes back to
 * actionPerformed, which dispatches it through the actionsMethod table to the matching action
 * method here. The constructor creates the hidden owner frame, both HTML dialogs and the console,
 * and the instance actions use these objects.
 */
package misc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class HelpManager implements ApplicationManager, ActionListener {

    private Frame frame;
    private OwnFrame controller;
    private String applicationName;
    private JConsole jConsole;
    //menu Help
    public static final String actionForcePack = "ForcePack";
    public static final String actionBugReport = "BugReport";
    public static final String actionJConsole = "JConsole";
    /**
     * About, Licence and Locale each get both a menu item and an icon button; the bug-related
     * names are added one by one below.
     */
    public static final List<String> actionsNames = Arrays.asList(
            "About", "Licence", "Locale");
    public static final List<String> actionsBugNames = Arrays.asList(
            actionForcePack, actionBugReport, actionJConsole);
    /**
     * Built once at class load from both name lists; each name has a public action<Name> method in
     * this class, and the one for JConsole takes the check state as a boolean.
     */
    public static final Hashtable<String, Method> actionsMethod =
            Util.collectMethod(HelpManager.class, actionsNames, actionsBugNames);

    @Override
    public void actionPerformed(ActionEvent e) {
        Util.actionPerformed(actionsMethod, e, this);
    }
    private HtmlDialog aboutDialog;
    private HtmlDialog licenceDialog;

    @Override
    public void addMenuItem(JMenu... jMenu) {
        // Only the first menu is used. JConsole is added as a check item, which matches
        // actionJConsole(boolean).
        Util.addMenuItem(actionsNames, this, jMenu[0]);
        Util.addMenuItem(actionForcePack, this, jMenu[0]);
        Util.addMenuItem(actionBugReport, this, jMenu[0]);
        Util.addCheckMenuItem(actionJConsole, this, jMenu[0]);
    }

    @Override
    public void addIconButtons(Container... jPanels) {
        // JConsole gets no icon button, only its check menu item.
        Util.addIconButton(actionsNames, this, jPanels[0]);
        Util.addIconButton(actionForcePack, this, jPanels[0]);
        Util.addIconButton(actionBugReport, this, jPanels[0]);
    }

    @Override
    public void addActiveButtons(Hashtable<String, AbstractButton> activeButtons) {
        // Hands the bug-report button, looked up by its action name, to Log; if no such button was
        // registered, get yields null.
        Log.addDumpCommand(activeButtons.get(actionBugReport));
    }

    public HelpManager(OwnFrame controller, String applicationName) {
        this.controller = controller;
        this.applicationName = applicationName;
        // A hidden frame carrying the application icon serves as owner for both dialogs and the
        // console.
        frame = new Frame();
        frame.setIconImage(controller.getIcon());
        // The two paths place the application name differently: for "Foo" the files are
        // data/texts/AboutFoo.html and data/texts/FooLicence.html.
        aboutDialog = new HtmlDialog(frame, "About", "data/texts/About" + applicationName + ".html");
        licenceDialog = new HtmlDialog(frame, "Licence", "data/texts/" + applicationName + "Licence" + ".html");
        jConsole = new JConsole(frame);
    }

    public void actionAbout() {
        aboutDialog.restart();
        aboutDialog.setVisible(true);
    }

    public void actionLicence() {
        licenceDialog.restart();
        licenceDialog.setVisible(true);
    }

    public void actionLocale() {
        actionLocale(controller);
    }

    /**
     * Static so it can run without a HelpManager; a null controller is accepted and leads to a
     * temporary owner frame below.
     */
    public static void actionLocale(OwnFrame controller) {
        try {
            Locale[] locales = Bundle.getApplicationsLocales();
            JComboBox<String> localesList = Bundle.getJComboFlags(locales);
            Locale currentLocale = Bundle.getLocale();
            // Falls back to the first locale when no locale is current or the current one is not
            // in the list; e.g. with [en, fr] and current fr the loop stops at index 1.
            int currentIndex = 0;
            if (currentLocale != null) {
                for (int i = 0; i < locales.length; i++) {
                    if (currentLocale.equals(locales[i])) {
                        currentIndex = i;
                        break;
                    }
                }
            }
            localesList.setSelectedIndex(currentIndex);

            JPanel jPanel = new JPanel(new BorderLayout());
            jPanel.add(new JLabel(Bundle.getMessage("ChooseLocale")), BorderLayout.PAGE_START);
            jPanel.add(localesList, BorderLayout.CENTER);

            Frame frame = controller != null ? controller.getJFrame() : null;
            Frame frmOpt = null;
            // Without an owner window, a temporary visible, centred, always-on-top frame hosts the
            // dialog so it is not hidden behind other windows; the finally block disposes it even
            // if the dialog throws.
            if (frame == null) {
                frmOpt = new JFrame();
                frmOpt.setVisible(true);
                frmOpt.setLocationRelativeTo(null);
                frmOpt.setAlwaysOnTop(true);
                frame = frmOpt;
            }
            boolean accepted;
            try {
                // 0 is JOptionPane.OK_OPTION; Cancel or closing the dialog leaves the locale
                // unchanged.
                accepted = 0 == JOptionPane.showConfirmDialog(frame,
                        jPanel,
                        Bundle.getTitle("ChangeLocale"),
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.INFORMATION_MESSAGE);
            } finally {
                if (frmOpt != null)
                    frmOpt.dispose();
            }
            if (!accepted)
                return;
            // Indexes the locales array by the combo selection, the same positions used to
            // preselect the current locale above.
            Bundle.setLocale(locales[localesList.getSelectedIndex()]);
            // Packs whichever frame owned the dialog, the controller's or the temporary one.
            Util.packWindow(frame);
        } catch (Exception e) {
            // Any failure, including one from Bundle, is recorded by Log rather than thrown to the
            // caller.
            Log.keepLastException("HelpManager::actionLocale", e);
        }
    }

    public void actionForcePack() {
        controller.reborn();
    }

    public void actionBugReport() {
        Log.dumpSaveDialog(controller.getJFrame());
    }

    public void actionJConsole(boolean checked) {
        // Shows or hides the console and keeps the check menu item in step with the given state.
        jConsole.setVisible(checked);
        Util.updateCheckBox(actionJConsole, checked);
    }
}
