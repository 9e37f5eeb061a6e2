/*
 * Finds a four-way grid path for the hero sprite with A*, then walks the hero along it and draws
 * it. setMap binds the byte grid, tile size, map offset and hero. initAStar then turns the hero's
 * position and a target point into cell indices and runs searchLine. searchLine pops the lowest-F
 * node from a binary-heap open list, closes it and expands its neighbours until the target cell is
 * added. The route is rebuilt from parent links goal-first into path; heroAutoWalk, called
 * repeatedly, moves the hero one cell at a time toward entry 0, and drawAutoWalk renders it. All
 * search state lives in the single shared instance and each initAStar resets it.
 */
package MIDENIA.cwaEX;

import MIDENIA.cwabase2d.CWAMap;

import javax.microedition.lcdui.Graphics;

public class CWAAStar {
	/**
	 * Column indices within each node row: the node's map index, its parent's map index, and its
	 * F, G and H costs.
	 */
	private static final int PARENT_NODE = 1;
	private static final int NODE_H = 4;
	private static final int NODE_G = 3;
	private static final int NODE_F = 2;
	private static final int CURSOR_NODE = 0;
	/**
	 * A cell whose byte equals this value is the only kind the search steps into or accepts as a
	 * target; the same value marks the start node's missing parent.
	 */
	private static final int MAP_UNREACH = -1;
	/**
	 * openListMax counts live heap rows in openList; closeListMax counts filled rows in closeList.
	 */
	private int openListMax = 0;
	private int closeListMax = 0;
	/**
	 * Scratch parent slot used by bubleUpHeap.
	 */
	private int father = 0;
	/**
	 * Set by isInOpenList to the slot where the cell was found; addOpen reads it right after that
	 * call.
	 */
	private int OpenListIndex = 0;
	/**
	 * pathIndex is the path entry the hero walks toward next and counts down to 0; pathMax is the
	 * number of filled path entries.
	 */
	private int pathIndex = 0;
	private int pathMax = 0;
	private boolean isFind = false;
	private int endIndex = 0;
	private int startIndex = 0;
	/**
	 * Binary min-heap ordered by F over the first openListMax rows, with the root at slot 0.
	 */
	private int[][] openList;
	/**
	 * Append-only record of expanded nodes in expansion order; addOpen refers to a parent by its
	 * slot here.
	 */
	private int[][] closeList;
	/**
	 * Parent of the goal at the moment it is found, then stepped back through parents to the start
	 * while path is built.
	 */
	private int fatherNodeIndex = 0;
	/**
	 * One byte per cell, row-major, with mapRowCount cells per row, so a cell's index is column +
	 * row * mapRowCount; mapColCount is the number of rows.
	 */
	private byte[] phyMap;
	private int mapRowCount; 
	private int mapColCount;
	/**
	 * Map indices of the route, goal first and start last.
	 */
	private int[] path; 
	/**
	 * Shared five-slot buffer: addOpenList builds a node in it and bubleUpHeap swaps through it,
	 * so its contents do not survive either call.
	 */
	private int[] tempOpenList;
	private byte tile_w;
	private byte tile_h;
	private CWASprActor heroSpr;
	private static CWAAStar aStar = null;
	private int heroX;
	private int heroY;
	private int endX;
	private int endY;
	private int startX;
	private int startY;
	private int mapOff_X;
	private int mapOff_Y;
	
	public static CWAAStar getInstance(){
		if (aStar == null){
			// Created on the first call; every caller then shares the same search state.
			aStar = new CWAAStar();
		}
		return aStar;
	}
	
	
	/**
	 * Must run before initAStar, which reads the grid, tile size, offsets and hero set here. Each
	 * cell enters the open and close lists at most once, so rows sized to mapdata.length are
	 * enough.
	 */
	public void setMap(byte[] mapdata,int mapRow,int mapColCount,byte tileW,byte tileH,int mapOffX,int offY,CWASprActor hero){
		this.phyMap= mapdata;
		this.mapRowCount = mapRow;
		this.mapColCount = mapColCount;
		this.heroSpr = hero;
		this.tile_w = tileW;
		this.tile_h = tileH;
		this.mapOff_X = mapOffX;
		this.mapOff_Y = offY;
		openList = new int[mapdata.length][5];
		closeList = new int[mapdata.length][5];
		path = new int[mapdata.length];
		tempOpenList = new int[5];
	}
	/**@param endX ,endY destinationX,destinationY
	 * */
	public void initAStar(int endX, int endY) { 
		// Clears the previous search and reallocates the lists, so any route found earlier is
		// discarded.
		isFind = false;
		closeListMax = 0;
		openListMax = 0;
		pathIndex = 0;
		pathMax = 0; 
		openList = new int[this.phyMap.length][5];
		closeList = new int[this.phyMap.length][5];
		path = new int[this.phyMap.length];
		tempOpenList = new int[5];
		
		startIndex = (this.heroSpr.getActorX() / tile_w)
				+ (this.heroSpr.getActorY() / tile_h) * mapRowCount; 
		System.out.println(" startIndex = "+startIndex);
		// The hero's actor coordinates above are divided by the tile size directly, while the
		// target is first moved into that space by removing the map offset and adding CWAMap's
		// scroll. Example: tile 16, mapOff_X 0, leftTopX 32 and endX 40 give column (40 + 32) / 16
		// = 4; endY 20 with no vertical offset or scroll gives row 1, so with 10 cells per row the
		// index is 14.
		endIndex = (endX - this.mapOff_X + CWAMap.getInstance().leftTopX)
				/ tile_w
				+ (endY - this.mapOff_Y + CWAMap.getInstance().leftTopY)
				/ tile_h * mapRowCount;
		System.out.println(" endIndex = "+endIndex);
		// When the hero already stands in the target cell, no search runs and isFind stays false,
		// so heroAutoWalk returns false.
		if (startIndex != endIndex) {
			// The start node gets parent -1 and G 0.
			addOpenList(startIndex, MAP_UNREACH, 0, getNodeH(startIndex));
			searchLine();
		}
	}

	private void searchLine() {
		System.out.println(" phyMap = "+phyMap[endIndex]+" isEnd = "+isFind+" openListMax = "+this.openListMax);
		// Stops once the goal has been added to the open list, or when the open list empties
		// because no route exists; it never runs if the goal cell's byte is not -1.
		while (openListMax > 0 && !isFind && startIndex != endIndex
				&& phyMap[endIndex] == MAP_UNREACH) {
			// The root's index is read before the pop, because removeOpenList shifts the rows.
			int temp = openList[0][CURSOR_NODE];
			removeOpenList();
			addOpenListAround(temp);
		}
		System.out.println(" fatherNodeIndex = "+fatherNodeIndex);
		// walk back through the parents to build the path
		while (fatherNodeIndex != startIndex && isFind
				&& startIndex != endIndex) {
			path[pathMax] = fatherNodeIndex;
			// Parents are looked up in closeList, where each node on the route was recorded when
			// it was expanded.
			fatherNodeIndex = getCloseListFather(fatherNodeIndex);
			pathMax++;
		}
		System.out.println(" pathMax = "+pathMax);
		// When a route was found, the loop leaves fatherNodeIndex at the start cell, which becomes
		// the last entry, and pathIndex points at the first step after it. Example: start 0 and
		// goal 2 in one row give path {2, 1, 0}, pathMax 3 and pathIndex 1. With no route,
		// pathIndex ends at -1.
		path[pathMax] = fatherNodeIndex;
		pathMax++;
		pathIndex = pathMax - 2;
	}
	
	/**
	 * auto walk
	 * */
	public boolean heroAutoWalk(int speed){
		// Each call moves the hero toward the centre of path[pathIndex], coming from the centre of
		// path[pathIndex + 1]. It returns false when no route was found or once the last entry has
		// been passed.
		if (isFind){
			if (pathIndex >= 0){
				heroX = this.heroSpr.getActorX();
				heroY = this.heroSpr.getActorY();
				// Cell centres in map pixels are the column times the tile width plus half a tile:
				// index 14 with 10 cells per row and 16-pixel tiles gives x 4*16+8 = 72 and y
				// 1*16+8 = 24.
				endX = ((path[pathIndex]) % mapRowCount) * tile_w + (tile_w >> 1);
				endY = ((path[pathIndex]) / mapRowCount) * tile_h + (tile_h >> 1);
				startX = ((path[pathIndex + 1]%mapRowCount))*tile_w + (tile_w>>1);
				startY = ((path[pathIndex + 1] /mapRowCount))*tile_h + (tile_h>>1);
				this.heroSpr.setActorDir(getDire(startX, startY, endX, endY));
				setHero(startX,startY,endX,endY,heroX,heroY,speed);
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Straight steps map to their own direction, up-right to UP, down-left to DOWN, up-left to
	 * LEFT and down-right to RIGHT; no movement gives -1.
	 */
	private byte getDire(int startX,int startY,int endX,int endY){
		if(endY<startY && startX==endX){
			return  CWASprActor.FACEDIR_UP;
		}else if(endY<startY && startX<endX){
			return  CWASprActor.FACEDIR_UP;
		}else if(endY>startY && startX==endX){
			return  CWASprActor.FACEDIR_DOWN;
		}else if(endY>startY && startX>endX){
			return  CWASprActor.FACEDIR_DOWN;
		}else if(endY==startY && startX>endX){
			return  CWASprActor.FACEDIR_LEFT;
		}else if(endY==startY && startX<endX){
			return  CWASprActor.FACEDIR_RIGHT;
		}else if(endY<startY && startX>endX){
			return  CWASprActor.FACEDIR_LEFT;
		}else if(endY>startY && startX<endX){
			return  CWASprActor.FACEDIR_RIGHT;
		}
		return -1;
	}
	
	/**
	 * @param endX endY destinationX destinationY;
	 * */
	private void setHero(int startX,int startY,int endX,int endY,int heroX,int heroY,int speed){
		// Moves along the one axis the step changes, snapping both coordinates to the target when
		// the next step would reach or pass it; a step that changes both coordinates leaves the
		// hero in place. Example: heroY 50, endY 40 and speed 4 give 46, then 42, then 38 would
		// pass 40, so the hero snaps to 40.
		if(endY<startY && startX==endX){
			if(heroY-speed>endY)
				this.heroSpr.setPositionY(heroY-speed);
			else{
				this.heroSpr.setPositionY(endY);
				this.heroSpr.setPositionX(endX);
			}
		}else if(endY>startY && startX==endX){
			if(heroY+speed<endY)
				this.heroSpr.setPositionY(heroY+speed);
			else{
				this.heroSpr.setPositionY(endY);
				this.heroSpr.setPositionX(endX);
			}
			this.heroSpr.setPositionX(endX);
		}else if(endY==startY && startX>endX){
			if(heroX-speed>endX)
				this.heroSpr.setPositionX(heroX-speed);
			else{
				this.heroSpr.setPositionX(endX);
				this.heroSpr.setPositionY(endY);
			}
		}else if(endY==startY && startX<endX){
			if(heroX+speed<endX)
				this.heroSpr.setPositionX(heroX+speed);
			else{
				this.heroSpr.setPositionX(endX);
				this.heroSpr.setPositionY(endY);
			}
		}
		// Only reaching the target centre exactly moves pathIndex on to the next cell, which the
		// next heroAutoWalk call heads for.
		if (this.heroSpr.getActorX() == endX
				&& this.heroSpr.getActorY() == endY) {
			pathIndex--;
		}
	
	}
	
	private void addOpenListAround(int mapIndex) {
		// rowX is the cell's column and colY its row; the bounds checks keep neighbours from
		// wrapping across a row edge or leaving the array.
		int rowX = mapIndex % mapRowCount;
		int colY = mapIndex / mapRowCount;
		// The node just expanded was appended last to closeList, so that slot is the parent for
		// all four neighbours, each costing 10 because isDiagonal is false.
		int tempIndex = closeListMax - 1;
		if (colY > 0 && phyMap[(mapIndex - mapRowCount)] == MAP_UNREACH
				&& !isInCloseList(mapIndex - mapRowCount))
			addOpen((mapIndex - mapRowCount), tempIndex,false);
		if (colY < mapColCount - 1
				&& phyMap[(mapRowCount + mapIndex)] == MAP_UNREACH
				&& !isInCloseList(mapRowCount + mapIndex))
			addOpen((mapRowCount + mapIndex), tempIndex,false);
		if (rowX > 0 && phyMap[(mapIndex - 1)] == MAP_UNREACH
				&& !isInCloseList(mapIndex - 1))
			addOpen((mapIndex - 1), tempIndex, false);
		if (rowX < mapRowCount - 1 && phyMap[(mapIndex + 1)] == MAP_UNREACH
				&& !isInCloseList(mapIndex + 1))
			addOpen((mapIndex + 1), tempIndex, false);
	}
	 
	public void drawAutoWalk(Graphics g){
		if(isFind){
			g.setColor(0x00ff0000);
			for(int i =1;i<pathMax;i++){
				// Each segment joins two consecutive cell centres, converted to drawing
				// coordinates by adding the map offset and subtracting CWAMap's scroll, the
				// inverse of the endIndex conversion.
				g.drawLine(((path[i])%mapRowCount)*tile_w+mapOff_X+(tile_w>>1)-CWAMap.getInstance().leftTopX, 
						((path[i])/mapRowCount)*tile_h+mapOff_Y+(tile_h>>1)-CWAMap.getInstance().leftTopY, 
						((path[i-1])%mapRowCount)*tile_w+mapOff_X+(tile_w>>1)-CWAMap.getInstance().leftTopX, 
						((path[i-1])/mapRowCount)*tile_h+mapOff_Y+(tile_h>>1)-CWAMap.getInstance().leftTopY);
			}
		}
	}
	
	private void addOpenList(int[] nodeValue) {
		// The goal counts as found as soon as it is added, before it is expanded, and becomes
		// path[0].
		if (nodeValue[CURSOR_NODE] == this.endIndex) {
			isFind = true;
			fatherNodeIndex = nodeValue[PARENT_NODE];
			this.path[pathMax] = nodeValue[CURSOR_NODE];
			pathMax++;
		}
		// Values are copied into the next free row, so the caller's array can be reused; the new
		// row then sifts up.
		System.arraycopy(nodeValue, 0, openList[openListMax], 0,
				nodeValue.length);
		bubleUpHeap(openListMax);
		openListMax++;
	}
	
	
	private void addOpenList(int cursor,int father ,int g,int h){
		tempOpenList[CURSOR_NODE] = cursor;
		tempOpenList[PARENT_NODE] = father;
		tempOpenList[NODE_G] = g;
		tempOpenList[NODE_H] = h;
		tempOpenList[NODE_F]  = g+h;
		addOpenList(tempOpenList);
	}
	
	
	private void removeOpenList() {
		// An empty open list leaves everything unchanged.
		if (openListMax > 0) {
			int[] top = openList[0];
			// The root has the lowest F; a copy of it is closed before the rows shift.
			addCloseList(top);
			System.arraycopy(this.openList, 1, this.openList, CURSOR_NODE,
					this.openList.length - 1);
			// The popped row goes to the end, so no two slots share one array.
			this.openList[this.openList.length - 1] = top;
			openListMax--;
			// The shifted rows are no heap; bubbling each up in turn makes them one again.
			for (int i = 1; i < openListMax; i++) {
				bubleUpHeap(i);
			}
		}
	}
	
	private void addOpen(int addCursor,int fatherCursor,boolean isDiagonal){
		// isInOpenList also sets OpenListIndex, which the branch below relies on.
		if (isInOpenList(addCursor)){
			// A cheaper G through this parent re-parents the node; its F can only drop, so
			// bubbling it up is enough to restore the heap.
			if (openList[this.OpenListIndex][NODE_G] > closeList[fatherCursor][NODE_G]+(isDiagonal?14:10)){
				openList[this.OpenListIndex][PARENT_NODE] = closeList[fatherCursor][CURSOR_NODE];
				openList[this.OpenListIndex][NODE_G] = closeList[fatherCursor][NODE_G]+(isDiagonal?14:10);
				openList[this.OpenListIndex][NODE_F] = openList[this.OpenListIndex][NODE_G]+openList[this.OpenListIndex][NODE_H];
				bubleUpHeap(this.OpenListIndex);
			}
		}else{
			int H = getNodeH(addCursor);
			// G is the parent's G plus 10 for a straight step or 14 for a diagonal one.
			int G = closeList[fatherCursor][NODE_G]+(isDiagonal ? 14 : 10);
			int F = H+G;
			// The parent is stored as a map index, read from the parent's closeList row.
			int[] open = {addCursor,closeList[fatherCursor][CURSOR_NODE],F,G,H};
			addOpenList(open);
		}
			
	}
	
	
	private boolean isInOpenList(int cursor) { 
		boolean isin = false;
		for (int i = 0; i < openListMax; i++) {
			if (openList[i][0] == cursor) {	 
				OpenListIndex = i;
				isin = true;
				break;
			}
		}
		return isin;
	}
	
	/*
	 * returns the parent of the given node from the close list
	 * */
	private int getCloseListFather(int cursor){
		// Linear scan; returns 0 when no closed node matches.
		int fatherIndex = 0;
		for(int i=0;i<closeListMax;i++ ){
			if(closeList[i][0]==cursor){
				fatherIndex = closeList[i][1];
				break;
			}
		}
		return fatherIndex;
	}
	
	private boolean isInCloseList(int cursor){
		boolean isin = false;
		// Linear scan over closed nodes, so each check costs time in proportion to closeListMax.
		for(int i = 0;i<closeListMax;i++){
			if(closeList[i][0]==cursor){
				isin = true;
				break;
			}
		}
		return isin;
	}

	private void addCloseList(int[] nodeValue) { 
		// Copies the values, so the closed row keeps them after the open-list row is reused.
		System.arraycopy(nodeValue, 0, closeList[closeListMax], CURSOR_NODE,nodeValue.length);
		closeListMax++;
	}
	
	private int getNodeH(int cursor) {
		// Manhattan distance in cells times 10, minus 10. Example: a goal at column 5, row 3 and a
		// cell at column 2, row 1 give 30 + 20 - 10 = 40; a neighbour of the goal gets 0.
		return Math.abs(endIndex % mapRowCount - cursor % mapRowCount) * 10
				+ Math.abs(endIndex / mapRowCount - cursor / mapRowCount) * 10 - 10;
	}

	public void bubleUpHeap(int childIndex) {
		if (childIndex == 0)
			return;
		else{
			// Parent of slot i is ((i + 1) >> 1) - 1, that is (i - 1) / 2: slot 4 goes to 1, then
			// 1 goes to 0, and 0 gives -1, which ends the loop.
			father = ((childIndex + 1) >> 1) - 1;
			while (father >= 0
					&& openList[childIndex][NODE_F] < openList[father][NODE_F]) {
				// Swaps row contents rather than row references, using tempOpenList as the buffer;
				// rows with equal F are not swapped.
				System.arraycopy(openList[childIndex], CURSOR_NODE, tempOpenList,
						CURSOR_NODE, openList[childIndex].length);
				System.arraycopy(openList[father], CURSOR_NODE,
						openList[childIndex], CURSOR_NODE,
						openList[childIndex].length);
				System.arraycopy(tempOpenList, CURSOR_NODE, openList[father],
						CURSOR_NODE, openList[childIndex].length);
				childIndex = father;
				father = ((childIndex + 1) >> 1) - 1;
			}
		}
	}

}
