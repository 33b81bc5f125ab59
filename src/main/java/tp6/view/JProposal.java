/*
 * Card for a pending proposal: the proposing player's half avatar, a large question mark and the
 * player's name. The background comes from proposal.getColor() and is set again every 250 ms by
 * JGame. Press, drag and release drive JGame's drag, ending in stopDragJProposal.
 */
package tp6.view;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import tp6.model.Proposal;

public class JProposal extends JCard {
  JLabel jQuestion;
  Proposal proposal;
  JLabel icon;

  public JProposal(final JGame jGame, final Proposal proposal) {
    this.proposal = proposal;
    setBackground(proposal.getColor());
    jQuestion = new JLabel("?", SwingConstants.CENTER);
    jQuestion.setFont(letterFont);
    JLabel jName = new JLabel(proposal.getPlayerName(), SwingConstants.CENTER);
    add(icon = new JLabel(proposal.getPlayerHalfIcon(), SwingConstants.CENTER), BorderLayout.NORTH);
    add(jQuestion, BorderLayout.CENTER);
    add(jName, BorderLayout.SOUTH);
    addMouseListener(
        new MouseAdapter() {
          public void mousePressed(MouseEvent e) {
            // A new copy floats during the drag, so the card in the proposals strip stays where it
            // is.
            jGame.startDragJCard(new JProposal(jGame, proposal), e);
          }
          public void mouseReleased(MouseEvent e) {
            jGame.stopDragJProposal();
          }
        });
    addMouseMotionListener(
        new MouseAdapter() {
          public void mouseDragged(MouseEvent e) {
            jGame.dragJCard();
          }
        });
  }

  /**
   * The avatar is read again from the proposal, so an avatar change shows up without rebuilding
   * the card.
   */
  public void updateIcon() {
    icon.setIcon(proposal.getPlayerHalfIcon());
  }
}
