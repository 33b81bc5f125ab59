/*
 * Checks that Util.collectMethod and Util.actionPerformed send a menu item's action command to
 * Target. "Run" is listed as a plain action and calls actionRun(). "Check" is listed as a check
 * action and calls actionCheck with the item's selection.
 */
package misc;

import java.awt.event.ActionEvent;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;

import org.junit.Assert;
import org.junit.Test;

public class UtilTest extends Assert {

    public static class Target {
        public String done = "";

        public void actionRun() {
            done += "run";
        }

        /**
         * This static overload throws if it is picked, so the test passes only when the
         * no-argument actionRun is chosen.
         */
        public static void actionRun(OwnFrame controller) {
            throw new IllegalStateException("not an action");
        }

        public void actionCheck(boolean checked) {
            done += "check " + checked;
        }
    }

    /** An action runs actionX(), or actionX(boolean) with the item's selection. */
    @Test
    public void actionPerformed() {
        Hashtable<String, Method> methods = Util.collectMethod(Target.class, Arrays.asList("Run"), Arrays.asList("Check"));
        Target target = new Target();
        JMenuItem run = new JMenuItem();
        run.setActionCommand("Run");
        Util.actionPerformed(methods, new ActionEvent(run, ActionEvent.ACTION_PERFORMED, "Run"), target);
        assertEquals("run", target.done);
        // The item is selected, so the expected text ends with "check true".
        JCheckBoxMenuItem check = new JCheckBoxMenuItem("", true);
        Util.actionPerformed(methods, new ActionEvent(check, ActionEvent.ACTION_PERFORMED, "Check"), target);
        assertEquals("runcheck true", target.done);
    }
}
