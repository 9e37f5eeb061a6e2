/*
 * Loads a tile map and its tile sheet from resource files and draws the part of it that is visible
 * on screen. initMap reads the map file, whose header names a tile-sheet id; _loadMod uses that id
 * to swap images through CWAImageManager and to read the slice table into modData, and then the
 * map layers are read into mapData. Each frame, setScreen places the view's top-left pixel around
 * a position, update turns that pixel into the first visible tile and a tile count, and drawMap
 * draws one layer with those values. getMapTile and isMapBorder answer position queries against
 * the loaded layers.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAImageUtil;

import com.android.Util.AndroidUtil;

import game.GameEvent;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance is shared through getInstance, which creates it on first call; every load, draw and
 * query method works on this single set of fields.
 */
public class CWAMap implements CWAGlobal {

	public byte type;

	public int mapW;

	public int mapH;

	/**
	 * Map size in tiles; mapW and mapH hold the same sizes in pixels.
	 */
	private short _mapWidth = -1;

	private short _mapHeight = -1;

	/**
	 * Tile size in pixels; the map file stores one value, which is used for both width and height.
	 */
	private short _tileWidth = -1;

	private short _tileHeight = -1;

	/**
	 * Per layer: for types 0 and 1, a [column][row] grid of tile ids with -1 for empty cells; for
	 * other types, one [sliceId, x, y, transform code] row per placed slice.
	 */
	public short[][][] mapData;

	/**
	 * One row per slice of the current tile sheet: image index into _mapImg, source x, source y,
	 * width, height.
	 */
	private short[][] modData;

	public Image mapBuffer;

	public Graphics mg;

	private static CWAMap _map;

	private int _mapId = -1;

	private int _preMapId = -1;

	private byte _modId = -1;

	private byte _preModId = -1;

	private Image[] _mapImg = null;

	/**
	 * numX and numY are one less than the visible columns and rows, since the grid draw loops run
	 * from 0 to them inclusive; startX and startY are the first visible tile.
	 */
	protected int numX, numY, startX, startY;

	/**
	 * Pixel position of the screen's top-left corner within the map, set by setScreen.
	 */
	public int leftTopX, leftTopY;

	protected byte[] mapLayerType = null;
	
	/**
	 * Indexed by the 3-bit code in bits 12 to 14 of a tile id, and gives the transform argument
	 * passed to drawRegion. Example: id 0x3005 has code 3, so transforms[3] = 6 is used.
	 */
	private static final int[] transforms = { 0, 5, 3, 6, 2, 4, 1, 7 };

	private byte layerCount;
	
	/**
	 * Screen size captured once in the constructor; update and setScreen use these values, not the
	 * current CWACommon values.
	 */
	private int _screenW = -1;

	private	int _screenH = -1;

	/**
	 * Centering offsets in pixels, non-zero only when the map is narrower or shorter than the
	 * screen.
	 */
	public int offX = 0;

	public int offY = 0;

	public CWAMap() {
		// 地图绘制窗口
		_screenH = CWACommon.getHeight();
		_screenW = CWACommon.getWidth();
	}

	public static CWAMap getInstance() {
		if (_map == null) {
			_map = new CWAMap();
		}
		return _map;
	}

	/**
	 * Reads _mapImg.length, so it expects a map to have been loaded first. It releases each image
	 * index of the current sheet, then drops the buffer and the layer data.
	 */
	public void clear() {
		// 清除地图资源
		int i;
		for (i = 0; i < _mapImg.length; i++) {
			_mapImg[i] = null;
		}
		_mapImg = null;
		// 解除ImageIndex
		for (i = 0; i < CWADataManager.modImageIndex[_modId].length; i++) {
			CWAImageManager.releaseImg(CWADataManager.modImageIndex[_modId][i]);
		}
		mapBuffer = null;
		mg = null;
		this.release();
	}

	public void release() {
		mapData = null;
		mapLayerType = null;
		modData = null;
	}

	/**
	 * Remembers the previous id before _loadMap replaces the map. On a read failure the exception
	 * is printed, and fields keep whatever had been assigned before the failure.
	 */
	public void initMap(int mapId) {
		_preMapId = this._mapId;
		this._mapId = mapId;
		this._loadMap();
	}

	private void _loadMap() {
		try {
			int i, j, k, m;
			short x, y, id;
			// Header layout: data type byte, sheet id byte, width, height, tile size byte, layer
			// count byte. Data type 0x01 stores width, height and coordinates as bytes, and any
			// other value stores them as shorts.
			InputStream is = AndroidUtil.getResourceAsStream("/data/map/map_" + this._mapId + ".mid");
			DataInputStream dis = new DataInputStream(is);

			// map_?.mid文件头
			byte dataType = dis.readByte();
			// _preModId must be set before _loadMod runs, because _loadMod releases the old
			// sheet's images by that id.
			this._preModId = this._modId;
			this._modId = dis.readByte();

			// 加载新 modId 对应的图片和切块表
			this._loadMod();

			if (dataType == 0x01) {
				this._mapWidth = dis.readByte();
			} else {
				this._mapWidth = dis.readShort();
			}

			if (dataType == 0x01) {
				this._mapHeight = dis.readByte();
			} else {
				this._mapHeight = dis.readShort();
			}

			this._tileWidth = dis.readByte();

			// 格子宽高相同
			this._tileHeight = this._tileWidth;

			this.mapW = this._mapWidth * this._tileWidth;
			this.mapH = this._mapHeight * this._tileHeight;

			offY = 0;
			offX = 0;

			// Centers a small map. Example: a screen 240 wide and a map of 10 tiles of 16 give
			// mapW 160 and offX (240 - 160) / 2 = 40.
			if (this.mapW < CWACommon.getWidth()) {
				offX = (CWACommon.getWidth() - this.mapW) / 2;
			}
			if (this.mapH < CWACommon.getHeight()) {
				offY = (CWACommon.getHeight() - this.mapH) / 2;
			}
			// Each buffer dimension is the map's size when its offset is non-zero, and the
			// screen's size otherwise.
			if (offX != 0 && offY != 0) {
				this.mapBuffer = Image.createImage(mapW, mapH);
				this.mg = mapBuffer.getGraphics();
			} else if (offX == 0 && offY != 0) {
				this.mapBuffer = Image.createImage(CWACommon.getWidth(), mapH);
				this.mg = mapBuffer.getGraphics();
			} else if (offX != 0 && offY == 0) {
				this.mapBuffer = Image.createImage(mapW, CWACommon.getHeight());
				this.mg = mapBuffer.getGraphics();
			} else {
				this.mapBuffer = Image.createImage(CWACommon.getWidth(), CWACommon.getHeight());
				this.mg = mapBuffer.getGraphics();
			}

			// Each layer record holds a layer id, a type, a slice count, then that many (x, y, id)
			// entries.
			this.layerCount = dis.readByte();
			this.mapLayerType = new byte[this.layerCount];
			this.mapData = new short[this.layerCount][][];

			for (i = 0; i < this.layerCount; i++) {
				int layerId = dis.readByte();
				this.mapLayerType[i] = dis.readByte();

				// 地图数据块数目
				int sliceNum = dis.readShort();

				if (this.mapLayerType[layerId] == 0
						|| this.mapLayerType[layerId] == 1) {
					// mapData[x][y]
					this.mapData[layerId] = new short[this._mapWidth][this._mapHeight];
					for (k = 0; k < this._mapWidth; k++) {
						for (m = 0; m < this._mapHeight; m++) {
							// Filling with -1 makes cells not listed in the file read as empty to
							// the draw and query methods.
							this.mapData[layerId][k][m] = -1;
						}
					}
				} else {
					// mapData[0~n][0~3]
					this.mapData[layerId] = new short[sliceNum][4];
				}

				for (j = 0; j < sliceNum; j++) {
					if (dataType == 0x01) {
						x = dis.readByte();
						y = dis.readByte();
					} else {
						x = dis.readShort();
						y = dis.readShort();
					}

					id = dis.readShort();

					// 格子层保存完整id（含翻转位）
					if (this.mapLayerType[i] == 1) {
						this.mapData[i][x][y] = id;
					} else if (this.mapLayerType[layerId] == 0) {
						// 碰撞层只保留切块id
						this.mapData[i][x][y] = (short) (id & 0xfff);
					} else {
						// 其他层：坐标、切块id和翻转方式
						this.mapData[i][j][1] = x;
						this.mapData[i][j][2] = y;
						this.mapData[i][j][0] = (short) (id & 0xfff);
						// 第12~14位为翻转方式
						this.mapData[i][j][3] = (short) ((id & 0x7000) >> 12);

					}
				}
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs only from _loadMap, after _modId and _preModId are set. When GameEvent.isReCall is
	 * non-zero the old images are just dropped; otherwise each old image shared with the new sheet
	 * goes through removeImg, and every other one goes through releaseImg.
	 */
	private void _loadMod() {
		int i, j;
		if (this._mapImg != null) {
			if(GameEvent.isReCall!=0){
				// 如果是重返 则Img需要全部解除引用 然后再get
				for (i = 0; i < this._mapImg.length; i++) {
					if (this._mapImg[i] != null) {
						this._mapImg[i] = null;
					}
				}
				this._mapImg = null;
			}else{
				// 解除上一个mod的引用
				for (i = 0; i < this._mapImg.length; i++) {
					for (j = 0; j < CWADataManager.modImageIndex[this._modId].length; j++) {
						if (CWADataManager.modImageIndex[this._preModId][i] == CWADataManager.modImageIndex[this._modId][j]) {
							// 新旧mod共用的图片
							CWAImageManager.removeImg(CWADataManager.modImageIndex[this._preModId][i]);
							this._mapImg[i] = null;
							break;
						}
					}
					if (this._mapImg[i] != null) {
						CWAImageManager.releaseImg(CWADataManager.modImageIndex[this._preModId][i]);
						this._mapImg[i] = null;
					}
				}
				this._mapImg = null;
			}
		}
		// 新的 mod 对应的图片资源
		this._mapImg = new Image[CWADataManager.modImageIndex[this._modId].length];

		for (i = 0; i < this._mapImg.length; i++) {
			// 加载场景图片资源
			if(GameEvent.isReCall==1){
				this._mapImg[i] = CWAImageUtil.blackWhite(CWAImageManager
						.getImg(CWADataManager.modImageIndex[this._modId][i]));
			}else{
				this._mapImg[i] = CWAImageManager.getImg(CWADataManager.modImageIndex[this._modId][i]);
			}
		}
		try {
			// 读取mod对应的切块表
			InputStream modStream = AndroidUtil
					.getResourceAsStream("/data/mod/mod_" + this._modId
							+ ".mid");
			DataInputStream br = new DataInputStream(
					modStream);
			// The mod file holds a slice count short, then one byte and four shorts per slice.
			short sliceNum = br.readShort();
			modData = new short[sliceNum][5];
			for (i = 0; i < modData.length; i++) {
				// index ImageId、sx、sy、tw、th
				modData[i][0] = br.readByte();
				// 截取x
				modData[i][1] = br.readShort();
				// 截取y
				modData[i][2] = br.readShort();
				// 截取width
				modData[i][3] = br.readShort();
				// 截取height
				modData[i][4] = br.readShort();
			}
			br.close();
			modStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Swaps the current sheet's images: with isReCall 1 it loads black-and-white copies; otherwise
	 * each image index is released through CWAImageManager and fetched again in the second loop.
	 * It reads _mapImg, so it must follow a map load.
	 */
	public void reCallImage(){
		int i;
		for (i = 0; i < this._mapImg.length; i++) {
			// 加载场景图片资源
			if(GameEvent.isReCall==1){
				this._mapImg[i] = CWAImageUtil.blackWhite(CWAImageManager
						.getImg(CWADataManager.modImageIndex[this._modId][i]));
			}else{
				CWAImageManager.releaseImg(CWADataManager.modImageIndex[this._modId][i]);
			}
		}
		for (i = 0; i < this._mapImg.length; i++) {
			// 加载场景图片资源
			if(GameEvent.isReCall==0){
				this._mapImg[i] = CWAImageManager.getImg(CWADataManager.modImageIndex[this._modId][i]);
			}
		}
	}
	@SuppressWarnings("unused")
	private long getNum(byte[] b) {
		long rtn = 0;
		int len = b.length;
		for (int i = 0; i < len; i++) {
			switch (len) {
			case 1:
				rtn = (byte) (b[i] << (len - i - 1) * 8);
				break;
			case 2:
				rtn = (short) ((b[i] << (len - i - 1) * 8) + rtn);
				break;
			case 4:
				rtn = (int) ((b[i] << (len - i - 1) * 8) + rtn);
				break;
			default:
				break;
			}
		}
		return rtn;
	}

	/**
	 * Turns the top-left pixel into tile indices. Example: screen 240, tiles 16 and leftTopX 37
	 * give startX 2 and numX 16; on a 15-tile-wide map 2 + 16 >= 15, so numX becomes 12 and the
	 * draw loop stops at column 14, the last one.
	 */
	public void update() {
		// 地图游戏坐标 => 槽位坐标
		if (this._tileWidth != 0) {
			this.startY = this.leftTopY / this._tileHeight;
			this.startX = this.leftTopX / this._tileWidth;
			this.numY = this._screenH / this._tileHeight + 1;
			this.numX = this._screenW / this._tileWidth + 1;

			if (this.startY + this.numY >= this._mapHeight) {
				this.numY = this._mapHeight - 1 - this.startY;
			}
			if (this.numX + this.startX >= this._mapWidth) {
				this.numX = this._mapWidth - 1 - this.startX;
			}
		}
	}

	/**
	 * Dispatches on the layer type read from the map file; unknown types draw nothing.
	 */
	public void drawMap(Graphics g, int layer) {
		switch (this.mapLayerType[layer]) {
		case 0:
			this.drawLayerColl(g, layer);
			break;
		case 1:
			this.drawLayerGrid(g, layer);
			break;

		case 2:
		case 3:
		case 4:
			this.drawLayerTile(g, layer);
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the visible cells from the first sheet image with no transform, shifting them by the
	 * scroll remainder. Example: with tile 16 and leftTopX 37, column 0 is drawn at x -5 and
	 * column 1 at 11.
	 */
	public void drawLayerColl(Graphics g, int layer) {
		// LayerCollMap只有一个图片资源
		short sliceId;
		for (int x = 0; x <= this.numX; x++) {
			for (int y = 0; y <= this.numY; y++) {
				sliceId = this.mapData[layer][this.startX + x][this.startY + y];
				if (sliceId != -1) {
					g.drawRegion(this._mapImg[0], this.modData[sliceId][1],
							this.modData[sliceId][2], this.modData[sliceId][3],
							this.modData[sliceId][4], 0, this._tileWidth * x
									- (this.leftTopX % this._tileWidth),
							this._tileHeight * y
									- (this.leftTopY % this._tileHeight),Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Same grid walk as drawLayerColl, but it picks the sheet image for each slice and applies the
	 * flip code from bits 12 to 14.
	 */
	public void drawLayerGrid(Graphics g, int layer) {
		short id;
		short sliceId;
		short trans;
		// LayerGridMap 有多个图片资源
		for (int x = 0; x <= this.numX; x++) {
			for (int y = 0; y <= this.numY; y++) {
				id = this.mapData[layer][this.startX + x][this.startY + y];

				if (id != -1) {
					// 切块最多只需要12bit
					sliceId = (short) (id & 0xfff);
					trans = (short) transforms[(id & 0x7000) >> 12];
					g.drawRegion(this._mapImg[this.modData[sliceId][0]],
							this.modData[sliceId][1], this.modData[sliceId][2],
							this.modData[sliceId][3], this.modData[sliceId][4],
							trans, this._tileWidth * x
									- (this.leftTopX % this._tileWidth),
							this._tileHeight * y
									- (this.leftTopY % this._tileHeight),Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Walks every placed slice of the layer and skips those with negative y. It draws only the
	 * slices that CWATools.isCollide reports as overlapping the visible window of numX + 1 by numY
	 * + 1 tiles starting at startX, startY.
	 */
	public void drawLayerTile(Graphics g, int layer) {
		for (int i = 0; i < this.mapData[layer].length; i++) {
			if (this.mapData[layer][i][2] < 0) {
			} else {
				if (CWATools.isCollide(
						this.mapData[layer][i][1],// x
						this.mapData[layer][i][2], // y
						this.modData[this.mapData[layer][i][0]][3],// width
						this.modData[this.mapData[layer][i][0]][4],// height
						this.startX, // drawStartX
						this.startY, // drawStartY
						this.numX + 1, // drawNumX
						this.numY + 1, // drawNumY
						this.mapData[layer][i][3])// trans
				) {
					g.drawRegion(
							this._mapImg[this.modData[this.mapData[layer][i][0]][0]],
							this.modData[this.mapData[layer][i][0]][1],
							this.modData[this.mapData[layer][i][0]][2],
							this.modData[this.mapData[layer][i][0]][3],
							this.modData[this.mapData[layer][i][0]][4],
							transforms[this.mapData[layer][i][3]],
							(this.mapData[layer][i][1] - this.startX) * this._tileWidth
									- (this.leftTopX % this._tileWidth),
							(this.mapData[layer][i][2] - this.startY) * this._tileHeight
									- (this.leftTopY % this._tileHeight),Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Order matters: clamping to the right or bottom edge first and to 0 second keeps a map
	 * smaller than the screen at 0. Example: a map 160 wide, a screen 240 wide and x 80 give -40,
	 * then 160 - 240 = -80, then 0.
	 */
	public final void setScreen(int x, int y) {
		// 设置以 角色位x、y坐标 居中的 屏幕左上角点
		this.leftTopX = x - this._screenW / 2;
		this.leftTopY = y - this._screenH / 2;
		if (this.leftTopX + this._screenW >= this._mapWidth * this._tileWidth) {
			this.leftTopX = this._mapWidth * this._tileWidth - this._screenW;
		}
		if (this.leftTopX <= 0) {
			this.leftTopX = 0;
		}
		if (this.leftTopY + this._screenH >= this._mapHeight * this._tileHeight) {
			this.leftTopY = this._mapHeight * this._tileHeight - this._screenH;
		}
		if (this.leftTopY <= 0) {
			this.leftTopY = 0;
		}
	}

	// 场景位置信息
	public int[] getMapLogTile(int x, int y, int speed) {
		// Scales a pixel position down by speed and clamps it to the range from 0 to the map's
		// pixel size divided by speed; speed must be non-zero.
		int tempX = x / speed;
		int tempY = y / speed;

		if (tempY < 0) {
			tempY = 0;
		}
		if (tempX < 0) {
			tempX = 0;
		}
		if (tempX > this._mapWidth * this._tileWidth / speed) {
			tempX = this._mapWidth * this._tileWidth / speed;
		}
		if (tempY > this._mapHeight * this._tileHeight / speed) {
			tempY = this._mapHeight * this._tileHeight / speed;
		}
		return new int[] { tempX, tempY };
	}

	// 场景位置信息
	public byte getMapTile(int layer, int x, int y) {
		// Returns -1 when the layer is not loaded, 1 on or beyond the map edge per isMapBorder,
		// and otherwise the cell value cast to byte, which keeps only its low 8 bits.
		byte b;
		if ((this.mapData == null) || (this.mapData[layer] == null)) {
			b = -1;
		} else {
			// 格子数目
			int tempX = x / this._tileWidth;
			int tempY = y / this._tileHeight;
			if (isMapBorder(x, y)) {
				b = 1;
			} else {
				if (tempY < 0) {
					tempY = 0;
				}
				if (tempX < 0) {
					tempX = 0;
				}
				if (tempX > this._mapWidth) {
					tempX = this._mapWidth;
				}

				if (tempY > this._mapHeight) {
					tempY = this._mapHeight;
				}
				b = (byte) this.mapData[layer][tempX][tempY];
			}
		}
		return b;
	}

	/**
	 * Coordinates of exactly 0 count as border, as do those at mapW or mapH and beyond.
	 */
	public boolean isMapBorder(int x, int y) {
		if (x <= 0 || x >= this.mapW || y <= 0 || y >= this.mapH) {
			return true;
		}
		return false;
	}
}
