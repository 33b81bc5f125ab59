/*
 * Prints a labelled line to standard error for each test, ending with ColorCheckedLine.MSG_OK when
 * the body completes and MSG_KO when it throws, so the console shows both footers.
 */
package misc;

import junit.framework.JUnit4TestAdapter;
import junit.framework.Test;

import org.junit.Assert;
import org.junit.runner.JUnitCore;

/** Test l'affichage en colonnes. */
public class ColorCheckedLineTest extends Assert {
	public static Test suite() {
		return new JUnit4TestAdapter(ColorCheckedLineTest.class);
	}

	public static void main(String[] args) {
		JUnitCore.main("misc.ColorCheckedLineTest"); //$NON-NLS-1$
	}

	@org.junit.Test
	public void ok() {
		try {
			System.err.print("Test ok : ");//$NON-NLS-1$
			System.err.println(ColorCheckedLine.MSG_OK);
		} catch (Exception e) {
			System.err.println(ColorCheckedLine.MSG_KO);
		}
	}

	@org.junit.Test
	public void ko() {
		try {
			System.err.print("Test ko : ");//$NON-NLS-1$
			int i = 0;
			// Integer division by zero throws ArithmeticException here, so the MSG_OK print is
			// skipped and the catch prints MSG_KO instead.
			i = 1 / i;
			System.err.println(ColorCheckedLine.MSG_OK);
		} catch (Exception e) {
			System.err.println(ColorCheckedLine.MSG_KO);
		}
	}
}
