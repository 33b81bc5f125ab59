package tp6.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

import misc.Bundle;
import misc.Config;
import tp6.model.Game;
import tp6.model.Player;

/** Control's form: Name, Host, Port and AddPlayer put the player among the known ones. */
public class JAddPlayerTest {

    public static JButton find(Container container, String command) {
        for (Component child : container.getComponents()) {
            if (child instanceof JButton && command.equals(((JButton) child).getActionCommand())) return (JButton) child;
            JButton found = child instanceof Container ? find((Container) child, command) : null;
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void addPlayerNeedsANumericPort() {
        // As Launch; headless, the locale chooser of the first load fails and is only logged.
        Config.setPWD(JAddPlayerTest.class);
        Bundle.load("RomancierScilof");
        Game game = new Game(13698); // no com: introducing a player sends nothing
        JAddPlayer form = new JAddPlayer(game, "127.0.0.1");
        JButton addPlayer = find(form, "AddPlayer");
        form.nameTF.setText("Zoe");
        form.portTF.setText("13x01");
        addPlayer.doClick();
        assertTrue(game.getKnownedPlayers().isEmpty());

        form.portTF.setText("13701");
        addPlayer.doClick();
        assertEquals(List.of(new Player("Zoe", "127.0.0.1", 13701)), game.getKnownedPlayers());
        assertEquals("Zoe", game.getKnownedPlayers().get(0).getName());
    }
}
