package misc;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.HttpResponse.BodyHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.TreeSet;

/** Synchronisation d'un répertoire local avec des miroirs HTTP.
 * Un miroir donne la liste de ses fichiers par <i>GET /</i> (une ligne
 * <i>nom\tdate</i> par fichier), un fichier par <i>GET /nom</i>, et accepte
 * <i>PUT /nom</i> (date dans l'en-tête <i>X-Last-Modified</i>) et <i>DELETE /nom</i>. */
public class RemoteUpdate {

	/** Actions possibles sur les fichiers. */
	public enum TodoFile {
		Download, Upload, LocalRemove, RemoteRemove
	}

	/** Périodes de vérification des mises à jour. */
	public enum CheckPeriod {
		Never, Day, Week, Month
	}

	private static HttpClient client = HttpClient.newHttpClient();

	/** Répertoire local. */
	private File localDir;

	/** Miroirs, nommés <i>Mirror&lt;indice&gt;</i>. */
	public Mirror[] mirrors;

	public RemoteUpdate(File localDir, String... mirrorUrls) {
		this.localDir = localDir;
		mirrors = new Mirror[mirrorUrls.length];
		for (int i = 0; i < mirrorUrls.length; i++) {
			mirrors[i] = new Mirror("Mirror" + i, mirrorUrls[i]);
		}
	}

	/** Renvoie la période enregistrée dans les préférences. */
	public CheckPeriod currentPeriod() {
		return CheckPeriod.valueOf(Config.getString("CheckPeriod", "" + CheckPeriod.Week));
	}

	/** Copie distante du répertoire local. */
	public class Mirror {

		/** Nom du miroir dans les préférences. */
		public String token;

		private String url;

		/** Dates des fichiers par nom ; <i>remoteFiles</i> est nul si le miroir n'a pas répondu. */
		private Hashtable<String, Long> localFiles = new Hashtable<String, Long>(), remoteFiles;

		Mirror(String token, String url) {
			this.token = token;
			this.url = url.endsWith("/") ? url : url + "/";
		}

		/** Relit les listes de fichiers locaux et distants. */
		public synchronized void update() {
			localDir.mkdirs();
			localFiles = new Hashtable<String, Long>();
			for (File file : localDir.listFiles(File::isFile)) {
				localFiles.put(file.getName(), file.lastModified());
			}
			try {
				Hashtable<String, Long> files = new Hashtable<String, Long>();
				for (String line : send(HttpRequest.newBuilder(URI.create(url)), HttpResponse.BodyHandlers.ofString())
						.split("\n")) {
					String[] nameTime = line.split("\t");
					if (nameTime.length == 2) {
						files.put(nameTime[0], Long.parseLong(nameTime[1]));
					}
				}
				remoteFiles = files;
			} catch (Exception e) {
				remoteFiles = null;
				Log.keepLastException("RemoteUpdate::update", e);
			}
		}

		/** Renvoie les noms des fichiers concernés par l'action. */
		public synchronized TreeSet<String> check(TodoFile action) {
			TreeSet<String> result = new TreeSet<String>();
			if (remoteFiles == null) {
				return result;
			}
			Hashtable<String, Long> from = action == TodoFile.Download || action == TodoFile.RemoteRemove
					? remoteFiles
					: localFiles;
			Hashtable<String, Long> to = from == remoteFiles ? localFiles : remoteFiles;
			boolean transfer = action == TodoFile.Download || action == TodoFile.Upload;
			for (String name : from.keySet()) {
				Long time = to.get(name);
				if (time == null || transfer && time < from.get(name)) {
					result.add(name);
				}
			}
			return result;
		}

		/** Résumé de ce que ferait l'action. */
		public String getInfo(TreeSet<String> check, TodoFile action) {
			return Bundle.getAction("" + action) + " : " + check.size();
		}

		/** Effectue l'action et renvoie les noms des fichiers traités. */
		public synchronized TreeSet<String> performe(TodoFile action, ProgressState progressState) {
			TreeSet<String> todo = check(action), done = new TreeSet<String>();
			for (String name : todo) {
				if (progressState != null) {
					if (progressState.aborted) {
						break;
					}
					progressState.setProgress(done.size(), todo.size());
				}
				File file = new File(localDir, name);
				HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url
						+ URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20")));
				try {
					switch (action) {
					case Download:
						Files.write(file.toPath(), send(request, HttpResponse.BodyHandlers.ofByteArray()));
						file.setLastModified(remoteFiles.get(name));
						localFiles.put(name, file.lastModified());
						break;
					case Upload:
						send(request.header("X-Last-Modified", "" + file.lastModified())
								.PUT(HttpRequest.BodyPublishers.ofFile(file.toPath())),
								HttpResponse.BodyHandlers.discarding());
						remoteFiles.put(name, file.lastModified());
						break;
					case LocalRemove:
						Files.delete(file.toPath());
						localFiles.remove(name);
						break;
					case RemoteRemove:
						send(request.DELETE(), HttpResponse.BodyHandlers.discarding());
						remoteFiles.remove(name);
						break;
					}
					done.add(name);
				} catch (Exception e) {
					Log.keepLastException("RemoteUpdate::performe " + name, e);
				}
			}
			if (progressState != null) {
				progressState.setProgress(done.size(), todo.size());
			}
			return done;
		}

		private <T> T send(HttpRequest.Builder request, BodyHandler<T> handler) throws IOException, InterruptedException {
			HttpResponse<T> response = client.send(request.build(), handler);
			if (response.statusCode() != 200) {
				throw new IOException(response.uri() + " : " + response.statusCode());
			}
			return response.body();
		}
	}
}
