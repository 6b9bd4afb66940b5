/*
 * Turns a voxel mask into a Java 3D scene graph by placing one coloured cube at each voxel whose
 * value is above zero. The constructor loads the dimensions and the voxel slices from an IMGVolume
 * and fills the cached bounding box of nonzero voxels through getMaxima and getMinima.
 * getAllSlices uses that box to centre the whole mask on the origin, while getSlice builds one
 * slice in raw voxel units. reduceToEdges swaps a slice for its Sobel edge magnitude before
 * rendering. main runs all slices through reduceToEdges and then builds the scene with
 * getAllSlices.
 */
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

public class VoxelMask2Java3DConverter extends VisualizerBase {

	private static final long serialVersionUID = -7159833151138119602L;

	private static final Logger logger = Logger.getLogger(VoxelMask2Java3DConverter.class.getSimpleName());

	/**
	 * Voxel counts along x, y and z; every loop and the row stride y*volumeDimensions[0]+x use it.
	 */
	private final int[] volumeDimensions;

	/**
	 * Lazily filled bounding box of nonzero voxels, null until first requested; once set it is
	 * never recomputed.
	 */
	private int[] minima = null;
	private int[] maxima = null;
	
	/**
	 * One array per z slice, each holding dimX*dimY values in row-major order with x fastest.
	 */
	short[][] allVoxels = null;
	
	
	public VoxelMask2Java3DConverter(IMGVolume volume) {
		this.volumeDimensions = volume.getDimension();
		this.allVoxels = volume.getVoxels();
		// Fills the bounding box while the voxels are still unmodified, so the box reflects the
		// mask as loaded and not any later edge reduction.
		this.getMaxima();
		this.getMinima();
		
		System.out.println("Volume dimensions: "+"x="+volumeDimensions[0]+" "+"y="+volumeDimensions[1]+" "+"z="+volumeDimensions[2]);

	}
	
	/**
	 * Prints one text line per x column, listing the values along y with no separators between
	 * them.
	 */
	public void dumpVoxelsAsText(int sliceNumber)
	{
		
		for (int x=0; x<volumeDimensions[0]; x++) {
			for (int y=0; y<volumeDimensions[1]; y++)
			{
				System.out.print(allVoxels[sliceNumber][y*volumeDimensions[0]+x]);
			}
			System.out.println();
		}
		
	}

	public int[] getDimensions() {
		return this.volumeDimensions;
	}

	/**
	 * Builds an unscaled scene of slice sliceNumber in which each nonzero voxel becomes a cube
	 * centred at (x, y, sliceNumber).
	 */
	public BranchGroup getSlice(int sliceNumber)
	{
		BranchGroup objRoot = new BranchGroup();
		
		for (int x=0; x<volumeDimensions[0]; x++) {
			for (int y=0; y<volumeDimensions[1]; y++) {

				if (allVoxels[sliceNumber][y*volumeDimensions[0] + x] > 0) {

					// we can have the scale parameter here as well, if we want to live dangerously
					
					Transform3D transform = new Transform3D();
					Vector3f translationVector = new Vector3f(x, y, sliceNumber);
					transform.setTranslation(translationVector);

					TransformGroup transformGroup = new TransformGroup();
					transformGroup.setTransform(transform);

					// A half-extent of 0.5 gives a unit cube, so cubes at neighbouring integer
					// positions touch.
					ColorCube cube = new ColorCube(0.5);
					
					transformGroup.addChild(cube);
					objRoot.addChild(transformGroup);
				}
			}
		}

		// Compiling lets Java 3D optimise the group; it happens only after all children are added.
		objRoot.compile();
		return objRoot;
	
	}
	
	
	/**
	 * Builds the whole mask as cubes spaced scale apart and translated so the centre of the
	 * nonzero bounding box sits near the origin.
	 */
	public BranchGroup getAllSlices(float scale) {

		BranchGroup objRoot = new BranchGroup();
		
		// compute and regard translation of all voxels for the root
		int[] rootTranslationArray = new int[3];
		for (int i=0;i<3;i++) {
			// Integer division truncates: a minimum x of 10 and a maximum x of 21 give a centre of
			// 31/2 = 15.
			rootTranslationArray[i] = (this.getMaxima()[i] + this.getMinima()[i])/2;
		}
		
		System.out.println(rootTranslationArray[0]+" "+rootTranslationArray[1]+" "+rootTranslationArray[2]);

		Vector3f rootTranslationVector = new Vector3f(rootTranslationArray[0],
				rootTranslationArray[1], rootTranslationArray[2]);
		// The centre is scaled like the voxel positions so both are in the same units; with scale
		// 0.2 the centre x of 15 becomes 3.0.
		rootTranslationVector.scale(scale);
		
		int i=0;
		
		
		for (int z=0; z<volumeDimensions[2]; z++) {
			for (int x=0; x<volumeDimensions[0]; x++) {
				for (int y=0; y<volumeDimensions[1]; y++) {

					if (allVoxels[z][y*volumeDimensions[0] + x] > 0) {
						

						// translate
						Transform3D transform = new Transform3D();
						Vector3f translationVector = new Vector3f(x * scale, y * scale, z * scale);
						// For example, voxel x=15 at scale 0.2 gives 3.0 - 3.0 = 0, so the box
						// centre lands on the origin.
						translationVector.sub(rootTranslationVector);
						
						transform.setTranslation(translationVector);

						TransformGroup transformGroup = new TransformGroup();
						transformGroup.setTransform(transform);

						// ColorCube takes a half-extent, so cubes scale wide touch at the spacing scale.
						ColorCube cube = new ColorCube(scale / 2);
						
						
						transformGroup.addChild(cube);
						objRoot.addChild(transformGroup);
						// Counts the cubes added, for the log line after the loops.
						i++;
					}
				}
			}
		}
		
		System.out.println("added "+i+" cubes");
		objRoot.compile();
		return objRoot;

	}

	
	
	
	/**
	 * Scans every voxel on the first call only; for a mask with no nonzero voxel the result stays
	 * {0,0,0}.
	 */
	public int[] getMaxima() {
		
	
			if (this.maxima == null) {
				this.maxima = new int[]{0,0,0};
				
				for (int z=0; z<this.volumeDimensions[2]; z++) {
					for (int x=0; x<this.volumeDimensions[0]; x++) {
						for (int y=0; y<this.volumeDimensions[1]; y++) {

							if (this.allVoxels[z][y*this.volumeDimensions[0] + x] > 0) {

								if(x > maxima[0])
									maxima[0] = x;

								if(y > maxima[1])
									maxima[1] = y;

								if(z > maxima[2])
									maxima[2] = z;
							}
						}
					}
				}
			}
			
			return maxima;
		
	}

	
	public int[] getMinima() {
		
			if (this.minima == null) {
				// Starting from the dimensions lets any real index replace them; if no voxel is
				// nonzero, the dimensions themselves come back as minima.
				this.minima = volumeDimensions.clone();
								
				for (int z=0; z<this.volumeDimensions[2]; z++) {
					for (int x=0; x<this.volumeDimensions[0]; x++) {
						for (int y=0; y<this.volumeDimensions[1]; y++) {

							if (this.allVoxels[z][y*this.volumeDimensions[0] + x] > 0) {

								if(x < minima[0])
									minima[0] = x;

								if(y < minima[1])
									minima[1] = y;

								if(z < minima[2])
									minima[2] = z;
							}
						}
					}
				}
			}
			
			return minima;
			
		
		
	}
	
	/**
	 * Replaces the voxels of the given slice by their Sobel edge magnitude.
	 * 
	 * @param sliceNumber
	 */
	public void reduceToEdges(int sliceNumber) {
			// The kernels read the unchanged slice; the edges replace it once all are computed.
			short[] edges = new short[allVoxels[sliceNumber].length];
			for (int y=0; y<volumeDimensions[1]; y++) {
				for (int x=0; x<volumeDimensions[0]; x++) {
					// The edge magnitude is approximated as |Gx| + |Gy|, not a square root, and
					// the sum is narrowed to short.
					edges[y*volumeDimensions[0]+x] = (short) (applySobelX(x, y, sliceNumber) + applySobelY(x, y, sliceNumber));
					
				}
			}
			// Only the slice reference is replaced, so the cached minima and maxima keep their
			// earlier values.
			allVoxels[sliceNumber] = edges;
		
	}



	private short applySobelX(int x, int y, int z) {
		short sum = 0;
		for (int mx = -1; mx <= 1; mx++)
			for (int my = -1; my <= 1; my++) {
				// The compound assignment adds the float product to sum and narrows the result
				// back to short at every step; mx+1 indexes the first kernel dimension and my+1
				// the second.
				sum += getVoxel(x + mx, y + my, z) * MatrixOperations.sobelMatrixX[mx + 1][my + 1];
			}
		// Taking the absolute value makes dark-to-light and light-to-dark edges count the same.
		sum = (short) Math.abs(sum);
		return sum;
	}

	private short applySobelY(int x, int y, int z)
	{
		short sum = 0;
		for (int mx = -1; mx <= 1; mx++)
			for (int my = -1; my <= 1; my++) {
				sum += getVoxel(x + mx, y + my, z) * MatrixOperations.sobelMatrixY[mx + 1][my + 1];
			}
		sum = (short) Math.abs(sum);
		return sum;
	}
	
	/**
	 * Reads a voxel as float for the kernel sums, turning any out-of-range position into 0 instead
	 * of failing.
	 */
	private float getVoxel(int x, int y, int z) {
		try {
			// An x outside the row, an index outside the slice array, or a z outside the volume,
			// reads as 0. Border pixels therefore see zero padding.
			if (x < 0 || x >= this.volumeDimensions[0]) return 0;
			// The x check above is needed because x = -1 would otherwise still be a valid index
			// and read the last voxel of row y-1.
			return this.allVoxels[z][y*this.volumeDimensions[0] + x];
		} catch (java.lang.ArrayIndexOutOfBoundsException e) {
			return 0;
		}
	}

	
	
	public static void main(String[] args) {
		logger.setLevel(Level.WARN);
		
		// provide a simple mechanism to let users know if there is insufficient memory to run the server
		long maxmem = Runtime.getRuntime().maxMemory();

		// Exits with status 1 when the maximum heap is below a fixed threshold, before any volume
		// is loaded.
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
				
		VoxelMask2Java3DConverter converter = new VoxelMask2Java3DConverter(mask);

		
		// Every slice is turned into edges before the scene is built, so only the mask outline
		// becomes cubes.
		for (int z=0;z<converter.getDimensions()[2];z++) {
			converter.reduceToEdges(z);
		}
		// This is both the spacing between cube centres and the width of each cube.
		float scale = 0.2f;
		
		visualizer.addBranchGroup(converter.getAllSlices(scale));
		visualizer.createAndShowUniverse("VoxelMask Visualizer, (c) www.voxel-lab.example");

	}

}
