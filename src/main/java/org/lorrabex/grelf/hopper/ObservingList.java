/*
 * Shows an editable table of observing targets in a frame whose border is drawn by the root pane.
 * Each row holds a target name, RA and Dec, then a starting object's name, RA and Dec. The table
 * model loads the saved list when the frame is built, and the list is saved when the frame closes
 * by button or window close. Use parses the selected row's positions and hands them to the client,
 * and Delete blanks the row. As the model's listener, the frame re-reads each edited RA or Dec
 * cell and writes it back tidily formatted without firing another event.
 */
package org.lorrabex.grelf.hopper;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import org.lorrabex.grelf.Util;
import org.lorrabex.grelf.astro.Dec;
import org.lorrabex.grelf.astro.Epoch;
import org.lorrabex.grelf.astro.RA;
import org.lorrabex.grelf.astro.SkyObject;
import org.lorrabex.grelf.astro.SkyPoint;

public class ObservingList
	extends JFrame
	implements ActionListener, TableModelListener
{
	private ObservingListClient client;
	private ObservingListTableModel model;
	private JTable table;
	private JButton useButton = new JButton("Use selected row");
	private JButton deleteButton = new JButton("Delete selected row");
	private JButton closeButton = new JButton("Close");

	public ObservingList(ObservingListClient client)
	{
		super("Observing list");
		this.client = client;
		setUndecorated(true);	// No system menu...
		getRootPane().setWindowDecorationStyle(JRootPane.FRAME); // ...but draw our own frame.

		Container pane = getContentPane();
		pane.setLayout(new BorderLayout());

		JPanel buttonPanel = new JPanel();
		useButton.addActionListener(this);
		buttonPanel.add(useButton);
		deleteButton.addActionListener(this);
		buttonPanel.add(deleteButton);
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		buttonPanel.setBackground(Color.BLACK);
		buttonPanel.setForeground(Color.RED);
		pane.add(buttonPanel, BorderLayout.SOUTH);

		// The model registers this frame as its listener, and load() fires an update for each cell
		// it sets, so model must be assigned before load() runs or tableChanged would find it
		// null.
		model = new ObservingListTableModel(this);
		model.load();
		table = new JTable(model);
		table.setRowSelectionAllowed(true);
		table.setFillsViewportHeight(true);
		table.setRowHeight(2 * table.getRowHeight()); // Spread out the rows.
		JTableHeader header = table.getTableHeader();
		pane.add(header, BorderLayout.NORTH);
		JScrollPane jsp = new JScrollPane(table);
		pane.add(jsp, BorderLayout.CENTER);

		// Closing from the frame's own title bar saves, just as the Close button does.
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent ev)
			{
				model.save();
				dispose();
			}
		});

		// Setting the preferred size keeps pack() at 800 by 600 instead of the table's natural
		// size.
		Dimension size = new Dimension(800, 600);
		setSize(size);
		setPreferredSize(size);
		pack();
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{
		Object source = ev.getSource();
		if(source == closeButton)
		{
			model.save();
			dispose();
		}
		else if(source == useButton)
		{
			// Declared outside the try so the catch can list the offending row's cells.
			String[] rowData = null;
			try
			{
				rowData = getCurrentRow();
				if(null != rowData)
				{
					// Column 3, the start name, is not passed on, and both points are taken as
					// J2000.
					String targetName = rowData[0];
					RA targetRA = RA.parseRA(rowData[1]);
					Dec targetDec = Dec.parseDec(rowData[2]);
					SkyPoint targetPt = new SkyPoint(targetRA, targetDec, Epoch.J2000);

					RA startRA = RA.parseRA(rowData[4]);
					Dec startDec = Dec.parseDec(rowData[5]);
					SkyPoint startPt = new SkyPoint(startRA, startDec, Epoch.J2000);

					client.setTargetEtc(targetName, targetPt, startPt);
				}
			}
			catch (NumberFormatException ex)
			{
				StringBuffer sb = new StringBuffer("Invalid RA or Dec in row\n");
				if(null != rowData)
				{
					for(int i = 0; i < rowData.length; i++)
					{
						sb.append(rowData[i]);
						sb.append(",");
					}
				}
				Util.warning("Error", sb.toString());
			}
		}
		else if(source == deleteButton)
		{
			// Blanking every cell with events makes the row count as empty when the model's add
			// looks for a free row; tableChanged skips the empty strings.
			int row = table.getSelectedRow();
			if(-1 != row)
			{
				if(Util.confirm("Confirm", "Delete row?"))
				{
					for(int col = 0; col < model.getColumnCount(); col ++)
					{
						model.setValueAt("", row, col);
					}
				}
			}
		}
	}

	/**
	 * Copies the selected row's cells as strings, with null cells becoming empty, or returns null
	 * when nothing is selected.
	 */
	private String[] getCurrentRow()
	{
		int row = table.getSelectedRow();
		if(-1 == row)
			return null;
		int nCols = model.getColumnCount();
		String[] rowData = new String[nCols];
		for(int col = 0; col < nCols; col++)
		{
			Object value = model.getValueAt(row, col);
			if(null == value)
				rowData[col] = "";
			else
				rowData[col] = (String)value;
		}		
		return rowData;
	}

	@Override
	public void tableChanged(TableModelEvent ev)
	{
		// For a single-cell update this is the edited column; a whole-row event gives a negative
		// column that matches no case below.
		int col = ev.getColumn();
		int firstRow = ev.getFirstRow();
		int lastRow = ev.getLastRow();
		for(int row = firstRow; row <= lastRow; row++)
		{
			if(0 <= row) // Ignore changes to column headings.
			{
				// Columns 1 and 4 hold RAs and columns 2 and 5 hold Decs; writing back with events
				// off stops this method re-entering on its own change.
				switch(col)
				{
					case 1:
					case 4:
					{
						String s = (String)model.getValueAt(row, col);
						if(0 < s.length())
						{
							try
							{
								RA ra = RA.parseRA(s);
								// Re-set for tidy formatting.
								model.setValueAt(ra.toString(), row, col, /*fireChangeEvent*/false);
							}
							catch (NumberFormatException ex)
							{
								// The cell keeps the text as typed, so Use will later report this
								// row as invalid.
								Util.warning("Error", "Invalid RA:" + s);
							}
						}
						break;
					}
					case 2:
					case 5:
					{
						String s = (String)model.getValueAt(row, col);
						if(0 < s.length())
						{
							try
							{
								Dec dec = Dec.parseDec(s);
								// Re-set for tidy formatting.
								model.setValueAt(dec.toString(), row, col, /*fireChangeEvent*/false);
							}
							catch (NumberFormatException ex)
							{
								Util.warning("Error", "Invalid Dec:" + s);
							}
						}
						break;
					}
				}
			}
		}
	}

	public void add(String targetId, SkyPoint targetSkyPt, SkyObject startingObject)
	{
		model.add(targetId, targetSkyPt, startingObject);
	}
}
