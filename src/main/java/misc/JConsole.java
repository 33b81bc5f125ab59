/*
 * Shows a dialog whose read-only text area receives everything printed to System.out and
 * System.err. The constructor lays out the area and a Clear button, then calls copyOut for each
 * stream; each call swaps the stream for one writing into a pipe and starts a daemon thread that
 * reads the pipe line by line and appends to the area. main runs the console alone after loading
 * its config and the Help bundle.
 */
package misc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JConsole extends TitledDialog {

    private JTextArea textArea;

    public JConsole(Frame frame) {
        super(frame, "JConsole");

        textArea = new JTextArea(5, 20);

        textArea.setEditable(false);
        // Set before pack so pack uses 550 by 300 rather than the size of a 5 by 20 text area.
        this.setPreferredSize(new Dimension(550, 300));
        getContentPane().add(new JScrollPane(textArea), BorderLayout.CENTER);
        getContentPane().add(Util.newButton("Clear", new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                textArea.setText("");
            }
        }), BorderLayout.SOUTH);
        // Redirects error output, then standard output; text printed before this point is not
        // captured.
        copyOut(true);
        copyOut(false);
        pack();
    }

    // redirects System.err (or System.out) into the text area through a pipe
    public void copyOut(final boolean err) {
        Thread thread = new Thread() {
            // run is synchronized on the thread object so that wait(100) below holds the monitor
            // it needs; without it wait would throw IllegalMonitorStateException.
            public synchronized void run() {
                try {
                    PipedInputStream pin = new PipedInputStream();
                    PrintStream out =
                            new PrintStream(new PipedOutputStream(pin), true, "UTF-8");
                    if (err)
                        System.setErr(out);
                    else
                        System.setOut(out);
                    BufferedReader in =
                            new BufferedReader(new InputStreamReader(pin, "UTF-8"));
                    while (true) {
                        String line;
                        try {
                            line = in.readLine();
                        } catch (IOException deadWriter) { // the last writing thread ended: wait for the next one
                            wait(100);
                            continue;
                        }
                        // Both reader threads append here; locking the area keeps their appends
                        // from interleaving.
                        synchronized (textArea) {
                            textArea.append(line + "\n");
                        }
                    }
                } catch (Exception exception) {
                }
            }
        };
        // Daemon, so the endless reading loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();

    }

    public static void main(String[] arg) {
        Config.setPWD(JConsole.class);
        Config.load("JConsole");
        Bundle.load("Help");
        Config.save("JConsole");
        JConsole jConsole = new JConsole(null);
        // With no owner frame and the reader threads being daemons, disposing on close lets the
        // standalone run end.
        jConsole.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        jConsole.setVisible(true);
    }

}
