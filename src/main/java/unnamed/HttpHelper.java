package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * A blocking GET for a worker thread: the reply's text, or null when the request fails.
 */
public class HttpHelper {

    public String get(String url) {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next().trim() : "";
        } catch (IOException e) {
            return null;
        }
    }
}
