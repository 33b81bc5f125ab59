/*
 * Records a letter offered by a player with its creation time, starts a ten-second expiry and
 * gives a colour that changes with age.
 */
package tp6.model;

import java.awt.Color;

import javax.swing.ImageIcon;

/**
 *  The player of proposal is not the letter owner ! 
 *  The proposal has a life time of 10 s.
 */
public class Proposal
{
    public static final int maxSecond = 10;
    public static final int nbStepSeconde = 4;
    public static final int nbStep = maxSecond * nbStepSeconde;
    public static final Color[] colors = new Color[nbStep];
    static
    {
        // Builds 40 colours of red hue whose saturation rises from 0 and whose brightness rises
        // from 0.92 toward 1 as the index grows.
        float gray = (float) 0.92;
        for (int i=0; i<nbStep; i++)
        {
            colors[i] = Color.getHSBColor(0, (float) i / nbStep,
                            gray + (1-gray)*i/nbStep);
        }
    }
    private Player player;
    private Letter letter;
    private long creationTime;

    public Player getPlayer()
    {
        return player;
    }
    public Letter getLetter()
    {
        return letter;
    }
    public String getPlayerName()
    {
        return player.getName();
    }
    public ImageIcon getPlayerHalfIcon()
    {
        return player.getHalfIcon();
    }

    public Proposal(final IGame game, Player player, Letter letter)
    {
        this.player = player;
        this.letter = letter;
        this.creationTime = System.currentTimeMillis();
        // The thread calls rejectLetter after ten seconds, or sooner if interrupted, under the
        // game's lock, so it cannot run during message dispatch; it is started whether or not the
        // letter is ever answered.
        new Thread()
        {
            public void run()
            {
                try { sleep(1000 * maxSecond); } catch(Exception e) { }
                synchronized(game)
                {
                    game.rejectLetter(Proposal.this);
                }
            }
        }.start();
    }

    public Color getColor()
    {
        // The step is elapsed milliseconds times 40 divided by 10000, so 2500 ms gives step 10;
        // after expiry it stays capped at 39.
        return colors[Math.min(nbStep - 1, 
            (int) ((System.currentTimeMillis()- creationTime) * nbStep / (1000 * maxSecond)))];
    }
    public String toString()
    {
        return player+"-"+letter;
    }
}
