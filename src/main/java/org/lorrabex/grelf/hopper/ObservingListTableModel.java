package org.lorrabex.grelf.hopper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.table.DefaultTableModel;

import org.lorrabex.grelf.Util;
import org.lorrabex.grelf.astro.SkyObject;
import org.lorrabex.grelf.astro.SkyPoint;

/**
 * Fixed 16 by 6 grid of strings, kept in its own array and persisted as comma-separated text in
 * the working directory.
 */
public class ObservingListTableModel extends DefaultTableModel
{
	private static final String FILE_PATH = "observinglist.csv";
	private static final int NROWS = 16;
	private static final int NCOLS = 6;
	private String[] columnNames = { "Target name",  "Target RA", "Target Dec", "Start name", "Start RA", "Start Dec" };
	/**
	 * Every cell is null until load() runs; getCurrentRow and add() both treat null as empty.
	 */
	private String[][] rowData = new String[NROWS][NCOLS];

	public ObservingListTableModel(ObservingList parent)
	{
		// The base class is given the same size, but all reads and writes here go to rowData.
		super(NROWS, NCOLS);
		addTableModelListener(parent);
	}

	@Override
	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	@Override
	public Class getColumnClass(int col)
	{
		return String.class;
	}

	@Override
	public int getRowCount()
	{
		return NROWS;
	}

	@Override
	public int getColumnCount()
	{
		return NCOLS;
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return rowData[row][col];
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{
		return true; // All cells are editable.
	}

	@Override
	public void setValueAt(Object value, int row, int col)
	{
		setValueAt(value, row, col, true);
	}
	/**
	 * Passing false stores the value without notifying listeners, so tableChanged can reformat a
	 * cell without calling itself again.
	 */
	public void setValueAt(Object value, int row, int col, boolean fireChangeEvent)
	{
		rowData[row][col] = (String)value;
		if(fireChangeEvent)
			fireTableCellUpdated(row, col);
	}

	/**
	 * Fills the first row whose six cells are all null or empty; with all 16 used it only warns
	 * and the entry is dropped. With no starting object the start cells are left empty.
	 */
	public void add(String targetId, SkyPoint targetSkyPt, SkyObject startingObject)
	{
		// Find next empty row.
		for(int row = 0; row < NROWS; row++)
		{
			boolean foundContent = false;
			for(int col = 0; col < NCOLS; col++)
			{
				Object obj = getValueAt(row, col);
				if(null != obj && obj instanceof String)
				{
					String s = (String)obj;
					if(0 < s.length())
					{
						foundContent = true;
					}
				}
			}
			if(false == foundContent)
			{
				// This row is empty.
				setValueAt(targetId, row, 0);
				setValueAt(targetSkyPt.getRA().toString(), row, 1);
				setValueAt(targetSkyPt.getDec().toString(), row, 2);
				setValueAt(null == startingObject ? "" : startingObject.getId(), row, 3);
				setValueAt(null == startingObject ? "" : startingObject.getPosition().getRA().toString(), row, 4);
				setValueAt(null == startingObject ? "" : startingObject.getPosition().getDec().toString(), row, 5);
				return;
			}
		}
		Util.warning("Error", "No empty row available in table");
	}

	/**
	 * With no file all cells become ""; otherwise the first line replaces the column headings and
	 * each later line fills one row.
	 */
	public void load()
	{
		File file = new File(FILE_PATH);
		if(false == file.exists())
		{
			// Clear all rows.
			for(int row = 0; row < NROWS; row++)
			{
				for(int col = 0; col < NCOLS; col++)
				{
					setValueAt("", row, col);
				}
			}
		}
		else
		{
			BufferedReader in = null;
			try
			{
				in = new BufferedReader(new FileReader(FILE_PATH));
				String line; String[] parts;
				int row = -1;
				while(null != (line = in.readLine()))
				{
					if(-1 == row)
						columnNames = line.split(",");
					else
					{
						// A comma inside a quoted cell does not split it. split drops trailing empty
						// fields, so short lines leave the remaining cells as they were; "a,,b,"
						// gives 3 parts, and parts past the sixth are ignored.
						parts = line.split(",(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
						for(int col = 0; col < parts.length && col < NCOLS; col ++)
						{
							if(null == parts[col] || 0 == parts[col].length())
								setValueAt("", row, col);
							else if(parts[col].matches("\".*\""))
								setValueAt(parts[col].substring(1, parts[col].length() - 1).replace("\"\"", "\""), row, col);
							else
								setValueAt(parts[col], row, col);
						}
					}
					// Row starts at -1 so the header line is consumed first; a file with more than
					// 17 lines overruns the array.
					row++;
				}
			}
			catch (IOException ex)
			{
				Logger.getLogger(ObservingListTableModel.class.getName()).log(Level.SEVERE, null, ex);
			}
			finally
			{
				if(null != in)
				{
					try
					{
						in.close();
					}
					catch (IOException ex)
					{
						Logger.getLogger(ObservingListTableModel.class.getName()).log(Level.SEVERE, null, ex);
					}
				}
			}
		}
	}

	/**
	 * Writes a header line then all 16 rows, each field followed by a comma, matching what load()
	 * splits. A field holding a comma or a quote is written in quotes, its quotes doubled.
	 */
	protected void save()
	{
		try
		{
			PrintWriter out = new PrintWriter(new FileWriter(FILE_PATH));
			for(int col = 0; col < NCOLS; col ++)
			{
				out.print(columnNames[col]);
				out.print(",");
			}
			out.println();
			for(int row = 0; row < NROWS; row ++)
			{
				for(int col = 0; col < NCOLS; col ++)
				{
					Object value = getValueAt(row, col);
					if(null != value && value instanceof String)
					{
						String s = (String)value;
						out.print(s.contains(",") || s.contains("\"") ? "\"" + s.replace("\"", "\"\"") + "\"" : s);
					}
					out.print(",");
				}
				out.println();
			}
			out.close();
		}
		catch (IOException ex)
		{
			Util.warning("Error", ex.toString());
		}
	}
}
