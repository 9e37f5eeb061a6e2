/*
 * Models a scrollable grid of cells drawn on a MIDP Graphics screen, kept as one RENBEVOGridInfo
 * per cell in row-major order (index = row * noColumns + column), each holding links to its four
 * neighbours and a frame object to draw. InitTableInfo builds those links and rewrites the edge
 * links of each row and column, either to the cell itself or, with looping on, to a wrapped
 * target. NextSelectedGridIndex follows a link from the selected cell, and SetSelectedGridIndex
 * stores it and scrolls the visible window given by firstRowIndex, firstColumnIndex, noRowsShow
 * and noColumnsShow. Render draws the background, the visible cells and a highlight on the
 * selected cell, while update and the two release methods walk the same cell array. noColumns, and
 * in paging mode the show counts, must be non-zero before a selection is made, since scrolling
 * divides by them.
 */
package RENBEVO;

import javax.microedition.lcdui.Graphics;

public class RENBEVOTable implements CWAUIIBase {
	/**
	 * Render draws nothing while this is false; setVisable and isVisable read and write it.
	 */
	public boolean visable = true;
	private String name = "";
	private int y = 0;
	private int x = 0;
	/**
	 * Table size in cells; the cell array is expected to hold noRows * noColumns entries.
	 */
	private int noRows = 0;
	private int noColumns = 0;
	/**
	 * Gaps in pixels: one gap comes before each row or column and one more after the last, as
	 * GetWidth and GetHeight compute.
	 */
	private int gapRow = 0;
	private int gapColumn = 0;
	private int heightGrid = 0;
	private int widthGrid = 0;
	/**
	 * These offsets move only the selection highlight rectangle in Render, not the cells.
	 */
	private int y_AnimationModify = 0;
	private int x_AnimationModify = 0;
	/**
	 * Visible window. A show count of 0 means unset: GetWidth and GetHeight then size for all
	 * columns or rows, but Render draws no cells.
	 */
	private int firstColumnIndex = 0;
	private int noColumnsShow = 0;
	private int firstRowIndex = 0;
	private int noRowsShow = 0;
	private int type = 2;

	/**
	 * 0 links each row's outermost active cells to themselves; any other value wraps them in
	 * row-major order.
	 */
	private int columnLoop;
	/**
	 * 0 links each column's outermost active cells to themselves; any other value wraps within the
	 * same column.
	 */
	private int rowLoop;
	/**
	 * A value of 1 scrolls by whole pages; any other value scrolls just far enough to show the
	 * selection.
	 */
	private int columnMovePattern;
	private int rowMovePattern;
	/**
	 * Both ids stay -1 until set.
	 */
	private int parentId = -1;

	/**
	 * Filled under the whole table rectangle before BackgroundFrame is drawn on top.
	 */
	public int BackgroundColor;
	public CWAUIIFrames BackgroundFrame;

	private int id = -1;
	private byte uiInParent;

	public int GetWidthGrid() {
		return widthGrid;
	}

	public void SetWidthGrid(int WidthGrid) {
		widthGrid = WidthGrid;
	}

	public int GetHeightGrid() {
		return heightGrid;
	}

	public void SetHeightGrid(int HeightGrid) {
		heightGrid = HeightGrid;
	}

	public int GetGapColumn() {
		return gapColumn;
	}

	public void SetGapColumn(int GapColumn) {
		gapColumn = GapColumn;
	}

	public int GetGapRow() {
		return gapRow;
	}

	public void SetGapRow(int GapRow) {
		gapRow = GapRow;
	}

	public int GetNoColumns() {
		return noColumns;
	}

	public void SetNoColumns(int NoColumns) {
		noColumns = NoColumns;
	}

	public int GetNoRows() {
		return noRows;
	}

	public void SetNoRows(int NoRows) {
		noRows = NoRows;
	}

	public int GetNoColumnsShow() {
		return noColumnsShow;
	}

	public void SetNoColumnsShow(int NoColumnsShow) {
		// Values outside 1..noColumns fall back to noColumns, e.g. with noColumns 5 both 0 and 7
		// give 5, so set noColumns first; while noColumns is 0 this stores 0.
		if (NoColumnsShow >= 1 && NoColumnsShow <= (noColumns)) {
			noColumnsShow = NoColumnsShow;
		} else {
			noColumnsShow = noColumns;
		}
	}

	public int GetNoRowsShow() {
		return noRowsShow;
	}

	public void SetNoRowsShow(int NoRowsShow) {
		// Same fallback as the column version, using noRows.
		if (NoRowsShow >= 1 && NoRowsShow <= (noRows)) {
			noRowsShow = NoRowsShow;
		} else {
			noRowsShow = noRows;
		}

	}

	public int GetFirstColumnIndex() {
		return firstColumnIndex;
	}

	/**
	 * Not clamped; ChangeFirstColumn overwrites it whenever the selection changes.
	 */
	public void SetFirstColumnIndex(int FirstColumnIndex) {
		firstColumnIndex = FirstColumnIndex;
	}

	public int GetFirstRowIndex() {
		return firstRowIndex;
	}

	public void SetFirstRowIndex(int FirstRowIndex) {
		firstRowIndex = FirstRowIndex;
	}

	public int GetLastRowIndex() {
		// Inclusive last index, e.g. first 2 with 3 shown gives 4.
		return firstRowIndex + noRowsShow - 1;
	}

	public void SetLastRowIndex(int LastRowIndex) {
		// Keeps the show count and moves the window so it ends on the given row: last 4 with 3
		// shown sets first to 2.
		firstRowIndex = LastRowIndex - noRowsShow + 1;
	}

	public int GetLastColumnIndex() {
		return firstColumnIndex + noColumnsShow - 1;
	}

	public void SetLastColumnIndex(int LastColumnIndex) {
		firstColumnIndex = LastColumnIndex - noColumnsShow + 1;
	}

	public int GetXAnimationModify() {
		return x_AnimationModify;
	}

	public void SetXAnimationModify(int XAnimationModify) {
		x_AnimationModify = XAnimationModify;
	}

	public int GetYAnimationModify() {
		return y_AnimationModify;
	}

	public void SetYAnimationModify(int YAnimationModify) {
		y_AnimationModify = YAnimationModify;
	}



	public int GetColumnLoop() {
		return columnLoop;
	}

	public void SetColumnLoop(int ColumnLoop) {
		columnLoop = ColumnLoop;
	}

	public int GetRowLoop() {
		return rowLoop;
	}

	public void SetRowLoop(int RowLoop) {
		rowLoop = RowLoop;
	}

	public int GetColumnMovePattern() {
		return columnMovePattern;
	}

	public void SetColumnMovePattern(int ColumnMovePattern) {
		columnMovePattern = ColumnMovePattern;
	}

	public int GetRowMovePattern() {
		return rowMovePattern;
	}

	public void SetRowMovePattern(int RowMovePattern) {
		rowMovePattern = RowMovePattern;
	}

	public RENBEVOTable() {
		visable = true;
	}



	/**
	 * Builds a new linked array of noColumns * noRows cells, then rewrites its horizontal and
	 * vertical edge links. The array is returned only; tableInfo is not assigned here.
	 */
	public RENBEVOGridInfo[] InitTableInfo() {
		RENBEVOGridInfo[] TableInfo;
		TableInfo = CreatTableInfo_Active(GetNoColumns(), GetNoRows());

		ColumnLoopTableInfo(TableInfo, GetNoColumns(), GetNoRows());
		RowLoopTableInfo(TableInfo, GetNoColumns(), GetNoRows());

		return TableInfo;
	}

	/**
	 * For each row, finds the leftmost and rightmost active cells and rewrites only the leftmost
	 * cell's left link and the rightmost cell's right link. Interior links keep their creation
	 * values, and rows with no active cell are left unchanged.
	 */
	public void ColumnLoopTableInfo(RENBEVOGridInfo[] TableInfo, int NoColumns,
			int NoRows) {
		int l, r, i, j;
		RENBEVOGridInfo Lgrid;
		RENBEVOGridInfo Rgrid;

		for (i = 0; i != NoRows; i++) {
			// Placeholders until the scan keeps the first active cell seen from each end; l and r
			// stay -1 when none is found.
			Lgrid = new RENBEVOGridInfo(-1, (byte) 0, 0, 0, 0, 0, 0);
			Rgrid = new RENBEVOGridInfo(-1, (byte) 0, 0, 0, 0, 0, 0);
			l = -1;
			r = -1;

			for (j = 0; j != NoColumns; j++) {
				// One pass scans from both ends, e.g. with 4 columns, row 1 and j 0 it tests index
				// 4 from the left and 7 from the right.
				if (Lgrid.GetActive() == 0
						&& TableInfo[i * NoColumns + j].GetActive() == 1) {
					Lgrid = TableInfo[i * NoColumns + j];
					l = i * NoColumns + j;
				}

				if (Rgrid.GetActive() == 0
						&& TableInfo[(i + 1) * NoColumns - j - 1].GetActive() == 1) {
					Rgrid = TableInfo[(i + 1) * NoColumns - j - 1];
					r = (i + 1) * NoColumns - j - 1;
				}
			}

			if (Lgrid.GetActive() == 1) {
				// Without column looping, an edge cell links to itself, which
				// NextSelectedGridIndex treats as no move and returns false.
				if (columnLoop == 0) {
					Lgrid.SetLeft(l);
					Rgrid.SetRight(r);
				} else {
					// With looping, the leftmost cell links to the previous active cell in
					// row-major order, usually the end of the row above, and the rightmost cell
					// links to the next one.
					Lgrid.SetLeft(leftLeft(TableInfo, NoColumns, NoRows, l));
					Rgrid.SetRight(rightRight(TableInfo, NoColumns, NoRows, r));
				}
			}
		}

	}

	/**
	 * Walks backward from index - 1, wrapping from 0 to the last cell, and returns the first
	 * active index. In a 3x2 grid with every cell active, index 3 gives 2 and index 0 wraps from
	 * -1 to 5. The last step reaches index itself, so a lone active cell links to itself and -1
	 * comes back only when no cell is active.
	 */
	int leftLeft(RENBEVOGridInfo[] TableInfo, int NoColumns, int NoRows, int index) {
		int i;
		int temp = -1;
		int j;
		for (j = 0; j != TableInfo.length; j++) {
			i = index - j - 1;
			// One wrap is enough because j stays below the array length, which keeps i at or above
			// index minus the length; this assumes that length equals NoColumns * NoRows.
			if (i < 0)
				i += NoColumns * NoRows;
			if (temp == -1 && TableInfo[i].GetActive() == 1) {
				temp = i;
			}
		}

		return temp;

	}

	/**
	 * Forward mirror of leftLeft: in a 3x2 grid with every cell active, index 5 wraps to 0.
	 */
	int rightRight(RENBEVOGridInfo[] TableInfo, int NoColumns, int NoRows,
			int index) {
		int i;
		int temp = -1;
		int j;
		for (j = 0; j != TableInfo.length; j++) {
			i = index + j + 1;
			if (i >= NoColumns * NoRows)
				i -= NoColumns * NoRows;
			if (temp == -1 && TableInfo[i].GetActive() == 1) {
				temp = i;
			}
		}


		return temp;

	}

	/**
	 * For each column, finds the topmost and bottommost active cells and rewrites only the up link
	 * of the topmost and the down link of the bottommost; u and d stay -1 when the column has
	 * none.
	 */
	public void RowLoopTableInfo(RENBEVOGridInfo[] TableInfo, int NoColumns,
			int NoRows) {
		int u, d, i, j;
		RENBEVOGridInfo ugrid;
		RENBEVOGridInfo dgrid;

		for (i = 0; i != NoColumns; i++) {
			ugrid = new RENBEVOGridInfo(-1, (byte) 0, 0, 0, 0, 0, 0);
			dgrid = new RENBEVOGridInfo(-1, (byte) 0, 0, 0, 0, 0, 0);
			u = -1;
			d = -1;

			for (j = 0; j != NoRows; j++) {
				// E.g. 3 columns, 4 rows, column 1 and j 0 test index 1 from the top and 10 from
				// the bottom.
				if (ugrid.GetActive() == 0
						&& TableInfo[NoColumns * j + i].GetActive() == 1) {
					ugrid = TableInfo[NoColumns * j + i];
					u = i + NoColumns * j;
				}

				if (dgrid.GetActive() == 0
						&& TableInfo[(NoRows - j - 1) * NoColumns + i]
								.GetActive() == 1) {
					dgrid = TableInfo[(NoRows - j - 1) * NoColumns + i];
					d = i + (NoRows - j - 1) * NoColumns;
				}
			}

			if (ugrid.GetActive() == 1) {
				if (rowLoop == 0) {
					ugrid.SetUp(u);
					dgrid.SetDown(d);
				} else {
					// Unlike the column wrap, the row wrap stays in the same column.
					ugrid.SetUp(upUp(TableInfo, NoColumns, NoRows, u));
					dgrid.SetDown(downDown(TableInfo, NoColumns, NoRows, d));
				}
			}
		}

	}

	/**
	 * Steps through the rows above index in its own column, wrapping from the top to the bottom
	 * row, and returns the first active cell. With 3 columns and 4 rows, index 1 checks 10, 7, 4
	 * and finally itself. The cell index uses the noColumns field, so it must equal NoColumns.
	 */
	int upUp(RENBEVOGridInfo[] TableInfo, int NoColumns, int NoRows, int index) {
		int temp = -1;
		int column = index % NoColumns;
		int Row;
		int j;

		for (j = 0; j != NoRows; j++) {
			Row = index / NoColumns - 1 - j;
			if (Row < 0)
				Row += NoRows;
			if (temp == -1 && TableInfo[noColumns * Row + column].GetActive() == 1) {
				temp = noColumns * Row + column;
			}
		}

		return temp;

	}

	/**
	 * Mirror of upUp going down: with 3 columns and 4 rows, index 10 wraps to row 0 and checks 1
	 * first.
	 */
	int downDown(RENBEVOGridInfo[] TableInfo, int NoColumns, int NoRows,
			int index) {
		int temp = -1;
		int column = index % NoColumns;
		int Row;
		int j;

		for (j = 0; j != NoRows; j++) {
			Row = index / NoColumns + 1 + j;

			if (Row >= NoRows)
				Row -= NoRows;
			if (temp == -1 && TableInfo[noColumns * Row + column].GetActive() == 1) {
				temp = noColumns * Row + column;
			}
		}


		return temp;

	}

	/**
	 * Each cell gets i - NoColumns, i + NoColumns, i - 1 and i + 1, the cells one row up, one row
	 * down and one column left and right in row-major order. At the edges these are negative, past
	 * the end or in the next row (left of column 0 is the previous row's last cell) until the loop
	 * passes rewrite the outermost active cells.
	 */
	public RENBEVOGridInfo[] CreatTableInfo_Active(int NoColumns, int NoRows) {
		RENBEVOGridInfo[] TableInfo;
		TableInfo = new RENBEVOGridInfo[NoColumns * NoRows];
		int i;
		for (i = 0; i != NoColumns * NoRows; i++) {
			TableInfo[i] = new RENBEVOGridInfo(i - NoColumns, i
					+ NoColumns, i - 1, i + 1);
		}

		return TableInfo;
	}

	/**
	 * Cells come from the no-argument constructor, and the loop passes do not touch them.
	 */
	public RENBEVOGridInfo[] CreatTableInfo_unActive(int NoColumns, int NoRows) {
		RENBEVOGridInfo[] TableInfo;
		TableInfo = new RENBEVOGridInfo[NoColumns * NoRows];
		int i;
		for (i = 0; i != NoColumns * NoRows; i++) {
			TableInfo[i] = new RENBEVOGridInfo();
		}

		return TableInfo;

	}


	/**
	 * Cell array read by navigation, drawing, update and both release methods. It starts empty and
	 * Release sets it to null.
	 */
	RENBEVOGridInfo[] tableInfo = new RENBEVOGridInfo[0];

	/**
	 * Row-major: row = index / noColumns, column = index % noColumns.
	 */
	private int selectedGridIndex = 0;

	/**
	 * DirectKey 0 to 3 selects the up, down, left or right link. The move is taken only if the
	 * selected cell is active and the link differs from the current index; any other key returns
	 * false. SetSelectedGridIndex runs in every case, so the scroll window is checked even without
	 * a move, and a link outside the array is not stored.
	 */
	public boolean NextSelectedGridIndex(byte DirectKey) {
		boolean execute = false;

		int SelectedGridIndex = GetSelectedGridIndex();

		if (DirectKey == 0) {
			if (tableInfo[selectedGridIndex].GetActive() == 1
					&& SelectedGridIndex != tableInfo[selectedGridIndex].GetUp()) {
				SelectedGridIndex = tableInfo[selectedGridIndex].GetUp();

				execute = true;
			}
		} else if (DirectKey == 1) {
			if (tableInfo[selectedGridIndex].GetActive() == 1
					&& SelectedGridIndex != tableInfo[selectedGridIndex].GetDown()) {
				SelectedGridIndex = tableInfo[selectedGridIndex].GetDown();

				execute = true;
			}
		} else if (DirectKey == 2) {
			if (tableInfo[selectedGridIndex].GetActive() == 1
					&& SelectedGridIndex != tableInfo[selectedGridIndex]
							.GetLeft()) {
				SelectedGridIndex = tableInfo[selectedGridIndex].GetLeft();

				execute = true;
			}
		} else if (DirectKey == 3) {
			if (tableInfo[selectedGridIndex].GetActive() == 1
					&& SelectedGridIndex != tableInfo[selectedGridIndex]
							.GetRight()) {
				SelectedGridIndex = tableInfo[selectedGridIndex].GetRight();

				execute = true;
			}
		}

		SetSelectedGridIndex(SelectedGridIndex);

		return execute;
	}

	public CWAUIIFrames selectedGridAnimation = null;
	/**
	 * The highlight is drawn and advanced only while this is true.
	 */
	public boolean IsActive = false;

	public void Render(Graphics g,boolean selected,boolean playing,CWAUIIBase root,int[] activeIdArray) {
		if (visable == false || g==null)
			return;

		int i = 0;
		int j = 0;
		g.setColor(BackgroundColor);
		// The background covers the full GetWidth by GetHeight rectangle.
		g.fillRect(x, y, GetWidth(), GetHeight());
		RENBEVORectangle bound = new RENBEVORectangle(x, y, GetWidth(), GetHeight());
		if (BackgroundFrame != null && g != null) {
			BackgroundFrame.RenderIFrame(g, bound, 0);
		}

		int lastRowIndex = GetLastRowIndex();
		int lastColumnIndex = GetLastColumnIndex();
		// If noRowsShow or noColumnsShow was never set it stays 0, the last index is first - 1 and
		// no cell is drawn. GetHeight and GetWidth still size the background for every row or
		// column.
		// A last page can be partly past the last row or column; only existing cells are drawn.
		for (i = firstRowIndex; i <= lastRowIndex && i < noRows; i++) {
			for (j = firstColumnIndex; j <= lastColumnIndex && j < noColumns; j++) {
				// E.g. x 10, gapColumn 2, widthGrid 20, firstColumnIndex 1 and j 3 give a left
				// edge of 10 + 2 + 2 * 22 = 56. Each cell object must be a CWAUIIFrames or null,
				// or the cast throws ClassCastException.
				bound = new RENBEVORectangle(x + gapColumn + (j - firstColumnIndex) * (gapColumn + widthGrid), y + gapRow
						+ (i - firstRowIndex) * (gapRow + heightGrid), widthGrid, heightGrid);
				CWAUIIFrames frame = (CWAUIIFrames)this.tableInfo[noColumns * i + j].object;

				if (frame != null && g != null) {
					frame.RenderIFrame(g, bound, 0);
				}
			}
		}

		// Uses the same formula for the selected cell relative to the window, plus the animation
		// offsets.
		bound = new RENBEVORectangle(x + gapColumn
				+ (selectedGridIndex % noColumns - firstColumnIndex)
				* (gapColumn + widthGrid) + x_AnimationModify, y + gapRow
				+ (selectedGridIndex / noColumns - firstRowIndex)
				* (gapRow + heightGrid) + y_AnimationModify, widthGrid, heightGrid);

		if (IsActive == true && selectedGridAnimation != null) {
			if (g != null) {
				selectedGridAnimation.RenderIFrame(g, bound, 0);
			}
		}

	}

	/**
	 * Advances the background and every cell frame, including cells outside the window, and the
	 * highlight only while IsActive.
	 */
	public void update(boolean selected,boolean playing,CWAUIIBase root,int[] activeIdArray) {
		int i;

		if (BackgroundFrame != null) {
			BackgroundFrame.update();
		}
		for (i = 0; i < this.tableInfo.length; i++) {
			CWAUIIFrames frame = (CWAUIIFrames)this.tableInfo[i].object;

			if (frame != null) {
				frame.update();
			}
		}
		if (IsActive == true && selectedGridAnimation != null) {
			this.selectedGridAnimation.update();
		}
	}

	/**
	 * Releases the frames and clears each cell's object but keeps tableInfo and its cells. Release
	 * goes further, releasing the cells and dropping the array.
	 */
	public void release() {
		int i;
		if (BackgroundFrame != null) {
			BackgroundFrame.release();
			BackgroundFrame = null;
		}
		for (i = 0; i < this.tableInfo.length; i++) {
			CWAUIIFrames frame = (CWAUIIFrames)this.tableInfo[i].object;

			if (frame != null) {
				frame.release();
				this.tableInfo[i].object = null;
			}
		}
		if (selectedGridAnimation != null) {
			selectedGridAnimation.release();
			selectedGridAnimation = null;
		}
	}

	public int GetSelectedGridIndex() {
		return selectedGridIndex;
	}

	public void SetSelectedGridIndex(int SelectedGridIndex) {
		// After Release, tableInfo is null and selection changes are ignored.
		if (tableInfo == null) {
			return;
		}

		// Accepts 0 up to tableInfo.length - 1; anything else is ignored without scrolling.
		if (SelectedGridIndex > -1 && SelectedGridIndex < tableInfo.length) {
			selectedGridIndex = SelectedGridIndex;
		} else {
			return;
		}

		ChangeFirstInfo();
	}

	/**
	 * Copies only the position, cell size, gaps and counts. The cells, show counts, window,
	 * selection, loop and move settings, colour and frames keep their defaults in the copy. SetX
	 * and SetY ignore their root argument.
	 */
	public CWAUIIBase Clone() {
		RENBEVOTable table = new RENBEVOTable();
		table.SetX(x, this);
		table.SetY(y, this);
		table.SetWidthGrid(this.widthGrid);
		table.SetHeightGrid(this.heightGrid);
		table.SetGapColumn(this.gapColumn);
		table.SetGapRow(this.gapRow);
		table.SetNoColumns(this.noColumns);
		table.SetNoRows(this.noRows);

		return table;
	}

	/**
	 * Hit test over a pitch of widthGrid + gapColumn, where the remainder must exceed the gap.
	 * With gap 2 and width 20, offset 25 leaves 3, so column 1 + firstColumnIndex; offset 2 leaves
	 * 2 and gives -1. A negative offset yields a negative remainder and -1. The result is not
	 * checked against noColumns or noRows.
	 */
	public int GetItemIndex(int x, int y) {
		int column = -1;
		if ((x - this.x) % (widthGrid + gapColumn) > gapColumn) {
			column = (x - this.x) / (widthGrid + gapColumn) + firstColumnIndex;
		}
		int row = -1;
		if ((y - this.y) % (heightGrid + gapRow) > gapRow) {
			row = (y - this.y) / (heightGrid + gapRow) + firstRowIndex;
		}
		int ItemIndex = -1;

		if (column > -1 && row > -1) {
			ItemIndex = noColumns * row + column;
		}
		return ItemIndex;
	}

	RENBEVORectangle GetClientRect() {
		return new RENBEVORectangle(this.GetX(), this.GetY(),this.GetWidth(), this.GetHeight());
	}

	/**
	 * The row and column windows are adjusted independently.
	 */
	void ChangeFirstInfo() {
		ChangeFirstRow();
		ChangeFirstColumn();
	}

	/**
	 * Paging (pattern 1) snaps to the start of the row's page: with 3 shown, row 7 gives 7 / 3 * 3
	 * = 6. Otherwise the window scrolls minimally: with 3 shown and rows 0..2 visible, selecting
	 * row 4 sets first to 2.
	 */
	public void ChangeFirstRow() {
		int SelectedRow = selectedGridIndex / noColumns;

		if (rowMovePattern == 1) {
			firstRowIndex = SelectedRow / noRowsShow * noRowsShow;
		} else {
			if (SelectedRow < firstRowIndex) {
				firstRowIndex = SelectedRow;
			} else if (SelectedRow > GetLastRowIndex()) {
				SetLastRowIndex(SelectedRow);
			}
		}
	}

	/**
	 * E.g. outside paging, with 4 shown and columns 3..6 visible, selecting column 1 moves first
	 * to 1.
	 */
	public void ChangeFirstColumn() {
		int SelectedColumn = selectedGridIndex % noColumns;

		if (columnMovePattern == 1) {
			firstColumnIndex = SelectedColumn / noColumnsShow
					* noColumnsShow;
		} else {
			if (SelectedColumn < firstColumnIndex) {
				firstColumnIndex = SelectedColumn;
			} else if (SelectedColumn > GetLastColumnIndex()) {
				SetLastColumnIndex(SelectedColumn);
			}
		}
	}
	

	public String GetName() {
		return this.name;

	}

	public void SetName(String name) {
		this.name = name;
	}

	public int GetId() {
		return this.id;
	}

	public void SetId(int id) {
		this.id = id;
	}

	public int GetX() {
		return this.x;
	}

	public void SetX(int x, CWAUIIBase root) {
		this.x = x;
	}

	public int GetY() {
		return this.y;
	}

	public void SetY(int y, CWAUIIBase root) {
		this.y = y;
	}
 
	/**
	 * E.g. gap 2, width 20 and 3 shown give 22 * 3 + 2 = 68. A show count of 0 or above noColumns
	 * sizes for all columns.
	 */
	public int GetWidth() {
		if (noColumnsShow > 0 && noColumnsShow <= noColumns) {
			return (gapColumn + widthGrid) * noColumnsShow + gapColumn;
		} else {
			return (gapColumn + widthGrid) * noColumns + gapColumn;
		}
	}

	/**
	 * Size is derived from the grid settings, so the requested width is discarded; SetHeight does
	 * the same.
	 */
	public void SetWidth(int Width, CWAUIIBase root) {
	}

	public int GetHeight() {
		if (noRowsShow > 0 && noRowsShow <= noRows) {
			return (gapRow + heightGrid) * noRowsShow + gapRow;
		} else {
			return (gapRow + heightGrid) * noRows + gapRow;
		}
	}

	public void SetHeight(int Height, CWAUIIBase root) {
	}

	public RENBEVOSelectManager GetControlManager() {
		return null;
	}

	public void SetControlManager(RENBEVOSelectManager controlManager) {
	}

	/**
	 * Cells live in tableInfo, not as child UI, so this returns null and SetChildUI discards its
	 * argument.
	 */
	public CWAUIIBase[] GetChildUI() {
		return null;
	}

	public void SetChildUI(CWAUIIBase[] childUI) {

	}

	public RENBEVOItemUIData GetUiFrontData() {
		return null;
	}

	public void SetUiFrontData(RENBEVOItemUIData uiFrontData) {

	}

	public int GetType() {
		return this.type;

	}

	public void SetType(int uiType) {
		this.type = uiType;

	}

	public int GetParentId() {
		return this.parentId;
	}

	public void SetParentId(int parentId) {
		this.parentId = parentId;

	}

	public byte GetUiInParent() {
		return this.uiInParent;
	}

	public void SetUiInParent(byte uiInParent, CWAUIIBase root) {
		this.uiInParent = uiInParent;
	}

	/**
	 * Does nothing; the position changes only through SetX and SetY.
	 */
	public void ResetUiPos(CWAUIIBase root) {
	}

	/**
	 * Releases the highlight, background and each cell, then sets tableInfo to null, after which
	 * selection changes return early.
	 */
	public void Release() {
		if (selectedGridAnimation != null) {
			selectedGridAnimation.release();
			selectedGridAnimation = null;
		}

		if (BackgroundFrame != null) {
			BackgroundFrame.release();
			BackgroundFrame = null;
		}

		if (tableInfo != null)
		{
			for (int i = 0; i < tableInfo.length; i++) {
				if (tableInfo[i] != null) {
					tableInfo[i].Release();
					tableInfo[i] = null;
				}
			}
			tableInfo = null;
		}

	}
	
	public void setVisable(boolean b){
		this.visable=b;
	}
	
	public boolean isVisable(){
		return visable;
	}

}
