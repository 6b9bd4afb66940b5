package dfki.km.medico.spatial.mesh;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

/**
 * <p>
 * Holds the information from a file in .vtk-format
 * </p>
 * 
 */
public class Mesh
{

	/** Position of the points, every three doubles define one point */
	private double[] m_Points;

	/** Triangle indices, every three integers define one triangle */
	private int[] m_Triangles;

	/** Path of the mesh file */
	private String m_sFilePath = "";

	/**
	 * <p>Constructor for the class.</p>
	 */
	public Mesh()
	{
		// Empty arrays make both counts 0 before anything is loaded.
		m_Points = new double[0];
		m_Triangles = new int[0];
	}

	/**
	 * <p>getNumberOfPoints.</p>
	 *
	 * @return a int.
	 */
	public int getNumberOfPoints()
	{
		if (m_Points == null)
			return 0;
		// Integer division drops an incomplete last triple, e.g. 7 values give 2 points.
		return m_Points.length / 3;
	}

	/**
	 * <p>getNumberOfTriangles.</p>
	 *
	 * @return a int.
	 */
	public int getNumberOfTriangles()
	{
		if (m_Triangles == null)
			return 0;
		return m_Triangles.length / 3;
	}

	/**
	 * <p>Getter for the field <code>points</code>.</p>
	 *
	 * @return an array of double.
	 */
	public double[] getPoints()
	{
		return m_Points;
	}

	/**
	 * <p>Getter for the field <code>triangles</code>.</p>
	 *
	 * @return an array of int.
	 */
	public int[] getTriangles()
	{
		return m_Triangles;
	}

	

	/**
	 * Replaces the point coordinates and triangle indices.
	 */
	public void setData(double[] points, int[] triangles)
	{
		m_Points = points;
		m_Triangles = triangles;
	}

	public String getFilePath()
	{
		return m_sFilePath;
	}

	/**
	 * Returns the part of the file path before the last backslash,
	 * or an empty string if there is none.
	 */
	public String getFileName()
	{
		String sFilePath = getFilePath();
		// Only backslash separators are recognised, so a path using "/" yields "".
		int id = sFilePath.lastIndexOf("\\");
		if (id < 0)
			return "";
		return sFilePath.substring(0, id);
	}

	/**
	 * Strips everything from the last dot on.
	 */
	public static String getFileWithoutExt(String sFile)
	{
		// The last dot anywhere in the path counts, e.g. "a.b/c" becomes "a".
		int i = sFile.lastIndexOf(".");
		if (i < 0)
			return sFile;
		return sFile.substring(0, i);
	}

	/**
	 * <p>Setter for the field <code>filePath</code>.</p>
	 *
	 * @param sFilePath a {@link java.lang.String} object.
	 */
	public void setFilePath(String sFilePath)
	{
		m_sFilePath = sFilePath;
	}

	/**
	 * <p>save.</p>
	 *
	 * @return a boolean.
	 */
	public boolean save()
	{
		// The ".vtk" extension replaces whatever extension the stored path has.
		String sMeshFileName = getFileWithoutExt(getFilePath()) + ".vtk";

		try
		{
			// Never overwrites an existing file; returns false instead.
			if (new File(sMeshFileName).exists())
			{
				Logger.getRootLogger().error(sMeshFileName + " already exists.");
				return false;
			}

			try (FileWriter f = new FileWriter(sMeshFileName))
			{
				f.write("# vtk DataFile Version 3.0 (de.medico.util.mesh)\n");
				f.write("vtk output\n");
				f.write("ASCII\n");
				f.write("DATASET POLYDATA\n");
				f.write("POINTS " + getNumberOfPoints() + " float\n");
				for (int i = 0; i < getNumberOfPoints() * 3; i++)
				{
					// Nine values per line, i.e. three points.
					if (i > 0 && i % 9 == 0)
						f.write("\n");
					f.write(m_Points[i] + " ");
				}

				// The size field counts four integers per triangle (vertex count plus three indices),
				// e.g. 10 triangles give 40.
				f.write("\nPOLYGONS " + getNumberOfTriangles() + " "
						+ (getNumberOfTriangles() * 4) + "\n");
				for (int i = 0; i < getNumberOfTriangles(); i++)
				{
					f.write(3 + " ");
					f.write(m_Triangles[3 * i] + " ");
					f.write(m_Triangles[3 * i + 1] + " ");
					f.write(m_Triangles[3 * i + 2] + " \n");
				}
				// Both section headers are written with no data after them.
				f.write("\nCELL_DATA " + getNumberOfTriangles() + "\n");
				f.write("POINT_DATA " + getNumberOfPoints() + "\n");

			}

			return true;
		}
		catch (IOException e)
		{
			Logger.getRootLogger().error(e.getMessage());
			return false;
		}
	}

	/**
	 * <p>load.</p>
	 *
	 * @return a boolean.
	 */
	public boolean load()
	{
		String sMeshFileName = getFileWithoutExt(getFilePath()) + ".vtk";

		try (FileInputStream f = new FileInputStream(sMeshFileName); DataInputStream s = new DataInputStream(f))
		{
			// find the vertices
			String sText = null;
			// The fifth line must be the "POINTS n type" line, after the four header lines that
			// save() writes.
			for (int i = 0; i < 5; i++)
				sText = s.readLine();
			String[] sNumberLine = sText.split(" ");
			int np = Integer.parseInt(sNumberLine[1]);
			m_Points = new double[np * 3];
			int index = 0;
			// Reads coordinate lines until one starts with POLYGONS. Values must be separated by
			// single spaces, and the file must contain that line.
			while (!(sText = s.readLine()).startsWith("POLYGONS"))
			{
				sNumberLine = sText.split(" ");
				for (int j = 0; j < sNumberLine.length; j++)
					m_Points[index++] = Double.parseDouble(sNumberLine[j]);
			}

			// find the triangles
			sNumberLine = sText.split(" ");
			int nt = Integer.parseInt(sNumberLine[1]);
			m_Triangles = new int[nt * 3];
			index = 0;
			for (int i = 0; i < nt; i++)
			{
				sText = s.readLine();
				sNumberLine = sText.split(" ");
				for (int j = 0; j < 3; j++)
				{
					// j + 1 skips each polygon's leading vertex count, so only the first three
					// indices are read.
					int ptId = Integer.parseInt(sNumberLine[j + 1]);

					m_Triangles[index++] = ptId;
				}
			}

			return true;
		}
		catch (IOException e)
		{
			Logger.getRootLogger().error(e.getMessage());
			return false;
		}
	}
}
