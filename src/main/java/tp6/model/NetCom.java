/*
 * Sends game messages as UDP datagrams and receives them on one socket bound to the game port.
 * sendMsg prefixes the text with a timestamp and the owner's name, skips a null player and the
 * owner, and prints send failures to stderr instead of throwing. sendAllMsg calls sendMsg for each
 * listed player. receiveMsg blocks until one datagram arrives and returns its sender's address,
 * port and UTF-8 text as an ICom.Packet.
 */
package tp6.model;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 *  The network communication: one UDP socket on the game port,
 *  for sending and receiving.
 */
public class NetCom implements ICom
{
    private Game game;
    private DatagramSocket socket;

    public NetCom(Game game, int port) throws IOException
    {
        this.game = game;
        // The port is bound here, so a port already in use fails the constructor with an
        // IOException.
        socket = new DatagramSocket(port);
    }

/*** Sending ***/

    public void sendMsg(Player player, String msg)
    {
        Player owner = game.getOwner();
        if (player == null || player.equals(owner))
            return;
        // For example, Alice sending "guest" produces "<timestamp> Alice: guest".
        byte[] data = (ICom.getTimeStamp()+" "+owner.getName()+": "+msg)
                      .getBytes(StandardCharsets.UTF_8);
        try
        {
            socket.send(new DatagramPacket(data, data.length,
                    InetAddress.getByName(player.getIp()), player.getPort()));
        }
        catch (IOException e)
        {
            System.err.println("Can't send to "+player+": "+e);
        }
    }

    public void sendAllMsg(List<Player> players, String msg)
    {
        for (Player player: players)
            sendMsg(player, msg);
    }

/*** Receiving ***/

    public ICom.Packet receiveMsg() throws IOException
    {
        // A buffer of 65536 bytes holds any UDP payload whole.
        DatagramPacket packet = new DatagramPacket(new byte[65536], 65536);
        socket.receive(packet);
        return new ICom.Packet(packet.getAddress().getHostAddress(), packet.getPort(),
                new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
    }
}
