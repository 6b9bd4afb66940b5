package dfki.km.medico.common.tsa;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Syntax;

/**
 * Namespaces and RDF/XML files for RDF2Go models.
 */
public class ModelUtils {

    private static final Logger logger = Logger.getLogger(ModelUtils.class.getSimpleName());

    /**
     * Sets each prefix=namespace entry of the properties file on the model.
     */
    public static void addNamespaces(Model model, String propertiesFile) {
        Properties namespaces = new Properties();
        try (FileReader in = new FileReader(propertiesFile)) {
            namespaces.load(in);
        } catch (IOException e) {
            logger.error("Could not read namespaces from " + propertiesFile, e);
        }
        for (String prefix : namespaces.stringPropertyNames()) {
            model.setNamespace(prefix, namespaces.getProperty(prefix));
        }
    }

    /**
     * Writes the model as RDF/XML; the folder of the file must exist.
     */
    public static void saveModel(Model model, File file) {
        try (Writer out = new FileWriter(file)) {
            model.writeTo(out, Syntax.RdfXml);
        } catch (IOException e) {
            logger.error("Could not save the model to " + file, e);
        }
    }

    public static void saveModel(Model model, String fileName) {
        saveModel(model, new File(fileName));
    }

    /**
     * Writes the ontology model as RDF/XML, like the other save methods.
     */
    public static void saveModel(OntModel model, String fileName) {
        try (Writer out = new FileWriter(fileName)) {
            model.write(out, "RDF/XML");
        } catch (IOException e) {
            logger.error("Could not save the model to " + fileName, e);
        }
    }
}
