/*
 * Holds one letter-exchange game as seen by the local player and handles both local moves and
 * messages from peers. Each method changes the lists of known, guested and playing players, the
 * letters and the proposals, fires named events through broadcastUpdate, and sends the matching
 * message through GameSend. Incoming packets reach the same methods through GameReceived, fed by
 * AutoScan. A round closes when a hand holds as many letters of one alpha as there are players.
 * Each player then reports full or done, the hands are scored, and once every player is scored the
 * hand is dealt anew with one letter per player.
 */
package tp6.model;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import misc.StateNotifier;

public class Game extends StateNotifier implements IGame {
    public static final String defaultDiscoverNet = "239.73.85.84";
    public static final int defaultDiscoverPort = 17997;
    public static final int defaultGamePort = 13622;

    private String localHost;
    private int gamePort;

    public String getLocalHost() {
        return localHost;
    }

    private GameSend gameSend = new GameSend(this);
    private GameReceived gameReceived = new GameReceived(this);
    private AutoScan autoScan;

    private ArrayList<Proposal> proposals = new ArrayList<Proposal>();
    private Player owner;
    /**
     * Every player seen so far, owner included, kept sorted by name whenever updateKnownedPlayers
     * adds or changes one.
     */
    private ArrayList<Player> knownedPlayers = new ArrayList<Player>();
    private ArrayList<Player> guestingPlayers = new ArrayList<Player>();
    /**
     * The current participants, owner included. nbPlayers counts the additions and sets how many
     * letters win, and how many done and score reports end a round.
     */
    private ArrayList<Player> players = new ArrayList<Player>();
    private ArrayList<Letter> letters = new ArrayList<Letter>();
    private int nbPlayers = 0;
    /**
     * Players counted as done this round: self on close or full, plus each received close or full.
     * Reset to 0 by resetGame.
     */
    private int nbDone = 0;
    private int nbScore = 0;

    /**
     * Cleared when a round closes, not when it resets, so the winners of the last round remain
     * readable after the new hand is dealt.
     */
    public ArrayList<Player> lastWinners = new ArrayList<Player>();

    /**
     * Cumulative wins for each player across rounds.
     */
    private Hashtable<Player, Integer> scores = new Hashtable<Player, Integer>();

    public Player getOwner() {
        return owner;
    }

    public List<Proposal> getProposals() {
        return proposals;
    }

    public List<Letter> getLetters() {
        return letters;
    }

    public List<Player> getPlayers() {
        return players;
    }

    public List<Player> getGuestingPlayers() {
        return guestingPlayers;
    }

    public List<Player> getKnownedPlayers() {
        return knownedPlayers;
    }

    public boolean isClosed() {
        return closeGame;
    }

    public int getScore(Player player) {
        try {
            // A player with no entry gets null, and unboxing null throws NullPointerException,
            // which is caught here to return 0.
            return scores.get(player);
        } catch (Exception e) {
            return 0;
        }
    }

    public Game(int gamePort) {
        this.gamePort = gamePort;
        this.localHost = "127.0.0.1";
        try {
            // Takes the first IPv4 address of an interface that is up and not loopback, virtual or
            // point-to-point, then returns at once. Any exception leaves the loopback default.
            for (Enumeration<NetworkInterface> eni = NetworkInterface.getNetworkInterfaces(); eni.hasMoreElements(); ) {
                NetworkInterface current = eni.nextElement();
                if (!current.isUp() || //exclude interfaces that are down
                        current.isLoopback() || //exclude loopback (127.0.0.1)
                        current.isVirtual() || //exclude pseudo interface
                        current.isPointToPoint() //exclude vpn
                ) continue;
                for (Enumeration<InetAddress> ena = current.getInetAddresses(); ena.hasMoreElements(); ) { //exclude loopback (127.0.0.1)
                    InetAddress current_addr = ena.nextElement();
                    if (current_addr.isLoopbackAddress() || !(current_addr instanceof Inet4Address)) continue; // messages carry IPv4 only

                    localHost = current_addr.getHostAddress();
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    public void setCom(ICom com) {
        // The old scanner is stopped before a new one starts on the new channel, so only one
        // thread feeds gameReceived from then on.
        if (autoScan != null)
            autoScan.stopScan();
        gameSend.setCom(com);
        autoScan = new AutoScan(gameReceived, com);
    }

    /**
     * Unlike addKnownedPlayer, this does not call update.
     */
    public void introducePlayer(Player player) {
        System.out.println("introduce: " + player);

        updateKnownedPlayers(Arrays.asList(player));
    }


    public void addGuesting(Player player) {
        if (players.contains(player) || guestingPlayers.contains(player))
            return;
        // The argument is swapped for the known instance that equals it, so the guest list shares
        // objects with knownedPlayers.
        player = findNewPlayer(player);

        guestingPlayers.add(player);

        broadcastUpdate("GuestingChange");
        update();
    }

    public void addKnownedPlayer(Player player) {
        updateKnownedPlayers(Arrays.asList(player));
        update();
    }

    public void addKnownedPlayers(List<Player> players) {
        updateKnownedPlayers(players);
        update();
    }

    /**
     * A new player is appended. The owner's entry is never altered. For any other match, an event
     * is still due when it is the same object, because findNewPlayer added it silently; otherwise
     * the stored player takes the new icon if it differs. Sorting and KnownedChange happen only if
     * something changed.
     */
    private void updateKnownedPlayers(List<Player> newPlayers) {
        boolean update = false;
        for (Player player : newPlayers) {
            Player oldPlayer = findPlayer(player, knownedPlayers);
            if (oldPlayer == null) {
                knownedPlayers.add(player);
                update = true;
            } else if (oldPlayer == owner)
                continue;
            else // the same one: findNewPlayer took it in unannounced
                update |= oldPlayer == player || oldPlayer.updateIcon(player);
        }
        if (update) {
            Collections.sort(knownedPlayers, Player.nameComparator);
            broadcastUpdate("KnownedChange");
        }
    }

    public void giveLetter(Letter letter) {
        synchronized (letters) {
            letters.add(letter);
        }
        broadcastUpdate("LettersChange");
        update();
    }

    /**
     * Each player is mapped to its known instance and marked as a player (the owner keeps its own
     * state), then removed from the guests. It is skipped if already playing; otherwise it is
     * added and the owner receives one new letter.
     */
    public void addPlayers(List<Player> newPlayers) {
        int addedPlayersCount = 0;
        int guestingRemoveCount = 0;
        synchronized (letters) {
            for (Player player : newPlayers) {
                player = findNewPlayer(player);
                if (player != owner) {
                    player.setState(Player.PlayerState.player);
                }

                if (guestingPlayers.contains(player)) {
                    guestingPlayers.remove(player);
                    guestingRemoveCount++;
                }

                if (players.contains(player))
                    continue;

                players.add(player);
                addedPlayersCount++;

                // forDigit(nbPlayers + 10, 36) gives the digits a, b, c… upper-cased. The first
                // joiner, usually the owner, adds "A", the second adds "B", and so on. Past 26
                // players forDigit returns the null character.
                letters.add(new Letter(("" + Character.forDigit(nbPlayers + 10, 36)).toUpperCase(), owner));
                nbPlayers++;
            }
        }

        if (guestingRemoveCount > 0) {
            broadcastUpdate("GuestingChange");
        }

        // When nobody new joined, only the guest change, if any, is announced, and no welcome is
        // sent.
        if (addedPlayersCount <= 0) return;

        Collections.sort(players, Player.nameComparator);

        gameSend.sendWelcome();
        broadcastUpdate("LettersChange");
        broadcastUpdate("PlayersChange");
        update();
    }

    public void addProposal(Proposal proposal) {
        proposals.add(proposal);
        broadcastUpdate("ProposalsChange");
        update();
    }

    public void setPlayer(String name, String avatar) {

        // Identity can change only while this player is alone in the game.
        if (players.size() > 1) { //not alone
            System.err.println("can't change identity during game on");
            return;
        }
        if (owner != null) {
            owner.changeIdent(name, avatar);

            broadcastUpdate("LettersChange");
            broadcastUpdate("PlayersChange");
            broadcastUpdate("OwnerChange");
            return;
        }

        // The owner goes into knownedPlayers first, so the findNewPlayer call inside addPlayers
        // finds this same instance. The owner thereby receives letter "A".
        owner = new Player(name, localHost, gamePort, avatar);
        owner.setState(Player.PlayerState.owner);
        knownedPlayers.add(owner);

        addPlayers(Arrays.asList(owner));

        broadcastUpdate("KnownedChange");
        broadcastUpdate("OwnerChange");
    }

    public void setAvatar(Player player, String avatar) {
        findNewPlayer(player).setAvatar(avatar);

        broadcastUpdate("AvatarChange");
    }

    @Override
    public void rejectLetter(Proposal proposal) {
        // A proposal that is no longer pending is ignored, so a repeated reject sends nothing.
        if (!proposals.contains(proposal)) return;
        proposals.remove(proposal);
        gameSend.sendReject(proposal.getPlayer(), proposal.getLetter());

        broadcastUpdate("ProposalsChange");
        update();
    }

    @Override
    public void welcomePlayer(Player player) {
        if (player == null) return;

        addPlayers(Arrays.asList(player));
    }

    @Override
    public void dismissPlayer(Player player) {
        guestingPlayers.remove(player);
        broadcastUpdate("GuestingChange");
        gameSend.sendDismiss(player);
    }

    @Override
    public void guestPlayer(Player player) {
        // No invitation goes to self, to current participants or to players already engaged.
        if (player == null || player.equals(owner) || players.contains(player) || player.getState() == Player.PlayerState.engaged)
            return;

        player.setState(Player.PlayerState.guested);
        broadcastUpdate("KnownedChange");
        gameSend.sendGuest(player);
    }

    @Override
    public void sendLetter(Player player, Letter letter) {
        if (player == null || player.equals(owner)) return;
        if (!players.contains(player)) return;
        if (letter == null) return;
        // If the target has a pending proposal, this send answers it: the given letter leaves the
        // hand, the proposed letter joins it and an answer goes out. This path also runs after
        // close. Removing inside the loop is followed at once by return, so the iterator never
        // advances after the change.
        synchronized (letters) {
            for (Proposal proposal : proposals)
                if (proposal.getPlayer().equals(player)) {
                    letters.remove(letter);
                    letters.add(proposal.getLetter());
                    proposals.remove(proposal);

                    broadcastUpdate("ProposalsChange");
                    broadcastUpdate("LettersChange");
                    update();
                    gameSend.sendAnswer(player, letter);
                    return;
                }
            // Once the round is closed, plain sends are refused.
            if (closeGame) return;
            letters.remove(letter);
        }
        broadcastUpdate("LettersChange");
        update();
        gameSend.sendSend(player, letter);
    }

    /**
     * The parameter hides the field, and the lock is on the list passed in. A win needs exactly
     * nbPlayers letters, all of one alpha: with 3 players, A,A,A wins, while A,A,B or A,A does
     * not. An empty list never wins.
     */
    public boolean checkWin(List<Letter> letters) {
        synchronized (letters) {
            int nbLetters = letters.size();
            if (nbLetters < 1 || nbPlayers != nbLetters)
                return false;
            String alpha = letters.get(0).getAlpha();
            for (Letter letter : letters)
                if (!letter.getAlpha().equals(alpha))
                    return false;
            return true;
        }
    }

    /**
     * Runs at most once per round (doneSended), after close, when the hand holds exactly nbPlayers
     * letters. This player then counts itself done and announces full.
     */
    public void checkFull() {
        synchronized (letters) {
            if (!closeGame || doneSended || letters.size() < 1 || nbPlayers != letters.size())
                return;
        }
        nbDone++;
        doneSended = true;
        gameSend.sendFull();
        checkAllDone();
    }

    /**
     * When every player, self included, has reported, this player publishes its letters and scores
     * its own hand.
     */
    public void checkAllDone() {
        if (nbDone != nbPlayers) return;
        gameSend.sendDone(letters);
        incrScore(owner, checkWin(letters));
    }

    @Override
    public void checkScore(Player sender, List<Letter> letters) {
        incrScore(sender, checkWin(letters));
    }

    /**
     * Set when anyone closes the round. It blocks plain sends and a second close, and lets
     * checkFull fire.
     */
    public boolean closeGame = false;
    public boolean doneSended = false;

    /**
     * A second call while closed does nothing, so a close received after a local close does not
     * clear the winners again. nbScore is reset here, at the start of scoring.
     */
    public void resetWinner() {
        if (closeGame) return;
        closeGame = true;
        broadcastUpdate("CloseChange");
        lastWinners.clear();
        nbScore = 0;
    }

    /**
     * Needs at least two letters and a winning hand, so a lone player cannot close. The closer
     * counts itself done, rejects every pending proposal and checks whether all players are done.
     */
    public void close() {
        synchronized (letters) {
            if (letters.size() < 2) return;
            if (!checkWin(letters)) return;
            if (closeGame) return;
        }
        resetWinner();
        nbDone++;
        doneSended = true;
        gameSend.sendClose();
        rejectAll();
        checkAllDone();
    }

    @Override
    public void rcvClose() {
        nbDone++;
        resetWinner();
        checkFull();
    }

    @Override
    public void rcvFull() {
        nbDone++;
        checkAllDone();
    }

    /**
     * Called after changes, so a closed round reports full as soon as the hand reaches nbPlayers
     * letters.
     */
    public void update() {
        checkFull();
    }

    public Player findNewPlayer(String name, String ip, int port) {
        return findNewPlayer(new Player(name, ip, port));
    }

    /**
     * Returns the known instance equal to refPlayer, adding refPlayer when none matches. It
     * neither sorts nor broadcasts.
     */
    public Player findNewPlayer(Player refPlayer) {
        Player oldPlayer = findPlayer(refPlayer, knownedPlayers);
        if (oldPlayer == null)
            knownedPlayers.add(oldPlayer = refPlayer);
        return oldPlayer;
    }

    public Player findPlayer(Letter letter) {
        return findPlayer(letter.getPlayer(), knownedPlayers);
    }

    public Player findPlayer(Player refPlayer, List<Player> players) {
        for (Player player : players) {
            if (player.equals(refPlayer)) return player;
        }
        return null;
    }

    /**
     * A loss adds 0 but still counts as a report. With 3 players the third report makes nbScore 3,
     * so Winners is displayed and the hand is dealt anew.
     */
    public void incrScore(Player player, boolean winner) {
        int value = winner ? 1 : 0;
        Integer old = scores.get(player);
        if (old != null)
            value += old.intValue();
        scores.put(player, value);
        nbScore++;
        if (winner)
            lastWinners.add(player);

        if (nbScore != nbPlayers) return;

        broadcastDisplay("Winners", this);

        resetGame();
        update();
    }

    /**
     * Each pending proposal gets a reject message before the list is emptied.
     */
    public void rejectAll() {
        for (Proposal proposal : proposals) {
            gameSend.sendReject(proposal.getPlayer(), proposal.getLetter());
        }
        proposals.clear();
        broadcastUpdate("ProposalsChange");
    }

    /**
     * Deals a new hand of one letter per player, in order: A, B, C for 3 players, each tied to the
     * owner's ip and port. Then the round flags and nbDone are cleared.
     */
    private void resetGame() {

        synchronized (letters) {
            letters.clear();
            proposals.clear();

            for (int i = 0; i < nbPlayers; i++) {
                letters.add(new Letter(("" + Character.forDigit(i + 10, 36)).toUpperCase(), owner.getIp(), owner.getPort()));
            }
        }
        doneSended = false;
        closeGame = false;
        nbDone = 0;
        broadcastUpdate("CloseChange");
        broadcastUpdate("ProposalsChange");
        broadcastUpdate("LettersChange");
        broadcastUpdate("PlayersChange");
        update();
    }
}
