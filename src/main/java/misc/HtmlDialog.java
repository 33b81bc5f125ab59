package misc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/** Boîte de dialogue qui montre un fichier HTML des données. */
public class HtmlDialog extends TitledDialog {

	private JEditorPane jEditorPane = new JEditorPane();

	private String path;

	public HtmlDialog(Frame frame, String titleId, String path) {
		super(frame, titleId);
		this.path = path;
		jEditorPane.setEditable(false);
		JScrollPane jScrollPane = new JScrollPane(jEditorPane);
		jScrollPane.setPreferredSize(new Dimension(500, 400));
		getContentPane().add(jScrollPane, BorderLayout.CENTER);
		pack();
	}

	/** Recharge le texte et revient à son début. */
	public void restart() {
		try {
			jEditorPane.setPage(Config.getDataUrl(path.split("/")));
		} catch (IOException e) {
			Log.keepLastException("HtmlDialog::restart " + path, e);
		}
		jEditorPane.setCaretPosition(0);
	}
}
