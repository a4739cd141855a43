package standin.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

/**
 * Stands in for the DNS and hosting of the hosts the app code names (www.gold-quotes.example,
 * www.quotes-api.example, newsfeed.example, publisher.example, news.example, www.quotes-host.example,
 * www.publications.example, www.bullion-shop.example, stream.radio-host.example,
 * stream.radio-stream.example: every host under the reserved .example domain): their http/https URLs
 * open a plain HttpURLConnection to the stand-in server named by system property "standin.server",
 * with the same path and query. Other hosts go to the JDK's own handlers. Installed once per JVM.
 */
public class LocalHosts implements URLStreamHandlerFactory {
    private final URL http;
    private final URL https;

    private LocalHosts() throws MalformedURLException {
        // Made before the factory is set, so they hold the JDK's default handlers; new URL(template,
        // spec) with the same protocol opens through them.
        http = new URL("http://localhost/");
        https = new URL("https://localhost/");
    }

    public static void install() {
        try {
            URL.setURLStreamHandlerFactory(new LocalHosts());
        } catch (Error | MalformedURLException alreadySet) {
            // Another class loader (a Robolectric sandbox) installed it: it reads the same property.
        }
    }

    static boolean named(String host) {
        return host != null && host.toLowerCase().endsWith(".example");
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        // Null makes the JDK fall back to its own handler for that protocol.
        if (!protocol.equals("http") && !protocol.equals("https")) return null;
        final URL template = protocol.equals("http") ? http : https;
        return new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, null);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                String base = System.getProperty("standin.server");
                URL target = base != null && named(u.getHost()) ? new URL(http, base + u.getFile()) : new URL(template, u.toExternalForm());
                return proxy == null ? target.openConnection() : target.openConnection(proxy);
            }

            @Override
            protected int getDefaultPort() {
                return template.getDefaultPort();
            }

            @Override
            protected synchronized InetAddress getHostAddress(URL u) {
                // Named hosts have no address: URL equals/hashCode compare them by name.
                return named(u.getHost()) ? null : super.getHostAddress(u);
            }
        };
    }
}
