/*
 * Manual harness for the game model and views. test1 builds three players and eighteen letters
 * (six alphas for each of the three players) and prints them. test2 starts a game on the first
 * port with the text channel, makes the first name the local owner, adds the other two as known
 * players and opens the game and control windows. main runs only test2.
 */
package tp6.control;

import java.io.IOException;
import java.util.ArrayList;

import misc.Bundle;
import misc.Config;
import misc.Util;

import tp6.model.Game;
import tp6.model.ICom;
import tp6.model.Letter;
import tp6.model.NetCom;
import tp6.model.Player;
import tp6.model.TxtCom;
import tp6.view.JAddPlayer;
import tp6.view.JGame;

public class Test {
    public static final String[] alphas = {
            "A", "B", "C", "D", "E", "F",
    };

    public static final String[] names = {
            "Alice", "Bob", "Charlie",
    };

    public static final String[] avatarNames = {
            "Scilof.png", "Joueur.png", "Joueuse.png",
    };

    /**
     * Read in parallel with names, ips and avatarNames: index i describes the i-th test player.
     */
    public static final int[] ports = {
            13622,
            13623,
            13624,
    };

    public static final String[] ips = {
            "127.0.0.1",
            "127.0.0.2",
            "127.0.0.3",
            "127.0.0.4",
    };

    public static void test1() {
        ArrayList<Player> players = new ArrayList<Player>();

        for (int i = 0; i < names.length; i++)
            players.add(new Player(names[i], ips[i], ports[i]));

        for (Player player : players)
            System.err.println("player: " + player);

        ArrayList<Letter> letters = new ArrayList<Letter>();

        // Each alpha is added once per player, in player order, giving A for Alice, A for Bob, A
        // for Charlie, then B for each, and so on.
        for (int i = 0; i < alphas.length; i++) {
            letters.add(new Letter(alphas[i], players.get(0)));
            letters.add(new Letter(alphas[i], players.get(1)));
            letters.add(new Letter(alphas[i], players.get(2)));
        }

        for (Letter letter : letters)
            System.err.println("letter: " + letter);
        System.err.println("letters: " + Letter.toString(letters));
    }

    public static void test2() throws IOException {
        Config.setPWD(Test.class);
        Config.load("RomancierScilof");
        Bundle.load("Help");
        Bundle.load("ToolBar");
        Bundle.load("Controller");
        Bundle.load("RomancierScilof");

        Game game = new Game(ports[0]);
        ICom txtCom = new TxtCom(game);
        // The NetCom is built on the same port but not passed to setCom, so the game sends through
        // the text channel. Its IOException is the one test2 declares.
        new NetCom(game, ports[0]);
        game.setCom(txtCom);

        // Index 0 becomes the owner and the only participant. Indices 1 and 2 go through
        // introducePlayer, which only adds them to the known list.
        game.setPlayer(names[0], avatarNames[0]);
        for (int i = 1; i < names.length; i++)
            game.introducePlayer(new Player(names[i], ips[i], ports[i], avatarNames[i]));

        JGame jGame = new JGame(game);
        JAddPlayer jAddPlayer = new JAddPlayer(game, game.getLocalHost());

        // Both frames share the title "test".
        Util.newJFrame("test", jGame, true);
        Util.newJFrame("test", jAddPlayer, true);
    }

    public static void main(String[] args) {
        try {
            test2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
