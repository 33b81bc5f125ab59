/*
 * Defines the contract between the game and a transport, together with the shared line format: an
 * optional timestamp, then "sender: command argument". GameReceived uses these patterns and
 * command lists to parse and dispatch lines, and TxtCom uses getTimeStamp to stamp outgoing ones.
 */
package tp6.model;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

public interface ICom
{
    static SimpleDateFormat sdfl = new SimpleDateFormat("yyMMdd-HH:mm:ss");
    static SimpleDateFormat sdfs = new SimpleDateFormat("yyMMddHHmmss");
    static SimpleDateFormat sdft = new SimpleDateFormat("HH:mm:ss");

    /**
     * Locks the shared formatter because SimpleDateFormat is not thread-safe; GameReceived takes
     * the same lock when parsing.
     */
    static String getTimeStamp()
    {
        synchronized (sdfl)
        {
            return sdfl.format(new Date());
        }
    }

/*** Sending ***/

    void sendMsg(Player player, String msg);
    /**
     * Implementations receive the whole list and decide which recipients to skip.
     */
    void sendAllMsg(List<Player> players, String msg);

/*** Receiving ***/

    class Packet
    {
        String ip;
        int port;
        String msg;
        public Packet(String ip, int port, String msg)
        {
            this.ip = ip;
            this.port = port;
            this.msg = msg;
        }
    }

    Packet receiveMsg() throws IOException;

/*** Patterns and commands ***/

    static String avatarRE = ".*";
    /**
     * Identifiers start with a letter followed by word characters; ipRE accepts four dot-separated
     * groups of one to three digits, and portRE accepts up to five digits.
     */
    static String identRE = "\\p{Alpha}\\w*";
    static String ipRE  = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
    static String portRE  = "\\d{1,5}";
    static String exprSender = "("+identRE+"):";
    static String exprCmd = "("+identRE+")";
    static String exprArg = "(.*)";

    static Pattern msgPattern =
	    Pattern.compile("\\s*"+exprSender+"\\s*"+exprCmd+"\\s*"+exprArg+"\\s*");

    /**
     * Each list names the commands whose argument has one shape, and GameReceived chooses its
     * handler by list membership.
     */
    static List<String> cmdsWithoutArg = Arrays.asList(
            "hereIam", "guest", "close", "full","quit", "dismiss");
    static List<String> cmdsWithString = Arrays.asList(
            "chat");
    static List<String> cmdsWithPlayers = Arrays.asList(
            "welcome", "declare");
    static List<String> cmdsWithLetter = Arrays.asList(
            "send", "answer", "reject");
    static List<String> cmdsWithLetters = Arrays.asList(
            "done");
    static List<String> cmdsWithAvatar = Arrays.asList(
            "avatar");

}
