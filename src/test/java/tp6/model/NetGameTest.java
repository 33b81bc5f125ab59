package tp6.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Test;

/** Games talking UDP over loopback (run in a loopback-only namespace), driven as the board's clicks drive them. */
public class NetGameTest {

    static Game start(String name, String avatar) throws IOException {
        int port;
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }
        Game game = new Game(port);
        game.setCom(new NetCom(game, port));
        game.setPlayer(name, avatar);
        return game;
    }

    /** Polls every 20 ms for up to 5 s, under the game's lock as the board reads it: a message is then wholly handled. */
    static void await(Game game, String what, BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; ; Thread.sleep(20)) {
            synchronized (game) {
                if (condition.getAsBoolean()) return;
            }
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what + " at " + game.getOwner());
        }
    }

    static List<String> letters(Game game) {
        return game.getLetters().stream().map(Letter::toString).collect(Collectors.toList());
    }

    /** a introduces and guests b; returns a's known b once b shows a as guesting. */
    static Player guest(Game a, Game b) throws InterruptedException {
        a.introducePlayer(new Player(b.getOwner().getName(), "127.0.0.1", b.getOwner().getPort()));
        Player known = a.findPlayer(b.getOwner(), a.getKnownedPlayers());
        a.guestPlayer(known);
        assertEquals(Player.PlayerState.guested, known.getState());
        await(b, "guest", () -> b.getGuestingPlayers().contains(a.getOwner()));
        return known;
    }

    /** guest, then b welcomes a: two players and two letters on each side. */
    static Player meet(Game a, Game b) throws InterruptedException {
        Player known = guest(a, b);
        b.welcomePlayer(b.getGuestingPlayers().get(0));
        await(a, "welcome", () -> a.getPlayers().size() == 2 && a.getLetters().size() == 2);
        assertEquals(2, b.getPlayers().size());
        assertEquals(2, b.getLetters().size());
        assertTrue(b.getGuestingPlayers().isEmpty());
        assertEquals(Player.PlayerState.player, known.getState());
        return known;
    }

    @Test
    public void meetThenSwapLetters() throws Exception {
        Game a = start("Alice", "Scilof.png"), b = start("Bob", "");
        Player bob = meet(a, b);
        Player aliceAtB = b.findPlayer(a.getOwner(), b.getPlayers());
        await(b, "Alice's avatar", () -> aliceAtB.getIcon() != null);

        Letter sent = a.getLetters().get(0);
        a.sendLetter(bob, sent);
        assertEquals(1, a.getLetters().size());
        await(b, "proposal", () -> b.getProposals().size() == 1);
        Proposal proposal = b.getProposals().get(0);
        assertEquals(sent.toString(), proposal.getLetter().toString());

        Letter answer = b.getLetters().get(1);
        b.sendLetter(proposal.getPlayer(), answer);
        await(a, "answer", () -> a.getLetters().size() == 2);
        assertTrue(b.getProposals().isEmpty());
        assertTrue(letters(a).contains(answer.toString()));
        assertTrue(letters(b).contains(sent.toString()));
        assertFalse(letters(b).contains(answer.toString()));
    }

    @Test
    public void dismissThenRejectedLetterGoesBack() throws Exception {
        Game a = start("Ann", ""), b = start("Ben", "");
        guest(a, b);
        b.dismissPlayer(b.getGuestingPlayers().get(0));
        assertTrue(b.getGuestingPlayers().isEmpty());

        Player ben = meet(a, b);
        Letter sent = a.getLetters().get(1);
        a.sendLetter(ben, sent);
        await(b, "proposal", () -> b.getProposals().size() == 1);
        b.rejectLetter(b.getProposals().get(0));
        assertTrue(b.getProposals().isEmpty());
        await(a, "letter back", () -> a.getLetters().size() == 2);
        assertTrue(letters(a).contains(sent.toString()));
        assertEquals(2, b.getLetters().size());
    }

    /** The closer holds all-alike letters while the other's letter waits there as a proposal. */
    @Test
    public void closeWithALetterAwayEndsTheRound() throws Exception {
        Game a = start("Amy", ""), b = start("Bill", "");
        Player bill = meet(a, b), amy = b.findPlayer(a.getOwner(), b.getPlayers());
        // Each game deals "A" then "B" under its owner's address: Amy swaps her "A" for Bill's "B".
        a.sendLetter(bill, a.getLetters().get(0));
        await(b, "proposal", () -> b.getProposals().size() == 1);
        b.sendLetter(amy, b.getLetters().get(1));
        await(a, "answer", () -> a.getLetters().size() == 2);
        assertTrue("Amy holds two B", a.checkWin(a.getLetters()));

        b.sendLetter(amy, b.getLetters().get(0));
        await(a, "Bill's letter away", () -> a.getProposals().size() == 1);
        synchronized (a) { // the receive thread's lock: Bill's "full" may come back before close() ends
            a.close();
        }
        assertTrue(a.getProposals().isEmpty());

        for (Game game : List.of(a, b)) {
            Player other = game == a ? bill : amy, me = game.getOwner();
            await(game, "round end", () -> game.getScore(me) == 1 && game.getScore(other) == 1 && !game.isClosed());
            assertEquals(2, game.lastWinners.size());
            assertTrue(game.lastWinners.containsAll(List.of(me, other)));
            String dealer = me.getIp() + ":" + me.getPort();
            assertEquals(List.of(dealer + "-A", dealer + "-B"), letters(game));
        }
    }
}
