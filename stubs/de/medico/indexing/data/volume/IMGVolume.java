/*
 * Stand-in for the outside volume library de.medico.*, which no registry serves: a small working
 * replacement with only the members this project calls.
 */
package de.medico.indexing.data.volume;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

import javax.imageio.ImageIO;

/**
 * A volume read from a MetaImage file: the .mhd header and its MET_SHORT voxels, raw or zlib
 * compressed, in the data file that the header names beside it.
 */
public class IMGVolume {

    private final String fileName;
    private final int[] dimension = new int[3];
    private final double[] spacing = { 1, 1, 1 };
    private final double[] offset = new double[3];
    /** [z][y * dimX + x] */
    private final short[][] voxels;
    private boolean maskEnabled = false;

    public IMGVolume(String mhdFile) throws IOException {
        fileName = mhdFile;
        Map<String, String> header = new HashMap<String, String>();
        try (BufferedReader in = new BufferedReader(new FileReader(mhdFile))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    header.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
        }
        if (!"MET_SHORT".equals(header.get("ElementType"))) {
            throw new IOException(mhdFile + ": only ElementType MET_SHORT is supported");
        }
        parse(header.get("DimSize"), dimension);
        parse(header.get("ElementSpacing"), spacing);
        parse(header.get("Offset"), offset);
        boolean bigEndian = "True".equalsIgnoreCase(header.get("BinaryDataByteOrderMSB"));

        File dataFile = new File(new File(mhdFile).getParentFile(), header.get("ElementDataFile"));
        InputStream raw = new FileInputStream(dataFile);
        if ("True".equalsIgnoreCase(header.get("CompressedData"))) {
            raw = new InflaterInputStream(raw);
        }
        int sliceSize = dimension[0] * dimension[1];
        voxels = new short[dimension[2]][sliceSize];
        byte[] slice = new byte[2 * sliceSize];
        try (DataInputStream in = new DataInputStream(raw)) {
            for (int z = 0; z < dimension[2]; z++) {
                in.readFully(slice);
                for (int i = 0; i < sliceSize; i++) {
                    int lo = slice[2 * i] & 0xff;
                    int hi = slice[2 * i + 1] & 0xff;
                    voxels[z][i] = (short) (bigEndian ? (lo << 8 | hi) : (hi << 8 | lo));
                }
            }
        }
    }

    private static void parse(String values, int[] target) {
        if (values != null) {
            String[] parts = values.split("\\s+");
            for (int i = 0; i < target.length; i++) {
                target[i] = Integer.parseInt(parts[i]);
            }
        }
    }

    private static void parse(String values, double[] target) {
        if (values != null) {
            String[] parts = values.split("\\s+");
            for (int i = 0; i < target.length; i++) {
                target[i] = Double.parseDouble(parts[i]);
            }
        }
    }

    /** A copy of x, y, z. */
    public int[] getDimension() {
        return dimension.clone();
    }

    /**
     * The voxels as [z][y * dimX + x]; while the mask is enabled every non-zero voxel reads as 1.
     */
    public short[][] getVoxels() {
        if (!maskEnabled) {
            return voxels;
        }
        short[][] mask = new short[voxels.length][];
        for (int z = 0; z < voxels.length; z++) {
            mask[z] = new short[voxels[z].length];
            for (int i = 0; i < voxels[z].length; i++) {
                mask[z][i] = (short) (voxels[z][i] != 0 ? 1 : 0);
            }
        }
        return mask;
    }

    public double[] getOffset() {
        return offset;
    }

    /** offset + voxel * spacing */
    public double[] getRealWorldCoordinates(int[] voxel) {
        double[] point = new double[3];
        for (int i = 0; i < 3; i++) {
            point[i] = offset[i] + voxel[i] * spacing[i];
        }
        return point;
    }

    /** The voxel nearest to the point. */
    public int[] getVoxelCoordinates(double[] point) {
        double[] vector = new double[3];
        for (int i = 0; i < 3; i++) {
            vector[i] = point[i] - offset[i];
        }
        return getVoxelCoordinates4RelativePoint(vector);
    }

    /** The voxel nearest to a vector from the volume's origin. */
    public int[] getVoxelCoordinates4RelativePoint(double[] vector) {
        int[] voxel = new int[3];
        for (int i = 0; i < 3; i++) {
            voxel[i] = (int) Math.round(vector[i] / spacing[i]);
        }
        return voxel;
    }

    public void setMaskEnabled(boolean maskEnabled) {
        this.maskEnabled = maskEnabled;
    }

    /**
     * Writes the maximum projection along each axis as a grey image, scaled to the volume's range:
     * prefix_x, prefix_y and prefix_z with the format as extension.
     */
    public void saveImages(String prefix, String format) throws IOException {
        short[][] values = getVoxels();
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (short[] slice : values) {
            for (short value : slice) {
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        for (int axis = 0; axis < 3; axis++) {
            int u = axis == 0 ? 1 : 0;
            int v = axis == 2 ? 1 : 2;
            int[][] projection = new int[dimension[u]][dimension[v]];
            for (int[] row : projection) {
                Arrays.fill(row, min);
            }
            int[] p = new int[3];
            for (p[2] = 0; p[2] < dimension[2]; p[2]++) {
                for (p[1] = 0; p[1] < dimension[1]; p[1]++) {
                    for (p[0] = 0; p[0] < dimension[0]; p[0]++) {
                        int value = values[p[2]][p[1] * dimension[0] + p[0]];
                        projection[p[u]][p[v]] = Math.max(projection[p[u]][p[v]], value);
                    }
                }
            }
            BufferedImage image = new BufferedImage(dimension[u], dimension[v], BufferedImage.TYPE_BYTE_GRAY);
            for (int i = 0; i < dimension[u]; i++) {
                for (int j = 0; j < dimension[v]; j++) {
                    int grey = max > min ? (projection[i][j] - min) * 255 / (max - min) : 0;
                    image.getRaster().setSample(i, j, 0, grey);
                }
            }
            ImageIO.write(image, format, new File(prefix + "_" + "xyz".charAt(axis) + "." + format));
        }
    }

    @Override
    public String toString() {
        return "IMGVolume " + fileName + ": dimension " + Arrays.toString(dimension) + ", spacing "
                + Arrays.toString(spacing) + ", offset " + Arrays.toString(offset);
    }
}
