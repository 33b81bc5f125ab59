/*
 * Builds a modal dialog listing every mirror of a RemoteUpdate, each row holding a transfer check
 * box, a clean check box, an info label and a progress panel, and runs the chosen actions on all
 * mirrors in parallel. dialog creates one MirrorInfo per mirror, refreshes each in the background
 * and adds a start button; pressing it calls resetThreads with the mirror count, then starts one
 * worker thread per mirror, and each worker ends in decrThreads. When the count falls to zero the
 * button is re-enabled and, after a download, actionAfterDownLoad runs. Check box states are read
 * from and written back to Config.
 */
package misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

//MirrorInfo is a RemoteUpdate.Mirror linked to GUI info
public class JRemoteUpdate implements SwingConstants {

    private OwnFrame controller;
    RemoteUpdate remoteUpdate;
    Runnable actionAfterDownLoad;
    /**
     * Shared by all rows; cleared and refilled on each call to dialog.
     */
    JPanel jPanel = Util.getGridBagPanel();
    ArrayList<MirrorInfo> allMirrorInfo;
    JFrame jFrame = new JFrame();
    JButton startAction;
    /**
     * Number of mirror worker threads of the current batch still running; changed only inside this
     * object's synchronized methods.
     */
    private int nbThreads;
    /**
     * Whether the current batch is a download, read by decrThreads to decide on
     * actionAfterDownLoad.
     */
    private boolean isDownload;

    public JRemoteUpdate(OwnFrame controller, RemoteUpdate remoteUpdate, Runnable actionAfterDownLoad) {
        this.controller = controller;
        this.remoteUpdate = remoteUpdate;
        this.actionAfterDownLoad = actionAfterDownLoad;
        jFrame.setIconImage(controller.getIcon());
    }

    public class MirrorInfo {

        RemoteUpdate.Mirror mirror;
        StateNotifier notifier;
        public ProgressState progressState;
        ProgressStatePanel progressStatePanel;
        JLabel info;
        RemoteUpdate.TodoFile transfertAction;
        RemoteUpdate.TodoFile cleanAction;
        JCheckBox transfertBoutton;
        JCheckBox cleanBoutton;

        MirrorInfo(RemoteUpdate.Mirror mirror, RemoteUpdate.TodoFile transfertAction) {
            notifier = new StateNotifier();
            progressState = new ProgressState(notifier, "Progress");
            progressStatePanel = new ProgressStatePanel(progressState);
            this.mirror = mirror;
            this.transfertAction = transfertAction;
            // The clean step is paired with the transfer: a download removes local files, any
            // other action removes remote ones.
            cleanAction = transfertAction == RemoteUpdate.TodoFile.Download
                    ? RemoteUpdate.TodoFile.LocalRemove
                    : RemoteUpdate.TodoFile.RemoteRemove;
            // Initial states come from Config under the action, mirror token and "Checked", e.g.
            // "Downloadm1Checked" for token m1 when the action prints as Download; setConfig
            // writes the same keys.
            transfertBoutton = Util.addCheckIcon(
                    "" + transfertAction,
                    null,
                    Config.getBoolean(transfertAction + mirror.token + "Checked", false),
                    jPanel, Util.GBC);
            cleanBoutton = Util.addCheckIcon(
                    "" + cleanAction,
                    null,
                    Config.getBoolean(cleanAction + mirror.token + "Checked", false),
                    jPanel, Util.GBC);
            // Registers the panel for the "Progress" state named in the ProgressState above.
            notifier.addUpdateObserver(progressStatePanel, "Progress");
            // The label first shows the download check whatever the action; update() later
            // replaces it with the text for transfertAction.
            info = new JLabel(
                    mirror.getInfo(mirror.check(RemoteUpdate.TodoFile.Download),
                    RemoteUpdate.TodoFile.Download));
            Util.addComponent(info, jPanel, Util.GBC);
            // GBCNL ends the grid-bag row, so each mirror gets one row: two boxes, label,
            // progress.
            Util.addComponent(progressStatePanel, jPanel, Util.GBCNL);
        }

        public void setConfig() {
            Config.setBoolean(transfertAction + mirror.token + "Checked", transfertBoutton.isSelected());
            Config.setBoolean(cleanAction + mirror.token + "Checked", cleanBoutton.isSelected());
        }

        public void update() {
            // Runs mirror.update on a new thread, then sets the label from that thread.
            new Thread() {
                public void run() {
                    mirror.update();
                    info.setText(mirror.getInfo(mirror.check(transfertAction), transfertAction));
                }
            }.start();
        }

        public void startAction() {
            new Thread() {
                public void run() {
                    try {
                        String messagePrefix = transfertAction == RemoteUpdate.TodoFile.Download
                                ? "Download"
                                : "Upload";
                        // Nothing selected returns at once, but the finally block still calls
                        // decrThreads, so every worker counts down exactly once whether it returns
                        // or throws.
                        if (!cleanBoutton.isSelected() && !transfertBoutton.isSelected()) {
                            return;
                        }
                        mirror.update();
                        TreeSet<String> removed = new TreeSet<>(), transfered = new TreeSet<>();
                        // Clean runs before transfer and without progress reporting; only the
                        // transfer drives progressState.
                        if (cleanBoutton.isSelected()) {
                            removed = mirror.performe(cleanAction, null);
                        }
                        if (transfertBoutton.isSelected()) {
                            transfered = mirror.performe(
                                    transfertAction, progressState);
                            // Refreshes the mirror after the transfer so the label shows the new
                            // state.
                            mirror.update();
                            info.setText(mirror.getInfo(mirror.check(transfertAction), transfertAction));
                        }
                        // No dialog is shown when nothing was removed or transferred.
                        if (removed.size() == 0 && transfered.size() == 0) {
                            return;
                        }
                        JPanel msgPanel = Util.getGridBagPanel();
                        // MessageFormat receives the transferred count as argument 0, e.g. 3 after
                        // three transferred files.
                        Util.addComponent(new JLabel(
                                MessageFormat.format(Bundle.getMessage(messagePrefix + "Completed"),
                                transfered.size())), msgPanel, Util.GBCNL);
                        if (transfered.size() > 0) {
                            Util.addLabel("" + transfertAction, JLabel.LEFT, msgPanel, Util.GBCNL);
                            Util.addComponent(
                                    Util.getJScrollPane(new JList<>(new Vector<>(transfered))), msgPanel, Util.GBCNL);
                        }
                        if (removed.size() > 0) {
                            Util.addLabel("Remove", JLabel.LEFT, msgPanel, Util.GBCNL);
                            Util.addComponent(
                                    Util.getJScrollPane(new JList<>(new Vector<>(removed))), msgPanel, Util.GBCNL);
                        }
                        JOptionPane.showMessageDialog(jFrame, msgPanel, Bundle.getTitle("" + transfertAction), JOptionPane.INFORMATION_MESSAGE);
                    } finally {
                        decrThreads();
                    }
                }
            }.start();
        }
    }

    private synchronized void resetThreads(int nbThreads, boolean isDownload) {
        // A count below 1 (no mirrors) starts nothing: the button stays enabled and the counter
        // keeps its value.
        if (nbThreads < 1)
            return;
        // A new batch waits here until the previous one has fully finished; this runs on the
        // launcher thread, not the event thread, so the window stays responsive while waiting.
        while (this.nbThreads != 0) {
            try {
                this.wait();
            } catch (Exception e) {
            }
        }
        this.isDownload = isDownload;
        // The button stays disabled until decrThreads brings the counter back to zero.
        startAction.setEnabled(false);
        this.nbThreads = nbThreads;
    }

    private synchronized void decrThreads() {
        nbThreads--;
        if (nbThreads != 0)
            return;
        // The last worker wakes any launcher waiting in resetThreads, re-enables the button and,
        // for a download, runs actionAfterDownLoad on its own worker thread.
        this.notifyAll();
        startAction.setEnabled(true);
        if (isDownload && actionAfterDownLoad != null)
            actionAfterDownLoad.run();
    }

    public void dialog(final RemoteUpdate.TodoFile action, boolean checkPeriod) {
        // Rows from a previous call are removed; the MirrorInfo constructors add the new rows to
        // jPanel.
        jPanel.removeAll();
        allMirrorInfo = new ArrayList<>();
        for (RemoteUpdate.Mirror mirror : remoteUpdate.mirrors) {
            allMirrorInfo.add(new MirrorInfo(mirror, action));
        }
        for (MirrorInfo mirrorInfo : allMirrorInfo) {
            mirrorInfo.update();
        }
        startAction = Util.addButton("" + action, null, jPanel, Util.GBCNL);
        startAction.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new Thread() {
                    @Override
                    public void run() {
                        // Reads allMirrorInfo as set by the latest dialog call.
                        resetThreads(allMirrorInfo.size(), action == RemoteUpdate.TodoFile.Download);
                        for (MirrorInfo mirrorInfo : allMirrorInfo) {
                            mirrorInfo.startAction();
                        }
                    }
                }.start();
            }
        });
        if (checkPeriod) {
            JPanel line = Util.getGridBagPanel();
            Util.addLabel("CheckingPeriod", JLabel.LEFT, line, Util.GBC);
            JComboBox<String> periodChooser = Util.addEnum(RemoteUpdate.CheckPeriod.class,
                    remoteUpdate.currentPeriod(), line, Util.GBCNL);
            Util.addComponent(line, jPanel, Util.GBCNL);
            // Both dialogs are modal, so the code after them runs only once the dialog is closed;
            // answer 0 (Yes) stores the chosen period by its position in
            // RemoteUpdate.CheckPeriod.values().
            if (JOptionPane.showConfirmDialog(jFrame,
                    jPanel,
                    Bundle.getTitle("" + action),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE) == 0)
                Config.setString("CheckPeriod",
                        "" + RemoteUpdate.CheckPeriod.values()[periodChooser.getSelectedIndex()]);
        } else {
            JOptionPane.showMessageDialog(jFrame,
                    jPanel,
                    Bundle.getTitle("" + action),
                    JOptionPane.QUESTION_MESSAGE);
        }
        // On closing, every progress state is aborted, then each row's check boxes are saved to
        // Config.
        for (MirrorInfo mirrorInfo : allMirrorInfo) {
            mirrorInfo.progressState.abort();
        }
        for (MirrorInfo mirrorInfo : allMirrorInfo) {
            mirrorInfo.setConfig();
        }
    }

    public void downloadDialog() {
        dialog(RemoteUpdate.TodoFile.Download, true);
    }

    public void uploadDialog() {
        dialog(RemoteUpdate.TodoFile.Upload, false);
    }
}
