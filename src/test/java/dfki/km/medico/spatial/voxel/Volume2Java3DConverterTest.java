package dfki.km.medico.spatial.voxel;

import de.medico.indexing.data.volume.IMGVolume;

import dfki.km.medico.spatial.visual.VoxelMask2Java3DConverter;

import java.io.IOException;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * tests the voxel mask to Java3D conversion class
 */
public class Volume2Java3DConverterTest {

	private IMGVolume mask;
	private VoxelMask2Java3DConverter voxelMask2Java3DConverter;


	/**
	 * The mask is reloaded before every test. An IOException fails the test.
	 */
	@Before
	public void setUp() throws IOException {
		String maskFileName = "src/test/resources/volumes/23000CWZ8S_20040707_Thorax_Abd__5.0__B31f_4_KidneyLeft [Mesh].mhd";

		mask = new IMGVolume(maskFileName);

		voxelMask2Java3DConverter = new VoxelMask2Java3DConverter(mask);
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.VoxelMask2Java3DConverter#VoxelMask2Java3DConverter(IMGVolume)}.
	 * @throws IOException 
	 */
	@Test
	public void testVolume2Java3DConverter() throws IOException {

		Assert.assertNotNull(voxelMask2Java3DConverter);
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.VoxelMask2Java3DConverter#dumpVoxelsAsText(int)}.
	 */
	@Test
	public void testDumpVoxelsAsText(){
		// This passes whenever dumpVoxelsAsText(13) does not throw, because the assertion below
		// always holds.
		voxelMask2Java3DConverter.dumpVoxelsAsText(13);

		Assert.assertTrue(true);
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.VoxelMask2Java3DConverter#getDimensions()}.
	 * @throws IOException 
	 */
	@Test
	public void testGetDimensions() throws IOException {
		// The mask file is expected to be 84 x 107 x 22.
		Assert.assertArrayEquals(new int[] {84, 107, 22 }, voxelMask2Java3DConverter.getDimensions());
	}

	/**
	 * Test method for {@link dfki.km.medico.spatial.visual.VoxelMask2Java3DConverter#reduceToEdges(int)}.
	 */
	@Test
	public void testReduceToEdges() {
		// There is no assertion here, so the test passes whenever reduceToEdges(13) returns
		// without throwing.
		voxelMask2Java3DConverter.reduceToEdges(13);
	}

}
