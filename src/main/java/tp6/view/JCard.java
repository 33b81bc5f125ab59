/*
 * Base card: a panel with a lowered etched border and a preferred size of 55 by 80. Subclasses
 * fill its BorderLayout and override updateIcon to refresh their avatar.
 */
package tp6.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

public class JCard extends JPanel {
  static final public int width = 55;
  static final public int height = 80;
  static final public Font letterFont = new Font("Serif", Font.BOLD, 32);
  public Insets borderInsets;

  public JCard() {
    super(new BorderLayout());
    Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
      // The border insets are read once and kept, so JCards can add them to the card width when it
      // sizes its strip.
      this.borderInsets = border.getBorderInsets(this);
    setBorder(border);
    setPreferredSize(new Dimension(width, height));
  }

  public void updateIcon() {
    // Redéfinie par les cartes qui affichent un avatar
  }
}
