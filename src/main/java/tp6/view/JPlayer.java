/*
 * Card showing a player's avatar and name, with the score above when one is given; the background
 * colour stands for the player's state.
 */
package tp6.view;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import tp6.model.Player;

public class JPlayer extends JCard {
  Player player;
  JLabel icon;

  public JPlayer(final Player player, Integer score) {
    this.player = player;
    // The guesting and known strips pass null, so no score label appears there.
    if (score != null)
      add(new JLabel(score+"", SwingConstants.CENTER), BorderLayout.NORTH);
    add(icon = new JLabel(player.getIcon(), SwingConstants.CENTER), BorderLayout.CENTER);
    add(new JLabel(player.getName(), SwingConstants.CENTER), BorderLayout.SOUTH);
    // States without a case, such as connected, keep the default background.
    switch (player.getState()) {
    case owner :
      setBackground(Color.gray);
      break;
    case player:
      setBackground(Color.green);
      break;
    case guested:
      setBackground(Color.orange);
      break;
    case engaged:
      setBackground(Color.red);
      break;
    }
  }

  public void updateIcon() {
    icon.setIcon(player.getIcon());
  }
}
