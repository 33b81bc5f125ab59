package misc;

import java.awt.Frame;

import javax.swing.JDialog;

/** Boîte de dialogue dont le titre suit la locale. */
public class TitledDialog extends JDialog {

	public TitledDialog(Frame frame, String titleId) {
		super(frame, Bundle.getTitle(titleId));
		Bundle.addLocalizedDialog(this, titleId);
	}
}
