package misc;

import org.junit.Assert;
import org.junit.Test;

public class TimestampTest extends Assert {

    /** Up to date after an update, not after a change, nor when another was updated later. */
    @Test
    public void isUpdated() throws InterruptedException {
        Timestamp own = new Timestamp();
        Timestamp other = new Timestamp();
        other.reset(); // own's reset last: the clock may tick between the two
        own.reset();
        assertTrue(own.isUpdated(other));
        Thread.sleep(2);
        own.change();
        assertFalse(own.isUpdated());
        Thread.sleep(2);
        own.update();
        assertTrue(own.isUpdated(other));
        Thread.sleep(2);
        other.update();
        assertFalse(own.isUpdated(other));
    }
}
