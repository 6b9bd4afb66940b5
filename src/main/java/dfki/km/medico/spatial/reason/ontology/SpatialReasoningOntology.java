package dfki.km.medico.spatial.reason.ontology;

import Jama.Matrix;

import dfki.km.medico.common.tsa.TripleStoreConnection;
import dfki.km.medico.common.tsa.TripleStoreConnectionManager;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.vecmath.Point3d;

import org.apache.log4j.Logger;
import org.ontoware.rdf2go.model.QueryResultTable;
import org.ontoware.rdf2go.model.QueryRow;
import org.ontoware.rdf2go.model.node.URI;
import org.ontoware.rdf2go.model.node.impl.URIImpl;

import prefuse.data.Graph;
import prefuse.data.Node;

/**
 * Derives an integer spatial vector between two ontology concepts. It walks
 * attributed_continuous_with relations first and falls back to body regions found via part-of
 * relations. One instance carries its search state in fields (graph, visited lists, target flag,
 * body region) from one call to the next.
 */
public class SpatialReasoningOntology {

	/**
	 * URIs already expanded by buildGraph. The recursion checks this list before expanding a node,
	 * so each concept is expanded at most once and cycles in the relation graph end.
	 */
	private List<String> allRootNodeURIs = new ArrayList<String>();
	/**
	 * Local property names are appended to this directly, so it must end with '#'.
	 */
	static String fmaDlPrefix = "http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#";
	private TripleStoreConnection tsc = new TripleStoreConnection();
	private final static Logger logger = Logger.getRootLogger();
	/**
	 * Set to true only when the target URI is met. It stops further recursion, and
	 * getSpatialVectorForConcepts reads it to decide whether to fall back to part-of relations.
	 */
	boolean btargetNodeReached = false;
	/**
	 * Once true, getBodyRegionOfConcept ignores all remaining rows and recursion. Callers reset it
	 * to false before each new lookup.
	 */
	private boolean bBodyPartFound;
	/**
	 * Result of getBodyRegionOfConcept. An empty string means no region was found, so callers
	 * clear it before each lookup.
	 */
	private String sBodyRegion;
	/**
	 * Shared by every recursion level: generateNewNode always returns this same array. It holds
	 * the target's x,y,z only after btargetNodeReached is set; until then it keeps its previous
	 * contents, initially (0,0,0).
	 */
	int[] iaVector = new int[3];
	Graph g = new Graph();
	/**
	 * Keyed by the "name" column (the '#' fragment). It only decides whether an edge is added, not
	 * whether a node is added or expanded.
	 */
	List<String> lVisitedNodes = new ArrayList<String>();
	List<String> ls_assocPartsA = new ArrayList<String>();
	List<String> ls_assocPartsB = new ArrayList<String>();

	
	public String getSBodyRegion() {
		return sBodyRegion;
	}

	public void setSBodyRegion(String bodyRegion) {
		sBodyRegion = bodyRegion;
	}

	public void setBBodyPartFound(boolean bodyPartFound) {
		bBodyPartFound = bodyPartFound;
	}

	/**
	 * Generates a Graph for a given rootConcept and a targetConcept, which then
	 * can be used for further visualization. The thus generated Graph can also
	 * be written to an XML file using the GraphML Writer
	 * {@link prefuse.data.io.GraphMLWriter}. The given rootConcept and
	 * targetConcept should be connected via
	 * Attributed-Continuous-With-Relations within the Ontology.
	 * 
	 * @param rootConcept
	 *            Concept to start from
	 * @param targetConcept
	 *            Concept to find
	 * @return prefuse-graph
	 */
	public Graph getGraphWithSpatialInformations(URI rootConcept,
			URI targetConcept) {
		// try to connect to TripleStore
		connectToTripleStore();

		// initialize graph with all columns
		initializeGraph();

		// add the rootConcept to the graph using the URI of the concept and
		// setting the SpatialVector to the default (0,0,0)
		Node rootNode = g.addNode();
		// The root is the origin; every other node's x,y,z is relative to it.
		rootNode.set("uri", rootConcept.toString());
		rootNode.setInt("x", 0);
		rootNode.setInt("y", 0);
		rootNode.setInt("z", 0);

		// add the targetConcept to the graph using the URI of the concept
		Node targetNode = g.addNode();
		// The target gets no coordinates here. It is recognised later by a case-insensitive
		// comparison of URI strings.
		targetNode.set("uri", targetConcept.toString());

		// Set the first element of the ArrayList containing all root nodes to
		// ""
		allRootNodeURIs.add("");

		// start building the graph with the created nodes
		buildGraph(g, rootNode, targetNode);

		// return generated graph
		return g;
	}

	/**
	 * Connects the TripleStoreConnection to the set of all Ontologies to work
	 * with {@link TripleStoreConnectionManager}.
	 */
	public void connectToTripleStore() {
		TripleStoreConnectionManager tscm = TripleStoreConnectionManager
				.getInstance("src/main/resources/config/TripleStore.properties");
		// Replaces the default-constructed connection from the field. Every public entry point
		// calls this first.
		tsc = tscm.getConnectionByName("AllOntologies");
	}

	/**
	 * Creates and defines the columns of the graph {@link prefuse.data.Graph}
	 * where the following columns are created: "uri", "name", "coordinate",
	 * "laterality", "x", "y" and "z".
	 */
	private void initializeGraph() {
		// x,y,z are int columns, so coordinates are whole steps of at most one unit per relation.
		g.addColumn("uri", String.class);
		g.addColumn("name", String.class);
		g.addColumn("coordinate", String.class);
		g.addColumn("laterality", String.class);
		g.addColumn("x", int.class);
		g.addColumn("y", int.class);
		g.addColumn("z", int.class);
	}

	/**
	 * Generates a vector based on Attributed-Continuous-With-Relations for
	 * rootConcept and targetConcept within the Ontology and an assumed vector
	 * (0,0,0) for rootConcept. The vector is generated based on the vector of
	 * a neighboring node and the spatial information (coordinate, laterality)
	 * stored in the relation.
	 * 
	 * @param rootConcept
	 *            Concept to start from
	 * @param targetConcept
	 *            Concept to find (if connected to the rootConcept via
	 *            Attributed-Continuous-With-Relations)
	 * @return generated vector
	 */
	public int[] getVectorByAttrContinuousWithRelations(URI rootConcept,
			URI targetConcept) {
		// try to connect to ontology triple store
		connectToTripleStore();
		// initialize & define graph with all necessary columns
		initializeGraph();

		// add rootNode to graph and set all necessary values
		// (URI,Name,x,y,z)
		Node rootNode = g.addNode();
		String sURI = rootConcept.toString();
		rootNode.set("uri", sURI);
		// The URI must contain '#', or substring(-1) throws. The '#' is kept, e.g. "...#Heart"
		// gives "#Heart".
		rootNode.set("name", sURI.substring(sURI.indexOf('#')));
		rootNode.setInt("x", 0);
		rootNode.setInt("y", 0);
		rootNode.setInt("z", 0);

		// initialize the targetNode with its URI (other values are unknown yet)
		Node targetNode = g.addNode();
		targetNode.set("uri", targetConcept.toString());

		// add an empty entry to the list of root node URIs
		allRootNodeURIs.add("");

		// start building the graph to find needed connections & generate vector
		return buildGraph(g, rootNode, targetNode);
	}

	/**
	 * The format of Attributed-Continuous-With-Relations is (I=Instance,
	 * O=Object): I1 rel O1 and I1 rel O2 -> O1 and O2 are connected via
	 * Attributed-Continuous-With-Relations, whose coordinate and laterality
	 * settings are used to generate a vector.
	 * buildGraph generates a concept graph for a given rootNode and a
	 * targetNode. Starting with rootNode, its neighbors (which are connected to
	 * it via outgoing or incoming Attributed-Continuous-With-Relations) are
	 * found. If the targetNode is not found among the neighbors buildGraph is
	 * run again for each of the found neighbors, until targetNode is found.
	 * 
	 * @param g
	 *            Current Graph
	 * @param rootNode
	 *            Start from this node to find neighbors regarding
	 *            Attributed-Continuous-With-Relations for this concept
	 * @param targetNode
	 *            Stop finding neighbors when this node is reached
	 * @return spatial vector
	 */
	private int[] buildGraph(Graph g, Node rootNode, Node targetNode) {
		// Recorded before querying neighbours, so a neighbour that links back to this node is not
		// expanded again.
		allRootNodeURIs.add((String) rootNode.get("uri"));

		List<String> lProperties = new ArrayList<String>();
		// Local name only; fmaDlPrefix is prepended when querying.
		lProperties.add("attributed_continuous_with");

		// Neighbors which are connected with the rootNode by an outgoing
		// attributed-continuous-with-relation
		List<String> nodeListOutgoing = getNodesStoringSpatialInformationOutgoing(
				rootNode.getString("uri"), lProperties);
		// Neighbors which are connected with the rootNode by an incoming
		// attributed-continuous-with-relation
		List<IncomingInstance> nodeListIncoming = getNodesStoringSpatialInformationIncoming(
				rootNode.getString("uri"), lProperties);

		// if converse attributed-continuous-with-relation between two nodes
		// exists, use outgoing relation only.
		for (Iterator<IncomingInstance> it = nodeListIncoming.iterator(); it.hasNext();) {
			// An instance seen both outgoing and incoming would otherwise add the same relation
			// twice with opposite signs.
			IncomingInstance ii = it.next();
			if (nodeListOutgoing.contains(ii.getInstance())) {
				it.remove();
			}
		}

		// for each outgoing instance which is connected via
		// attributed-continuous-with with current rootNode
		for (String s : nodeListOutgoing) {
			// QueryResultTable which contains spatial information of current
			// instance
			QueryResultTable qrs = getInstancePropertiesByInstanceURI(new URIImpl(
					s));
			// Outgoing neighbours are always processed before incoming ones, so a target reachable
			// both ways is reached with the outgoing sign.
			iaVector = generateNewNode(g, rootNode, targetNode, qrs, null, true);
		}
		// for each incoming instance which is connected via
		// attributed-continuous-with with current rootNode
		for (IncomingInstance t : nodeListIncoming) {
			// QueryResultTable which contains spatial information of current
			// instance
			QueryResultTable qrs = getInstancePropertiesByInstanceURI(new URIImpl(
					t.getInstance()));
			iaVector = generateNewNode(g, rootNode, targetNode, qrs, t, false);
		}
		// Meaningful only if btargetNodeReached is true; otherwise it is whatever the shared array
		// last held.
		return iaVector;
	}

	/**
	 * For each QueryRow in a given QueryResultTable
	 * {@link org.ontoware.rdf2go.model.QueryResultTable} a new node is
	 * generated and connected to the rootNode if it was not visited yet.
	 * 
	 * @param g
	 *            current graph
	 * @param rootNode
	 *            New nodes are adjacent to this node
	 * @param targetNode
	 *            If targetNode is reached stop traverse loop of buildgraph
	 * @param qrs
	 *            spatial information (coordinate, laterality, related object)
	 *            of the current instance
	 * @param ii
	 *            incoming instance, used when bInstOutgoing is false
	 * @param bInstOutgoing
	 *            true if the instance is connected via an outgoing relation
	 * @return spatial vector
	 */
	private int[] generateNewNode(Graph g, Node rootNode, Node targetNode,
			QueryResultTable qrs, IncomingInstance ii, boolean bInstOutgoing) {
		// for every QueryRow in QueryResultTable qrs (one QueryRow for each
		// instance of the Instance found in qrs)
		for (QueryRow qr : qrs) {
			// add new node to graph
			Node newNode = g.addNode();
			// URI of the node
			String sURI;

			// outgoing instance: the URI is the related object of the QueryRow
			if (bInstOutgoing == true) {
				// get URI from given QueryRow and set URI of newNode
				sURI = qr.getValue("relatedObj").toString();
			} else {
				// ii must be non-null whenever bInstOutgoing is false.
				sURI = ii.getObjectName();
			}
			newNode.set("uri", sURI);
			// Same '#' precondition as the root node's name.
			newNode.set("name", sURI.substring(sURI.indexOf('#')));

			// initialize x,y,z with zero
			newNode.setInt("x", 0);
			newNode.setInt("y", 0);
			newNode.setInt("z", 0);

			// get the coordinate value of the QueryRow
			String sCoord;
			// "0" matches no phrase in transformSpatialPhrasesToVector, so a missing coordinate or
			// laterality contributes nothing to the vector.
			if (qr.getValue("coordinate") == null) {
				sCoord = "0";
			} else {
				sCoord = qr.getLiteralValue("coordinate");
			}
			// get the laterality value of the QueryRow
			String sLaterality;
			if (qr.getValue("laterality") == null) {
				sLaterality = "0";
			} else {
				sLaterality = qr.getLiteralValue("laterality");
			}

			// incoming relations invert the direction of the vector
			int difference;
			// An incoming relation is read from the other end, so its offset is applied with the
			// opposite sign.
			if (bInstOutgoing == true) {
				difference = 1;
			} else {
				difference = -1;
			}

			// NodeAttributes setzen
			setNodeAttributes(rootNode, newNode, sCoord, sLaterality,
					difference);

			// if KG doesnt contain newNode yet
			if (!lVisitedNodes.contains(newNode.get("name"))) {
				// addEdge between newNode and rootNode
				g.addEdge(rootNode, newNode);
				// add new node to list of all visited nodes to avoid
				// double visits
				lVisitedNodes.add((String) newNode.get("name"));
			}

			// if targetNode was still not reached
			if (btargetNodeReached == false) {
				// if newNode is not containd within rootNode-List, and is not
				// targetNode, start buildGraph recursive with newNode as rootNode
				if (!allRootNodeURIs.contains(newNode.getString("uri"))
						&& !newNode.getString("uri").equalsIgnoreCase(
								targetNode.getString("uri"))) {
					// Depth-first: the whole subtree of this neighbour is searched before the next
					// row. The flag is checked before every row, so after the target is found the
					// remaining rows still add nodes but start no recursion.
					buildGraph(g, newNode, targetNode);
				} else if (newNode.getString("uri").equalsIgnoreCase(
						targetNode.getString("uri"))) {
					// if newNode is targetNode
					btargetNodeReached = true;
					// The only place the shared array's contents are written. Outer frames return
					// the same array, so these values reach the caller unchanged.
					iaVector[0] = newNode.getInt("x");
					iaVector[1] = newNode.getInt("y");
					iaVector[2] = newNode.getInt("z");
					return iaVector;
				}
			}
		}
		// return spatial vector (relative to starting point rootNode) after all
		// nodes around rootNode were visited
		return iaVector;
	}

	/**
	 * Sets the values stored in nodeattributes "x","y" and "z" for the newNode
	 * to the values stored in the corresponding columns of the rootNode
	 * enhanced with values evaluated from given spatial information strings.
	 * 
	 * @param rootNode
	 *            current parent node
	 * @param newNode
	 *            current child node
	 * @param sCoord
	 *            coordinate value
	 * @param sLaterality
	 *            laterality value
	 * @param difference
	 *            1 for outgoing relations, -1 inverts the vector
	 */
	private void setNodeAttributes(Node rootNode, Node newNode, String sCoord,
			String sLaterality, int difference) {
		// calculate vector using given spatial information
		int[] vector = transformSpatialPhrasesToVector(sCoord, sLaterality);

		// Worked example: root (0,0,0), coordinate "Superior", laterality "Right". Outgoing gives
		// (1,1,0); incoming gives (-1,-1,0).
		if (difference == -1) {
			vector[0] = vector[0] * (-1);
			vector[1] = vector[1] * (-1);
			vector[2] = vector[2] * (-1);
		}

		// adjusting x,y,z values
		newNode.setInt("x", rootNode.getInt("x") + vector[0]);
		newNode.setInt("y", rootNode.getInt("y") + vector[1]);
		newNode.setInt("z", rootNode.getInt("z") + vector[2]);
	}

	/**
	 * Compares two given Strings representing the Coordinate and Laterality of
	 * a ObjectProperty with all possible pairs to determine the corresponding
	 * vector.
	 * 
	 * @param sCoord
	 *            Coordinate of the ObjectProperty, used to determine the
	 *            Coordinate by comparing it with all possible pairs
	 * @param sLaterality
	 *            Laterality of the ObjectProperty, used to determine the
	 *            Laterality by comparing it with all possible pairs
	 * @return vector generated from ObjectPropertys Coordinate and
	 *         Laterality [x,y,z]
	 */
	public int[] transformSpatialPhrasesToVector(String sCoord,
			String sLaterality) {
		// x comes from laterality (Right +1, Left -1), y from superior/inferior (+1/-1), and z
		// from posterior/anterior (+1/-1). Matching ignores case. Any unmatched phrase adds 0, so
		// each component stays within -1..1; e.g. "Posterosuperior" with "Left" gives (-1,1,1).
		// Both arguments must be non-null.
		int[] v = new int[3];
		// neutral value zero
		v[0] = 0;
		v[1] = 0;
		v[2] = 0;

		// growing y and z
		if (sCoord.equalsIgnoreCase("Posterosuperior")) {
			v[1] = v[1] + 1;
			v[2] = v[2] + 1;
		}
		// growing z and decreasing y
		if (sCoord.equalsIgnoreCase("Posteroinferior")) {
			v[1] = v[1] - 1;
			v[2] = v[2] + 1;
		}
		// growing y and decreasing z
		if (sCoord.equalsIgnoreCase("Anterosuperior")) {
			v[1] = v[1] + 1;
			v[2] = v[2] - 1;
		}
		// decreasing y and z
		if (sCoord.equalsIgnoreCase("Anteroinferior")) {
			v[1] = v[1] - 1;
			v[2] = v[2] - 1;
		}
		// decreasing y
		if (sCoord.equalsIgnoreCase("Inferior")
				|| sCoord.equalsIgnoreCase("Inferolateral")
				|| sCoord.equalsIgnoreCase("Inferomedial")) {
			v[1] = v[1] - 1;
		}
		// decreasing z
		if (sCoord.equalsIgnoreCase("Anterior")
				|| sCoord.equalsIgnoreCase("Anterolateral")
				|| sCoord.equalsIgnoreCase("Anteromedial")) {
			v[2] = v[2] - 1;
		}
		// growing y
		if (sCoord.equalsIgnoreCase("Superior")
				|| sCoord.equalsIgnoreCase("Superolateral")
				|| sCoord.equalsIgnoreCase("Superomedial")) {
			v[1] = v[1] + 1;
		}
		// growing z
		if (sCoord.equalsIgnoreCase("Posterior")
				|| sCoord.equalsIgnoreCase("Posterolateral")
				|| sCoord.equalsIgnoreCase("Posteromedial")) {
			v[2] = v[2] + 1;
		}
		// growing x (right=positive)
		if (sLaterality.equalsIgnoreCase("Right")) {
			// Laterality is applied independently of the coordinate phrase.
			v[0] = v[0] + 1;
		}
		// decreasing x (left=negative)
		if (sLaterality.equalsIgnoreCase("Left")) {
			v[0] = v[0] - 1;
		}
		return v;
	}

	/**
	 * For a concept given by the String sConcept all objects connected via
	 * given list of outgoing (this instance= source conteptRelation= target)
	 * relations are returned.
	 * 
	 * @param sConcept
	 *            concept to determine all objects connected with sConcept
	 * @param lProperties
	 *            the corresponding relation to 'sConcept' or one of it's
	 *            instances has to be part of
	 * @return a list with all found neighbors
	 */
	private List<String> getNodesStoringSpatialInformationOutgoing(
			String sConcept, List<String> lProperties) {
		// Neighbours from all properties are concatenated without removing duplicates; a null
		// result from the store is skipped.
		List<String> listAll = new ArrayList<String>();

		// for every property in lproperties add all Objects which are connected
		// via this property to listAll
		for (String s : lProperties) {
			// full URI of the property
			String sThisProperty = fmaDlPrefix + s;
			// get all objects connected via the selected property to the
			// selected concept
			List<String> tmpList = tsc.getNodeListAsStringList(tsc.getPropertyValues(
					sConcept, sThisProperty));
			// if a neighbor was found add it to listAll
			if (tmpList != null) {
				listAll.addAll(tmpList);
			}
		}
		// return all connected neighbors
		return listAll;
	}

	/**
	 * For a given concept represented by the String sConcept all 'source'
	 * concepts which are connected via 'this concept' or one of its instances
	 * on given list of incoming relations are determind (this instance= target,
	 * conteptRelation= source).
	 * 
	 * @param sConcept
	 *            concept to determine the sources of the relations endpointing
	 *            in this concept or one of its instances
	 * @param lProperties
	 *            the corresponding relation to 'sConcept' or one of it's
	 *            instances has to be part of
	 * @return list with all found neighbors
	 */
	private List<IncomingInstance> getNodesStoringSpatialInformationIncoming(
			String sConcept, List<String> lProperties) {
		// Rows with an empty instance URI are skipped. Each kept entry pairs the linking instance
		// with the concept on the other end.
		List<IncomingInstance> listAll = new ArrayList<IncomingInstance>();
		// Get all instances & objects which have an incoming-relation to the
		// concept
		ArrayList<QueryResultTable> alQrt = getInstancesOfIncomingRelations(new URIImpl(sConcept),
				lProperties);
		// for every query result table
		for (QueryResultTable thisQrt : alQrt) {
			// for every query row within the query result table
			for (QueryRow qr : thisQrt) {
				// if instance URI is not empty
				if (!qr.getValue("inst").toString().equalsIgnoreCase("")) {
					IncomingInstance thisIi = new IncomingInstance();
					thisIi.setInstance(qr.getValue("inst").toString());
					thisIi.setObjectName(qr.getValue("obj").toString());
					listAll.add(thisIi);
				}
			}
		}
		return listAll;
	}

	/**
	 * Determines the body regions of conceptA and conceptB via part-of
	 * relations and generates a vector between these body regions based on
	 * Attributed-Continuous-With-Relations. The returned vector is not an
	 * exact, because it is generated relative to the assumed (0,0,0)!
	 * 
	 * @param conceptA
	 *            Concept to start from
	 * @param conceptB
	 *            Concept to find
	 * @return generated vector
	 */
	public int[] getVectorByPartOfRelations(URI conceptA, URI conceptB) {
		// try to connect to TripleStore
		connectToTripleStore();

		// generated vector (x,y,z)
		int[] vector = new int[3];
		// Stays (0,0,0) unless both concepts resolve to a body region.
		vector[0] = 0;
		vector[1] = 0;
		vector[2] = 0;

		// getPatOfRelations for ConceptA, starting from level of rdfs:Class
		// (...a concept itself)
		setSBodyRegion("");
		// The result arrives through sBodyRegion, which is why it is cleared just before.
		getBodyRegionOfConcept(conceptA);
		String br1 = sBodyRegion;

		// if no body region was found for concept A
		if (br1.length() == 0) {
			// check the subparts of concept A instead
			logger.debug("Traversing part-of-Relations failed, checking subparts...");
			// Fallback: a region shared by all regional parts of the concept.
			getBodyRegionOfConceptBySubclasses(conceptA);
			br1 = sBodyRegion;
		}

		// reset values from last loop
		setBBodyPartFound(false);

		// do exactly the same with concept B
		setSBodyRegion("");
		setBBodyPartFound(false);
		getBodyRegionOfConcept(conceptB);
		String br2 = sBodyRegion;

		if (br2.length() == 0) {
			logger.debug("Traversing part-of-Relations failed, checking subparts...");
			getBodyRegionOfConceptBySubclasses(conceptB);
			br2 = sBodyRegion;
		}

		setBBodyPartFound(false);

		// if a BodyRegion is found both for concept A and B
		if (br1.length() != 0 && br2.length() != 0) {
			// The region of A is the origin and the region of B is the target, so the vector is
			// only relative between regions, not between the concepts themselves.
			vector = getVectorByAttrContinuousWithRelations(new URIImpl(br1),
					new URIImpl(br2));

		}
		return vector;
	}

	/**
	 * Retrieves the subparts of the given concept via regional_part relations.
	 * For each of those subparts it is checked if they are all part of the
	 * same region, then that region is stored as sBodyRegion (which is a var
	 * from this class).
	 * 
	 * @param concept
	 *            concept whose subparts are checked
	 */
	private void getBodyRegionOfConceptBySubclasses(URI concept) {

		// regional_part points down to subparts, whereas getBodyRegionOfConcept follows part-of
		// relations upward.
		List<String> lRelations = new ArrayList<String>();
		lRelations.add("regional_part");

		// retrieve all subparts (concepts with relation regional_part to URI
		// concept) starting from extent of the class
		ArrayList<QueryResultTable> qrtSubParts = getConceptsWithPartOfRelationforURI(
				concept, lRelations);

		List<String> slSubparts = new ArrayList<String>();
		// extract URIs of subparts
		for (QueryResultTable qrt : qrtSubParts) {
			for (QueryRow qr : qrt) {
				slSubparts.add(qr.getValue("object").toString());
			}
		}

		List<String> slBodyRegions = new ArrayList<String>();
		// for each subpart look if there is a part-of-relation to a region (via
		// getBodyRegionOfConcept) and write in list
		for (String subPart : slSubparts) {
			getBodyRegionOfConcept(new URIImpl(subPart));
			// Empty results are added too, so a subpart without a region breaks agreement unless
			// every subpart has none.
			slBodyRegions.add(sBodyRegion);
			setSBodyRegion("");
			// Reset after each subpart so the next lookup is not skipped by the found flag.
			setBBodyPartFound(false);
		}

		// check if all parts belong to the same
		// body-region. If so, save this body-region
		// as sBodyRegion
		boolean bln_sameBodyRegions = true;
		// Comparing neighbours pairwise is enough: if every adjacent pair matches, all entries
		// match. With one subpart the loop does not run and that region is accepted.
		for (int i = 0; i < slBodyRegions.size() - 1; i++) {
			bln_sameBodyRegions = bln_sameBodyRegions
					&& slBodyRegions.get(i).equalsIgnoreCase(
							slBodyRegions.get(i + 1));
		}
		// If every subpart yielded "", the stored region is "", which callers treat as not found.
		if (bln_sameBodyRegions && slBodyRegions.size() > 0) {
			logger.debug("Success! ");
			setSBodyRegion(slBodyRegions.get(0));
		} else {
			logger.debug("Failed. No (proper) subparts found.");
		}
	}

	/**
	 * Check if a body-region is connected to the given URI via
	 * constitutional-part-of, regional-part-of, systemic-part-of or
	 * member-of-relations.
	 * 
	 * @param concept
	 *            concept to look for body-region
	 */
	private void getBodyRegionOfConcept(URI concept) {
		// iterate through partOf-relations
		// (constitutional-part-of, regional-part-of, systemic-part-of oder
		// member-of)

		// create list with all different part-of-relations which must be
		// included in the sparql query
		List<String> lRelations = new ArrayList<String>();
		// The relations are queried in this order, and the first body region found wins.
		lRelations.add("constitutional_part_of");
		lRelations.add("systemic_part_of");
		lRelations.add("regional_part_of");
		lRelations.add("member_of");

		// retreive a QueryResultTable for every of the given partOfRelations
		// The SPARQL query for every QueryResultTable is built for the URI
		// extent of the class.
		ArrayList<QueryResultTable> thisAlQrt = getConceptsWithPartOfRelationforURI(
				concept, lRelations);

		// if no region was found yet, find one
		if (bBodyPartFound == false) {
			// for every QueryResultTable found
			for (QueryResultTable thisQrt : thisAlQrt) {
				// for every QueryRow in the corresponding QueryResultTable
				for (QueryRow qr : thisQrt) {
					// if a body-region wasnt found yet
					if (bBodyPartFound == false) {
						// not a body-region: continue with the containing concept
						if (qr.getValue("isBR") == null) {
							// Not a body region: climb to the containing concept depth-first until
							// a row carries isBR.
							getBodyRegionOfConcept(new URIImpl(qr.getValue(
									"object").toString()));
						} else {
							// set the found body-region
							sBodyRegion = qr.getValue("object").toString();
							// set found body-region flag to true
							bBodyPartFound = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Query result is coordinate, laterality and related object for the given
	 * instance specified by it's URI
	 * 
	 * @param uri
	 *            URI to specify an instance of a concept within the ontology
	 * @return Query result table
	 */
	private QueryResultTable getInstancePropertiesByInstanceURI(URI uri) {
		// Build SPARQL-Query using the uri of the instance
		final String sQuery = "PREFIX rdfs:<http://www.w3.org/2000/01/rdf-schema#>"
				+ "PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>"
				+ "PREFIX owl:<http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdf:<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
				+ "PREFIX protons:<http://proton.semanticweb.org/2005/04/protons#>"
				+ "PREFIX protont:<http://proton.semanticweb.org/2005/04/protont#>"
				+ "PREFIX fmafull:<http://bioontology.org/projects/ontologies/fma/fmaOwlFullComponent_2_0#>"
				+ "PREFIX fmadl:<http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#>"
				+ "SELECT ?coordinate ?laterality ?relatedObj " + "WHERE {<"
				+ uri.toString() + "> fmadl:" + "coordinate" + "?coordinate. <"
				+ uri.toString() + "> fmadl:" + "laterality" + "?laterality. <"
				+ uri.toString() + "> fmadl:" + "related_object " + "?relatedObj"
				+ ".}";

		// perform the SparQL query using the generated query string
		// and the current TripleStoreConnection; the table holds Coordinate,
		// Laterality and RelatedObj of the corresponding instance
		return tsc.getSparqlQueryResult(sQuery);
	}

	/**
	 * Returns an ArrayList containing query result tables for every relation of
	 * the given list of relations and the concept located at the given URI. The
	 * QueryResultTables represent all instances whose related object is the
	 * concept located at the given URI, together with the objects connected
	 * to these instances via the corresponding relation.
	 * 
	 * @param uri
	 *            URI to start from to retrieve all instances connected via an
	 *            incoming instance-relation
	 * @param relations
	 *            List of all relations at an instance to find incoming
	 *            connected instances
	 * @return query result table
	 */
	public ArrayList<QueryResultTable> getInstancesOfIncomingRelations(URI uri,
			List<String> relations) {
		// all instances connected
		ArrayList<QueryResultTable> alQrt = new ArrayList<QueryResultTable>();
		// query string
		String sQuery = "";

		// for every relation starting from uri
		for (String sThisRelation : relations) {
			// One query and one result table per relation, in the order given. It matches
			// instances whose related_object is uri, together with the ?obj that points to each
			// instance through that relation.
			sQuery = "PREFIX rdfs:<http://www.w3.org/2000/01/rdf-schema#>"
					+ "PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>"
					+ "PREFIX owl:<http://www.w3.org/2002/07/owl#>"
					+ "PREFIX rdf:<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
					+ "PREFIX protons:<http://proton.semanticweb.org/2005/04/protons#>"
					+ "PREFIX protont:<http://proton.semanticweb.org/2005/04/protont#>"
					+ "PREFIX fma: <http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#>"
					+ "SELECT ?inst ?obj " + "WHERE {?inst fma:"
					+ "related_object" + " <" + uri.toString() + "> ." + "?obj"
					+ " fma:" + sThisRelation + " ?inst .}";
			QueryResultTable qrt = tsc.getSparqlQueryResult(sQuery);
			alQrt.add(qrt);
		}
		return alQrt;
	}

	/**
	 * Sparql query returns an ArrayList containing a QueryResultTable for every
	 * entry of relations String list containing the columns "object", "name"
	 * and "isBR". Each QueryResultTable contains all concepts which are
	 * connected to the given concept (located at the given URI) via the
	 * corresponding relation String.
	 * 
	 * @param uri
	 *            URI to locate a generated or imported concept of the ontology
	 * @param relations
	 *            List of relations to crawl along to find connected concepts
	 * @return Query result table
	 */
	private ArrayList<QueryResultTable> getConceptsWithPartOfRelationforURI(
			URI uri, List<String> relations) {

		ArrayList<QueryResultTable> al_qrt = new ArrayList<QueryResultTable>();

		// for every relation
		for (String sThisRelation : relations) {
			// Tables come back in the same order as relations, which fixes the search order in
			// getBodyRegionOfConcept.
			String sQuery = createGetConceptsOfPartOfRelationSparqlQuery(uri,
					sThisRelation);

			// execute sparql-query and add querytable to al_qrt
			al_qrt.add(tsc.getSparqlQueryResult(sQuery));
		}

		return al_qrt;
	}

	/**
	 * Sparq query to return all objects which are connected via a
	 * partOf-relation. The label of the object as well as its isBR tag are
	 * added to the returned table.
	 * 
	 * @param uri
	 *            URI of the location to start from
	 * @param sThisRelation
	 *            String represenation of the ObjectProperty to connect a
	 *            concept in the generated concept graph
	 * @return SPARQL query string
	 */
	private String createGetConceptsOfPartOfRelationSparqlQuery(URI uri,
			String sThisRelation) {
		// rdfs:label is required, so objects without a label are never returned. isBR is OPTIONAL
		// and is null when absent, which callers read as "not a body region".
		return "PREFIX rdfs:<http://www.w3.org/2000/01/rdf-schema#>"
				+ "PREFIX xsd:<http://www.w3.org/2001/XMLSchema#>"
				+ "PREFIX owl:<http://www.w3.org/2002/07/owl#>"
				+ "PREFIX rdf:<http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
				+ "PREFIX protons:<http://proton.semanticweb.org/2005/04/protons#>"
				+ "PREFIX protont:<http://proton.semanticweb.org/2005/04/protont#>"
				+ "PREFIX fma: <http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#>"
				+ "SELECT ?object ?name ?isBR "
				+ "WHERE {<"
				+ uri.toString()
				+ "> fma:"
				+ sThisRelation
				+ " ?object. "
				+ "?object rdfs:label ?name."
				+ "OPTIONAL {?object fma:isBodyRegion ?isBR}" + "}";
	}

	/**
	 * Tries to generate a vector for two given Concepts represented by their
	 * URIs c1 and c2 within the ontology using the following strategy:
	 * <p>
	 * Stage I: Starting with an assumed vector (0,0,0) for c1, the vector to
	 * c2 is generated via Attributed-Continuous-With-Relations.
	 * <p>
	 * Stage II: If c2 was not reached during stage I the process continues
	 * regarding the connections by part-of-relations.
	 * 
	 * @param c1
	 *            Concept to start from
	 * @param c2
	 *            Concept to find
	 * @return the desired vector or a vector d=(0 0 0) if failed
	 */
	public int[] getSpatialVectorForConcepts(URI c1, URI c2) {
		logger.debug("Starting Spatial Reasoning for the concepts \n"
				+ c1.toString() + " and \n" + c2.toString());

		// first try to get vec using attributed_continous_with-Relations;
		logger.debug("Try to generate vector using attributed-continuous-with-Relations:");
		// Stage I. The flag it sets decides below whether stage II runs.
		int[] vector = getVectorByAttrContinuousWithRelations(c1, c2);

		// if failed
		if (btargetNodeReached == false) {
			// try to get vector using partOf-Relations
			logger.debug("Failed. Now using part-of-Relations");
			// Stage II works on the body regions of c1 and c2 instead of the concepts themselves.
			vector = getVectorByPartOfRelations(c1, c2);

		} else {
			logger.debug("Success! vector=(" + vector[0] + "," + vector[1]
					+ "," + vector[2] + ")");
		}
		// return vector (x,y,z)
		return vector;

	}

	/**
	 * Transforms two image coordinates by the given camera angles and
	 * determines the spatial vector of the two concepts from the ontology.
	 * 
	 * @param coord1
	 *            image coordinate of the first concept
	 * @param coord2
	 *            image coordinate of the second concept
	 * @param concept1
	 *            URI of the first concept
	 * @param concept2
	 *            URI of the second concept
	 * @param angleX
	 *            The X Angle of the camera
	 * @param angleY
	 *            The Y Angle of the camera
	 */
	public void startSpatialReasoning(Point coord1, Point coord2,
			String concept1, String concept2, double angleX, double angleY) {
		Point3d vectorFromImage = new Point3d();
		Point3d vectorFromOntologie = new Point3d();

		// Image points have z = 0 before rotation.
		Point3d p1 = transformVectorCoordinates(new Point3d(coord1.getX(),
				coord1.getY(), 0), angleX, angleY);
		Point3d p2 = transformVectorCoordinates(new Point3d(coord2.getX(),
				coord2.getY(), 0), angleX, angleY);

		// First point minus second, rounded to whole units (Math.round yields a long, stored as
		// double).
		vectorFromImage.x = Math.round(p1.x - p2.x);
		vectorFromImage.y = Math.round(p1.y - p2.y);
		vectorFromImage.z = Math.round(p1.z - p2.z);

		// get Vector from ontology
		int[] vectorArray = getSpatialVectorForConcepts(new URIImpl(concept1),
				new URIImpl(concept2));
		// Printed to standard output, not through the logger.
		System.out.println("vectorFromOntologie: " + vectorArray[0] + ","
				+ vectorArray[1] + "," + vectorArray[2]);
		vectorFromOntologie.x = vectorArray[0];
		vectorFromOntologie.y = vectorArray[1];
		vectorFromOntologie.z = vectorArray[2];

	}

	/**
	 * Rotates the point around the X axis and then around the Y axis by the
	 * given angles (in degrees).
	 * 
	 * @param point
	 *            The working point
	 * @param angleX
	 *            The X Angle of the camera
	 * @param angleY
	 *            The Y Angle of the camera
	 * @return The transformed coordinates
	 */
	private Point3d transformVectorCoordinates(Point3d point, double angleX,
			double angleY) {
		Point3d transformedPoint = new Point3d();

		// A 1x3 row vector, so the rotation matrices below are applied by right-multiplication (p
		// x R).
		double[][] pointAsMatrix = new double[1][3];
		pointAsMatrix[0][0] = point.x;
		pointAsMatrix[0][1] = point.y;
		pointAsMatrix[0][2] = point.z;

		Matrix m = new Matrix(pointAsMatrix);

		double[][] rotaryMatrixXArray = new double[3][3];
		double[][] rotaryMatrixYArray = new double[3][3];
		// Angles arrive in degrees.
		angleX = Math.toRadians(angleX);
		angleY = Math.toRadians(angleY);

		rotaryMatrixXArray[0][0] = 1;
		rotaryMatrixXArray[0][1] = 0;
		rotaryMatrixXArray[0][2] = 0;
		rotaryMatrixXArray[1][0] = 0;
		// Row-vector example: (0,1,0) at angleX = 90 gives the second row, (0,0,1).
		rotaryMatrixXArray[1][1] = Math.cos(angleX);
		rotaryMatrixXArray[1][2] = Math.sin(angleX);
		rotaryMatrixXArray[2][0] = 0;
		rotaryMatrixXArray[2][1] = -Math.sin(angleX);
		rotaryMatrixXArray[2][2] = Math.cos(angleX);

		// Row-vector example: (1,0,0) at angleY = 90 gives the first row, (0,0,1).
		rotaryMatrixYArray[0][0] = Math.cos(angleY);
		rotaryMatrixYArray[0][1] = 0;
		rotaryMatrixYArray[0][2] = Math.sin(angleY);
		rotaryMatrixYArray[1][0] = 0;
		rotaryMatrixYArray[1][1] = 1;
		rotaryMatrixYArray[1][2] = 0;
		rotaryMatrixYArray[2][0] = -Math.sin(angleY);
		rotaryMatrixYArray[2][1] = 0;
		rotaryMatrixYArray[2][2] = Math.cos(angleY);

		Matrix rotaryMatrixX = new Matrix(rotaryMatrixXArray);
		Matrix rotaryMatrixY = new Matrix(rotaryMatrixYArray);

		// X is rotated before Y; rotations do not commute, so swapping these two lines changes the
		// result.
		m = m.times(rotaryMatrixX);
		m = m.times(rotaryMatrixY);

		transformedPoint.x = m.get(0, 0);
		transformedPoint.y = m.get(0, 1);
		transformedPoint.z = m.get(0, 2);

		return transformedPoint;
	}

}
