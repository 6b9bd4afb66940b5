/*
 * Demonstrates loading a CT volume together with an organ mask and querying the resulting
 * VolumeMask. It walks through the first selected voxels, logs the coordinate ranges of the volume
 * and the mask in real-world and voxel units, and tests whether two points lie inside the
 * selection. It then saves the mask as PNG images with masking turned off and then on.
 */
package dfki.km.medico.spatial.voxel;

import de.medico.indexing.data.volume.IMGVolume;
import de.medico.indexing.data.volume.NoSuchVolumeException;
import de.medico.simQueries.select.VolumeMask;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class VoxelMaskExamples {

	private static final Logger logger = Logger.getLogger(VoxelMaskExamples.class.getSimpleName());


	/**
	 * Runs the steps in order, each under a logged heading, and lets any IOException from loading
	 * propagate to main.
	 */
	public static void loadAndIterateOverVoxelMask() throws IOException {

		String volFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4.mhd";
		String maskFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4_KidneyLeft [Mesh].mhd";

		logger.info("LOADING VOLUME AND MASK");

		IMGVolume volume = new IMGVolume(volFileName);
		logger.info(volume.toString());
		VolumeMask roi = new VolumeMask(volume, new IMGVolume(maskFileName));
		logger.info(roi.toString());

		logger.info("TRAVERSING SOME SELECTED VOXELS");

		// The traversal of voxels is useful to get a first look at a voxel set. If
		// the voxel set is large as it is in this example just a few steps are
		// possible.
		int k = 10;
		// The same array is reused at each step; getNextVoxelCoordinate fills it in place before
		// next() supplies the value that is printed.
		int[] coordinates = new int[3];
		VolumeMask.VoxelIterator vi = roi.traverseSelection();
		// Stops after k steps even when more selected voxels remain, so a large mask prints at
		// most 10 lines.
		for (int counter = 0; (vi.hasNext() && counter < k); counter++) {
			vi.getNextVoxelCoordinate(coordinates);
			System.out.println("next selected coordinate: " + Arrays.toString(coordinates) + "; value=" + vi.next());
		}

		logger.info("COORDINATE RANGES");
		// Decrementing each dimension turns the voxel counts into the highest valid voxel index on
		// each axis.
		int[] dimM1 = volume.getDimension();
		dimM1[0]--;
		dimM1[1]--;
		dimM1[2]--;
		logger.info("volume offset    = " + Arrays.toString(volume.getOffset()) + "; " + "(in voxels = "
				+ Arrays.toString(volume.getVoxelCoordinates(volume.getOffset())) + ")\n " + "max. coordinate = "
				+ Arrays.toString(volume.getRealWorldCoordinates(dimM1)) + "; " + "(in voxels = "
				+ Arrays.toString(dimM1) + ")");
		dimM1 = roi.getMask().getDimension();
		dimM1[0]--;
		dimM1[1]--;
		dimM1[2]--;
		logger.info("mask offset      = " + Arrays.toString(roi.getMask().getOffset()) + "; " + "(in voxels: "
				+ Arrays.toString(roi.getMask().getVoxelCoordinates(roi.getMask().getOffset())) + ")\n "
				+ "max. coordinate = " + Arrays.toString(roi.getMask().getRealWorldCoordinates(dimM1)) + "; "
				+ "(in voxels = " + Arrays.toString(dimM1) + ")");
		// The mask offset is treated as relative to the volume, so its real-world position is the
		// sum of both offsets.
		double[] real_world_offset = roi.getMask().getOffset().clone();
		for (int i = 0; i < real_world_offset.length; i++)
			real_world_offset[i] += volume.getOffset()[i];
		// Converts the relative mask offset into voxel coordinates of the volume grid; adding it
		// to the mask's highest index gives the mask's last voxel within the volume.
		int[] mask_voxel_offset = volume.getVoxelCoordinates4RelativePoint(roi.getMask().getOffset());
		logger.info("r-w. mask offset = " + Arrays.toString(real_world_offset) + "; " + "(in voxels: "
				+ Arrays.toString(mask_voxel_offset) + ")\n " + "max. coordinate = "
				+ Arrays.toString(roi.getRealWorldCoordinates(
						new int[] { dimM1[0] + mask_voxel_offset[0], dimM1[1] + mask_voxel_offset[1],
								dimM1[2] + mask_voxel_offset[2] }))
				+ "; " + "(in voxels = " + Arrays.toString(new int[] { dimM1[0] + mask_voxel_offset[0],
						dimM1[1] + mask_voxel_offset[1], dimM1[2] + mask_voxel_offset[2] })
				+ ")");
		logger.info("Note that the real-world coordinates of the mask offset = " + Arrays.toString(real_world_offset)
				+ "\n                                != to the mask's offset = "
				+ Arrays.toString(roi.getMask().getOffset()));

		logger.info("INCLUSION TESTS");
		// Tests the mask's computed real-world origin against the selection.
		logger.info("The offset is " + (roi.isSelected(real_world_offset) ? "" : "not ") + "selected");
		// Converts a fixed voxel index to real-world coordinates first, since isSelected is given
		// real-world points here.
		double[] real_world_coordinate = volume.getRealWorldCoordinates(new int[] { 345, 268, 46 });
		logger.info("Coordinate [345,268,46] = " + Arrays.toString(real_world_coordinate) + " is "
				+ (roi.isSelected(real_world_coordinate) ? "" : "not ") + "selected");

		logger.info("SAVING MASK PROJECTIONS");
		roi.getMask().saveImages("src/test/resources/output/voxel_mask_filter_example", "png");
		// The second set of images is written with masking enabled, to compare against the first
		// set.
		roi.getMask().setMaskEnabled(true);
		roi.getMask().saveImages("src/test/resources/output/voxel_mask_filter_example2", "png");
		// getVoxels is called after each toggle with its result unused, and masking is left
		// disabled at the end.
		roi.getMask().getVoxels();
		roi.getMask().setMaskEnabled(false);
		roi.getMask().getVoxels();
		
		
		logger.info("DONE");
	}


	public static void main(String[] args) throws IOException, SQLException, NoSuchVolumeException {
		loadAndIterateOverVoxelMask();

	}

}
