/*
 * Drives a Story with commands whose do and undo lambdas edit a shared list, and checks the undo
 * and redo lists and the observer count. The undo list runs newest first. The redo list runs in
 * the order the commands will be redone. Adding a command clears what could be redone.
 */
package misc;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

/** Teste les règles de défaire/refaire de l'historique. */
public class StoryTest extends Assert {

	/** Observateur qui compte les changements. */
	public static class Observer {
		public int updates;

		public void updateStory() {
			updates++;
		}
	}

	@Test
	public void undoRedo() {
		final ArrayList<String> list = new ArrayList<String>();
		Story story = new Story();
		Observer observer = new Observer();
		story.addUpdateObserver(observer);
		assertFalse(story.undoAvailable());
		assertFalse(story.redoAvailable());

		story.add("A", () -> list.add("a"), () -> list.remove("a"));
		assertEquals(1, observer.updates);
		story.add("B", () -> list.add("b"), () -> list.remove("b"));
		assertEquals(Arrays.asList("a", "b"), list);
		// Newest first: B was added after A.
		assertEquals(Arrays.asList("B", "A"), story.getUndoCmd());
		assertTrue(story.undoAvailable());
		assertFalse(story.redoAvailable());

		story.undo(2);
		assertTrue(list.isEmpty());
		assertFalse(story.undoAvailable());
		assertEquals(Arrays.asList("A", "B"), story.getRedoCmd());

		story.redo(1);
		assertEquals(Arrays.asList("a"), list);
		assertEquals(Arrays.asList("A"), story.getUndoCmd());
		assertEquals(Arrays.asList("B"), story.getRedoCmd());

		story.add("C", () -> list.add("c"), () -> list.remove("c"));
		assertEquals(Arrays.asList("a", "c"), list);
		assertFalse(story.redoAvailable());
		assertEquals(Arrays.asList("C", "A"), story.getUndoCmd());
		// There are five notifying calls so far: add A, add B, undo(2), redo(1) and add C. The
		// count is 5, so undo(2) notified only once.
		assertEquals(5, observer.updates);

		story.removeObserver(observer);
		story.undo(1);
		// Once removed, the observer is no longer counted.
		assertEquals(5, observer.updates);
	}
}
