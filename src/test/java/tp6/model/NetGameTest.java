/*
 * Runs real Games on free UDP ports with NetCom over loopback and drives them through the model's
 * methods. It waits with await until the other game has handled each message. The helpers build on
 * each other: start creates a game, guest introduces and guests a player, meet adds b's welcome,
 * and closePost finds the button from JAddPlayer. The tests cover swapping letters, dismissing and
 * rejecting, handling received hereIam and declare messages, closing while a letter is away, and
 * scoring many rounds in a row.
 */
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

import javax.swing.JButton;

import org.junit.Test;

import misc.Bundle;
import misc.Config;
import tp6.view.JAddPlayer;
import tp6.view.JAddPlayerTest;

/** Games talking UDP over loopback (run in a loopback-only namespace), driven as the board's clicks drive them. */
public class NetGameTest {

    static Game start(String name, String avatar) throws IOException {
        int port;
        // Port 0 gives a free port. The probe is closed so NetCom can bind that port next.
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
        // The condition is checked, then the deadline, then the loop sleeps 20 ms. A condition
        // that is still false after 5000 ms fails with the game's owner named.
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
        // The new Player only carries b's name, address and port. findPlayer returns a's own
        // stored instance, whose state guestPlayer changes.
        a.introducePlayer(new Player(b.getOwner().getName(), "127.0.0.1", b.getOwner().getPort()));
        Player known = a.findPlayer(b.getOwner(), a.getKnownedPlayers());
        a.guestPlayer(known);
        // guestPlayer sets the state at once, before b answers.
        assertEquals(Player.PlayerState.guested, known.getState());
        await(b, "guest", () -> b.getGuestingPlayers().contains(a.getOwner()));
        return known;
    }

    /** Control's Close post button, as Launch builds it for the game. */
    static JButton closePost(Game game) {
        Config.setString("Language", "en");
        Bundle.load("RomancierScilof");
        // Searches the form's whole component tree for the button whose action command is
        // "ClosePost".
        return JAddPlayerTest.find(new JAddPlayer(game, "127.0.0.1"), "ClosePost");
    }

    /** guest, then b welcomes a: two players and two letters on each side. */
    static Player meet(Game a, Game b) throws InterruptedException {
        Player known = guest(a, b);
        b.welcomePlayer(b.getGuestingPlayers().get(0));
        // After the welcome each side has one letter per player: two players and two letters.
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
        // Alice's avatar is awaited on its own, because it can arrive after the welcome.
        await(b, "Alice's avatar", () -> aliceAtB.getIcon() != null);

        Letter sent = a.getLetters().get(0);
        // The sent letter leaves a's hand at once, so a goes from 2 letters to 1.
        a.sendLetter(bob, sent);
        assertEquals(1, a.getLetters().size());
        await(b, "proposal", () -> b.getProposals().size() == 1);
        Proposal proposal = b.getProposals().get(0);
        assertEquals(sent.toString(), proposal.getLetter().toString());

        Letter answer = b.getLetters().get(1);
        b.sendLetter(proposal.getPlayer(), answer);
        // a is back to 2 letters when the answer arrives, and b's answer has used up its proposal.
        await(a, "answer", () -> a.getLetters().size() == 2);
        assertTrue(b.getProposals().isEmpty());
        assertTrue(letters(a).contains(answer.toString()));
        assertTrue(letters(b).contains(sent.toString()));
        assertFalse(letters(b).contains(answer.toString()));
    }

    @Test
    public void dismissThenRejectedLetterGoesBack() throws Exception {
        Game a = start("Ann", ""), b = start("Ben", "");
        Player ben = guest(a, b);
        b.dismissPlayer(b.getGuestingPlayers().get(0));
        assertTrue(b.getGuestingPlayers().isEmpty());
        // Dismissing sets a's record of Ben back to connected, so meet can guest him again.
        await(a, "dismiss", () -> ben.getState() == Player.PlayerState.connected);

        meet(a, b);
        Letter sent = a.getLetters().get(1);
        a.sendLetter(ben, sent);
        await(b, "proposal", () -> b.getProposals().size() == 1);
        b.rejectLetter(b.getProposals().get(0));
        assertTrue(b.getProposals().isEmpty());
        // The rejected letter goes back to a, and b still holds its two letters.
        await(a, "letter back", () -> a.getLetters().size() == 2);
        assertTrue(letters(a).contains(sent.toString()));
        assertEquals(2, b.getLetters().size());
    }

    /**
     * Counts how many times the game calls updateKnownedChange on the observer below.
     */
    static int knownedChanges;

    /** A received hereIam, then declare: the board is told, the known players sorted by name. */
    @Test
    public void announcedAndDeclaredPlayersAreShown() throws Exception {
        Game game = start("Dave", "");
        game.addUpdateObserver(new Object() {
            public void updateKnownedChange() { knownedChanges++; }
        }, "KnownedChange");
        GameReceived received = new GameReceived(game);
        // The packet is handled directly by GameReceived, with no socket involved. Its address and
        // port are Eve's.
        received.receiveMsg(new ICom.Packet("127.0.0.1", 13630, "Eve: hereIam"));
        assertEquals(1, knownedChanges);
        // One declare message naming two players gives one more notification. The list is sorted
        // by name, so Fay comes before Gus even though Gus was declared first.
        received.receiveMsg(new ICom.Packet("127.0.0.1", 13630, "Eve: declare Gus@127.0.0.1:13632 Fay@127.0.0.1:13631"));
        assertEquals(2, knownedChanges);
        assertEquals(List.of("Dave", "Eve", "Fay", "Gus"),
                game.getKnownedPlayers().stream().map(Player::getName).collect(Collectors.toList()));
    }

    /** Amy holds three "A" while Bill's letter waits at hers as a proposal: she closes, only she wins. */
    @Test
    public void closeWithALetterAwayEndsTheRound() throws Exception {
        Game a = start("Amy", ""), b = start("Bill", ""), c = start("Cleo", "");
        Player bill = meet(a, b);
        guest(a, c);
        c.welcomePlayer(c.getGuestingPlayers().get(0));
        for (Game game : List.of(a, b, c))
            await(game, "three players", () -> game.getPlayers().size() == 3 && game.getLetters().size() == 3);
        Player cleo = a.findPlayer(c.getOwner(), a.getPlayers()), amy = a.getOwner();
        // Each game deals "A", "B" and "C" under its owner's address: Amy swaps her "B" and "C" for their "A".
        for (Game other : List.of(b, c)) {
            // Amy sends one letter to each player in turn and waits for the answer before the next
            // swap.
            a.sendLetter(other == b ? bill : cleo, a.getLetters().get(1));
            await(other, "proposal", () -> other.getProposals().size() == 1);
            other.sendLetter(other.getProposals().get(0).getPlayer(), other.getLetters().get(0));
            await(a, "answer", () -> a.getLetters().size() == 3 && a.getProposals().isEmpty());
        }
        assertTrue("Amy holds three A", a.checkWin(a.getLetters()));

        // Bill's letter is still at Amy's side as a proposal when she closes.
        b.sendLetter(b.findPlayer(amy, b.getPlayers()), b.getLetters().get(0));
        await(a, "Bill's letter away", () -> a.getProposals().size() == 1);
        closePost(a).doClick();
        // Closing clears her pending proposals at once.
        assertTrue(a.getProposals().isEmpty());

        for (Game game : List.of(a, b, c)) {
            Player me = game.getOwner();
            // At the round's end every board shows Amy with 1 point, the game reopened and a new
            // hand of 3 letters.
            await(game, "round end", () -> game.getScore(amy) == 1 && !game.isClosed() && game.getLetters().size() == 3);
            assertEquals(0, game.getScore(bill) + game.getScore(cleo));
            assertEquals(List.of(amy), game.lastWinners);
            String dealer = me.getIp() + ":" + me.getPort();
            assertEquals(List.of(dealer + "-A", dealer + "-B", dealer + "-C"), letters(game));
        }
    }

    /** Round after round Alice gives her B for Bob's A and closes: both win once, counted once on each board. */
    @Test
    public void swapAndCloseCountsEachWinnerOnce() throws Exception {
        Game a = start("Alice", ""), b = start("Bob", "");
        Player bob = meet(a, b), alice = a.getOwner();
        JButton closePost = closePost(a);
        // Running 100 rounds gives a winner counted twice many chances to show up.
        for (int round = 1; round <= 100; round++) {
            a.sendLetter(bob, a.getLetters().get(1));
            await(b, "proposal", () -> b.getProposals().size() == 1);
            b.sendLetter(b.getProposals().get(0).getPlayer(), b.getLetters().get(0));
            // Waits until Alice holds two letters that checkWin accepts, so the close wins.
            await(a, "answer", () -> a.getLetters().size() == 2 && a.checkWin(a.getLetters()));
            closePost.doClick();
            for (Game game : List.of(a, b)) {
                // After round r, each player should have r points, so the two scores add up to 2r.
                final int scored = 2 * round;
                // ">=" ends the wait even if a score went too high, so the exact check below can
                // report it.
                await(game, "round end", () -> game.getScore(alice) + game.getScore(bob) >= scored
                        && !game.isClosed() && game.getLetters().size() == 2);
                // Held under the game's lock so the scores and lastWinners are read in the same
                // state.
                synchronized (game) {
                    assertEquals("round " + round, List.of(round, round), List.of(game.getScore(alice), game.getScore(bob)));
                    assertEquals("round " + round, 2, game.lastWinners.size());
                    assertTrue("round " + round, game.lastWinners.containsAll(List.of(alice, bob)));
                }
            }
        }
    }
}
