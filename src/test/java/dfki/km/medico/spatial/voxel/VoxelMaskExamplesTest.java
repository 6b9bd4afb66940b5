/*
 * Deletes the x, y and z projection images, runs VoxelMaskExamples.loadAndIterateOverVoxelMask,
 * and then checks the images it writes again.
 */
package dfki.km.medico.spatial.voxel;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Assert;
import org.junit.Test;

public class VoxelMaskExamplesTest {

	@Test
	public void testSavesTheMaskProjections() throws IOException {
		for (String axis : new String[] { "x", "y", "z" }) {
			new File("src/test/resources/output/voxel_mask_filter_example_" + axis + ".png").delete();
		}
		VoxelMaskExamples.loadAndIterateOverVoxelMask();

		Assert.assertTrue(new File("src/test/resources/output/voxel_mask_filter_example_x.png").exists());
		Assert.assertTrue(new File("src/test/resources/output/voxel_mask_filter_example_y.png").exists());
		// along z the kidney shows white in its middle and the mask's corner black
		BufferedImage projection = ImageIO.read(new File("src/test/resources/output/voxel_mask_filter_example2_z.png"));
		Assert.assertEquals(84, projection.getWidth());
		// getRGB returns ARGB, so 0xffffffff is opaque white and 0xff000000 is opaque black; (50,
		// 53) means x = 50, y = 53 in the image, which is 84 wide.
		Assert.assertEquals(0xffffffff, projection.getRGB(50, 53));
		Assert.assertEquals(0xff000000, projection.getRGB(0, 0));
	}
}
