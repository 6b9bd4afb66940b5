/*
 * Keeps one manager per properties-file path and, inside each manager, one TripleStoreConnection
 * per connection name, so repeated lookups of a name share one connection and its loaded model
 * set. The properties file is read once, when its manager is created. A file that cannot be read
 * is logged and leaves the manager with no names, so every lookup then returns null. A connection
 * is made on the first request for its name.
 */
package dfki.km.medico.common.tsa;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Hands out the connections that a properties file names, one manager per file. Each entry is
 * "connection name = RDF file, RDF file, ...".
 */
public class TripleStoreConnectionManager {

    private static final Logger logger = Logger.getLogger(TripleStoreConnectionManager.class.getSimpleName());

    /**
     * Keyed by the exact path string, so two different spellings of the same file give two
     * separate managers.
     */
    private static final Map<String, TripleStoreConnectionManager> managers = new HashMap<String, TripleStoreConnectionManager>();

    private final Properties connections = new Properties();

    private final Map<String, TripleStoreConnection> openConnections = new HashMap<String, TripleStoreConnection>();

    private TripleStoreConnectionManager(String propertiesFile) {
        try (FileReader in = new FileReader(propertiesFile)) {
            connections.load(in);
        } catch (IOException e) {
            logger.error("Could not read the connections from " + propertiesFile, e);
        }
    }

    public static synchronized TripleStoreConnectionManager getInstance(String propertiesFile) {
        TripleStoreConnectionManager manager = managers.get(propertiesFile);
        if (manager == null) {
            manager = new TripleStoreConnectionManager(propertiesFile);
            managers.put(propertiesFile, manager);
        }
        return manager;
    }

    /**
     * Returns null for a name that the file does not hold.
     */
    public synchronized TripleStoreConnection getConnectionByName(String name) {
        String files = connections.getProperty(name);
        if (files == null) {
            logger.error("No triple store connection named " + name);
            return null;
        }
        TripleStoreConnection connection = openConnections.get(name);
        if (connection == null) {
            // Example: the value " a.rdf , b.rdf " is trimmed to "a.rdf , b.rdf", and the split
            // also removes the spaces around each comma, which gives a.rdf and b.rdf.
            connection = new TripleStoreConnection(files.trim().split("\\s*,\\s*"));
            openConnections.put(name, connection);
        }
        return connection;
    }
}
