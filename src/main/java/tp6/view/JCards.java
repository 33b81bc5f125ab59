/*
 * Shows cards of one kind in a titled strip that scrolls only horizontally. addCard places each
 * card, routes its left and right clicks to hooks that subclasses override, and resizes the strip.
 * The title is a bundle key, read again in updateBundle when the bundle changes.
 * updateAvatarChange passes an icon refresh to every card.
 */
package tp6.view;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import misc.Bundle;
import misc.Util;

public class JCards<T extends JCard> extends JScrollPane {
  String title;
  TitledBorder titledBorder;
  /**
   * The cards shown in screen: added in addCard, removed with them in removeAllCards.
   */
  public ArrayList<T> jCards = new ArrayList<>();
  JPanel screen = new JPanel();

  public JCards(String title) {
    this.title = title;
    setViewportView(screen);
    titledBorder = new TitledBorder(Bundle.getTitle(title));
    setBorder(titledBorder);
    setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
    Bundle.addBundleObserver(this);
  }

  public void updateBundle() {
      titledBorder.setTitle(Bundle.getTitle(title));
      Util.packWindow(this);
      repaint();
  }

  public void leftClick(T jCard) {
      // Comportement par défaut modifié éventuellement dans les sous-classes
  }
  public void rightClick(T jCard) {
    // Comportement par défaut modifié éventuellement dans les sous-classes
  }

  public void addCard(final T jCard) {
    // getParent() must be non-null, so a strip can only take cards after it has been added to a
    // container.
    getParent().invalidate();
    jCards.add(jCard);
    screen.add(jCard);
    jCard.addMouseListener(
        new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isLeftMouseButton(e))
              leftClick(jCard);
            else if (SwingUtilities.isRightMouseButton(e))
              rightClick(jCard);
          }
        });
    // The width multiplies one card's outer width by the number of cards, then adds the title
    // border's sides and 10. For example, card side insets of 2 and title side insets of 5 give 59
    // per card plus 20. The height is a fixed 90 plus both borders' top and bottom.
    Insets insets = titledBorder.getBorderInsets(this, new Insets(0, 0, 0, 0));
    setPreferredSize(new Dimension((JCard.width + jCard.borderInsets.left + jCard.borderInsets.right) * jCards.size() + insets.left + insets.right + 10,
                                   90 + jCard.borderInsets.bottom + jCard.borderInsets.top + insets.bottom + insets.top));
    getParent().validate();
    Util.packWindow(this);
    repaint();
  }

  /**
   * Empties the strip before it is rebuilt.
   */
  public void removeAllCards() {
    screen.removeAll();
    jCards.clear();
  }

  /**
   * This walks jCards, the cards shown in screen.
   */
  public void updateAvatarChange() {
    for (T jCard : jCards)
      jCard.updateIcon();
  }
}
