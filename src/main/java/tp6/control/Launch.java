/*
 * Command-line entry point that starts one game and opens its two windows. It checks the argument
 * count, loads the configuration and message bundles, and creates the Game on the given port. It
 * then installs the network or text channel, sets the local player's identity, and shows the game
 * frame and the control frame.
 */
package tp6.control;

import misc.Bundle;
import misc.Config;
import misc.Util;

import tp6.model.Game;
import tp6.model.ICom;
import tp6.model.NetCom;
import tp6.model.TxtCom;
import tp6.view.JAddPlayer;
import tp6.view.JGame;

public class Launch {
    public static void main(String[] args) {
        // Verification des arguments (usage).
        if (args.length != 3 && args.length != 4) {
            System.err.println("usage: java RomancierScilof <-net|-txt> <name> <port> [<avatar>]");
            System.exit(1);
        }

        // Recuperation des parametres d'environement.
        boolean netMode = "-net".equals(args[0]);
        String name = args[1];
        // A port that is not a number throws NumberFormatException here, before any setup.
        int port = Integer.parseInt(args[2]);
        String avatar = "";

        if (args.length == 4)
            avatar = args[3];


        Config.setPWD(Test.class);
        Config.load("RomancierScilof");
        Bundle.load("Help");
        Bundle.load("ToolBar");
        Bundle.load("Controller");
        Bundle.load("RomancierScilof");

        Game game = new Game(port);
        ICom txtCom = new TxtCom(game);

        // In net mode only a NetCom failure ends the program, with exit status 1. The TxtCom built
        // above is not installed.
        if (netMode) {
            try {
                ICom netCom = new NetCom(game, port);
                System.err.println("RomancierScilof start on " + game.getLocalHost() + ":" + port);
                game.setCom(netCom);
            } catch (Exception e) {
                System.err.println("Can't start on " + game.getLocalHost() + ":" + port);
                System.exit(1);
            }
        } else
            game.setCom(txtCom);

        // Comes after setCom: the owner's join ends in sendWelcome, which goes through the channel
        // just chosen.
        game.setPlayer(name, avatar);

        JGame jGame = new JGame(game);
        JAddPlayer jAddPlayer = new JAddPlayer(game, game.getLocalHost());

        Util.newJFrame("RomancierScilof", jGame, true);
        Util.newJFrame("Control", jAddPlayer, true);
    }
}
