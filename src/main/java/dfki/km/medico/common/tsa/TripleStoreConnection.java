/*
 * Reads a fixed list of RDF files into the default model of a model set made by the RDF2Go model
 * factory, and answers SPARQL selects and property lookups against that set. The SPARQL and
 * property queries reach the data only through getModelSet, so a set that does not exist yet, or
 * that a caller has closed, is rebuilt from the files before the query runs. A file that cannot be
 * read is logged and skipped, so the set can hold fewer files than were given.
 */
package dfki.km.medico.common.tsa;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.ModelSet;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.Node;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * A connection to the RDF files of one store, held in an in-process model set.
 */
public class TripleStoreConnection {

    private static final Logger logger = Logger.getLogger(TripleStoreConnection.class.getSimpleName());

    private final String[] files;

    /**
     * Null until the first getModelSet call creates it; getModelSet replaces it whenever it is
     * found closed.
     */
    private ModelSet modelSet = null;

    /**
     * An empty connection.
     */
    public TripleStoreConnection() {
        this(new String[0]);
    }

    public TripleStoreConnection(String[] files) {
        this.files = files;
    }

    /**
     * The model set holding the files; one that a caller closed is loaded again.
     */
    public synchronized ModelSet getModelSet() {
        // The isOpen check means a set that one caller closed is not handed to the next caller; a
        // new set is made and every file is read again.
        if (modelSet == null || !modelSet.isOpen()) {
            modelSet = RDF2Go.getModelFactory().createModelSet();
            modelSet.open();
            // Every file goes into the default model, so statements from different files are not
            // kept apart by context.
            Model model = modelSet.getDefaultModel();
            for (String file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    model.readFrom(in);
                } catch (IOException e) {
                    logger.error("Could not load " + file, e);
                }
            }
        }
        return modelSet;
    }

    public QueryResultTable getSparqlQueryResult(String query) {
        return getModelSet().sparqlSelect(query);
    }

    /**
     * The objects of the subject's property.
     */
    public List<Node> getPropertyValues(String subjectUri, String propertyUri) {
        List<Node> values = new ArrayList<Node>();
        // The first argument is the context; Variable.ANY searches all models of the set, not only
        // the default one.
        ClosableIterator<Statement> statements = getModelSet().findStatements(Variable.ANY, new URIImpl(subjectUri), new URIImpl(propertyUri), Variable.ANY);
        while (statements.hasNext()) {
            values.add(statements.next().getObject());
        }
        statements.close();
        return values;
    }

    /**
     * Each node's toString is used, so URIs and literals come out in whatever form the node
     * implementation prints.
     */
    public List<String> getNodeListAsStringList(List<Node> nodes) {
        List<String> strings = new ArrayList<String>();
        for (Node node : nodes) {
            strings.add(node.toString());
        }
        return strings;
    }
}
