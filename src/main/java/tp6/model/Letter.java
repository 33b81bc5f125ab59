/*
 * Pairs a one-character string with the ip and port of the player who owns it, and formats letters
 * for the wire as ip:port-A or, for a list, grouped by host.
 */
package tp6.model;

import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

public class Letter
{
    private String alpha;
    private String ip;
    private int port;

    public String getAlpha()
    {
        return alpha;
    }
    public Player getPlayer()
    {
        // The returned Player has no name, but Player equality uses only ip and port, so it still
        // equals the owner's Player.
        return new  Player(null, ip, port);
    }
    public Letter(String alpha, String ip, int port)
    {
        this.alpha = alpha;
        this.ip = ip;
        this.port = port;
    }
    public Letter(String alpha, String ip, String port)
    {
        // Integer.parseInt throws NumberFormatException when the port text is not a number.
        this(alpha, ip, Integer.parseInt(port));
    }
    public Letter(String alpha, Player player)
    {
        this(alpha, player.getIp(), player.getPort());
    }
    public String toString()
    {
        return ip+":"+port+"-"+alpha;
    }
    public static String toString(List<Letter> letters)
    {
        Hashtable<String, TreeSet<String>> hostLetter
                = new Hashtable<String, TreeSet<String>>();
        for (Letter letter: letters)
        {
            String host = letter.ip+":"+letter.port;
            TreeSet<String> alphas = hostLetter.get(host);
            if (alphas == null)
            {
                alphas = new TreeSet<String>();
                hostLetter.put(host, alphas);
            }
            // TreeSet sorts each host's letters and drops duplicates, so B, A, B becomes [AB].
            alphas.add(letter.alpha);
        }
        String result = "";
        String sep = "";
        // Hashtable defines no key order, so the order of the host groups can vary.
        for (String host: hostLetter.keySet())
        {
            result += sep+host+"-[";
            for (String alpha: hostLetter.get(host))
            {
                result += alpha;
            }
            result += "]";
            sep = " ";
        }
        return result;
    }
}
