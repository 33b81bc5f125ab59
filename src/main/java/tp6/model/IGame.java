/*
 * Lists the game operations used by the messaging classes. GameReceived applies incoming commands
 * through the add, rcv and lookup methods, GameSend reads the owner and the players, and Proposal
 * calls rejectLetter when its timer ends.
 */
package tp6.model;

import java.util.List;

public interface IGame
{
    public void rejectLetter(Proposal proposal);
    public void welcomePlayer(Player player);
    public void dismissPlayer(Player player);
    public void guestPlayer(Player player);
    public void sendLetter(Player player, Letter letter);
    public void setAvatar(Player player, String avatar);
    public void addGuesting(Player player);
    public void addKnownedPlayer(Player player);
    public void addKnownedPlayers(List<Player> players);
    public void addPlayers(List<Player> players);
    public void addProposal(Proposal proposal);
    public void giveLetter(Letter letter);
    public void rcvClose();
    public void rcvFull();
    /**
     * GameReceived calls this with the name, ip and port read from a message to get the matching
     * Player.
     */
    public Player findNewPlayer(String name, String ip, int port);
    public Player getOwner();
    public List<Proposal> getProposals();
    public List<Letter> getLetters();
    public List<Player> getPlayers();
    public List<Player> getGuestingPlayers();
    public List<Player> getKnownedPlayers();
    public int getScore(Player player);
    public void checkScore(Player sender, List<Letter> letters);
}
