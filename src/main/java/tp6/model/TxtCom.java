/*
 * Implements ICom on the console, printing outgoing messages to standard output and reading
 * incoming packets from standard input as lines of the form "ip:port message". A printed send line
 * has the "timestamp name: message" shape that GameReceived parses, so it can be fed back as input
 * once an ip:port prefix is added.
 */
package tp6.model;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  A text communication for debuging.
 */
public class TxtCom implements ICom
{
    public static final BufferedReader sysin =
        new BufferedReader(new InputStreamReader(System.in));
    static Pattern consolPattern =
            Pattern.compile("\\s*("+ICom.ipRE+")\\s*:"
                            +"\\s*("+ICom.portRE+")\\s*"
                            +"(.*)");
    private Game game;

    public TxtCom(Game game)
    {
        this.game = game;
    }

/*** Sending ***/

    public void sendMsg(Player player, String msg)
    {
        System.out.println("    "+game.getOwner()+" > "+player+": "+msg);
        // Print the message as it would be sent, unless addressed to the owner
        try
        {
            Player owner = game.getOwner();
            // Beyond the trace line, nothing is printed for a null player or for the owner, and
            // any exception while formatting is ignored.
            if (player == null || player.equals(owner))
                return;
            msg = ICom.getTimeStamp()+" "+(owner.getName())
                  +": "+msg+"\n";
            System.out.print(msg);
        }
        catch (Exception e)
        {
        }
    }

    public void sendAllMsg(List<Player> players, String msg)
    {
        System.out.println("    "+game.getOwner()+" > all: "+msg);
        for (Player player: players)
        {
            // The owner is skipped here as well, so it gets no per-player trace line.
            if (player.equals(game.getOwner()))
                continue;
            sendMsg(player, msg);
        }
    }

/*** Receiving ***/

    public ICom.Packet receiveMsg() throws IOException
    {
        String ip = "", msg;
        int port = 0;
        String line = TxtCom.sysin.readLine();
        if (line == null)
            throw new EOFException("end of input");
        
        msg = line;
        Matcher m = consolPattern.matcher(line);
        if (m.matches())
        {
            ip = m.group(1);
            port = Integer.parseInt(m.group(2));
            // Group 3 is everything after the port and the spaces that follow it, passed on
            // unchanged as the packet message.
            msg = m.group(3);
        }
        else
        {
            System.err.println("    Consol simulation: "
                    +"\"ip:port msg\" != "+line);
            // A malformed line is reported and the next line is read in its place; end of input
            // throws EOFException.
            return receiveMsg();  // ignored: wait for the next line
        }
        return new ICom.Packet(ip, port, msg);
    }

}
