/*
 * Contract for a host window: its frame, title, icon and rebuild hook.
 */
package misc;

import java.awt.Image;

import javax.swing.JFrame;

public interface OwnFrame {

    JFrame getJFrame();

    String getTitle();

    Image getIcon();

    void reborn();
}
