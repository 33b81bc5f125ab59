/*
 * Card for one letter, shown in large type. When game.findPlayer returns a player for the letter,
 * the card adds that player's half avatar and name. Press, drag and release call JGame's drag
 * methods. The floating card is a fresh JLetter, so the original stays in its strip.
 */
package tp6.view;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import tp6.model.Game;
import tp6.model.Letter;
import tp6.model.Player;

public class JLetter extends JCard {
  Letter letter;
  Player player;
  JLabel icon;

  public JLetter(final Game game, final Letter letter, final JGame jGame) {
    this.letter = letter;
    // findPlayer may return null. Then neither label is added and icon stays null, which
    // updateIcon checks.
    player = game.findPlayer(letter);
    JLabel jAlpha = new JLabel(letter.getAlpha(), SwingConstants.CENTER);
    jAlpha.setFont(letterFont);
    add(jAlpha, BorderLayout.CENTER);
    if (player != null) {
      add(icon = new JLabel(player.getHalfIcon(), SwingConstants.CENTER), BorderLayout.NORTH);
      add(new JLabel(player.getName(), SwingConstants.CENTER), BorderLayout.SOUTH);
    }
    addMouseListener(
        new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            // A new copy is built because adding a component to the layered pane would remove it
            // from its current parent.
            jGame.startDragJCard(new JLetter(game, letter, jGame), e);
          }
          public void mouseReleased(MouseEvent e) {
            jGame.stopDragJLetter();
          }
        });
    addMouseMotionListener(
        new MouseAdapter() {
          public void mouseDragged(MouseEvent e) {
            jGame.dragJCard();
          }
        });
  }

  public void updateIcon() {
    // Une lettre sans joueur n'a pas d'avatar
    if (icon != null)
      icon.setIcon(player.getHalfIcon());
  }
}
