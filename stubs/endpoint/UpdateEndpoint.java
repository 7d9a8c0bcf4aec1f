// Stand-in for the update endpoint that UpdateChecker asks (https://api.spigotmc.org/legacy/update.php),
// which is out of reach here; not part of the plug-in. The stand-in server installs it as the handler of
// https addresses: that endpoint answers the version in the system property spigot.version, or the one
// a test sets; without one, and for every other https address, the request fails as it does here.
package endpoint;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

public final class UpdateEndpoint extends URLStreamHandler {
    private static volatile String version = System.getProperty("spigot.version");
    private static boolean installed;

    /** Once per program: Java takes one handler factory. */
    public static synchronized void install() {
        if (!installed) {
            URL.setURLStreamHandlerFactory(protocol -> protocol.equals("https") ? new UpdateEndpoint() : null);
            installed = true;
        }
    }

    /** The version the endpoint answers from now on; null makes it fail. */
    public static void setVersion(String newVersion) {
        version = newVersion;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        String answer = version;
        if (answer == null || !url.getHost().equals("api.spigotmc.org") || !url.getPath().equals("/legacy/update.php")) {
            throw new IOException("no network here to reach " + url.getHost());
        }
        return new URLConnection(url) {
            @Override
            public void connect() {
            }

            @Override
            public InputStream getInputStream() {
                return new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
