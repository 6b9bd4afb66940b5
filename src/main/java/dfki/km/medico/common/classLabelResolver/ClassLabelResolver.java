package dfki.km.medico.common.classLabelResolver;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Maps the landmark names of .lml and .xml files to their ontology classes. The pairs come from a
 * tab-separated file, one "name TAB class URI" a line.
 */
public class ClassLabelResolver {

    private static final Logger logger = Logger.getLogger(ClassLabelResolver.class.getSimpleName());

    private static final String LABEL_FILE = "src/main/resources/config/landmark-labels.txt";

    private static ClassLabelResolver instance = null;

    private final Map<String, URI> uris = new HashMap<String, URI>();

    private ClassLabelResolver() {
        try (BufferedReader in = new BufferedReader(new FileReader(LABEL_FILE))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] labelAndUri = line.split("\t");
                if (labelAndUri.length == 2) {
                    uris.put(labelAndUri[0], new URIImpl(labelAndUri[1]));
                }
            }
        } catch (IOException e) {
            logger.error("Could not read the landmark labels from " + LABEL_FILE, e);
        }
    }

    public static synchronized ClassLabelResolver getInstance() {
        if (instance == null) {
            instance = new ClassLabelResolver();
        }
        return instance;
    }

    /**
     * Returns null for a name that has no class.
     */
    public URI getUriForLabel(String label) {
        URI uri = uris.get(label);
        if (uri == null) {
            logger.warn("No class for the landmark " + label);
        }
        return uri;
    }
}
