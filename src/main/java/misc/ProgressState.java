package misc;

/** Avancement d'un transfert, diffusé par un {@link StateNotifier} sous un nom. */
public class ProgressState {

	private StateNotifier notifier;

	private String name;

	/** Nombre de fichiers traités et nombre total à traiter. */
	volatile int current, total;

	/** Vrai quand le transfert doit s'arrêter au prochain fichier. */
	volatile boolean aborted;

	public ProgressState(StateNotifier notifier, String name) {
		this.notifier = notifier;
		this.name = name;
	}

	/** Fixe l'avancement et le diffuse. */
	void setProgress(int current, int total) {
		this.current = current;
		this.total = total;
		notifier.broadcastUpdate(name);
	}

	/** Demande l'arrêt du transfert. */
	public void abort() {
		aborted = true;
	}
}
