/*
 * Maps full ontology class URIs of organs and landmark points to German display labels used when
 * landmarks are drawn. The table is filled once in the constructor. getName accepts either a full
 * URI or only the local part after '#': it tries the key as given, then each of the two namespace
 * prefixes in turn. If none match, it logs an error and returns null.
 */
package dfki.km.medico.spatial.visual;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class NameResolver {

    private static final Logger logger = Logger.getLogger(NameResolver.class.getCanonicalName());

    /**
     * Keys are complete URIs and values are German labels. The entries come from two namespaces.
     */
    private final Map<String, String> names = new HashMap<String, String>();

    public NameResolver() {
        // These entries use the first namespace, which getName tries before the second.
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Arch_of_aorta", "Aorta-Bogen");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Hilum_of_left_kidney","Hilum der linken Niere");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Hilum_of_right_kidney", "Hilum der rechten Niere");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left_kidney","linke Niere");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right_kidney","rechte Niere");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Left_lung","linke Lunge");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Right_lung", "rechte Lunge");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Prostate","Prostata");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#Urinary_bladder", "Blase");

        // These entries use the second namespace. None of their local names also appears under the
        // first namespace, so the prefix order in getName cannot pick the wrong entry.
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Bottom_tip_of_left_shoulder_blade", "unterste Spitze des linken Schulterblatts");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Bottom_tip_of_right_shoulder_blade", "unterste Spitze des rechten Schulterblatts");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Bottom_tip_of_sternum","unterste Spitze des Sternums");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Bronchial_bifurcation", "Bronchiale Bifurcation");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Cusp_point_at_the_left_hip_bone", "vordere Spitze der linken Huefte");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Cusp_point_at_the_right_hip_bone", "vordere Spitze der rechten Huefte");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#End_point_of_11th_left_rib", "vorderer Endpunkt der linken 11. Rippe");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#End_point_of_11th_right_rib", "vorderer Endpunkt der rechten 11. Rippe");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Head_of_the_left_humerus", "oberes Ende des linken Oberarmknochens");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Head_of_the_right_humerus", "oberes Ende des rechten Oberarmknochens");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Inner_head_of_the_left_clavicle", "innerer Kopf des linken Schluesselbeins");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Inner_head_of_the_right_clavicle", "innerer Kopf des rechten Schluesselbeins");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Tip_of_coccyx", "Spitze des Steissbeins");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Top_of_left_lung", "oberster Punkt der linken Lunge");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Top_of_pubic_symphysis", "oberster Punkt der Schambeinfuge");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Top_of_right_lung", "oberster Punkt der rechten Lunge");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Top_point_of_liver", "oberster Punkt der Leber");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Vertebra_L5_bottom_back", "hinterster tiefster Punkt an Rueckenwirbel L5");
        names.put("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#Vertebra_L5_bottom_front", "vordester tiefster Punkt an Rueckenwirbel L5");
    }

    /**
     * A bare local name such as Left_kidney fails the first lookup and then matches with the first
     * prefix, returning linke Niere. A name found in neither namespace, for example Spleen, logs
     * an error and returns null, so callers must handle null.
     */
    public String getName(final String key) {
        String result = null;

        result = names.get(key);
        if (result != null) {
            return result;
        }
        // Adding the first namespace covers the local names of entries such as Prostate.
        result = names.get("http://bioontology.org/projects/ontologies/fma/fmaOwlDlComponent_2_0#"+key);
        if (result != null) {
            return result;
        }
        // Adding the second namespace covers the point landmarks; for example, Tip_of_coccyx
        // resolves here to Spitze des Steissbeins.
        result = names.get("http://bioontology.org/projects/ontologies/fma/fmaOwlMedico_2_0#"+key);
        if (result != null) {
            return result;
        }

        logger.error("Could not resolve " + key);
        // Null is returned rather than the key, so Landmark2Java3DConverter shows the text null
        // for unresolved names.
        return null;
    }
}
