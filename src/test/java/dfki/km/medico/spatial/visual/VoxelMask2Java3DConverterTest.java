/*
 * Runs reduceToEdges on slice 11 of one kidney mask with both Volume2Java3DConverter and
 * VoxelMask2Java3DConverter, and then reads their allVoxels arrays.
 */
package dfki.km.medico.spatial.visual;

import de.medico.indexing.data.volume.IMGVolume;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Test;

public class VoxelMask2Java3DConverterTest {

	@Test
	public void testReduceToEdgesKeepsOnlyTheOutline() throws IOException {
		String mask = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4_KidneyLeft [Mesh].mhd";
		Volume2Java3DConverter volumeConverter = new Volume2Java3DConverter(new IMGVolume(mask));
		volumeConverter.reduceToEdges(11);
		// The index is y * 84 + x for a slice 84 wide, so 53 * 84 + 50 is x = 50, y = 53, and 53 *
		// 84 + 70 is x = 70 on the same row.
		Assert.assertEquals(0, volumeConverter.allVoxels[11][53 * 84 + 50]);
		VoxelMask2Java3DConverter converter = new VoxelMask2Java3DConverter(new IMGVolume(mask));
		converter.reduceToEdges(11);
		short[] slice = converter.allVoxels[11];
		// the middle of the kidney is no edge; its border along x is
		Assert.assertEquals(0, slice[53 * 84 + 50]);
		Assert.assertTrue(slice[53 * 84 + 70] > 0);
	}
}
