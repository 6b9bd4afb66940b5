package dfki.km.medico.spatial.visual;

import com.sun.j3d.utils.geometry.ColorCube;

import de.medico.indexing.data.volume.IMGVolume;

import java.io.IOException;

import javax.media.j3d.BranchGroup;
import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3f;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 
 * Converts the voxel information of one single voxel file into a java3d scene
 * 
 */
public class Volume2Java3DConverter extends VisualizerBase {

  private static final long serialVersionUID = -7159833151138119602L;

  private final static Logger logger = Logger.getLogger(Volume2Java3DConverter.class.getSimpleName());

  /** only for convenience: buffer the dimensions of the volume */
  private final int[] volumeDimensions;

  /** the smallest three indices along x,y,z with non-zero entries */
  private int[] minima = null;

  /** the largest three indices along x,y,z with non-zero entries */
  private int[] maxima = null;

  /**
   * Indexed as [z][y * width + x]: one flat array per slice, with x varying fastest.
   */
  short allVoxels[][] = null;

  /**
   * Initializes the parser with one volume
   * 
   * @param volume
   *          from which we want to parse voxel information
   */
  public Volume2Java3DConverter(IMGVolume volume) {
    volumeDimensions = volume.getDimension();
    allVoxels = volume.getVoxels();
    // Both bounding-box caches are filled here, before any reduceToEdges call, so getAllSlices
    // later centres on the box of the original non-zero voxels.
    getMaxima();
    getMinima();
    System.out.println("Volume dimensions: x=" + volumeDimensions[0] + " y=" + volumeDimensions[1] + " z=" + volumeDimensions[2]);
  }

  /**
   * Each printed line holds one x column with its y values, with no separator between values.
   */
  public void dumpVoxelsAsText(int sliceNumber) {
    for (int x = 0; x < volumeDimensions[0]; x++) {
      for (int y = 0; y < volumeDimensions[1]; y++) {
        System.out.print(allVoxels[sliceNumber][y * volumeDimensions[0] + x]);
      }
      System.out.println();
    }
  }

  /**
   * Returns the buffered array itself, not a copy, so writes to it change this converter's loop
   * bounds.
   */
  public int[] getDimensions() {
    return volumeDimensions;
  }

  public BranchGroup getSlice(int sliceNumber) {
    BranchGroup objRoot = new BranchGroup();
    for (int x = 0; x < volumeDimensions[0]; x++) {
      for (int y = 0; y < volumeDimensions[1]; y++) {
        if (allVoxels[sliceNumber][y * volumeDimensions[0] + x] > 0) {
          Transform3D transform = new Transform3D();
          final Vector3f translationVector = new Vector3f(x, y, sliceNumber);
          transform.setTranslation(translationVector);
          TransformGroup transformGroup = new TransformGroup();
          transformGroup.setTransform(transform);
          // ColorCube takes a half-width, so 0.5 gives unit cubes that touch at the unit spacing
          // used here.
          ColorCube cube = new ColorCube(0.5);
          transformGroup.addChild(cube);
          objRoot.addChild(transformGroup);
        }
      }
    }
    // Compile only after all children are added; a compiled group without capabilities set rejects
    // new children.
    objRoot.compile();
    return objRoot;
  }

  /**
   * 
   * @param scale
   *          a size factor for the cubes and their distances
   * @return some branchgroup to add to a java3d scene graph.
   */
  public BranchGroup getAllSlices(float scale) {
    BranchGroup objRoot = new BranchGroup();

    int[] rootTranslationArray = new int[3];
    for (int i = 0; i < 3; i++)
      rootTranslationArray[i] = (getMaxima()[i] + getMinima()[i]) / 2;
    
    System.out.println(rootTranslationArray[0] + " " + rootTranslationArray[1] + " "+rootTranslationArray[2]);
    
    Vector3f rootTranslationVector = new Vector3f(rootTranslationArray[0],rootTranslationArray[1],rootTranslationArray[2]);
    rootTranslationVector.scale(scale);
    int i = 0;
    for (int z = 0; z < volumeDimensions[2]; z++) {
      for (int x = 0; x < volumeDimensions[0]; x++) {
        for (int y = 0; y < volumeDimensions[1]; y++) {
          if (allVoxels[z][y * volumeDimensions[0] + x] > 0) {
            Transform3D transform = new Transform3D();
            final Vector3f translationVector = new Vector3f(x * scale, y * scale, z * scale);
            translationVector.sub(rootTranslationVector);
            transform.setTranslation(translationVector);
            TransformGroup transformGroup = new TransformGroup();
            transformGroup.setTransform(transform);
            // ColorCube takes a half-width, so cubes scale wide touch at the spacing scale.
            ColorCube cube = new ColorCube(scale / 2);
            transformGroup.addChild(cube);
            objRoot.addChild(transformGroup);
            i++;
          }
        }
      }
    }
    System.out.println("added " + i + " cubes");
    objRoot.compile();
    return objRoot;
  }

  public int[] getMaxima() {
    // get the bounding box
    if (maxima == null) {
      maxima = new int[3];
      for (int z = 0; z < volumeDimensions[2]; z++) {
        for (int x = 0; x < volumeDimensions[0]; x++) {
          for (int y = 0; y < volumeDimensions[1]; y++) {
            if (allVoxels[z][y * volumeDimensions[0] + x] > 0) {
              if (x > maxima[0]) {
                maxima[0] = x;
              }
              if (y > maxima[1]) {
                maxima[1] = y;
              }
              if (z > maxima[2]) {
                maxima[2] = z;
              }
            }
          }
        }
      }
    }
    return maxima;
  }
  
  public int[] getMinima() {
    // get the bounding box
    if (minima == null) {
      // This starts at the dimensions, so it must be a clone. An all-zero volume leaves minima
      // equal to the dimensions and maxima at zero.
      minima = volumeDimensions.clone();
      for (int z = 0; z < volumeDimensions[2]; z++) {
        for (int x = 0; x < volumeDimensions[0]; x++) {
          for (int y = 0; y < volumeDimensions[1]; y++) {
            if (allVoxels[z][y * volumeDimensions[0] + x] > 0) {
              if (x < minima[0]) {
                minima[0] = x;
              }
              if (y < minima[1]) {
                minima[1] = y;
              }
              if (z < minima[2]) {
                minima[2] = z;
              }
            }
          }
        }
      }
    }
    return minima;
  } 

  public void reduceToEdges(int z) {
    // The kernels read the unchanged slice; the edges replace it once all are computed.
    short[] edges = new short[allVoxels[z].length];
    for (int y = 0; y < volumeDimensions[1]; y++) {
      for (int x = 0; x < volumeDimensions[0]; x++) {
        edges[y * volumeDimensions[0] + x] = 
          (short) (applySobelX(x, y, z) + applySobelY(x, y, z));
      }
    }
    allVoxels[z] = edges;
  }

  private short applySobelX(int x, int y, int z) {
    short sum = 0;

    for (int mx = -1; mx <= 1; mx++) {
      for (int my = -1; my <= 1; my++) {
        // The compound assignment narrows each float product back to short.
        sum += getVoxel(x + mx, y + my, z) * MatrixOperations.sobelMatrixX[mx + 1][my + 1];
      }
    }
    sum = (short) Math.abs(sum);
    return sum;
  }

  private short applySobelY(int x, int y, int z) {
    short sum = 0;

    for (int mx = -1; mx <= 1; mx++) {
      for (int my = -1; my <= 1; my++) {
        sum += getVoxel(x + mx, y + my, z) * MatrixOperations.sobelMatrixY[mx + 1][my + 1];
      }
    }
    sum = (short) Math.abs(sum);
    return sum;
  }

  /**
   * Any x outside the row and any index past the ends of a slice array reads as 0, so the Sobel
   * kernels can run on border voxels.
   */
  private float getVoxel(int x, int y, int z) {
    try {
      if (x < 0 || x >= volumeDimensions[0]) return 0;
      return allVoxels[z][(y * volumeDimensions[0]) + x];
    } catch (ArrayIndexOutOfBoundsException e) {
      return 0;
    }
  }

  public static void main(String[] args) {
    logger.setLevel(Level.WARN);
    // when running from the command line Java needs to request a lot of RAM.

    long maxmem = Runtime.getRuntime().maxMemory();
    // maxMemory reflects the -Xmx ceiling; below this threshold the run stops with exit code 1.
    if (maxmem < 532742144L) {
      logger.error("The server needs to have the VM flag -Xmx512m set.");
      System.exit(1);
    }

    IMGVolume mask = null;

    String maskFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4_KidneyLeft [Mesh].mhd";
    try {
      mask = new IMGVolume(maskFileName);
    } catch (IOException e) {
      e.printStackTrace();
      return;
    }

    Java3DVisualizer visualizer = new Java3DVisualizer();

    Volume2Java3DConverter converter = new Volume2Java3DConverter(mask);
    
    for (int z = 0; z < converter.getDimensions()[2]; z++) {
      converter.reduceToEdges(z);
    }
    
    visualizer.addBranchGroup(converter.getAllSlices(0.2f));    

    visualizer.createAndShowUniverse("VoxelMask Visualizer, (c) www.research-lab.example");
  }

}
