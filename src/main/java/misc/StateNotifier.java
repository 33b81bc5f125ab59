package misc;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

/** Notifie des observateurs, par nom d'événement, en appelant leurs méthodes
 * <i>update&lt;nom&gt;()</i> ou <i>display&lt;nom&gt;(arg)</i>. */
public class StateNotifier {

	/** Observateurs par nom d'événement. */
	private Hashtable<String, Vector<Object>> observers = new Hashtable<String, Vector<Object>>();

	/** Enregistre l'observateur pour les événements nommés. */
	public void addUpdateObserver(Object observer, String... names) {
		synchronized (observers) {
			for (String name : names) {
				Vector<Object> named = observers.get(name);
				if (named == null) {
					observers.put(name, named = new Vector<Object>());
				}
				named.add(observer);
			}
		}
	}

	/** Retire l'observateur de tous les événements. */
	public void removeObserver(Object observer) {
		synchronized (observers) {
			for (Vector<Object> named : observers.values()) {
				named.remove(observer);
			}
		}
	}

	/** Appelle <i>update&lt;name&gt;()</i> sur chaque observateur de l'événement. */
	public void broadcastUpdate(String name) {
		broadcast(name, "update" + name);
	}

	/** Appelle <i>display&lt;name&gt;(arg)</i> sur chaque observateur de l'événement. */
	public void broadcastDisplay(String name, Object arg) {
		broadcast(name, "display" + name, arg);
	}

	private void broadcast(String name, String methodName, Object... args) {
		Vector<Object> named = observers.get(name);
		if (named == null) {
			return;
		}
		named = new Vector<Object>(named);
		for (Object observer : named) {
			try {
				for (Method method : observer.getClass().getMethods()) {
					if (method.getName().equals(methodName) && method.getParameterCount() == args.length) {
						method.setAccessible(true);
						method.invoke(observer, args);
						break;
					}
				}
			} catch (Exception e) {
				Log.keepLastException("StateNotifier::" + methodName, e);
			}
		}
	}
}
