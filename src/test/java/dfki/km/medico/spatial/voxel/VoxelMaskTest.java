/*
 * Loads an anatomical volume and an organ mask from the same scan, prints the dimensions of both
 * and checks that their voxel arrays differ in outer length.
 */
package dfki.km.medico.spatial.voxel;

import de.medico.indexing.data.volume.IMGVolume;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

/**
 * compares the voxels of an anatomic volume with those of a mask
 */
public class VoxelMaskTest {

	@Test
	public void testCompareVoxelsAfterMaskApplication() throws IOException{
		
		String volFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4.mhd";
		String maskFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4_KidneyLeft [Mesh].mhd";

		IMGVolume volume = new IMGVolume(volFileName);
		int[] volumeDimensions = volume.getDimension();
		short[][] volumeVoxels = volume.getVoxels();
		System.out.println("Volume dimensions: x="+volumeDimensions[0]+" y="+volumeDimensions[1]+" z="+volumeDimensions[2]);

		IMGVolume mask = new IMGVolume(maskFileName);
		int[] maskDimensions = mask.getDimension();
		System.out.println("Mask dimensions: x="+maskDimensions[0]+" y="+maskDimensions[1]+" z="+maskDimensions[2]);
		short[][] maskVoxels = mask.getVoxels();

		// Only the length of the outer array returned by getVoxels is compared, not the voxel
		// values, so the test passes whenever those lengths differ.
		Assert.assertFalse(volumeVoxels.length == maskVoxels.length);
	}
}
