/*
 * Builds a form for adding a player by name, host and port, or for closing posting. Both buttons
 * report to actionPerformed, which calls the matching Game method.
 */
package tp6.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import misc.Util;

import tp6.model.Game;
import tp6.model.Player;

public class JAddPlayer extends JPanel implements ActionListener {
  Game game;
  JTextField nameTF = new JTextField("Alice", 8);
  JTextField hostTF = new JTextField("127.0.0.1", 18);
  JTextField portTF = new JTextField("9999", 6);
  JButton closeButton = new JButton("ActionClosePost");

  public JAddPlayer(Game game, String defaultHost) {
    this.game = game;
    hostTF.setText(defaultHost);
    JPanel panel = Util.getGridBagPanel();
    add(panel);
    // The first row shows the owner through string concatenation, so a null owner would read
    // "null" rather than fail.
    Util.addComponent(new JLabel(""+game.getOwner()), panel, Util.GBCNL);
    Util.addLabelFields(panel, "Name", nameTF);
    Util.addLabelFields(panel, "Host", hostTF);
    Util.addLabelFields(panel, "Port", portTF);
    Util.addButton("AddPlayer", this, panel);
    Util.addButton("ClosePost", this, panel);
  }

  public void actionPerformed(ActionEvent e) {
    try {
      Object source = e.getSource();
      if (!(source instanceof AbstractButton))
        return;
      String cmd = ((AbstractButton)source).getActionCommand();
      // The buttons are told apart by their action command, compared with the same strings that
      // were passed to Util.addButton.
      if (cmd.equals("AddPlayer"))
        game.introducePlayer(new Player(nameTF.getText(), hostTF.getText(), Integer.parseInt(portTF.getText())));
      else if (cmd.equals("ClosePost"))
        synchronized(game) {
          game.close();
        }
    } catch (Exception e2) {
      // A non-numeric port makes Integer.parseInt throw NumberFormatException. It is caught here
      // and only printed, so no player is introduced and the fields keep what was typed.
      e2.printStackTrace();
    }
  }
}
