/*
 * Parses one incoming text packet and applies it to the shared game. receiveMsg strips an optional
 * leading timestamp and splits the rest into sender, command and argument with ICom.msgPattern. It
 * then resolves the sender through findNewPlayer and picks an exec method by which ICom command
 * list holds the command. Dispatch runs while holding the game's monitor, the same lock that
 * Proposal's expiry thread takes, so network updates and expiries do not interleave.
 */
package tp6.model;

import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameReceived
{
    private IGame game;

    static Pattern AvatarArgPattern = Pattern.compile("\\s*("+ICom.avatarRE+")\\s*");
    /**
     * These patterns read back what GameSend and Letter.toString write: a player is name@ip:port,
     * a letter is ip:port-A, and a letter group is ip:port-[ABC].
     */
    static Pattern playerArgPattern = Pattern.compile("\\s*("+ICom.identRE+")@("+ICom.ipRE+"):("+ICom.portRE+")\\s*");
    static Pattern letterArgPattern = Pattern.compile("\\s*("+ICom.ipRE+"):("+ICom.portRE+")-([A-Z])\\s*");
    static Pattern lettersArgPattern = Pattern.compile("\\s*("+ICom.ipRE+"):("+ICom.portRE+")-([A-Z]|\\[[A-Z]+\\])\\s*");

    public GameReceived(IGame game)
    {
        this.game = game;
    }

    public void receiveMsg(ICom.Packet packet)
    {
        String ip = packet.ip;
        int port = packet.port;
        String line = packet.msg;

        Date date;
        // SimpleDateFormat is not thread-safe, so the shared ICom.sdfl is locked while parsing;
        // the ParsePosition records how far the timestamp reached.
        ParsePosition pos = new ParsePosition(0);
        synchronized (ICom.sdfl)
        {
            date = ICom.sdfl.parse(line, pos);
        }
        // A negative error index means a timestamp was read, so only the text after it is kept;
        // otherwise the whole line is parsed and date stays null.
        if (pos.getErrorIndex() < 0)
            line = line.substring(pos.getIndex());

        Matcher m = ICom.msgPattern.matcher(line);
        // Lines not shaped like "name: cmd arg" are reported and dropped without touching the
        // game.
        if (!m.matches())
        {
            System.err.println("GNP: Can't parse "+line);
            return;
        }
        synchronized(game)
        {
            // Find player
            Player sender = game.findNewPlayer(m.group(1), ip, port);
            String cmd = m.group(2);
            String arg = m.group(3);
            // The lists are checked in this order, so a command in two lists goes to the first; a
            // command in no list only prints an error.
            if (ICom.cmdsWithoutArg.contains(cmd))
            {
                execNoArg(sender, cmd);
            }
            else if (ICom.cmdsWithString.contains(cmd))
            {
                execStringArg(sender, date, arg);
            }
            else if (ICom.cmdsWithPlayers.contains(cmd))
            {
                execPlayersArg(sender, cmd, arg);
            }
            else if (ICom.cmdsWithLetter.contains(cmd))
            {
                execLetterArg(sender, cmd, arg);
            }
            else if (ICom.cmdsWithLetters.contains(cmd))
            {
                execLettersArg(sender, cmd, arg);
            }
            else if (ICom.cmdsWithAvatar.contains(cmd))
            {
                execAvatarArg(sender, cmd, arg);
            }
            else
            {
                System.err.println("GameReceived: unknown command :"+cmd);
            }
        }
    }

    /** * execution functions ***/
        
    public void execNoArg(Player sender, String cmd)
    {
        if ("hereIam".equals(cmd))
        {
            game.addKnownedPlayer(sender);
        }
        else if ("guest".equals(cmd))
        {
            game.addGuesting(sender);
        }
        else if ("close".equals(cmd))
        {
            game.rcvClose();
        }
        else if ("full".equals(cmd))
        {
            game.rcvFull();
        }
        else if ("dismiss".equals(cmd))
        {
            // A dismissed player goes back to connected before being added to the known players
            // again.
            sender.setState(Player.PlayerState.connected);
            game.addKnownedPlayer(sender);
        }
        else
        {
            System.err.println("TODO execNoArg");
        }
    }

    public void execStringArg(Player sender, Date date, String arg)
    {
        System.err.println("TODO execStringArg");
    }
    
    public void execPlayersArg(Player sender, String cmd, String arg)
    {
        Matcher m = playerArgPattern.matcher(arg);
        ArrayList<Player> players = new ArrayList<Player>();
        // find() collects every name@ip:port entry in the argument, whatever separates them, and
        // each one is resolved through findNewPlayer.
        while (m.find())
        {
            players.add(game.findNewPlayer(m.group(1), m.group(2), Integer.parseInt(m.group(3))));
        }
        if (players.size()<=0)
            return;
        if ("declare".equals(cmd))
        {
            game.addKnownedPlayers(players);
        }
        else if ("welcome".equals(cmd))
        {
            game.addPlayers(players);
        }
    }

    public void execLetterArg(Player sender, String cmd, String arg)
    {
        Matcher m = letterArgPattern.matcher(arg);
        if (!m.matches())
            return;
        // Group 3 is the letter, and groups 1 and 2 are the ip and port of its owner, who may
        // differ from the sender.
        Letter letter = new Letter(m.group(3), m.group(1), m.group(2));
        if ("send".equals(cmd))
        {
            // The Proposal constructor starts the ten-second timer that later calls rejectLetter.
            game.addProposal(new Proposal(game, sender, letter));
        }
        else if ("answer".equals(cmd))
        {
            // An answer and a reject both hand the letter to the game through giveLetter.
            game.giveLetter(letter);
        }
        else if ("reject".equals(cmd))
        {
            game.giveLetter(letter);
        }
    }

    public void execLettersArg(Player sender, String cmd, String arg)
    {
        Matcher m = lettersArgPattern.matcher(arg);
        ArrayList<Letter> letters = new ArrayList<Letter>();
        while (m.find())
        {
            switch (m.group(3).length())
            {
                case 0: continue;
                case 1: letters.add(new Letter(m.group(3), m.group(1), m.group(2)));
                        break;
                default:
                    // A bracketed group such as "[ABC]" has length 5, so i runs from 1 to 3 and
                    // yields A, B and C, skipping both brackets.
                    for (int i=1; i<m.group(3).length()-1; i++)
                    {
                        letters.add(new Letter(
                            m.group(3).substring(i, i+1),
                            m.group(1), m.group(2)));
                    }
            }
        }
        // checkScore is called even when nothing matched, with an empty list.
        game.checkScore(sender, letters);
    }

    public void execAvatarArg(Player sender, String cmd, String arg)
    {
        game.setAvatar(sender, arg);
    }

}
