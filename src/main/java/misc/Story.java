package misc;

import java.util.Vector;

/** Historique des commandes qui peuvent être défaites puis refaites.
 * Chaque changement appelle <i>updateStory()</i> sur les observateurs. */
public class Story extends StateNotifier {

	/** Commande nommée avec son action et son inverse. */
	private record Command(String name, Runnable redo, Runnable undo) {
	}

	/** Commandes à défaire, la prochaine en tête. */
	private Vector<Command> undoCmds = new Vector<Command>();

	/** Commandes à refaire, la prochaine en tête. */
	private Vector<Command> redoCmds = new Vector<Command>();

	/** Enregistre l'observateur des changements de l'historique. */
	public void addUpdateObserver(Object observer) {
		addUpdateObserver(observer, "Story");
	}

	/** Exécute la commande nommée et l'enregistre pour pouvoir la défaire ;
	 * les commandes à refaire sont oubliées. */
	public void add(String name, Runnable redo, Runnable undo) {
		redo.run();
		undoCmds.add(0, new Command(name, redo, undo));
		redoCmds.clear();
		broadcastUpdate("Story");
	}

	/** Défait les n prochaines commandes. */
	public void undo(int n) {
		for (int i = 0; i < n && !undoCmds.isEmpty(); i++) {
			undoCmds.get(0).undo.run();
			redoCmds.add(0, undoCmds.remove(0));
		}
		broadcastUpdate("Story");
	}

	/** Refait les n prochaines commandes défaites. */
	public void redo(int n) {
		for (int i = 0; i < n && !redoCmds.isEmpty(); i++) {
			redoCmds.get(0).redo.run();
			undoCmds.add(0, redoCmds.remove(0));
		}
		broadcastUpdate("Story");
	}

	public boolean undoAvailable() {
		return !undoCmds.isEmpty();
	}

	public boolean redoAvailable() {
		return !redoCmds.isEmpty();
	}

	/** Noms des commandes à défaire, la prochaine en tête. */
	public Vector<String> getUndoCmd() {
		return names(undoCmds);
	}

	/** Noms des commandes à refaire, la prochaine en tête. */
	public Vector<String> getRedoCmd() {
		return names(redoCmds);
	}

	private static Vector<String> names(Vector<Command> cmds) {
		Vector<String> names = new Vector<String>();
		for (Command cmd : cmds) {
			names.add(cmd.name);
		}
		return names;
	}
}
