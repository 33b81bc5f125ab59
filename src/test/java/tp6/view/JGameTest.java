/*
 * Builds a game on a free UDP port with NetCom and a JGame board over it. It checks that giving a
 * letter rebuilds the letter strip, from one card to two.
 */
package tp6.view;

import static org.junit.Assert.assertEquals;

import java.net.DatagramSocket;

import org.junit.Test;

import misc.Bundle;
import misc.Config;
import tp6.model.Game;
import tp6.model.Letter;
import tp6.model.NetCom;

/** The game's updates reach the board through StateNotifier. */
public class JGameTest {

    @Test
    public void lettersChangeRebuildsStrip() throws Exception {
        Config.setString("Language", "en");
        Bundle.load("RomancierScilof");
        int port;
        // Port 0 gives a free port, which is closed again so NetCom can bind it.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        Game game = new Game(port);
        game.setCom(new NetCom(game, port));
        game.setPlayer("Alice", "");
        JGame jGame = new JGame(game);
        assertEquals(1, jGame.jLetters.screen.getComponentCount());
        // The assertion follows at once, so the board must be rebuilt during giveLetter itself.
        game.giveLetter(new Letter("B", game.getOwner()));
        assertEquals(2, jGame.jLetters.screen.getComponentCount());
        assertEquals(2, jGame.jLetters.jCards.size());
    }
}
