// A small stand-in for the real mirror server, for trying and testing misc.RemoteUpdate
// on this machine: java stubs/MirrorServer.java <port> <folder> (listens on 127.0.0.1 only).
// GET / : one line "name\tlastModified" per file; GET /name : the file;
// PUT /name : stores it, with the time given in the X-Last-Modified header; DELETE /name.
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MirrorServer {

	public static void main(String[] args) throws Exception {
		File dir = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			try (exchange) {
				String name = exchange.getRequestURI().getPath().substring(1);
				File file = new File(dir, name);
				byte[] body = new byte[0];
				int status = 200;
				switch (exchange.getRequestMethod()) {
				case "GET":
					if (name.isEmpty()) {
						StringBuilder list = new StringBuilder();
						for (File each : dir.listFiles(File::isFile)) {
							list.append(each.getName()).append('\t').append(each.lastModified()).append('\n');
						}
						body = list.toString().getBytes(StandardCharsets.UTF_8);
					} else if (file.isFile()) {
						body = Files.readAllBytes(file.toPath());
					} else {
						status = 404;
					}
					break;
				case "PUT":
					Files.copy(exchange.getRequestBody(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					file.setLastModified(Long.parseLong(exchange.getRequestHeaders().getFirst("X-Last-Modified")));
					break;
				case "DELETE":
					status = file.delete() ? 200 : 404;
					break;
				default:
					status = 405;
				}
				exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
				exchange.getResponseBody().write(body);
			}
		});
		server.start();
	}
}
