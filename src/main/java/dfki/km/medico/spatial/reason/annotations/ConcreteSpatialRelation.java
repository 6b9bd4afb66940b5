/*
 * Ties two Landmark3d objects to a primary direction URI. The fields can be changed through
 * setters. Instances order by their printed form and can be exported as RDF statements in a
 * short-lived RDF2Go model.
 */
package dfki.km.medico.spatial.reason.annotations;

import dfki.km.medico.spatial.convert.siemens.Landmark3d;

import java.util.ArrayList;
import java.util.List;

import org.ontoware.aifbcommons.collection.ClosableIterator;
import org.ontoware.rdf2go.RDF2Go;
import org.ontoware.rdf2go.model.Model;
import org.ontoware.rdf2go.model.Statement;
import org.ontoware.rdf2go.model.node.BlankNode;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.Variable;
import org.ontoware.rdf2go.model.node.impl.URIImpl;
import org.ontoware.rdf2go.model.impl.PseudoClosableIterator;
import org.ontoware.rdf2go.util.Iterators;
import org.ontoware.rdf2go.vocabulary.RDF;

public class ConcreteSpatialRelation implements Comparable<ConcreteSpatialRelation> {
    private Landmark3d origin;
    private Landmark3d destination;
    private URI primaryDirection;

    /**
     * Stores the given references as they are, with no null checks.
     */
    public ConcreteSpatialRelation(Landmark3d origin, Landmark3d destination, URI primaryDirection) {
        this.origin = origin;
        this.destination = destination;
        this.primaryDirection = primaryDirection;
    }

    public Landmark3d getOrigin() {
        return this.origin;
    }

    /**
     * Changing a field changes the text compareTo uses, so an instance already held in a sorted
     * collection keeps a position that no longer fits its new text.
     */
    public void setOrigin(Landmark3d origin) {
        this.origin = origin;
    }

    public Landmark3d getDestination() {
        return this.destination;
    }

    public void setDestination(Landmark3d destination) {
        this.destination = destination;
    }

    public URI getPrimaryDirection() {
        return this.primaryDirection;
    }

    public void setPrimaryDirection(URI primaryDirection) {
        this.primaryDirection = primaryDirection;
    }

    @Override
    public int compareTo(ConcreteSpatialRelation otherRelation) {
        // Ordered by the text of origin, destination and direction, so equal relations built from
        // separate objects compare as 0.
        return Integer.signum(this.toString().compareTo(otherRelation.toString()));
    }

    /**
     * Builds a fresh model holding three statements. The origin points via dl:location to a blank
     * node; the blank node is typed Organ_part_anatomical_coordinate_adjacency and has the
     * destination as related_object. The statements are copied out before the model is closed.
     */
    public ClosableIterator<Statement> toRdf() {
        // Uses whichever model factory RDF2Go has bound, and each call gets a new, independent
        // model.
        Model model = RDF2Go.getModelFactory().createModel();
        model.open();
        // The prefix is registered and then read back, so all three term URIs below share this
        // namespace.
        model.setNamespace("dl", "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#"); // define namespace dl: => http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#
        URI uLocation = new URIImpl(model.getNamespace("dl") + "location");
        URI uOrgan_part_anatomical_coordinate_adjacency = new URIImpl(model.getNamespace("dl") + "Organ_part_anatomical_coordinate_adjacency");
        URI urelated_object = new URIImpl(model.getNamespace("dl") + "related_object");

        // A new blank node is made per call, so statements from two calls never share their middle
        // node.
        BlankNode instanceUri = model.createBlankNode();
        // The landmark names are used directly as URI strings for the origin and the destination.
        model.addStatement(new URIImpl(this.getOrigin().getName()), uLocation, instanceUri);
        model.addStatement(instanceUri, RDF.type, uOrgan_part_anatomical_coordinate_adjacency);
        model.addStatement(instanceUri, urelated_object, new URIImpl(this.getDestination().getName()));

        ClosableIterator<Statement> result = model.findStatements(Variable.ANY, Variable.ANY, Variable.ANY);
        List<Statement> statements = Iterators.addAll(result, new ArrayList<Statement>());
        result.close();
        model.close();
        // The returned iterator runs over a plain list, so it still works after the model above is
        // closed.
        return new PseudoClosableIterator<Statement>(statements.iterator());
    }

    @Override
    public String toString() {
        // Builds five lines, the last a dashed separator, and uses the landmarks' own toString
        // output.
        String result = new String();

        result += "instance of SpatialRelation:\n";
        result += "origin:      "+this.origin+"\n";
        result += "destination: "+this.destination+"\n";
        result += "spatial:     "+this.primaryDirection+"\n";
        result += "--------------------------------\n";

        return result;
    }
}
