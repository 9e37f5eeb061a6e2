/*
 * Builds a tree of containers, text items and grid tables from a binary layout stream, then drives
 * that tree: it tracks the active node, routes key codes and touch points to selection managers
 * and tables, draws scroll bars, and reports each outcome to a RENBEVOCommandListener. Load parses
 * the stream depth-first into _rootContainer and records every node in uiArray. InitControlManager
 * then picks the first node that can take focus. Focus is held as two parallel paths, _activeArray
 * of child indexes and _activeIdArray of ids, which FindParentsList and InitActiveIdArray rebuild
 * together whenever focus moves. RenderAll and updateAll walk the root's children and hand each
 * one that has a selection manager to that manager.
 */
package RENBEVO;

import MIDENIA.CWATools;

import javax.microedition.lcdui.Graphics;

public class RENBEVOControl {
	/**
	 * Root of the parsed tree. Every lookup by id (GetRefFromId, FindParentsList,
	 * ReturnToUperActiveContainer) searches from this node, so it is replaced only in Init.
	 */
	private RENBEVOContainer _rootContainer;

	private RENBEVOFonts fonts;

	/**
	 * Two container or item ids that a container must match before ContainerPointPress will
	 * examine it. Slot 0 takes the current left-right item id and slot 1 the current up-down item
	 * id. PointPress recreates the array for each touch.
	 */
	int pointPressIdArray[];
	
	/**
	 * Registry of nodes in the order Load reads them, with the root in slot 0, followed by each
	 * container before its own subtree.
	 */
	private CWAUIIBase []uiArray = new CWAUIIBase[200];
	/**
	 * Next free slot in uiArray. Load sets it to 1 after storing the root, and LoadContainer
	 * advances it once per container, item or table.
	 */
	private int uiArrayPos = 0;
	

	public int _xmlId = -1; //XML唯一标识

	// key codes reported for the touch areas stored before the item entries
	int[] KeyValueArray = {0,
			1,
			2,
			3,
			5,
			6,
			7,
			14,
			15,
			16,
			17,
			18,
			19,
			20,
			21,
			22,
			23,
			24,
			25
			};
	
	/**
	 * Child-index path from the root to the focused node; the first -1 ends the path. For example
	 * {0, 2, -1, ...} means child 2 of the root's child 0. GetActiveUI and InitActiveIdArray read
	 * it.
	 */
	public int []_activeArray = null;
	/**
	 * Ids along _activeArray, starting with the root's own id. Built only by InitActiveIdArray,
	 * and passed as the first argument of every key-driven commandPerformed call.
	 */
	public int []_activeIdArray = null;

	/**
	 * Passed to CWATools.InitArray only by Init; every later reset of _activeArray passes 50
	 * instead.
	 */
	final int INIT_ARRAY_MAXNUM = 100; //Manager 序列号最大的数目
	
	/**
	 * Receives every key and touch outcome as (id or index path, EventInfo, touch info) through
	 * commandPerformed.
	 */
	RENBEVOCommandListener command;
	
	/**
	 * Init runs here so that the root and the focus arrays exist before any Load, render or input
	 * call.
	 */
	public RENBEVOControl(RENBEVOCommandListener cl)
	{
		command = cl;
		Init();
	}

	/**
	 * Puts the controller back to an empty tree: a fresh root with id 0 and parent id -1. The
	 * parent id of -1 is what ends the upward walk in FindParentsList.
	 */
	public final void Init() {
		_xmlId = -1;
		_rootContainer = new RENBEVOContainer();
		// The root starts active, so that key handling has a container to act on before any focus
		// change.
		_rootContainer.IsActive = true;
		_rootContainer.SetId(0);
		_rootContainer.SetParentId(-1);

		// The path is reset before InitActiveIdArray, which turns it into ids starting from the
		// root.
		_activeArray = CWATools.InitArray(_activeArray,INIT_ARRAY_MAXNUM);

		InitActiveIdArray();
	}

	public RENBEVOContainer GetRoot() {
		return _rootContainer;
	}

	/**
	 * Stores the font set that LoadContainer copies into each item it creates.
	 */
	public void Load(RENBEVOFonts fonts){
	
		this.fonts = fonts;
	}

	
	/**
	 * Parses one layout: Init discards the previous tree, the named resource is read into a
	 * buffer, the root header is read, and LoadContainer consumes the rest depth-first through the
	 * shared cursor pos. pos is a one-element array so that every nested call advances the same
	 * offset. SpriteIndex and isSpeed are handed on to every frame that gets a sprite.
	 */
	public void Load(String str, int SpriteIndex,boolean isSpeed) {

		Init();
		// The whole resource is copied into this 20000-byte buffer starting at offset 0.
		byte []src = new byte[20000];
		CWATools.GetStreamToByteArray(src,str,0);
		int []pos = new int[1];

		// This short is read only to advance pos; its value is not kept.
		CWATools.LoadShortFromByteArray(src, pos);

		// Marks that a layout has been loaded; Init leaves -1 here.
		_xmlId = 0;

		// A second short read only to advance pos.
		CWATools.LoadShortFromByteArray(src, pos);

		//加入根结点
		_rootContainer.SetType(CWATools.LoadByteFromByteArray(src, pos));

		// The root header reads one type byte, then five shorts in order: id, x, y, width and
		// height. The next record in the stream is the root's own body.
		_rootContainer.SetId(CWATools.LoadShortFromByteArray(src, pos));

		_rootContainer.SetX(CWATools.LoadShortFromByteArray(src, pos), GetRoot());

		_rootContainer.SetY(CWATools.LoadShortFromByteArray(src, pos), GetRoot());

		_rootContainer.SetWidth(CWATools.LoadShortFromByteArray(src, pos), GetRoot());

		_rootContainer.SetHeight(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
		
		// The root takes slot 0 before any child, so children are registered from slot 1 on.
		uiArray[uiArrayPos] = _rootContainer;
		uiArrayPos = 1;
		
		// InitControlManager must follow the parse, because it searches the finished tree for the
		// first node that can take focus.
		LoadContainer(src, pos, _rootContainer,SpriteIndex,isSpeed);
		InitControlManager();

	}

	/**
	 * Reads one container body at pos, in a fixed order: key rules, then selection managers, then
	 * children. Child containers recurse, so the stream is a pre-order layout of the tree. Any
	 * change to the read order here must match the file layout byte for byte.
	 */
	private void LoadContainer(byte[] src, int[] pos, RENBEVOContainer bc,int SpriteIndex,boolean isSpeed) {
		
		// A rule count of 0 or less leaves the container's rules null, and KeyPressed then falls
		// back to its built-in table.
		int keyRulesNum = CWATools.LoadByteFromByteArray(src, pos);
		if (keyRulesNum > 0) {

			// Each rule is four bytes, {key code, action, step, wrap}, matching how
			// KeyPressed(int, RENBEVOContainer) reads rows 0 to 3.
			byte tmpRule[][] = new byte[keyRulesNum][4];
			for (int i = 0; i < keyRulesNum; i++) {

				tmpRule[i][0] = CWATools.LoadByteFromByteArray(src, pos);
				tmpRule[i][1] = CWATools.LoadByteFromByteArray(src, pos);
				tmpRule[i][2] = CWATools.LoadByteFromByteArray(src, pos);
				tmpRule[i][3] = CWATools.LoadByteFromByteArray(src, pos);
			}

			bc.SetKeyPressedRule(tmpRule);
		}
		// Each manager record is a key-type byte, then a loop flag byte, two shorts (ShowCount and
		// TotalCount), two loop bytes, TotalCount item entries and a touch table.
		int managerNum = CWATools.LoadByteFromByteArray(src, pos);
		for (int i = 0; i < managerNum; i++) {
			int keyType = CWATools.LoadByteFromByteArray(src, pos);
			RENBEVOSelectManager manager = new RENBEVOSelectManager(keyType);

			manager.LoopView = CWATools.LoadByteFromByteArray(src, pos) != 0;
	
			manager.ShowCount = CWATools.LoadShortFromByteArray(src, pos);
			manager.TotalCount = CWATools.LoadShortFromByteArray(src, pos);
			manager.LoopType = CWATools.LoadByteFromByteArray(src, pos);
			manager.LoopTypeOnePos = CWATools.LoadByteFromByteArray(src, pos);

			int touchRowNum;

			// Each of the TotalCount entries is an item id short, then a length short and that
			// many bytes, which become one command string. CmdArray therefore receives one string
			// per item, in item order.
			for(int j=0;j<manager.TotalCount;j++){

				int id = CWATools.LoadShortFromByteArray(src, pos);
				manager.ItemIdList[j] = id;
				int commandNum = CWATools.LoadShortFromByteArray(src, pos);
				byte [] strByte = new byte[commandNum];
				for(int k=0;k<commandNum;k++){

					strByte[k] = CWATools.LoadByteFromByteArray(src, pos);

				}

				manager.CmdArray.addElement(CWATools.bytesToString(strByte));
			}

			// One row per key-code touch area (19, the length of KeyValueArray) plus one per
			// visible slot. With ShowCount 4 there are 23 rows, and rows 19 to 22 belong to slots
			// 0 to 3.
			manager.ItemTouchInfo = new int[manager.ShowCount + KeyValueArray.length][][];

			// Rows that the file does not name stay empty, so the hit tests in ContainerPointPress
			// skip them rather than meeting a null row.
			for(int j = 0; j< manager.ItemTouchInfo.length; j++){
				manager.ItemTouchInfo[j] = new int[0][];
			}

			// Only the rows listed in the file get rectangles. Each listed row gives its row
			// index, a rectangle count, and five shorts per rectangle.
			touchRowNum = CWATools.LoadShortFromByteArray(src, pos);


			for(int j = 0; j< touchRowNum; j++){
				int id = CWATools.LoadShortFromByteArray(src, pos);
				int TouchInfoNum = CWATools.LoadShortFromByteArray(src, pos);

				// Each rectangle is {x, y, width, height, code}. ContainerPointPress builds a
				// RENBEVORectangle from the first four values and, for item rows, reports the
				// fifth as KeyCode.
				int [][] rects = new int[TouchInfoNum][];

				for(int l=0; l<TouchInfoNum; l++){
					rects[l] = new int[5];
					rects[l][0] = CWATools.LoadShortFromByteArray(src, pos);
					rects[l][1] = CWATools.LoadShortFromByteArray(src, pos);
					rects[l][2] = CWATools.LoadShortFromByteArray(src, pos);
					rects[l][3] = CWATools.LoadShortFromByteArray(src, pos);
					rects[l][4] = CWATools.LoadShortFromByteArray(src, pos);
				}
				// The row index from the file is used directly, so it has to lie below ShowCount +
				// 19.
				manager.ItemTouchInfo[id] = rects;
			}


			// keyType 0 fills UpDownManager and any other value LeftRightManager. A second manager of
			// the same kind replaces the first.
			if (keyType == 0)//for up down
				bc.UpDownManager = manager;
			else
				bc.LeftRightManager = manager;
		}

		// The child count is a short. Each child starts with a type byte: 0 for a container, 1 for
		// an item, 2 for a table. Any other type byte reads nothing more for that child.
		int childNum = CWATools.LoadShortFromByteArray(src, pos);
		for (int i = 0; i < childNum; i++) {

			int t = CWATools.LoadByteFromByteArray(src, pos);
			// Container header: five shorts (id, x, y, width, height), followed by that
			// container's own body, which the recursive call below reads.
			if (t == 0) {
				RENBEVOContainer container = new RENBEVOContainer();
				container.SetType(t);
				container.SetId(CWATools.LoadShortFromByteArray(src, pos));
				container.SetX(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				container.SetY(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				container.SetWidth(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				container.SetHeight(CWATools.LoadShortFromByteArray(src, pos), GetRoot());

				// The parent id is what lets FindParentsList and ReturnToUperActiveContainer walk
				// back up toward the root.
				container.SetParentId(bc.GetId());

				int j = 0;

				// A child listed among this container's up-down items is bound to that manager.
				// Binding has to wait until the managers above are parsed, which is why managers
				// come before children in the stream.
				if (bc.UpDownManager != null) {
					for (j = 0; j < bc.UpDownManager.ItemIdList.length; j++) {
						if (bc.UpDownManager.ItemIdList[j] == container.GetId()) {
							container.SetControlManager(bc.UpDownManager);
							break;
						}
					}
				}
				// The left-right list is checked after the up-down list. A child listed in both
				// gets SetControlManager called a second time, with LeftRightManager.
				if (bc.LeftRightManager != null) {
					for (j = 0; j < bc.LeftRightManager.ItemIdList.length; j++) {
						if (bc.LeftRightManager.ItemIdList[j] == container.GetId()) {
							container.SetControlManager(bc.LeftRightManager);
							break;
						}
					}
				}
				
				// The container is registered before its subtree is read, which keeps uiArray in
				// pre-order.
				uiArray[this.uiArrayPos] = container;
				this.uiArrayPos++;
				
				// Children are stored by their position i in the stream. That position is the
				// index that _activeArray and FindParentsList use.
				bc.GetChildUI()[i] = container;
				LoadContainer(src, pos, (RENBEVOContainer) bc.GetChildUI()[i],SpriteIndex,isSpeed);
			} else if (t == 1) {
				RENBEVOItem item = new RENBEVOItem();
				item.SetType(t);
				item.SetId(CWATools.LoadShortFromByteArray(src, pos));
				item.SetX(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				item.SetY(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				item.SetWidth(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				item.SetHeight(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				// Runs after width and height are set, since the item's bounds depend on them.
				item.setBound();
				// Load(RENBEVOFonts) must run before this load, or items are given a null font.
				item.font = this.fonts;
				
				 // Content is a length short followed by that many bytes, turned into a string by
				 // bytesToString. A length of 0 gives an empty byte array.
				 int contentNum = CWATools.LoadShortFromByteArray(src, pos); 

				 byte [] strByte = new byte[contentNum]; 

				 for(int j=0;j<contentNum;j++){ 
					 strByte[j] = CWATools.LoadByteFromByteArray(src, pos); 
				 } 

				 item.GetUiFrontData().Content = CWATools.bytesToString(strByte);


				 // The three bytes are the content alignment, the frame alignment and the
				 // multi-line flag; only a value of 0 turns multi-line off.
				 item.GetUiFrontData().ContentAlign = CWATools.LoadByteFromByteArray(src, pos);
				 item.GetUiFrontData().IFrameAlign = CWATools.LoadByteFromByteArray(src, pos);
				 item.GetUiFrontData().AllowMultiLine = CWATools.LoadByteFromByteArray(src, pos) != 0;
	
				 // Each state has three colours, each read as an int: background, bound and
				 // content.
				 item.GetUiFrontData().SelectedBackColor = CWATools.LoadIntFromByteArray(src, pos);
				 item.GetUiFrontData().SelectedBoundColor = CWATools.LoadIntFromByteArray(src, pos);
				 item.GetUiFrontData().SelectedContentColor = CWATools.LoadIntFromByteArray(src, pos);
		
				 // The frame index is a short and the type is a byte. The type byte is always
				 // read, even when no frame is made, so that pos stays aligned.
				 short sIFrameIndex = CWATools.LoadShortFromByteArray(src, pos);
				 
				 byte sIFrameType = CWATools.LoadByteFromByteArray(src, pos);

				 // A negative index means the state has no frame. Later code tests these fields
				 // for null before it sets a sprite.
				 if(sIFrameIndex < 0)
					 item.GetUiFrontData().SelectedIFrame = null;
				 else {
					 item.GetUiFrontData().SelectedIFrame = new CWAUIIFrames();
					 item.GetUiFrontData().SelectedIFrame.Type = sIFrameType;
					 item.GetUiFrontData().SelectedIFrame.setIndex(sIFrameIndex);
				 }

				
				 item.GetUiFrontData().UnSelectedBackColor = CWATools.LoadIntFromByteArray(src, pos);

				 item.GetUiFrontData().UnSelectedBoundColor = CWATools.LoadIntFromByteArray(src, pos);
	
				  item.GetUiFrontData().UnSelectedContentColor = CWATools.LoadIntFromByteArray(src, pos);
				    
				  // The unselected group follows the same pattern: three int colours, then a frame
				  // index short and a type byte.
				  short usIFrameIndex = CWATools.LoadShortFromByteArray(src, pos);
				    
				  byte usIFrameType = CWATools.LoadByteFromByteArray(src, pos);
				    
				    if(usIFrameIndex < 0)
				    	item.GetUiFrontData().UnSelectedIFrame = null;
				    else {
				    	item.GetUiFrontData().UnSelectedIFrame = new CWAUIIFrames();
				    	item.GetUiFrontData().UnSelectedIFrame.setIndex(usIFrameIndex);
				    	item.GetUiFrontData().UnSelectedIFrame.Type = usIFrameType;
				    }

				 //IFrame 播放方式
			    item.GetUiFrontData().IFramePlayType = CWATools.LoadByteFromByteArray(src, pos);
			    
			    // Sprites can be attached only after the play-type byte is read, because that byte
			    // comes after both frame groups and setSprite takes it as an argument.
			    if(item.GetUiFrontData().SelectedIFrame != null)
			    	item.GetUiFrontData().SelectedIFrame.setSprite(SpriteIndex,isSpeed,item.GetUiFrontData().IFramePlayType);
			   
			    if(item.GetUiFrontData().UnSelectedIFrame != null)
				item.GetUiFrontData().UnSelectedIFrame.setSprite(SpriteIndex,isSpeed,item.GetUiFrontData().IFramePlayType);


				// Same binding as for containers: the up-down list is checked first, then the
				// left-right list.
				int j = 0;

				item.SetParentId(bc.GetId());

				if (bc.UpDownManager != null) {
					for (j = 0; j < bc.UpDownManager.ItemIdList.length; j++) {
						if (bc.UpDownManager.ItemIdList[j] == item.GetId()) {
							item.SetControlManager(bc.UpDownManager);
							break;
						}
					}
				}
				if (bc.LeftRightManager != null) {
					for (j = 0; j < bc.LeftRightManager.ItemIdList.length; j++) {
						if (bc.LeftRightManager.ItemIdList[j] == item.GetId()) {
							item.SetControlManager(bc.LeftRightManager);
							break;
						}
					}
				}

				// Items are registered and stored in the child array just like containers, but
				// they have no body to recurse into.
				uiArray[this.uiArrayPos] = item;
				this.uiArrayPos++;
				bc.GetChildUI()[i] = item;
				
				
				// These two font bytes end the item record, after the binding step, so the next
				// child's type byte follows them directly.
				item.fontLibrary = CWATools.LoadByteFromByteArray(src, pos);
				item.fontFramePattern = CWATools.LoadByteFromByteArray(src, pos);
			} else if(t == 2) {
				RENBEVOTable table = new RENBEVOTable();
				table.SetId(CWATools.LoadShortFromByteArray(src, pos));
				table.SetX(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				table.SetY(CWATools.LoadShortFromByteArray(src, pos), GetRoot());
				
				// Tables give cell size in grid units and take no width or height shorts, unlike
				// containers and items.
				table.SetWidthGrid(CWATools.LoadByteFromByteArray(src, pos));
				table.SetHeightGrid(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetGapColumn(CWATools.LoadByteFromByteArray(src, pos));
				table.SetGapRow(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetNoColumns(CWATools.LoadByteFromByteArray(src, pos));
				table.SetNoRows(CWATools.LoadByteFromByteArray(src, pos));
				table.SetNoColumnsShow(CWATools.LoadByteFromByteArray(src, pos));
				table.SetNoRowsShow(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetXAnimationModify(CWATools.LoadByteFromByteArray(src, pos));
				table.SetYAnimationModify(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetColumnLoop(CWATools.LoadByteFromByteArray(src, pos));
				table.SetRowLoop(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetColumnMovePattern(CWATools.LoadByteFromByteArray(src, pos));
				table.SetRowMovePattern(CWATools.LoadByteFromByteArray(src, pos));
				
				table.SetFirstColumnIndex(CWATools.LoadByteFromByteArray(src, pos));
				table.SetFirstRowIndex(CWATools.LoadByteFromByteArray(src, pos));
				
				// The background colour comes before the two frame groups.
				table.BackgroundColor = CWATools.LoadIntFromByteArray(src, pos);
				 
				// frameIndex and frameType are reused for the second frame group below. Each frame
				// uses its own type byte as the play-type argument of setSprite.
				short frameIndex = CWATools.LoadShortFromByteArray(src, pos);
				    
				byte frameType = CWATools.LoadByteFromByteArray(src, pos);
				    if(frameIndex < 0)
				    	table.BackgroundFrame = null;
				    else {
				    	table.BackgroundFrame = new CWAUIIFrames();
				    	table.BackgroundFrame.setIndex(frameIndex);
				    	table.BackgroundFrame.Type = frameType;
				    	table.BackgroundFrame.setSprite(SpriteIndex,isSpeed,frameType);
				    }
					    
					    
					    // The second group fills selectedGridAnimation. A negative index means
					    // none.
					    frameIndex = CWATools.LoadShortFromByteArray(src, pos);
					    
					    frameType = CWATools.LoadByteFromByteArray(src, pos);
					    
					    if(frameIndex < 0)
					    	table.selectedGridAnimation = null;
					    else {
					    	table.selectedGridAnimation = new CWAUIIFrames();
					    	table.selectedGridAnimation.setIndex(frameIndex);
					    	table.selectedGridAnimation.Type = frameType;
					    	table.selectedGridAnimation.setSprite(SpriteIndex,isSpeed,frameType);
					    	
					    }
				
					    // The selected cell is read here but applied only after tableInfo is
					    // built, since the selection refers to cells in that table.
					    short selectedIndex = CWATools.LoadShortFromByteArray(src, pos);

				// Mode 0 builds cell info through InitTableInfo and reads no more bytes. Mode 1
				// reads explicit cell entries. Any other value reads nothing and leaves tableInfo
				// unset by this code.
				byte gridMode = CWATools.LoadByteFromByteArray(src, pos);
		
		
				if(gridMode == 0){
					table.tableInfo = table.InitTableInfo();
				
				}else if(gridMode == 1){
				
					
					// Mode 1 starts from CreatTableInfo_unActive for columns × rows. It then
					// overwrites only the listed cells, so cells that are not listed keep whatever
					// that call gave them.
					table.tableInfo = table.CreatTableInfo_unActive(table.GetNoColumns(),table.GetNoRows());
					short count = CWATools.LoadShortFromByteArray(src, pos);
					
					// Each entry is an index short, an object-index short, a type byte, and four
					// shorts that link to the up, down, left and right cells.
					for(int k = 0; k<count; k++){
						short index = CWATools.LoadShortFromByteArray(src, pos);
						short objectIndex = CWATools.LoadShortFromByteArray(src, pos);
						byte type = CWATools.LoadByteFromByteArray(src, pos);
						short Up = CWATools.LoadShortFromByteArray(src, pos);
						short Down = CWATools.LoadShortFromByteArray(src, pos);
						short Left = CWATools.LoadShortFromByteArray(src, pos);
						short Right = CWATools.LoadShortFromByteArray(src, pos);
						

						
						// The index is used directly as a slot in tableInfo, so it must be below
						// the cell count that CreatTableInfo_unActive made.
						table.tableInfo[index] = new RENBEVOGridInfo(objectIndex,type,Up,Down,Left,Right);


					}
				}
				table.SetSelectedGridIndex(selectedIndex);
				
				int j = 0;

				table.SetParentId(bc.GetId());

				if (bc.UpDownManager != null) {
					for (j = 0; j < bc.UpDownManager.ItemIdList.length; j++) {
						if (bc.UpDownManager.ItemIdList[j] == table.GetId()) {
							table.SetControlManager(bc.UpDownManager);
							break;
						}
					}
				}
				if (bc.LeftRightManager != null) {
					for (j = 0; j < bc.LeftRightManager.ItemIdList.length; j++) {
						if (bc.LeftRightManager.ItemIdList[j] == table.GetId()) {
							table.SetControlManager(bc.LeftRightManager);
							break;
						}
					}
				}
				// Tables end the record: they have no body and no trailing bytes after the cell
				// list.
				uiArray[this.uiArrayPos] = table;
				this.uiArrayPos++;
				bc.GetChildUI()[i] = table;
				
			}
			
		}

	}


	/**
	 * Bounding box of the manager's visible children, in the same coordinates as their own X and
	 * Y. For example, slots (10,20,30,40) and (50,20,30,40) give left 10, right 80, top 20 and
	 * bottom 60, so the box is (10,20,70,40). If neither id source applies, the result is
	 * (0,0,0,0).
	 */
	public  RENBEVORectangle GetRect(RENBEVOSelectManager Manager, RENBEVOControl instance) {
		int left = 0;
		int right = 0;
		int top = 0;
		int bottom = 0;

		RENBEVORectangle rect;

		// When ItemIdList starts with a real id, the box covers ItemIdList[0] through
		// ItemIdList[ShowCount-1], that is, the first ShowCount ids rather than the slots from
		// StartPos.
		if (Manager.ItemIdList[0] != -1) {

			rect = GetRect(instance.GetRefFromId(Manager.ItemIdList[0]));

			left = rect.X;
			right = rect.X + rect.Width;
			top = rect.Y;
			bottom = rect.Y + rect.Height;

			// The first rectangle has already seeded the bounds, so the loop starts at 1 and only
			// widens them.
			for (int i = 1; i != Manager.ShowCount; i++) {
				RENBEVORectangle rect1 = GetRect(instance.GetRefFromId(Manager.ItemIdList[i]));
				if (left > rect1.X)
					left = rect1.X;
				if (right < rect1.X + rect1.Width)
					right = rect1.X + rect1.Width;
				if (top > rect1.Y)
					top = rect1.Y;
				if (bottom < rect1.Y + rect1.Height)
					bottom = rect1.Y + rect1.Height;
			}


		} else if(Manager._idArray != null) {

			// Otherwise the ids come from _idArray, a list of id rows. Rows 0 to ShowCount-1 are
			// merged, each row in full, and the seed is _idArray[0][0].
			rect = GetRect(instance.GetRefFromId(Manager._idArray[0][0]));

			left = rect.X;
			right = rect.X + rect.Width;
			top = rect.Y;
			bottom = rect.Y + rect.Height;

			for (int i = 0; i < Manager.ShowCount; i++) {
				for (int j = 0; j < Manager._idArray[i].length; j++) {
					rect = GetRect(instance.GetRefFromId(Manager._idArray[i][j]));
					if (left > rect.X)
						left = rect.X;
					if (right < rect.X + rect.Width)
						right = rect.X + rect.Width;
					if (top > rect.Y)
						top = rect.Y;
					if (bottom < rect.Y + rect.Height)
						bottom = rect.Y + rect.Height;
				}
			}

		}
		// Width and height are derived from the merged edges, so they are never negative once the
		// bounds have been seeded.
		return new RENBEVORectangle(left, top, right-left, bottom-top);
	}


	/**
	 * Items and tables report their own bounds. A container with no children also reports its own
	 * bounds. Otherwise a container reports the union of its children's rectangles, found
	 * recursively, so its own size does not count.
	 */
	private RENBEVORectangle GetRect(CWAUIIBase ui) {
		if (ui.GetType() != 0) {
			return new RENBEVORectangle(ui.GetX(),ui.GetY(),
												ui.GetWidth(), ui.GetHeight());
		}
		else {
			RENBEVOContainer Container = (RENBEVOContainer) ui;
			// If the child array is missing or its first slot is null, the container falls back to
			// its own geometry, because there is nothing to merge.
			if (Container.GetChildUI() == null
					|| Container.GetChildUI()[0] == null)
				return new RENBEVORectangle(ui.GetX(),ui.GetY(),
						ui.GetWidth(), ui.GetHeight());

			// The first child seeds all four edges. The loop then runs over every child again,
			// stopping at the first null slot.
			int left = GetRect(Container.GetChildUI()[0]).X;
			int right = GetRect(Container.GetChildUI()[0]).X + GetRect(Container.GetChildUI()[0]).Width;
			int top = GetRect(Container.GetChildUI()[0]).Y;
			int bottom = GetRect(Container.GetChildUI()[0]).Y + GetRect(Container.GetChildUI()[0]).Height;
			for (int i = 0; i < Container.GetChildUI().length; i++) {
				if (Container.GetChildUI()[i] == null)
					break;

				RENBEVORectangle rect = GetRect(Container.GetChildUI()[i]);
				if (left > rect.X)
					left = rect.X;
				if (right < rect.X + rect.Width)
					right = rect.X + rect.Width;
				if (top > rect.Y)
					top = rect.Y;
				if (bottom < rect.Y + rect.Height)
					bottom = rect.Y + rect.Height;
			}
			return new RENBEVORectangle(left, top, right-left, bottom-top);
		}
	}

	/**
	 * Draws a scroll track and thumb beside a container whose manager shows fewer entries than it
	 * holds. The bar is vertical for KeyType 0 and horizontal for KeyType 1. Anchor 1 puts it left
	 * of or above the items, Anchor 2 right of or below them. If the item box has zero height or
	 * width, back and strip stay as default rectangles.
	 */
	public void RenderScroller(Graphics g, RENBEVOContainer container) {
		RENBEVOSelectManager Manager = container.GetManager();
		// When ShowCount is at least TotalCount every entry is visible, so no bar is drawn. This
		// test also keeps TotalCount above 0 for the divisions below.
		if (Manager != null && Manager.ShowCount < Manager.TotalCount) {
			int gap = Manager.Gap;

			RENBEVORectangle Rect = GetRect(Manager, this);
			RENBEVORectangle back = new RENBEVORectangle();
			RENBEVORectangle strip = new RENBEVORectangle();
			

			// Worked example for KeyType 0, Anchor 2, with gap 2, Length 6, item box
			// (100,50,80,120), TotalCount 10, ShowCount 4 and StartPos 3: back is (182,50,9,120)
			// and totallength is 117. The thumb length is 11*4 + 7 = 51 and y is 52 + 11*3 = 85,
			// so strip is (184,85,6,51).
			if (Manager.KeyType == 0) {
				// Up Down
				if (Manager.Anchor == 1) {
					// Anchor 1 puts the track to the left of the items. The track's right edge
					// ends gap + 1 pixels before the box: with the numbers above, back.X is 100 -
					// 2 - 10 - 1 = 87 and its width is 9.
					if (Rect.Height != 0) {
						back = new RENBEVORectangle(
										Rect.X - gap
												- (Manager.Length + gap * 2)-1,
										Rect.Y,
										Manager.Length + gap * 2 - 1, Rect.Height);

						// The thumb may use the track length minus gap on both ends, plus one.
						int totallength = back.Height - gap * 2 + 1;
						int startY = back.Y + gap;
						// Each entry gets totallength / TotalCount pixels by integer division. The
						// thumb spans ShowCount of them, and the remainder of the division is
						// added to the thumb so that the leftover pixels are not lost.
						int length = totallength / Manager.TotalCount
								* Manager.ShowCount + totallength
								% Manager.TotalCount;
						// The thumb is offset by StartPos entries, so it moves as the visible
						// window scrolls.
						int y = startY + totallength / Manager.TotalCount
								* Manager.StartPos;

						strip = new RENBEVORectangle( back.X
										+ gap, y, Manager.Length, length);
					}
				} else
					if (Manager.Anchor == 2) {
						if (Rect.Height != 0) {
							// Anchor 2 puts the track gap pixels to the right of the item box.
							back =new RENBEVORectangle(Rect.X + Rect.Width + gap,
									Rect.Y, Manager.Length + gap * 2-1,
									Rect.Height);

							int totallength = back.Height - gap * 2 +1;
							int startY = back.Y + gap;
							int length = totallength / Manager.TotalCount
									* Manager.ShowCount + totallength
									% Manager.TotalCount;
							int y = startY + totallength / Manager.TotalCount
									* Manager.StartPos;

							strip = new RENBEVORectangle(
											back.X + gap, y, Manager.Length, length);
						}
					}
			} else
				if (Manager.KeyType == 1) {
					// Left Right
					if (Manager.Anchor == 1) {
						// Horizontal bars use the same formulas with X and Width in place of Y and
						// Height. Anchor 1 puts the track above the items.
						if (Rect.Width != 0) {
							back = new RENBEVORectangle(
											Rect.X,
											Rect.Y - gap - (Manager.Length+gap * 2),
											Rect.Width, Manager.Length + gap * 2-1);

							// The thumb length and position along X follow the vertical case
							// exactly.
							int totallength = back.Width - gap * 2+1;
							int startX = back.X + gap;
							int length = totallength / Manager.TotalCount
									* Manager.ShowCount + totallength
									% Manager.TotalCount;
							int x = startX + totallength / Manager.TotalCount
									* Manager.StartPos;

							strip = new RENBEVORectangle(
											x, back.Y + gap, length, Manager.Length);
						}
					} else
						if (Manager.Anchor == 2) {
							if (Rect.Width != 0) {
								back = new RENBEVORectangle(
												Rect.X,
												Rect.Y + Rect.Height + gap,
												Rect.Width, Manager.Length + gap * 2-1);

								int totallength = back.Width - gap * 2+1;
								int startX = back.X + gap;
								int length = totallength / Manager.TotalCount
										* Manager.ShowCount + totallength
										% Manager.TotalCount;
								int x = startX + totallength
										/ Manager.TotalCount * Manager.StartPos;

								strip = new RENBEVORectangle(
												x, back.Y + gap, length, Manager.Length);
							}
						}
				}
			
			// The track is filled and outlined and the thumb filled, each with a fixed RGB colour.
			// With default rectangles, these calls draw using whatever values RENBEVORectangle's
			// no-argument constructor gives.
			g.setColor(255, 255, 255);
			g.fillRect(back.X, back.Y, back.Width, back.Height);
			g.setColor(245, 222, 179);
			g.drawRect(back.X, back.Y, back.Width, back.Height);
			g.setColor(95, 158, 160);
			g.fillRect(strip.X, strip.Y, strip.Width, strip.Height);
		}
	}

	/**
	 * Draws from the root. The root's scroll bar is drawn first, then each direct child.
	 */
	public void RenderAll(Graphics g)
	{
		RenderContainer(g, _rootContainer, true, _xmlId);
	}
	
	/**
	 * Advances state from the root, using the same dispatch as rendering but without a Graphics
	 * context.
	 */
	public void updateAll(){
	     updateContainer(_rootContainer, true, _xmlId);
	}

	
	/**
	 * Walks bc's children up to the first null slot. A child with a control manager is updated
	 * through that manager by its id; any other child updates itself with its selected flag set to
	 * false.
	 */
	public void updateContainer(RENBEVOContainer bc,boolean playing,int xmlId)
	{
		for(int i=0; i < bc.GetChildUI().length; i++){
				if (bc.GetChildUI()[i] == null)
					break;

				if (bc.GetChildUI()[i].GetControlManager() != null){
					boolean active = false;
					// A child is active only when bc is the last id on the focus path, meaning bc
					// itself holds focus, not one of its ancestors.
					int realLength = CWATools.GetArrayRealLength(_activeIdArray);
					
					if(realLength > 0){
						if(_activeIdArray[realLength-1] == bc.GetId())
							active = true;

					}
				
					// The manager gets the child's id and the whole focus path, so it can tell
					// which of its entries the child is.
					bc.GetChildUI()[i].GetControlManager().updateFromId(bc.GetChildUI()[i].GetId(),
							active,_activeIdArray,playing,_rootContainer);
					
				}
				else
					{

					
					// A child without a manager is never drawn or updated as selected.
					bc.GetChildUI()[i].update(false,
							playing,_rootContainer,_activeIdArray);
				
				}
				
		}
		

	}
	
	/**
	 * Same child walk as updateContainer, but with drawing. The container's scroll bar is drawn
	 * before its children.
	 */
	private void RenderContainer(Graphics g, RENBEVOContainer bc,boolean playing,int xmlId)
	{

		RenderScroller(g, bc);

		for(int i=0; i < bc.GetChildUI().length; i++){
				if (bc.GetChildUI()[i] == null)
					break;

				if (bc.GetChildUI()[i].GetControlManager() != null){
					boolean active = false;
					int realLength = CWATools.GetArrayRealLength(_activeIdArray);
					
					if(realLength > 0){
						if(_activeIdArray[realLength-1] == bc.GetId())
							active = true;

					}
				
					// A managed child is drawn by its manager, with active true only while bc is
					// at the end of _activeIdArray.
					bc.GetChildUI()[i].GetControlManager().RenderFromId(g,bc.GetChildUI()[i].GetId(),
							active,_activeIdArray,playing,_rootContainer);
					
				}
				else
					{

					
					bc.GetChildUI()[i].Render(g, false,
							playing,_rootContainer,_activeIdArray);
				
				}
				
		}
		

	}
	
	/**
	 * Searches the whole tree from the root by id.
	 */
	public CWAUIIBase GetRefFromId(int id)
	{
		return CWATools.GetRefFromId(_rootContainer, id);
	}
	
	/**
	 * Entry point for a touch. Tables lose their active flag, the id filter is reset, and the hit
	 * test starts at the root. The result is true when some handler reported or changed something.
	 */
	public boolean PointPress(int x, int y,int where) {
		
	// The point (-1, -1) counts as no touch and changes nothing.
	if(x == -1&&y == -1)
        return false;

		
		
        try{
                // If clearing the tables throws, the touch is dropped and false is returned before
                // any state changes.
                SetTableIsActive(false,_rootContainer);
        }catch(Exception e){
                return false;
        }

        // A new int[2] holds two zeros, so a container is examined at the top level only if its id
        // is 0. Init gives the root that id, and the value read in Load may replace it.
        pointPressIdArray = new int[2];
	
	return ContainerPointPress(_rootContainer,x,y);
        
}

	
	/**
	 * Hit-tests one container. The up-down manager's touch rows are tried first. The left-right
	 * manager is tried only if nothing has run yet, and the children only after that. The first
	 * part that reports a hit stops the rest.
	 */
	boolean ContainerPointPress(RENBEVOContainer Container,int x,int y) {

        boolean excute = false;
        int ItemIndex = -1;
        int RectIndex = -1;
        int ContainerId = -1;
        int KeyCode = -1;
        int direction = -1;//0 为上下响应，1为像右响应
        boolean pass = true;
	
	             // pass stays true unless the container's id is one of the two filter ids; a
	             // container that is not listed returns false at once. This limits the recursion
	             // to the root and then the currently selected child of each examined container.
	             for(int i = 0; i != pointPressIdArray.length; i++)
	                     if(Container.GetId() == pointPressIdArray[i]){
	                             pass = false;
	                             break;
	                     }
	                     
	             if(pass){
		        return false;
		     }else{
				// Before descending, the filter becomes this container's current left-right and
				// up-down item ids. A slot keeps its old value when its manager is missing or
				// CurrentPos is -1.
				if(Container.LeftRightManager != null && Container.LeftRightManager.CurrentPos != -1)
				pointPressIdArray[0] = Container.LeftRightManager.ItemIdList[Container.LeftRightManager.CurrentPos];
				
				if(Container.UpDownManager != null && Container.UpDownManager.CurrentPos != -1)
				pointPressIdArray[1] = Container.UpDownManager.ItemIdList[Container.UpDownManager.CurrentPos];
				
				
				// Rows below KeyValueArray.length are key areas, and the remaining rows are
				// visible item slots.
				if(Container.UpDownManager != null){
	                     
                     for(int i = 0; i != Container.UpDownManager.ItemTouchInfo.length; i++){
                    	 // A hit in a key row reports that row's entry in KeyValueArray, so row 4
                    	 // reports key code 5. This sets only KeyCode and leaves ItemIndex at -1.
                    	 if(i < KeyValueArray.length){
                             for(int j = 0; j != Container.UpDownManager.ItemTouchInfo[i].length; j++){
                            	 RENBEVORectangle rect = new RENBEVORectangle(Container.UpDownManager.ItemTouchInfo[i][j][0],
                            		                                         Container.UpDownManager.ItemTouchInfo[i][j][1],
                            		                                         Container.UpDownManager.ItemTouchInfo[i][j][2],
                            		                                         Container.UpDownManager.ItemTouchInfo[i][j][3]);
                            	 if(rect.Contains(x, y)){
                            		 	 KeyCode = KeyValueArray[i];
                            		     break;
                            	 }
                            	        
                             }
                             
                    	 }else{
                             // A hit in a slot row gives the slot number (i - 19), the rectangle
                             // index within the row, this container's id, and the rectangle's own
                             // code. Row 21 is slot 2.
                             for(int j = 0; j != Container.UpDownManager.ItemTouchInfo[i].length; j++){
                            	 RENBEVORectangle rect = new RENBEVORectangle(Container.UpDownManager.ItemTouchInfo[i][j][0],
                                                                            Container.UpDownManager.ItemTouchInfo[i][j][1],
                                                                            Container.UpDownManager.ItemTouchInfo[i][j][2],
                                                                            Container.UpDownManager.ItemTouchInfo[i][j][3]);
                            	 if(rect.Contains(x, y)){
                            		 RectIndex = j;
                            		 ItemIndex = i - KeyValueArray.length;
                            		 ContainerId = Container.GetId();
                            		 KeyCode = Container.UpDownManager.ItemTouchInfo[i][j][4];
                            		 direction = 0;
                            		     break;
                            	 }
                            	        if(ContainerId != -1)
                            	            break;
                             }
                            
                    	 } 

                     }

                     if(ContainerId == -1){

                    	 // A press that hit no item resets _activeArray to
                    	 // CWATools.InitArray(_activeArray, 50), and the id path with it.
                    	 _activeArray = CWATools.InitArray(_activeArray,50);
                    	 InitActiveIdArray();
        			
                     }else{
                   
                    	 // The focus path is set to the container that owns the hit, not to the
                    	 // item itself.
                    	 _activeArray = FindParentsList(ContainerId);
                    	 if(_activeArray == null){

                            	 _activeArray = CWATools.InitArray(_activeArray,50);
                         }

                    	 InitActiveIdArray();
          
                    	 // The slot number is made absolute by adding the scroll offset. For
                    	 // example, StartPos 3 with a hit in slot 1 gives CurrentPos 4.
                    	 Container.UpDownManager.CurrentPos = Container.UpDownManager.StartPos + ItemIndex;
                    

                     	}
                     // When a hit puts CurrentPos at or past the last entry, it is pinned there and
                     // ItemIndex takes that absolute position.
                     if(ContainerId != -1 && Container.UpDownManager.CurrentPos >= (Container.UpDownManager.TotalCount - 1)){
                    	 Container.UpDownManager.CurrentPos = Container.UpDownManager.TotalCount - 1;
                    	 ItemIndex = Container.UpDownManager.CurrentPos;
                     }
                        
                     // A hit in either a key row or a slot row is reported, and it blocks the
                     // left-right and child tests below.
                     if(ItemIndex != -1 || KeyCode != -1){
                            excute = true;
                            // EventInfo is {up-down position, left-right position, action}. Touch
                            // info is {ContainerId, ItemIndex, RectIndex, KeyCode, direction}.
                            command.commandPerformed(_activeArray,new int[]{Container.UpDownManager.CurrentPos,-1,-1},
                            		                                   new int[]{ContainerId,ItemIndex,RectIndex,KeyCode,direction});
                     }
                        // This runs even when nothing was hit, and after any report has gone out.
                        int gap = Container.UpDownManager.Gap;
                        RENBEVOSelectManager Manager = Container.UpDownManager;
                        RENBEVORectangle Rect = GetRect(Manager, this);
                        RENBEVORectangle back = new RENBEVORectangle();
                        RENBEVORectangle strip = new RENBEVORectangle();

                        // Up Down
                        if (Container.UpDownManager.Anchor == 1 && Rect.Height != 0) {
                            // This track and thumb geometry must stay identical to RenderScroller,
                            // or taps land on a bar other than the one drawn.
                            back = new RENBEVORectangle(
                                    Rect.X - gap
                                            - (Manager.Length + gap * 2)-1,
                                            Rect.Y,
                                            Manager.Length + gap * 2 - 1, Rect.Height);

                            int totallength = back.Height - gap * 2 + 1;
                            int startY = back.Y + gap;
                            int length = totallength / Manager.TotalCount
                                    * Manager.ShowCount + totallength
                                    % Manager.TotalCount;
                            int Y = startY + totallength / Manager.TotalCount
                                    * Manager.StartPos;

                            strip = new RENBEVORectangle( back.X
                                            + gap, Y, Manager.Length, length);
                        } 
                        else if (Container.UpDownManager.Anchor == 2&& Rect.Height != 0) {
                                back = new RENBEVORectangle(Rect.X + Rect.Width + gap,
                                        Rect.Y, Manager.Length + gap * 2-1,
                                        Rect.Height);

                                int totallength = back.Height - gap * 2 +1;
                                int startY = back.Y + gap;
                                int length = totallength / Manager.TotalCount
                                        * Manager.ShowCount + totallength
                                        % Manager.TotalCount;
                                int Y = startY + totallength / Manager.TotalCount
                                        * Manager.StartPos;

                                strip = new RENBEVORectangle(
                                                back.X + gap, Y, Manager.Length, length);
                        }
                        
					// A tap on the track but outside the thumb scrolls the window by one entry. A
					// tap on the thumb itself does nothing.
					if(back.Contains(x, y)){
                        if(y < strip.Y){
                            // Tapping above the thumb moves the window back one entry, stopping at
                            // 0.
                            Container.UpDownManager.StartPos--;
                            if(Container.UpDownManager.StartPos < 0)
                                    Container.UpDownManager.StartPos = 0;
                        }
                        
                        if(y > strip.Y + strip.Height){
                            // Tapping below the thumb moves the window forward one entry. StartPos
                            // stops at TotalCount - ShowCount: with TotalCount 10 and ShowCount 4
                            // it never passes 6.
                            Container.UpDownManager.StartPos++;
                            if(Container.UpDownManager.StartPos > Container.UpDownManager.TotalCount - Container.UpDownManager.ShowCount)
                            	Container.UpDownManager.StartPos = Container.UpDownManager.TotalCount - Container.UpDownManager.ShowCount;
                   
                        }
					}
                                
                        }
        
        // Same procedure for the left-right manager, with direction 1. Its report carries
        // CurrentPos in the second EventInfo slot instead of the first.
        if(Container.LeftRightManager != null && !excute){
                
                for(int i = 0; i != Container.LeftRightManager.ItemTouchInfo.length; i++){
                	 if(i < KeyValueArray.length){
                         for(int j = 0; j != Container.LeftRightManager.ItemTouchInfo[i].length; j++){
                        	 RENBEVORectangle rect = new RENBEVORectangle(Container.LeftRightManager.ItemTouchInfo[i][j][0],
                        		 Container.LeftRightManager.ItemTouchInfo[i][j][1],
                        		 Container.LeftRightManager.ItemTouchInfo[i][j][2],
                        		 Container.LeftRightManager.ItemTouchInfo[i][j][3]);
                        	 if(rect.Contains(x, y)){
                        		 KeyCode = KeyValueArray[i];
                        		     break;
                        	 }
                             
                         }
                         
                	 }else{
                         for(int j = 0; j != Container.LeftRightManager.ItemTouchInfo[i].length; j++){
                        	 RENBEVORectangle rect = new RENBEVORectangle(Container.LeftRightManager.ItemTouchInfo[i][j][0],
        		                                                          Container.LeftRightManager.ItemTouchInfo[i][j][1],
        		                                                          Container.LeftRightManager.ItemTouchInfo[i][j][2],
        		                                                          Container.LeftRightManager.ItemTouchInfo[i][j][3]);
                        	 if(rect.Contains(x, y)){
                        		 RectIndex = j;
                        		 ItemIndex = i - KeyValueArray.length;
                        		 ContainerId = Container.GetId();
                        		 KeyCode = Container.LeftRightManager.ItemTouchInfo[i][j][4];
                        		 direction = 1;
                        		     break;
                        	 }
                        	  if(ContainerId != -1)
                        	     break;
                         }
                         
                	 }

                }

                 // A miss here resets the focus path in the same way as a miss on the up-down
                 // manager.
                 if(ContainerId == -1){
                	 _activeArray = CWATools.InitArray(_activeArray,50);
                	 InitActiveIdArray();

                	 
                 }else{
                	 _activeArray = FindParentsList(ContainerId);
                	 if(_activeArray == null){
                         
                    	 _activeArray = CWATools.InitArray(_activeArray,50);
                    	  
                     }
                	   
                	 InitActiveIdArray();
                	 // The slot is made absolute by adding StartPos, as in the up-down case.
                	 Container.LeftRightManager.CurrentPos = Container.LeftRightManager.StartPos + ItemIndex;

                 }
                if(ContainerId != -1 && Container.LeftRightManager.CurrentPos >= (Container.LeftRightManager.TotalCount - 1)){
                	Container.LeftRightManager.CurrentPos = Container.LeftRightManager.TotalCount - 1;
                	ItemIndex = Container.LeftRightManager.CurrentPos;
                 }
                	
                if(ItemIndex != -1 || KeyCode != -1){
                        excute = true;
                        command.commandPerformed(_activeArray,new int[]{-1,Container.LeftRightManager.CurrentPos,-1},
                        		                                   new int[]{ContainerId,ItemIndex,RectIndex,KeyCode,direction});
                 }
                // Track geometry here must match the horizontal branches of RenderScroller, so
                // that taps fall on the bar that is drawn.
                int gap = Container.LeftRightManager.Gap;
                RENBEVOSelectManager Manager = Container.LeftRightManager;
                RENBEVORectangle Rect = GetRect(Manager, this);
                RENBEVORectangle back = new RENBEVORectangle();
                RENBEVORectangle strip = new RENBEVORectangle();

                
                // Left Right
                if (Manager.Anchor == 1 && Rect.Width != 0) {
                        back = new RENBEVORectangle(
                                        Rect.X,
                                        Rect.Y - gap - (Manager.Length+gap * 2),
                                        Rect.Width, Manager.Length + gap * 2-1);

                        int totallength = back.Width - gap * 2+1;
                        int startX = back.X + gap;
                        int length = totallength / Manager.TotalCount
                                * Manager.ShowCount + totallength
                                % Manager.TotalCount;
                        int X = startX + totallength / Manager.TotalCount
                                * Manager.StartPos;

                        strip = new RENBEVORectangle(
                                        X, back.Y + gap, length, Manager.Length);
                    }
                if (Manager.Anchor == 2&& Rect.Width != 0) {
                                back = new RENBEVORectangle(
                                                Rect.X,
                                                Rect.Y + Rect.Height + gap,
                                                Rect.Width, Manager.Length + gap * 2-1);

                                int totallength = back.Width - gap * 2+1;
                                int startX = back.X + gap;
                                int length = totallength / Manager.TotalCount
                                        * Manager.ShowCount + totallength
                                        % Manager.TotalCount;
                                int X = startX + totallength
                                        / Manager.TotalCount * Manager.StartPos;

                                strip = new RENBEVORectangle(
                                                X, back.Y + gap, length, Manager.Length);
                    }
            
				// Taps on the track left of the thumb scroll back by one and taps to the right
				// scroll forward by one, with the same clamping as in the vertical case.
				if(back.Contains(x, y)){
                if(x < strip.X){
                        Container.LeftRightManager.StartPos--;
                        if(Container.LeftRightManager.StartPos < 0)
                            Container.LeftRightManager.StartPos = 0;
                }
                
                if(x > strip.X + strip.Width){
                    Container.LeftRightManager.StartPos++;
                    if(Container.LeftRightManager.StartPos > Container.LeftRightManager.TotalCount - Container.LeftRightManager.ShowCount)
                    	Container.LeftRightManager.StartPos = Container.LeftRightManager.TotalCount - Container.LeftRightManager.ShowCount;
           
                }
			}
                        
                }
        
        // Children are tried only when neither manager reacted. Child containers recurse and
        // tables are hit-tested; items are skipped. The first child that reports a hit ends the
        // search.
        if(!excute){
        for(int i = 0; i != Container.GetChildUI().length; i++){
                if (Container.GetChildUI()[i] == null)
                        break;

                if(Container.GetChildUI()[i].GetType() == 0)
                   
             	excute = ContainerPointPress((RENBEVOContainer)Container.GetChildUI()[i],x,y);
                else if (Container.GetChildUI()[i].GetType() == 2) {
					excute = TablePointPress((RENBEVOTable) Container.GetChildUI()[i], x, y);
				}

                if(excute)
                        break;
        }
        }
	  return excute;

	  }
	  }
	
	
	/*
	 * 用来判断Table容器是否有点中
	 * */
	public boolean TablePointPress(RENBEVOTable Table, int x, int y) {
		// A hit anywhere in the table's client rectangle marks it active and moves focus to it.
		// The result is true even if the point falls on no usable cell.
		boolean excute = false;
		if (Table.GetClientRect().Contains(x, y)) {
			Table.IsActive = true;
			_activeArray = FindParentsList(Table.GetId());
			if (_activeArray == null) {
				_activeArray = CWATools.InitArray(_activeArray, 50);
			}

			InitActiveIdArray();
			// GetItemIndex returns -1 for a point that is not on a cell; the existing selection
			// then stays.
			int ItemIndex = Table.GetItemIndex(x, y);
			if (ItemIndex != -1) {
				/*
				 * 如果选中了一个格子，则将选中状态设置为Active状态；否则
				 * （即点中了不可用到的格子）什么也不做；
				 */
				Table.SetSelectedGridIndex(ItemIndex);
			}
			excute = true;
		}

		return excute;
	}
	
	/**
	 * Walks the subtree recursively and sets the active flag of every table to Active. Items are
	 * left alone. The parameter hides the field of the same name, so any container can serve as
	 * the starting point.
	 */
	void SetTableIsActive(boolean Active,RENBEVOContainer _rootContainer){
        for(int i = 0; i != _rootContainer.GetChildUI().length; i++){
                if (_rootContainer.GetChildUI()[i] == null)
                        break;
                if(_rootContainer.GetChildUI()[i].GetType() == 0)
                	SetTableIsActive(Active,(RENBEVOContainer)_rootContainer.GetChildUI()[i]);
                else if(_rootContainer.GetChildUI()[i].GetType() == 2)
                	((RENBEVOTable)_rootContainer.GetChildUI()[i]).IsActive = Active;

        }
	}
	
	/**
	 * Sends a key to the node at the end of _activeArray. A table (type 2) gets the table handler,
	 * and any other node is treated as a container.
	 */
	public boolean KeyPressed(int keyCode) {
		boolean execute = false;

		CWAUIIBase active = GetActiveUI(_rootContainer, _activeArray, 0);
		if(active.GetType() == 2)
			execute = KeyPressed(keyCode, (RENBEVOTable) active);
		else 
			execute = KeyPressed(keyCode, (RENBEVOContainer) active);
		
		return execute;
	}
	
	
	/**
	 * Keys 0 to 3 move the selection in the direction given by the key's own value and report that
	 * same value as the action. Key 5 reports action 4 and returns true without moving. Key 7
	 * leaves the table. Other keys do nothing and return false.
	 */
	private boolean KeyPressed(int keyCode , RENBEVOTable activeTable) {
		boolean execute = false;
		
		switch (keyCode) {
		case 0: {
			execute = activeTable.NextSelectedGridIndex((byte)0);
			// The move is reported even when NextSelectedGridIndex returns false, so the listener
			// sees the attempt either way.
			command.commandPerformed(_activeIdArray, 
					new int[] {-1,-1,0},
					new int[] {-1,-1,-1,-1,-1});
			break;
		}
		case 1:{
			execute = activeTable.NextSelectedGridIndex((byte)1);
			command.commandPerformed(_activeIdArray, 
					new int[] {-1,-1,1}, 
					new int[] {-1,-1,-1,-1,-1});
			break;
		}
		case 2:{
			execute = activeTable.NextSelectedGridIndex((byte)2);
			command.commandPerformed(_activeIdArray, 
					new int[] {-1,-1,2}, 
					new int[] {-1,-1,-1,-1,-1});
			break;
		}
		case 3:{
			execute = activeTable.NextSelectedGridIndex((byte)3);
			command.commandPerformed(_activeIdArray, 
					new int[] {-1,-1,3}, 
					new int[] {-1,-1,-1,-1,-1});
			break;
		}
		case 5: {
			command.commandPerformed(_activeIdArray, new int[] { -1, -1,
				4 }, new int[] { -1, -1, -1, -1, -1 });
			execute = true;
			break;
		}
		// Focus goes up to the nearest ancestor that has a manager. On success the table is
		// deactivated and action 7 is reported with the new path. If there is no such ancestor,
		// action 5 is reported and the table stays active.
		case 7: { 
			//当在Table中返回上一级容器时
			execute = ReturnToUperActiveContainer();
			if (execute) {
				activeTable.IsActive = false;
				command.commandPerformed(_activeIdArray, 
						new int[] { -1, -1, 7 }, 
						new int[] { -1, -1, -1, -1, -1 });
			}
			else
				command.commandPerformed(_activeIdArray, new int[] { -1, -1,
						5 }, new int[] { -1, -1, -1, -1, -1 });
			break;
		}
		default:
			break;
		}
		return execute;
	}

	/**
	 * Matches keyCode against the container's rules. Each row is {key, action, step, wrap}.
	 * Actions 0 and 1 move the up-down manager back or forward, 2 and 3 move the left-right
	 * manager, 4 enters the current child, and 5 goes back up. Actions 0 to 3 report their own
	 * number in EventInfo[2].
	 */
	private boolean KeyPressed(int keyCode,RENBEVOContainer activeContainer)
	{
		boolean execute = false;
		
		boolean catchKey = false;
		
		byte [][]currentRule;
		
		// The built-in rules map keys 0 to 3 to actions 0 to 3 with step 1 and no wrap, key 5 to
		// action 4, and key 7 to action 5.
		if(activeContainer.GetKeyPressedRule() != null)
		currentRule = activeContainer.GetKeyPressedRule();
		else 
			currentRule = new byte[][] { 
					                         {0, 0, 1, -1},
                                             {1, 1, 1, -1},
                                             {2, 2, 1, -1},
                                             {3, 3, 1, -1},
                                             {5, 4, -1, -1},
                                             {7, 5, -1, -1} };
		
		// EventInfo is {up-down CurrentPos, left-right CurrentPos, action}. A missing manager
		// leaves -1 in its position.
		int EventInfo [] = new int[3];
		
		if(activeContainer.LeftRightManager != null)
		EventInfo[1] = activeContainer.LeftRightManager.CurrentPos;
		else EventInfo[1] = -1;
		
		if(activeContainer.UpDownManager != null)
		EventInfo[0] = activeContainer.UpDownManager.CurrentPos;
		else EventInfo[0] = -1;
		
		
		// Every rule with a matching key is tried, in order, until one of them sets execute. A
		// matching rule that fails therefore lets a later rule for the same key run.
		for (int i = 0; i < currentRule.length; i++) {
			if (currentRule[i][0] == keyCode) {
				catchKey = true;
				
				execute = false;
				
				// Without the needed manager, actions 0 to 3 still report the event, but execute
				// stays false.
				switch (currentRule[i][1]) {
				case 0:{	
					EventInfo[2] = 0;
					if(activeContainer.UpDownManager != null){
						// With wrap w, moving back from a position divisible by w + 1 calls
						// GoNext(w) instead of GoBack(step). With w = 2 and CurrentPos 3, 3 % 3 ==
						// 0, so GoNext(2) runs; at CurrentPos 4, GoBack(step) runs.
						if(currentRule[i][3] != -1 && activeContainer.UpDownManager.CurrentPos % (currentRule[i][3]+1)==0)
							activeContainer.UpDownManager.GoNext(currentRule[i][3],_rootContainer);
						else
							activeContainer.UpDownManager.GoBack(currentRule[i][2],_rootContainer);	
						
						execute = true;

						EventInfo[0] = activeContainer.UpDownManager.CurrentPos;
						command.commandPerformed(_activeIdArray, EventInfo ,
								                       new int[]{-1,-1,-1,-1,-1});
						
						
					}else
						{
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}

					break;}
				case 1:{
					
					EventInfo[2] = 1;

					if(activeContainer.UpDownManager != null){
						// Forward moves test CurrentPos + 1. With w = 2 and CurrentPos 5, 6 % 3 ==
						// 0, so GoBack(2) runs instead of GoNext(step).
						if(currentRule[i][3] != -1 && (activeContainer.UpDownManager.CurrentPos + 1) % (currentRule[i][3]+1)==0)
							activeContainer.UpDownManager.GoBack(currentRule[i][3],_rootContainer);
						else
							activeContainer.UpDownManager.GoNext(currentRule[i][2],_rootContainer);
					
						execute = true;
					
						EventInfo[0] = activeContainer.UpDownManager.CurrentPos;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                                 new int[]{-1,-1,-1,-1,-1});
					}else
						command.commandPerformed(_activeIdArray,EventInfo,
                                                              new int[]{-1,-1,-1,-1,-1});
					break;
				}
				case 2:{
	
					EventInfo[2] = 2;
					if(activeContainer.LeftRightManager != null){
						// The left-right actions use the same wrap test on
						// LeftRightManager.CurrentPos.
						if(currentRule[i][3] != -1 && activeContainer.LeftRightManager.CurrentPos % (currentRule[i][3]+1)==0)
						    activeContainer.LeftRightManager.GoNext(currentRule[i][3],_rootContainer);
						else
							activeContainer.LeftRightManager.GoBack(currentRule[i][2],_rootContainer);
						execute = true;
					
						EventInfo[1] = activeContainer.LeftRightManager.CurrentPos;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}else
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					break;
					
				}
				case 3:{
					EventInfo[2] = 3;
					if(activeContainer.LeftRightManager != null){
						if(currentRule[i][3] != -1 && (activeContainer.LeftRightManager.CurrentPos + 1) % (currentRule[i][3]+1)==0)
							activeContainer.LeftRightManager.GoBack(currentRule[i][3],_rootContainer);
						else
							activeContainer.LeftRightManager.GoNext(currentRule[i][2],_rootContainer);
						execute = true;
						EventInfo[1] = activeContainer.LeftRightManager.CurrentPos;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}else
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					break;
				}
				// The container first tries to hand focus to the left-right manager's current
				// child, and then to the up-down one. It reports action 6 when focus moved and 4
				// when it did not.
				case 4:{
					if(activeContainer.LeftRightManager != null){
						// When CurrentPos is at or beyond the real length of ItemIdList, StartPos
						// is taken off before the list is indexed; otherwise CurrentPos indexes
						// the list directly.
						if(activeContainer.LeftRightManager.CurrentPos >= CWATools.GetArrayRealLength(activeContainer.LeftRightManager.ItemIdList)){
							execute = SetContainerActive(activeContainer,activeContainer.LeftRightManager.ItemIdList[activeContainer.LeftRightManager.CurrentPos-activeContainer.LeftRightManager.StartPos],true);
						}
						//The usual case
						else
							execute = SetContainerActive(activeContainer,activeContainer.LeftRightManager.ItemIdList[activeContainer.LeftRightManager.CurrentPos],true);
					}
					
					if(execute != true){
						if(activeContainer.UpDownManager != null){
							if(activeContainer.UpDownManager.CurrentPos >= CWATools.GetArrayRealLength(activeContainer.UpDownManager.ItemIdList)){
								execute = SetContainerActive(activeContainer,activeContainer.UpDownManager.ItemIdList[activeContainer.UpDownManager.CurrentPos-activeContainer.UpDownManager.StartPos],true);
							}
							//The usual case
							else
								execute = SetContainerActive(activeContainer,activeContainer.UpDownManager.ItemIdList[activeContainer.UpDownManager.CurrentPos],true);
							
						}
					}
					// The action is set only here, because it depends on whether focus actually
					// moved.
					if(execute){
						EventInfo[2] = 6;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}else{
						EventInfo[2] = 4;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}
					break;
				}
				// Action 7 means focus moved to an upper container; action 5 means no such
				// container was found.
				case 5:{
					//go back
					execute = ReturnToUperActiveContainer();
					if(execute){
						
						EventInfo[2] = 7;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
					}else
					{
						EventInfo[2] = 5;
						command.commandPerformed(_activeIdArray, EventInfo,
                                                               new int[]{-1,-1,-1,-1,-1});
						}
					break;
					}
				default:
					break;
				}
				
				// A rule that ran stops the scan. Rules that failed leave execute false, so
				// scanning continues.
				if (execute) break;
			}

		}
		// Keys that no rule matched are still reported when they lie in 14 to 23; the others are
		// ignored.
		if(!catchKey)
			switch(keyCode){
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
				// The action value is the key code minus 6, so keys 14 to 23 report actions 8 to
				// 17.
				EventInfo[2] = keyCode - 6;
				command.commandPerformed(_activeIdArray, EventInfo,
                        new int[]{-1,-1,-1,-1,-1});
				break;
			default:
				break;
			}
		
		return execute;
	}

	/**
	 * Walks the focus ids upward from the parent of the focused node. The first ancestor that has
	 * either manager becomes active and takes focus. If none has a manager, the focus path is left
	 * unchanged and false is returned.
	 */
	private boolean ReturnToUperActiveContainer() {
		// find upper active container

		boolean findOtherActive = false;
		int otherActiveId = -1;

		int realLength = CWATools.GetArrayRealLength(_activeIdArray);
		// The search starts at realLength - 2 to skip the node that currently has focus. A path
		// holding only the root makes no iterations.
		for (int i = realLength - 2; i >= 0; i--) 
		{
			
			CWAUIIBase bc = CWATools.GetRefFromId(_rootContainer, _activeIdArray[i]);
				// Each id on the path is treated as a container, since every entry above the
				// focused node is a parent.
				if(((RENBEVOContainer)bc).UpDownManager != null
					||((RENBEVOContainer)bc).LeftRightManager != null){
					
					findOtherActive = true;
					((RENBEVOContainer)bc).IsActive = true;
					otherActiveId = bc.GetId();
					
					break;
			}
		}

		// The index path and the id path are rebuilt from the chosen container, so the ids
		// reported next end there.
		if (findOtherActive) {
			_activeArray = FindParentsList(otherActiveId);
			if(_activeArray == null){
               
	           	 _activeArray = CWATools.InitArray(_activeArray,50);
	           	
	         }
	           	  InitActiveIdArray();
		}

		return findOtherActive;
	}

	/**
	 * Asks GetRealActiveId for the node that should take focus below bc. When one is found and
	 * modifyActive is true, that node becomes the end of the focus path. Items never take focus,
	 * so an item returns false at once.
	 */
	private boolean SetContainerActive(CWAUIIBase bc,int judgeRoot,boolean modifyActive)
	{
		boolean found = false;
		if(bc.GetType() != 1){
			int realResponseId = GetRealActiveId(bc, judgeRoot,modifyActive);
			if(realResponseId != -1){
				if(modifyActive){
				_activeArray = FindParentsList(realResponseId);
				if(_activeArray == null){
                   
	           	 _activeArray = CWATools.InitArray(_activeArray,50);
	           	 
	         }

				InitActiveIdArray();
				}
				found = true;
			}

		}
		return found;
	}
	
	/**
	 * Called once after Load. Giving -1 as judgeRoot lets the search from the root descend to the
	 * first node that can take focus.
	 */
	private void InitControlManager()
	{
		_activeArray = CWATools.InitArray(_activeIdArray,50);
		SetContainerActive(_rootContainer,-1,true);
	}

	
	/**
	 * Sort out all the ID of activity control branches within the property
	 * _activeIdArray
	 */
	private void InitActiveIdArray() {
		// Rebuilds the id path from scratch: the root id comes first, then one id for each index
		// in _activeArray. For example, {0, 2, -1} gives {root id, id of child 0, id of that
		// node's child 2}.
		_activeIdArray = CWATools.InitArray(_activeIdArray,50);

		CWAUIIBase activeUI = _rootContainer;

		int pos = 0;
		_activeIdArray[pos++] = activeUI.GetId();

		// Each index selects a child of the node reached so far, so _activeArray must describe a
		// real path through the current tree.
		for (int i = 0; i < _activeArray.length; i++) {
			if (_activeArray[i] == -1)
				break;
			activeUI = activeUI.GetChildUI()[_activeArray[i]];
			_activeIdArray[pos++] = activeUI.GetId();
		}
		

	}

	/**
	 * Finds the id of the node that should take focus at or below bc. A table, or a container with
	 * a manager, takes focus itself and is marked active when modifyActive is true. A container
	 * without managers, or any call with a judgeRoot, searches its non-item children depth-first
	 * and returns the first hit, or -1.
	 */
	private int GetRealActiveId(CWAUIIBase bc,int judgeRoot,boolean modifyActive) {
		int id;

		int i;
		// A table qualifies only when it is reached with judgeRoot -1, that is, while searching
		// under some container.
		if (bc.GetType() == 2
				&& judgeRoot == -1) {
			if (modifyActive)
				((RENBEVOTable) bc).IsActive = true;
			
			
			id = bc.GetId();
		} else 
			if (((RENBEVOContainer) bc).UpDownManager == null
				&& ((RENBEVOContainer) bc).LeftRightManager == null ||judgeRoot != -1) {
			// Children are scanned in order up to the first null slot. Each one is searched with
			// judgeRoot -1, so only the top level is filtered by judgeRoot.
			for (i = 0; i < bc.GetChildUI().length; i++) 
			{
				if (bc.GetChildUI()[i] == null)
					break;
				if(bc.GetChildUI()[i].GetType() == 1)
					continue;
				
				// With judgeRoot set, only the child whose id equals judgeRoot is searched. This
				// is how action 4 enters exactly the current item.
				if(judgeRoot != -1 && bc.GetChildUI()[i].GetId() != judgeRoot)
					continue;
				
				id = GetRealActiveId(bc.GetChildUI()[i],-1,modifyActive);
				if (id != -1)
					return id;
			}

			return -1;
		} else {
			// A container with at least one manager stops the descent here and becomes the focused
			// node.
			if (modifyActive)
				((RENBEVOContainer) bc).IsActive = true;

			id = bc.GetId();
		}

		return id;

	}

	/**
	 * Builds the child-index path from the root to the node with this id. Each step finds the
	 * node's position among its parent's children and calls InsertArray at position 0, moving
	 * upward until it reaches a node whose parent id is -1.
	 */
	private int[] FindParentsList(int id) {
		
		int[] idList = CWATools.InitArray(null,50);

		CWAUIIBase ui = CWATools.GetRefFromId(_rootContainer, id);
		// The root is the only node with parent id -1, so the walk ends there. For the root itself
		// the path is left empty.
		while (ui.GetParentId() != -1) {
			CWAUIIBase parentUI = CWATools.GetRefFromId(_rootContainer, ui.GetParentId());
			for (int i = 0; i < parentUI.GetChildUI().length; i++) {
				if (parentUI.GetChildUI()[i] == null) {

					break;
				}
				if (parentUI.GetChildUI()[i].GetId() == ui.GetId()) {
					
					// For a node that is child 2 of the root's child 0, the first step inserts 2
					// and the next inserts 0 before it, so the path reads {0, 2}.
					CWATools.InsertArray(idList, 0, i);

					break;
				}
			}
			ui = CWATools.GetRefFromId(_rootContainer, ui.GetParentId());
		}

		return idList;
	}

	/**
	 * Follows the child indexes in indexPath from bc; the node at the last real index is returned.
	 */
	private CWAUIIBase GetActiveUI(CWAUIIBase bc, int[] indexPath, int level) {

		// An empty path returns bc itself, which makes the root the active node. Otherwise the
		// path is followed one child index per level, and the node at the last index is returned.
		int realLength = CWATools.GetArrayRealLength(indexPath);
		if(realLength != 0){
			if (level == realLength - 1) {
				return bc.GetChildUI()[indexPath[level]];
			}
			else return GetActiveUI(bc.GetChildUI()[indexPath[level]], indexPath, level + 1);
		}else return bc;
	}
	
	/**
	 * Returns the id of the node at the end of _activeArray, or the root's id when the path is
	 * empty.
	 */
	public int GetActiveUIId() {
		return GetActiveUI(_rootContainer, _activeArray, 0).GetId();
	}

	/**
	 * Releases the whole tree through the root and then drops the controller's references to its
	 * arrays, the listener and the node registry.
	 */
	public void Release() {

		_rootContainer.Release();
		
		KeyValueArray = null;

		_activeArray = null;
		_activeIdArray = null;
		command = null;
		pointPressIdArray = null;
		uiArray = null;
	}

}
