package misc;

/** Constantes d'affichage des lignes de contrôle dans la console. */
public class ColorCheckedLine {

	public final static int NBV = 8;

	public final static int NBT = 60;

	public final static String MOVE_TO_COL_START = ""; //$NON-NLS-1$

	public final static String MOVE_TO_COL_END = "";

	/** Texte ajouté au test correct. */
	public final static String SETCOLOR_SUCCESS = "";

	/** Texte ajouté au test réussi avec erreur. */
	public final static String SETCOLOR_FAILURE = "";

	/** Texte ajouté au test nécessitant un controle manuel. */
	public final static String SETCOLOR_WARNING = "";

	/** Texte ajouté à laligne pour les informations des données. */
	public final static String SETCOLOR_NORMAL = "";

	public final static String MOVE_TO_60 = "";

	/** Pied de ligne de controle en cas de succés. */
	public final static String MSG_OK = ""; //$NON-NLS-1$

	/** Pied de ligne de controle en cas d'erreur. */
	public final static String MSG_KO = ""; //$NON-NLS-1$
}
