/*
 * Builds the outgoing protocol messages and hands them to an ICom, addressed either to one player
 * or to every player in the game. setCom must be called before any send method, because com starts
 * unset.
 */
package tp6.model;

import java.util.List;

public class GameSend
{
    private IGame game;
    private ICom com;

    public GameSend(IGame game)
    {
        this.game = game;
    }
    public void setCom(ICom com)
    {
        this.com = com;
    }
    public void sendAvatar()
    {
        String avatar = game.getOwner().getAvatar();
        // If the owner has no avatar, nothing is sent.
        if (avatar == null)
            return;
        com.sendAllMsg(game.getPlayers(), "avatar "+avatar);
    }
    public void sendWelcome()
    {
        String msg = "welcome";
        for (Player player: game.getPlayers())
        {
            // Each player's toString gives name@ip:port, the form that GameReceived's player
            // pattern reads back.
            msg += " "+player;
        }
        com.sendAllMsg(game.getPlayers(), msg);
        sendAvatar();
    }

    public void sendReject(Player player, Letter letter)
    {
        com.sendMsg(player, "reject "+letter);
    }
    public void sendDismiss(Player player)
    {
        com.sendMsg(player, "dismiss");
    }
    public void sendGuest(Player player)
    {
        com.sendMsg(player, "guest");
        sendAvatar();
    }
    public void sendSend(Player player, Letter letter)
    {
        com.sendMsg(player, "send "+letter);
    }
    public void sendAnswer(Player player, Letter letter)
    {
        com.sendMsg(player, "answer "+letter);
    }
    public void sendClose()
    {
        com.sendAllMsg(game.getPlayers(), "close");
    }
    public void sendFull()
    {
        com.sendAllMsg(game.getPlayers(), "full");
    }
    public void sendDone(List<Letter> letters)
    {
        // Letter.toString(letters) groups the letters by host into ip:port-[..] items.
        com.sendAllMsg(game.getPlayers(), "done "+Letter.toString(letters));
    }

}
