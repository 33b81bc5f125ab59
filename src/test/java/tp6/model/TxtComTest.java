package tp6.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The console (-txt). TxtCom.sysin wraps the System.in of TxtCom's loading: no other test may load TxtCom first. */
public class TxtComTest {

    @Test
    public void typedLineIsReceivedFromThatPlayer() throws Exception {
        InputStream stdin = System.in;
        PipedOutputStream typing = new PipedOutputStream();
        System.setIn(new PipedInputStream(typing));
        try {
            // As Launch -txt: the com first (setPlayer already sends through it), then the player.
            Game game = new Game(13699);
            game.setCom(new TxtCom(game));
            game.setPlayer("Alice", "");
            typing.write("Eve: guest\n127.0.0.1:13700 Bob: guest\n".getBytes(StandardCharsets.UTF_8));
            typing.flush();
            Player bob = new Player("Bob", "127.0.0.1", 13700);
            for (long end = System.currentTimeMillis() + 5000; !game.getGuestingPlayers().contains(bob); Thread.sleep(20))
                if (System.currentTimeMillis() > end) fail("Bob is not guesting");
            assertEquals("a line without ip:port is ignored", List.of(bob), game.getGuestingPlayers());
            assertEquals(List.of(game.getOwner(), bob), game.getKnownedPlayers());
        } finally {
            typing.close();
            System.setIn(stdin);
        }
    }
}
