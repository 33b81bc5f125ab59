/*
 * Stacks five card strips, for proposals, letters, players, guesting players and known players,
 * and keeps them in step with the Game. Each named game notification is handled by an updateXxx
 * method that rebuilds its strip from the game's lists. The panel also drives drag and drop. A
 * pressed card hands a copy to startDragJCard, which floats it on the root pane's drag layer.
 * dragJCard then moves it with the pointer, and the release handlers look up what lies under the
 * pointer and call game.sendLetter. A background thread recolours the proposals four times a
 * second while it holds the game's lock.
 */
package tp6.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import misc.Bundle;
import misc.Util;

import tp6.model.Game;
import tp6.model.Letter;
import tp6.model.Player;
import tp6.model.Proposal;

public class JGame extends JPanel {
  public static final Dimension space = new Dimension(5, 5);
  Game game;
  /**
   * Right-clicking a proposal rejects its letter.
   */
  JCards<JProposal> jProposals = new JCards<JProposal>("Proposals") {
    public void rightClick(JProposal jCard) {
      game.rejectLetter(jCard.proposal);
    }
  };
  JCards<JLetter> jLetters = new JCards<>("Letters");
  JCards<JPlayer> jPlayers = new JCards<>("Players");
  /**
   * In the guesting strip, a left click welcomes the player and a right click dismisses them.
   */
  JCards<JPlayer> jGuesting = new JCards<JPlayer>("Guesting") {
    public void leftClick(JPlayer jCard) {
      game.welcomePlayer(jCard.player);
    }
    public void rightClick(JPlayer jCard) {
      game.dismissPlayer(jCard.player);
    }
  };
  /**
   * Left-clicking a known player makes them a guest.
   */
  JCards<JPlayer> jKnowned = new JCards<JPlayer>("Knowned") {
    public void leftClick(JPlayer jCard) {
      game.guestPlayer(jCard.player);
    }
  };
  /**
   * selectedJCard is the floating copy being dragged. relPos is the point where it was pressed,
   * measured inside the card.
   */
  JCard selectedJCard;
  Point relPos;

  public JGame(final Game game) {
    super(null);
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    this.game = game;
    // Each event name matches the suffix of one updateXxx or displayXxx method in this class.
    game.addUpdateObserver(this, "ProposalsChange", "LettersChange", "PlayersChange", "GuestingChange", "KnownedChange", "CloseChange", "AvatarChange", "Winners");
    add(Box.createRigidArea(space));
    add(jProposals);
    add(Box.createRigidArea(space));
    add(jLetters);
    add(Box.createRigidArea(space));
    add(jPlayers);
    add(Box.createRigidArea(space));
    add(jGuesting);
    add(Box.createRigidArea(space));
    add(jKnowned);
    add(Box.createRigidArea(space));
    // Proposals are not filled here, so that strip stays empty until the first ProposalsChange.
    // updatePlayersChange also rebuilds the guesting and known strips.
    updateLettersChange();
    updatePlayersChange();
    // The thread never ends and runs outside the Swing event thread. It ignores interruptions of
    // its 250 ms sleep. Taking the game lock here and again inside updateTimeProposals works
    // because Java monitors are reentrant.
    new Thread() {
      public void run() {
        for (;;) {
          try {
            sleep(250);
          } catch (Exception e1) {}
          synchronized(game) {
            updateTimeProposals();
          }
        }
      }
    }.start();
  }

  public void startDragJCard(JCard jCard, MouseEvent e) {
    // Once the game is closed and no proposals remain, nothing can be dragged.
    if (game.isClosed() && game.getProposals().size() < 1)
      return;
    JRootPane jRootPane = getRootPane();
    Point absPos = jRootPane.getMousePosition(true);
    relPos = e.getPoint();
    jCard.setBackground(Color.lightGray);
    jCard.setSize(e.getComponent().getSize());
    // Subtracting the press offset keeps the grabbed point under the pointer. For example, a
    // pointer at (300,200) with a press at (10,15) puts the card at (290,185).
    jCard.setLocation(absPos.x - relPos.x, absPos.y - relPos.y);
    JLayeredPane jLayeredPane = jRootPane.getLayeredPane();
    // Only one floating card exists at a time; any earlier one is taken off the layered pane
    // first.
    if (selectedJCard != null)
      jLayeredPane.remove(selectedJCard);
    selectedJCard = jCard;
    jLayeredPane.add(jCard);
    jLayeredPane.setLayer(jCard, JLayeredPane.DRAG_LAYER);
    jCard.setVisible(true);
  }

  public void dragJCard() {
    try {
      Point absPos = getRootPane().getMousePosition(true);
      selectedJCard.setLocation(absPos.x - relPos.x, absPos.y - relPos.y);
    } catch (Exception e1) {
      // Si la souris sort de la JFrame, et que l'on se met à déplacer la souris, il y a une NullPointerException
    }
  }

  /**
   * The card is hidden and detached, but selectedJCard is kept so the release handlers can still
   * read its letter or proposal. They clear it afterwards.
   */
  public void stopDragJCard() {
    if (selectedJCard == null)
      return;
    selectedJCard.setVisible(false);
    getRootPane().getLayeredPane().remove(selectedJCard);
  }

  public void stopDragJLetter() {
    stopDragJCard();
    try {
      Player player = null;
      // Walks up from the deepest component under the pointer. Dropping on a player card targets
      // that player, and dropping on a proposal targets the proposal's player. If neither turns up
      // before the parent is this panel, player stays null and sendLetter is still called with it.
      Component component = findComponentAt(getMousePosition(true));
      Component parent = null;
      loop: while (parent != this) {
        parent = component.getParent();
        if (component instanceof JPlayer) {
          player = ((JPlayer)component).player;
          break loop;
        } else if (component instanceof JProposal) {
          player = ((JProposal)component).proposal.getPlayer();
          break loop;
        }
        component = parent;
      }
      game.sendLetter(player, ((JLetter)selectedJCard).letter);
    } catch (Exception e) {
      //  Si la souris sort de la JFrame, et qu'on relâche le bouton, il y a une NullPointerException
    }
    selectedJCard = null;
  }

  public void stopDragJProposal() {
    stopDragJCard();
    try {
      Letter letter = null;
      // Same upward walk, looking for the letter card the proposal was dropped on. That letter is
      // sent to the proposal's player, and to a null letter if none was hit.
      Component component = findComponentAt(getMousePosition(true));
      Component parent = null;
      loop: while (parent != this) {
        parent = component.getParent();
        if (component instanceof JLetter) {
          letter = ((JLetter)component).letter;
          break loop;
        }
        component = parent;
      }
      game.sendLetter(((JProposal)selectedJCard).proposal.getPlayer(), letter);
    } catch (Exception e) {
      //  Si la souris sort de la JFrame, et qu'on relâche le bouton, il y a une NullPointerException
    }
    selectedJCard = null;
  }

  /**
   * Called every 250 ms from the constructor's thread, so this reads the proposal cards outside
   * the Swing event thread.
   */
  public void updateTimeProposals() {
    synchronized(game) {
      for (JProposal jProposal : jProposals.jCards)
        jProposal.setBackground(jProposal.proposal.getColor());
    }
  }

  public void updateCloseChange() {
    // The letters strip turns grey while the game is closed.
    jLetters.setBackground(game.isClosed() ? Color.gray : getBackground());
    // Uses the same test as startDragJCard, so a drag already under way is dropped once nothing
    // may be dragged.
    if (game.isClosed() && game.getProposals().size() < 1)
      stopDragJCard();
    Util.packWindow(this);
    repaint();
  }

  public void updateProposalsChange() {
    jProposals.removeAllCards();
    for (Proposal proposal : game.getProposals())
      jProposals.addCard(new JProposal(this, proposal));
    if (selectedJCard != null && selectedJCard instanceof JProposal) {
      if (! jProposals.jCards.contains(selectedJCard))
        stopDragJCard();
    }
    Util.packWindow(this);
    repaint();
  }

  public void updateLettersChange() {
    jLetters.removeAllCards();
    for (Letter letter : game.getLetters())
      jLetters.addCard(new JLetter(game, letter, this));
    Util.packWindow(this);
    repaint();
  }

  /**
   * Each player card here carries a score. Rebuilding the guesting strip next, then the known
   * strip, keeps the three strips consistent, because the known strip leaves out guesting players.
   */
  public void updatePlayersChange() {
    jPlayers.removeAllCards();
    for (Player player : game.getPlayers())
      jPlayers.addCard(new JPlayer(player, game.getScore(player)));
    updateGuestingChange();
  }

  public void updateGuestingChange() {
    jGuesting.removeAllCards();
    for (Player player: game.getGuestingPlayers())
      jGuesting.addCard(new JPlayer(player, null));
    updateKnownedChange();
  }

  /**
   * Shows only players in the connected or guested state who are neither the owner nor already
   * guesting. The switch has no default, so every other state is skipped.
   */
  public void updateKnownedChange() {
    jKnowned.removeAllCards();
    loop:
    for (Player player: game.getKnownedPlayers()) {
      if (player.equals(game.getOwner()))
        continue loop;
      switch (player.getState()) {
      case connected:
      case guested:
        if (! game.getGuestingPlayers().contains(player))
          jKnowned.addCard(new JPlayer(player, null));
      }
    }
    Util.packWindow(this);
    repaint();
  }

  /**
   * Shown later on the Swing thread, so the game goes on to the next round meanwhile.
   */
  public void displayWinners(Game game) {
    final String message = Bundle.getMessage("Winners") + " " + game.lastWinners;
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(JGame.this, message);
      }
    });
  }

  public void updateAvatarChange() {
    jProposals.updateAvatarChange();
    jLetters.updateAvatarChange();
    jPlayers.updateAvatarChange();
    jGuesting.updateAvatarChange();
    jKnowned.updateAvatarChange();
  }
}
