/*
 * Represents a participant identified by ip and port, with a name, a state and an optional avatar
 * scaled to a full icon and a half-size icon. An avatar is loaded from the avatars data directory
 * when given as a bare file name, and otherwise as a URL; a failed load clears it. equals,
 * hashCode and compareTo use only ip and port, so players that share an address but differ in name
 * count as one player in sets, maps and sorted collections. NameComparator orders by name first.
 */
package tp6.model;

import java.awt.Image;
import java.io.File;
import java.io.FilenameFilter;
import java.net.URL;
import java.util.Comparator;

import javax.swing.ImageIcon;

import misc.Config;
import misc.Util;

public class Player implements Comparable<Player>
{
    public static final File dataDir = Config.findDataDir();
    public static final String avatarDirname = "avatars";
    public static final File avatarDir =
        new File(new File(dataDir, "images"), avatarDirname);
    public static final int sideIcon = 48;
    /**
     * With 48-pixel full icons, half icons are 24 pixels square.
     */
    public static final int halfSideIcon = sideIcon/2;

/*** Instance fields ***/

    public enum PlayerState { 
        connected,  // net cnx with me
        guested,    // net cnx with me and has join my game
        engaged,    // joined to another game
        player,     // engaged in my game
        owner; }    // it's me ! 
    private String name;
    private String ip;
    private int port;
    /**
     * New players start as connected.
     */
    private PlayerState state = PlayerState.connected;
    private String avatar;
    private ImageIcon icon;
    private ImageIcon halfIcon;

    public String getName()
    {
        return name;
    }
    public String getIp()
    {
        return ip;
    }
    public int getPort()
    {
        return port;
    }
    public String getAvatar()
    {
        return avatar;
    }
    public ImageIcon getIcon()
    {
        return icon;
    }
    public ImageIcon getHalfIcon()
    {
        return halfIcon;
    }
    public PlayerState getState()
    {
        return state;
    }
    public void setState(PlayerState state)
    {
        this.state = state;
    }
    public Player(String name, String ip, int port, String avatar)
    {
        this(name, ip, port);
        setIcon(avatar);
    }
    public Player(String name, String ip, int port)
    {
        this.name = name;
        this.ip = ip;
        this.port = port;
    }
    public void setAvatar(String avatar)
    {
        setIcon(avatar);
    }
    public void changeIdent(String name, String avatar)
    {
        this.name = name;
        setAvatar(avatar);
    }
    /**
     *  Load an avatar image the icon fields
     */
    public void setIcon(String iconName)
    {
        // loadIcon already returns a 48-pixel icon, and its image is scaled again here to the full
        // and half sizes.
        ImageIcon icon = loadIcon(iconName);
        if (icon == null)
        {
            // On a failed load all three avatar fields are cleared together, so avatar is non-null
            // only while the icons exist.
            halfIcon = null;
            this.icon = null;
            avatar = null;
        }
        else
        {
            Image img = icon.getImage();
            this.icon = new ImageIcon(
                    img.getScaledInstance(sideIcon, sideIcon, Image.SCALE_SMOOTH));
            halfIcon = new ImageIcon(
                    img.getScaledInstance(halfSideIcon, halfSideIcon, Image.SCALE_SMOOTH));
            avatar = iconName;
        }
    }
    /**
     * Update the icon attributes of current player with the same of
     * newPlayer attributes if the icon of current player is null and
     * the icon of newPlayer is not null.
     * return true if this player has been updated.
     */
    public boolean updateIcon(Player newPlayer)
    {
        if (newPlayer.icon != null && icon == null)
        {
            avatar = newPlayer.avatar;
            icon = newPlayer.icon;
            halfIcon = newPlayer.halfIcon;
            return true;
        }
        return false;
    }
    /**
     * Load an avatar image.
     */
    public static ImageIcon loadIcon(String avatarName)
    {
        // A null or empty name returns null without any lookup.
        if (avatarName == null || "".equals(avatarName))
            return null;
        Image img = null;
        try
        {
            // Only a bare file name is looked up locally; if that gives no image, or the name has
            // a path, it is tried as a URL, and any exception makes the method return null.
            if (isPlainFileName(avatarName))
                img = Util.loadImage("data", "images", "avatars", avatarName);

            if (img == null)  // try with an hyper link
                img = new ImageIcon(new URL(avatarName)).getImage();
            return new ImageIcon(
                    img.getScaledInstance(sideIcon, sideIcon, Image.SCALE_SMOOTH));
        }
        catch (Exception e) { return null; }
    }
    private static boolean isPlainFileName(String name)
    {
        // File.getName keeps only the last path segment, so a name containing a separator, or "."
        // or "..", is not a plain file name.
        return !".".equals(name) && !"..".equals(name)
            && name.equals(new File(name).getName());
    }
    /**
     * Return a list of avatar names
     */
    public static String[] getAvatarsName()
    {
        // Only visible .png files are listed; File.list returns null when the directory cannot be
        // read.
        return avatarDir.list(
            new  FilenameFilter()
            {
                public boolean accept(File dir, String name)
                {
                    return !name.startsWith(".") && name.endsWith(".png");
                }
            });
    }
    public String toString()
    {
        return name+"@"+ip+":"+port;
    }
    public int compareTo(Player player)
    {
        int diff;
        diff = ip.compareTo(player.ip);
        if (diff !=0)
        {
            return diff;
        }
        else
        {
            return port-player.port;
        }
    }
    public int hashCode()
    {
        // It uses the same fields as equals, so equal players share a hash code.
        return 7*ip.hashCode() + port;
    }
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null || !(obj instanceof Player))
            return false;
        Player player =(Player)obj;
        return ip.equals(player.ip) && port == player.port;
    }
    public static class NameComparator implements Comparator<Player>
    {
        public boolean equals(Object obj)
        {
            return obj == this;
        }
        public int compare(Player o1, Player o2)
        {
            int diff;
            // Orders by name, then ip, then port, so two players with the same name stay distinct.
            diff = o1.name.compareTo(o2.name);
            if (diff !=0)
                return diff;
            diff = o1.ip.compareTo(o2.ip);
            if (diff !=0)
                return diff;
            else             
                return o1.port-o2.port;
        }
        public int hashCode()
        {
            return 1001;
        }
    }
    public static NameComparator nameComparator = new NameComparator();
}
