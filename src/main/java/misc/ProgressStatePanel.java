package misc;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** Barre qui affiche un {@link ProgressState}. */
public class ProgressStatePanel extends JProgressBar {

	private static final long serialVersionUID = 1L;

	private ProgressState progressState;

	public ProgressStatePanel(ProgressState progressState) {
		this.progressState = progressState;
	}

	/** Actualise la barre, depuis n'importe quel thread. */
	public void updateProgress() {
		SwingUtilities.invokeLater(() -> {
			setMaximum(progressState.total);
			setValue(progressState.current);
		});
	}
}
