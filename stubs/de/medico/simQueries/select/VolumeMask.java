/*
 * Stand-in for the outside volume library de.medico.*, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package de.medico.simQueries.select;

import de.medico.indexing.data.volume.IMGVolume;

/**
 * The voxels of a volume that a mask selects. The mask's offset is relative to the volume's.
 */
public class VolumeMask {

    private final IMGVolume volume;
    private final IMGVolume mask;

    public VolumeMask(IMGVolume volume, IMGVolume mask) {
        this.volume = volume;
        this.mask = mask;
    }

    public IMGVolume getMask() {
        return mask;
    }

    /** A voxel of the volume in real-world coordinates. */
    public double[] getRealWorldCoordinates(int[] voxel) {
        return volume.getRealWorldCoordinates(voxel);
    }

    /** Whether the point falls inside the mask on a non-zero mask voxel. */
    public boolean isSelected(double[] realWorld) {
        double[] vector = new double[3];
        for (int i = 0; i < 3; i++) {
            vector[i] = realWorld[i] - volume.getOffset()[i] - mask.getOffset()[i];
        }
        int[] maskVoxel = mask.getVoxelCoordinates4RelativePoint(vector);
        int[] dimension = mask.getDimension();
        for (int i = 0; i < 3; i++) {
            if (maskVoxel[i] < 0 || maskVoxel[i] >= dimension[i]) {
                return false;
            }
        }
        return mask.getVoxels()[maskVoxel[2]][maskVoxel[1] * dimension[0] + maskVoxel[0]] != 0;
    }

    public VoxelIterator traverseSelection() {
        return new VoxelIterator();
    }

    @Override
    public String toString() {
        return "VolumeMask of " + volume + " by " + mask;
    }

    /**
     * Walks the selected voxels of the volume, x fastest, then y, then z.
     */
    public class VoxelIterator {

        private final int[] dimension = volume.getDimension();
        private final short[][] voxels = volume.getVoxels();
        /** The next selected voxel, or null when there is none. */
        private int[] nextVoxel = { -1, 0, 0 };

        VoxelIterator() {
            advance();
        }

        private void advance() {
            int[] voxel = nextVoxel;
            do {
                if (++voxel[0] == dimension[0]) {
                    voxel[0] = 0;
                    if (++voxel[1] == dimension[1]) {
                        voxel[1] = 0;
                        if (++voxel[2] == dimension[2]) {
                            nextVoxel = null;
                            return;
                        }
                    }
                }
            } while (!isSelected(volume.getRealWorldCoordinates(voxel)));
        }

        public boolean hasNext() {
            return nextVoxel != null;
        }

        /** Fills the volume-voxel coordinates of the voxel that next() returns. */
        public void getNextVoxelCoordinate(int[] coordinate) {
            System.arraycopy(nextVoxel, 0, coordinate, 0, 3);
        }

        /** The volume's value at the next selected voxel; moves on. */
        public short next() {
            short value = voxels[nextVoxel[2]][nextVoxel[1] * dimension[0] + nextVoxel[0]];
            advance();
            return value;
        }
    }
}
