/*
 * Supplies Appearance builders shared by the landmark and mesh converters: a lit diffuse colour,
 * the same colour at half transparency, and a wireframe with no face culling.
 */
package dfki.km.medico.spatial.visual;

import java.awt.Color;

import javax.media.j3d.Appearance;
import javax.media.j3d.Material;
import javax.media.j3d.PolygonAttributes;
import javax.media.j3d.TransparencyAttributes;
import javax.vecmath.Color3f;

public class VisualizerBase {

    protected Appearance createFilledAppearance(Color color) {
        Appearance appear = new Appearance();
        Material material = new Material();
        material.setDiffuseColor(new Color3f(color));
        // A shininess of 50, within Java 3D's range of 1 to 128, gives moderate highlights.
        material.setShininess(50);
        appear.setMaterial(material);
        return appear;
    }


    protected Appearance createTransparentAppearance(Color color) {
        Appearance appear = createFilledAppearance(color);
        TransparencyAttributes transAttr = new TransparencyAttributes();
        // A value of 0.5 blends surface and background equally. FASTEST leaves the choice of
        // blending method to the renderer.
        transAttr.setTransparency(0.5f);
        transAttr.setTransparencyMode(TransparencyAttributes.FASTEST);
        appear.setTransparencyAttributes(transAttr);
        return appear;
    }

    protected Appearance createWireframeAppearance() {
        Appearance appear = new Appearance();
        PolygonAttributes pa = new PolygonAttributes();
        pa.setPolygonMode(PolygonAttributes.POLYGON_LINE);
        // With culling off, the edges of back-facing triangles are drawn too.
        pa.setCullFace(PolygonAttributes.CULL_NONE);
        appear.setPolygonAttributes(pa);
        return appear;
    }

}
