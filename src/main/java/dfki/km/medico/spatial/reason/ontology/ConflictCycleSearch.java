/*
 * Loads every instance of the ternary FMA property from a triple store and gathers each instance's
 * coordinate, laterality and related object. It then looks for concept pairs A and B where each is
 * described relative to the other. For such a pair the two direction vectors built from coordinate
 * and laterality should be exact negatives; a pair where they are not is written to a log file as
 * a conflict. All methods share static state (the store connection, the ontology that builds
 * vectors and the log writer), so createOutputFile runs before any write and main closes the
 * writer at the end.
 */
package dfki.km.medico.spatial.reason.ontology;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.QueryRow;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

/**
 * Searches the FMA spatial relations for cycles with conflicting directions.
 */
public class ConflictCycleSearch
{
    /* Triple Store connection */
    private static TripleStoreConnection tsc = new TripleStoreConnection();

    /* Spatial reasoning ontology */
    private static SpatialReasoningOntology sro = new SpatialReasoningOntology();

    /**
     * Opened by createOutputFile and closed at the end of main; it is null before that, so
     * writeToFile can't run earlier.
     */
    private static BufferedWriter bw;


    /**
     * Every reported pair is also logged at debug level together with both instance names.
     */
    private static Logger logger = Logger.getRootLogger();


    /* Namespaces */
    private static String FMADLNS = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";


    /**
     * The FMA property whose instances each link a concept to a coordinate, a related object and
     * an optional laterality.
     */
    private static String TERNARY_RELATION = "attributed_continuous_with";


    /**
     * Main method.
     */
    public static void main(String[] args)
    {
        // Replaces the connection created at class initialisation with the configured one before
        // any query runs.
        tsc = connectToTripleStore();
        // If the log can't be created, an unchecked exception ends the run before the queries
        // start.
        createOutputFile();

        // With no argument, or with any other first argument, the detailed report with vectors and
        // totals is written.
        if (args != null && args.length > 0 && args[0].equals("short"))
        {
            // short version
            ArrayList<SpatialRelationProperties> al_relations = generateListOfAllCycles();
            searchForConflictingCyclesShort(al_relations);
        }
        else
        {
            // detailed version
            ArrayList<SpatialRelationProperties> al_relations = generateListOfAllCycles();
            searchForConflictingCycles(al_relations);
        }

        try
        {
            // Closing flushes the buffered report; without it the end of the log could be lost.
            bw.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        logger.debug("finished");
    }


    /* Generate a list with all relations of the FMA dl version
     * for further search through the list */
    private static ArrayList<SpatialRelationProperties> generateListOfAllCycles()
    {
        ArrayList<SpatialRelationProperties> al_relations = new ArrayList<SpatialRelationProperties>();

        // Runs one query for the instances and then one more query per instance, so n instances
        // cost n+1 store queries.
        QueryResultTable qrt = getAllInstancesofRelation(TERNARY_RELATION);
        for (QueryRow qr : qrt)
        {
            SpatialRelationProperties thisSpatialRelation = new SpatialRelationProperties();
            thisSpatialRelation.setObject(qr.getValue("object").toString());
            thisSpatialRelation.setInstance(qr.getValue("inst").toString());

            QueryResultTable qrtTmp = getDataOfInstance(new URIImpl(qr.getValue("inst").toString()));
            for (QueryRow qrTmp : qrtTmp)
            {
                // If the data query yields several rows, the setters overwrite each other and the
                // last row's values are kept.
                thisSpatialRelation.setCoordinate(qrTmp.getValue("coordinate").toString());
                // Laterality is OPTIONAL in the query, so rows without it return null;
                // createVector treats the empty string as no laterality.
                if (qrTmp.getValue("laterality") == null)
                {
                    thisSpatialRelation.setLaterality("");
                }
                else
                {
                    thisSpatialRelation.setLaterality(qrTmp.getValue("laterality").toString());
                }
                thisSpatialRelation.setRelatedObject(qrTmp.getValue("relatedObj").toString());
            }

            // Entries whose coordinate is still null are skipped. Laterality is set to empty again
            // here so the later isEmpty and replace calls never meet null.
            if (thisSpatialRelation.getCoordinate() != null)
            {
                if (thisSpatialRelation.getLaterality() == null)
                {
                    thisSpatialRelation.setLaterality("");
                }
                al_relations.add(thisSpatialRelation);
            }
        }


        return al_relations;
    }


    private static void searchForConflictingCycles(ArrayList<SpatialRelationProperties> al_relations)
    {
        // Cycles are counted once per unordered pair. Conflicts are counted from 0, so the first
        // report is numbered 0.
        int numOfAllCycles = 0;
        int numOfConflictCycles = 0;

        for (int i = 0; i < al_relations.size(); i++)
        {
            SpatialRelationProperties sr1 = al_relations.get(i);

            for (int j = 0; j < al_relations.size(); j++)
            {
                SpatialRelationProperties sr2 = al_relations.get(j);
                // A pair matches when A's related object is B and B's related object is A,
                // compared without regard to case; i != j stops an entry pairing with itself.
                if (sr1.getRelatedObject() != null && sr2.getRelatedObject() != null && i != j && sr1.getObject().equalsIgnoreCase(sr2.getRelatedObject())
                        && sr1.getRelatedObject().equalsIgnoreCase(sr2.getObject()))
                {
                    // A pair is first met from its earlier entry; a consistent one is met again
                    // from the later one and counted only the first time.
                    if (i < j) numOfAllCycles++;
                    int[] v1 = createVector(sr1.getLaterality(), sr1.getCoordinate());
                    int[] v2 = createVector(sr2.getLaterality(), sr2.getCoordinate());

                    // A consistent pair points in opposite directions, e.g. (1,0,0) and (-1,0,0).
                    // Any component pair that does not sum to zero, such as (1,0,0) against
                    // (1,0,0), is a conflict.
                    if (v1[0] != (v2[0] * -1) || v1[1] != (v2[1] * -1) || v1[2] != (v2[2] * -1))
                    {
                        writeToFile(
                                numOfConflictCycles + ". Conflict cycle found: \n" + "Concept A : " + sr1.getObject() + "\nConcept B: " + sr2.getObject());
                        writeToFile("\nLaterality A -> B: " + sr1.getLaterality());
                        writeToFile("\nCoordinate A -> B: " + sr1.getCoordinate());
                        writeToFile("\nGenerated Vector A -> B: (" + v1[0] + "," + v1[1] + "," + v1[2] + ")");
                        writeToFile("\nLaterality B -> A: " + sr2.getLaterality());
                        writeToFile("\nCoordinate B -> A: " + sr2.getCoordinate());
                        writeToFile("\nGenerated Vector B -> A: (" + v2[0] + "," + v2[1] + "," + v2[2] + ")\n\n");
                        logger.debug(numOfConflictCycles + ". Cycle found: " + sr1.getObject() + "   " + sr1.getInstance() + "   " + sr2.getObject() + "   " + sr2.getInstance());
                        // Removes B so that the same pair is not reported again when B's index is
                        // reached in the outer loop. Later entries move down one index, so j steps
                        // back to check the entry that took B's place.
                        al_relations.remove(sr2);
                        j--;
                        numOfConflictCycles++;
                    }
                }
            }
        }
        // These totals close the detailed report; the short version writes no totals.
        writeToFile("\n=======================================================");
        writeToFile("\nNumber of all cycles (conflict an non-concflict): " + numOfAllCycles);
        writeToFile("\nNumber of conflict cycles : " + numOfConflictCycles);
    }


    private static void searchForConflictingCyclesShort(ArrayList<SpatialRelationProperties> al_relations)
    {
        // Numbering starts at 1 here, and only conflicts are counted.
        int numOfCycles = 1;

        for (int i = 0; i < al_relations.size(); i++)
        {
            SpatialRelationProperties sr1 = al_relations.get(i);

            for (int j = 0; j < al_relations.size(); j++)
            {
                SpatialRelationProperties sr2 = al_relations.get(j);
                if (sr1.getRelatedObject() != null && sr2.getRelatedObject() != null && i != j && sr1.getObject().equalsIgnoreCase(sr2.getRelatedObject())
                        && sr1.getRelatedObject().equalsIgnoreCase(sr2.getObject()))
                {
                    int[] v1 = createVector(sr1.getLaterality(), sr1.getCoordinate());
                    int[] v2 = createVector(sr2.getLaterality(), sr2.getCoordinate());

                    if (v1[0] != (v2[0] * -1) || v1[1] != (v2[1] * -1) || v1[2] != (v2[2] * -1))
                    {
                        // Namespace IRIs are shortened to the fmadl: prefix and the XML Schema
                        // string suffix is cut from the literals, so the short report shows bare
                        // values and no vectors.
                        writeToFile(numOfCycles + ". Conflict cycle found: \n" + "Concept A : "
                                + sr1.getObject().replace(FMADLNS, "fmadl:") + "\nConcept B: "
                                + sr2.getObject().replace(FMADLNS, "fmadl:"));
                        writeToFile("\nLaterality A -> B: " + sr1.getLaterality().replace("^^http://www.w3.org/2001/XMLSchema#string", ""));
                        writeToFile("\nCoordinate A -> B: " + sr1.getCoordinate().replace("^^http://www.w3.org/2001/XMLSchema#string", ""));
                        writeToFile("\nLaterality B -> A: " + sr2.getLaterality().replace("^^http://www.w3.org/2001/XMLSchema#string", ""));
                        writeToFile("\nCoordinate B -> A: " + sr2.getCoordinate().replace("^^http://www.w3.org/2001/XMLSchema#string", ""));
                        writeToFile("\n\n");
                        logger.debug(numOfCycles + ". Cycle found: " + sr1.getObject() + "   " + sr1.getInstance() + "   " + sr2.getObject() + "   " + sr2.getInstance());
                        // Removing B and stepping j back works as in the detailed search, so each
                        // conflict is reported only once.
                        al_relations.remove(sr2);
                        j--;
                        numOfCycles++;
                    }
                }
            }
        }
    }


    /**
     * Runs a SPARQL query to get all instances of the relations.
     */
    public static QueryResultTable getAllInstancesofRelation(String relation)
    {
        // The relation name is spliced in after the fma: prefix, which is bound to the FMA DL
        // namespace. Each row binds the concept as ?object and the instance node as ?inst for
        // generateListOfAllCycles.
        String sQuery = "PREFIX rdfs:<http://www.w3.org/2000/01/rdf-schema#>" + "PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>"
                + "PREFIX owl:<http://www.w3.org/2002/07/owl#>" + "PREFIX rdf:<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
                + "PREFIX protons:<http://proton.semanticweb.org/2005/04/protons#>" + "PREFIX protont:<http://proton.semanticweb.org/2005/04/protont#>"
                + "PREFIX fma: <" + FMADLNS + ">" + "SELECT ?object ?name ?inst " + "WHERE { ?object rdfs:label ?name." + "?object fma:" + relation + " ?inst" + "}";

        return tsc.getSparqlQueryResult(sQuery);
    }


    /**
     * Runs a SPARQL query to get all data of instances of the relations.
     */
    public static QueryResultTable getDataOfInstance(URI inst)
    {
        // Coordinate and related object are required, so an instance lacking either returns no
        // row. Laterality sits in an OPTIONAL block and may be unbound.
        String sQuery = "PREFIX rdfs:<http://www.w3.org/2000/01/rdf-schema#>" + "PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>"
                + "PREFIX owl:<http://www.w3.org/2002/07/owl#>" + "PREFIX rdf:<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
                + "PREFIX protons:<http://proton.semanticweb.org/2005/04/protons#>" + "PREFIX protont:<http://proton.semanticweb.org/2005/04/protont#>"
                + "PREFIX fmafull:<http://bioontology.org/projects/ontologies/fma/fmaOwlFullComponent_2_0#>"
                + "PREFIX fmadl:<http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#>"
                + "SELECT ?coordinate ?laterality ?relatedObj " + "WHERE {<" + inst.toString() + "> fmadl:coordinate" + "?coordinate. " + " <"
                + inst.toString() + "> fmadl:related_object" + "?relatedObj." + " OPTIONAL{<" + inst.toString() + "> fmadl:laterality" + "?laterality." + "}}";

        return tsc.getSparqlQueryResult(sQuery);
    }


    /**
     * Establish a connection to the triplestore.
     */
    public static TripleStoreConnection connectToTripleStore()
    {
        // The properties path is relative to the working directory, so it resolves only when the
        // program runs from the directory that contains src.
        TripleStoreConnectionManager tscm = TripleStoreConnectionManager.getInstance("src/main/resources/config/TripleStore.properties");
        return tscm.getConnectionByName("AllOntologies");
    }


    private static int[] createVector(String laterality, String coordinate)
    {
        // strip the datatype suffix ("^^...") of the literals
        if (!laterality.isEmpty())
        {
            // Keeps the text before the first '^', e.g. value^^datatype becomes value. A non-empty
            // literal without '^' makes indexOf return -1, and substring then throws
            // StringIndexOutOfBoundsException.
            laterality = laterality.substring(0, laterality.indexOf('^'));
        }
        if (!coordinate.isEmpty())
        {
            coordinate = coordinate.substring(0, coordinate.indexOf('^'));
        }
        // The three components are compared one by one against the reverse relation's vector.
        return sro.transformSpatialPhrasesToVector(coordinate, laterality);
    }


    private static void writeToFile(String s)
    {
        try
        {
            // A failed write prints its stack trace and is otherwise ignored, so the search goes
            // on and the log may be partial.
            bw.write(s);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }


    private static void createOutputFile()
    {
        // FileWriter without the append flag replaces any earlier log. The output directory is
        // made first.
        File f = new File("src/test/resources/output/cycles.log");
        f.getParentFile().mkdirs();
        FileWriter fw;
        try
        {
            fw = new FileWriter(f);
            bw = new BufferedWriter(fw);
        }
        catch (IOException e)
        {
            // The unchecked wrapper lets main stop when the log can't be opened without declaring
            // IOException.
            throw new UncheckedIOException(e);
        }

    }

}
