/*
 * Tracks a selection cursor over a list of items shown through a fixed number of visible slots,
 * and puts the matching content into UI elements looked up by id under a root. SetDynamicContents
 * loads the per-item content and commands and fills the first slots. GoNext and GoBack move
 * CurrentPos and the window start StartPos, wrapping or clamping by LoopView and LoopType, and
 * call SetDC to rewrite slot content when the window may have changed. RenderFromId and
 * updateFromId draw or update one item UI at the rectangle of the slot it currently occupies.
 * ShowCount is only read here, so the caller sets it before loading content.
 */
package RENBEVO;

import MIDENIA.CWATools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RENBEVOSelectManager {
	public int[][][] ItemTouchInfo;//ItemTouchInfo[onePageIndex][ui][xy]
	public int KeyType;
	/**
	 * Number of items; it is the modulus for all wrap-around arithmetic. SetDynamicContents
	 * changes it only when content outnumbers ids.
	 */
	public int TotalCount;
	/**
	 * UI ids of the item views in slot order. A -1 entry ends the id scans, and the first
	 * ShowCount entries supply the slot rectangles.
	 */
	public int[] ItemIdList;		// ID of item
	/**
	 * Number of visible slots. SetDC writes exactly this many, and LoopType 0 and non-looping
	 * moves keep CurrentPos inside StartPos..StartPos+ShowCount-1.
	 */
	public int ShowCount;

	public int LoopType = 0;							//loop type : 0 = 1 -> end -> 1 , 1= 1 -> pos -> 1
	public int LoopTypeOnePos = 0;							//type 0 = 1 -> end -> 1 set this = 0   type 1 = 1 -> this -> 1

	public int Anchor = 0; 									//dynamic contet insert position
	public int Length = 10; 								//dynamic contet maxNum

	public int Gap = 2;											//two select part total direction gap

	private int _contentType = -1;						//1=dc -1=nodc
	/**
	 * Row j lists the UI ids of slot j. In content type 1 it needs at least ShowCount rows, since
	 * SetDC indexes rows 0..ShowCount-1.
	 */
	public int[][] _idArray = null;										//dc type=1 dc id

	private int _vectorType = -1;			//content vector save String[]/RENBEVOItemUIData[]  1=String[] 2=RENBEVOItemUIData[]
	/**
	 * One entry per item, each an array whose kth element goes to the kth id of a slot; the
	 * element type follows _vectorType.
	 */
	private Vector _contentArray = new Vector<>();

	/**
	 * One command per item, parallel to the content, indexed by CurrentPos.
	 */
	public Vector CmdArray = new Vector<>();
	
	/**
	 * Slot rectangles recaptured on every render or update. It has 20 places, so ShowCount above
	 * 20 would run past it.
	 */
	RENBEVORectangle[] _paintPos;
	public int StartPos;											//current page show ui start pos
	/**
	 * Index of the selected item, 0..TotalCount-1.
	 */
	public int CurrentPos;										
	
	/**
	 * True lets navigation wrap past either end; false clamps at the first and last item.
	 */
	public boolean LoopView;

	final int INIT_ARRAY_MAXNUM = 100;
	public RENBEVOSelectManager(int keyType)
	{
		ItemIdList = CWATools.InitArray(ItemIdList, INIT_ARRAY_MAXNUM);

		_paintPos = new RENBEVORectangle[20];
		StartPos = 0;
		CurrentPos = 0;
		LoopView = true;
		KeyType = keyType;	
		_contentType = -1;
	}

	/**
	 * Returns an empty string when no commands are loaded. CurrentPos must stay below
	 * CmdArray.size().
	 */
	public String CurrentCmd()
	{
		String tmpCmd = "";
		if(CmdArray != null && CmdArray.size() > 0)
			tmpCmd = (String)CmdArray.elementAt(CurrentPos);
		return tmpCmd;
	}
	public void SetLoopType(int type , int pos , CWAUIIBase root)	//loop type : 0 = 1 -> end -> 1 , 1 = 1 -> pos -> 1
	{
		LoopType = type;
		LoopTypeOnePos = pos;
		// A pos at or beyond ShowCount would leave the cursor off screen, so it falls back to the
		// middle slot, e.g. ShowCount 5 gives 2.
		if(LoopTypeOnePos >= ShowCount)
		{
			LoopTypeOnePos = ShowCount / 2;
		}
		CurrentPos = LoopTypeOnePos;										//0 : start pos = current pos - (- loop pos) (Until not negative number)
		// CurrentPos equals LoopTypeOnePos here, so this yields 0 and the window starts at the
		// first item.
		StartPos = (CurrentPos - LoopTypeOnePos < 0)?(TotalCount + (CurrentPos - LoopTypeOnePos)):(CurrentPos - LoopTypeOnePos);
		SetDC(root);
	}
	//Set Content - String[][]
	public void SetDynamicContents(int[][] idArray, String[][] strArray, String[] cmdArray, CWAUIIBase root)
	{
		// Content with fewer items than id rows, or with commands not matching content, is
		// rejected with a message and leaves state unchanged.
		if(idArray.length > strArray.length || strArray.length != cmdArray.length)
		{
			System.err.println("ui set dynamic content error: id Length > content Length");
			return;
		}
		int count;
		// With fewer id rows than slots, the manager stays in moving-item mode (-1) and fills only
		// the rows given. Otherwise it uses content mode (1), fills ShowCount slots, and SetDC
		// rewrites them as the window scrolls.
		if(idArray.length < ShowCount){_contentType = -1; count = idArray.length;} 
		else {_contentType = 1; count = ShowCount;}
		_idArray = idArray;

		_contentArray = new Vector<>();
		CmdArray = new Vector<>();
		for(int j = 0;j < strArray.length;j++)
		{
			_contentArray.addElement(strArray[j]);
			CmdArray.addElement(cmdArray[j]);
		}
		_vectorType = 1;
		// Equal lengths keep whatever TotalCount held before.
		if(strArray.length > idArray.length){TotalCount = strArray.length;}
		for(int j = 0;j < count;j++)
		{
			int count_id;
			// Writes as many strings as the slot has ids or the item has strings, whichever is
			// fewer, e.g. 3 ids and 2 strings fill the first 2 UIs.
			if(_idArray[j].length < ((String[])_contentArray.elementAt(j)).length){count_id = _idArray[j].length;}
			else{count_id = ((String[])_contentArray.elementAt(j)).length;}
			for(int k = 0;k < count_id;k++)
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root,_idArray[j][k]);
				ui.GetUiFrontData().Content = ((String[])_contentArray.elementAt(j))[k];
			}
		}
		// Does nothing in mode -1; in mode 1 it replaces the initial fill when StartPos is not 0.
		SetDC(root);
	}

	//Set Content - String[]
	public void SetDynamicContents(int[] idArray, String[] strArray, String[] cmdArray, CWAUIIBase root)
	{
		if(idArray.length > strArray.length || strArray.length != cmdArray.length)
		{
			System.err.println("ui set dynamic content error: id Length > content Length");
			return;
		}
		int count;
		if(idArray.length < ShowCount){_contentType = -1; count = idArray.length;} 
		else {_contentType = 1; count = ShowCount;}
		// Each single id becomes a one-id row, so this overload shares the row form SetDC reads.
		_idArray = new int[idArray.length][];
		for(int i = 0;i < idArray.length;i++)
		{
			_idArray[i] = new int[1];
			_idArray[i][0] = idArray[i];
		}

		_contentArray = new Vector<>();
		CmdArray = new Vector<>();
		for(int j = 0;j < strArray.length;j++)
		{
			// Each entry is kept as a one-string array, the form that SetDC reads.
			_contentArray.addElement(new String[] { strArray[j] });
			CmdArray.addElement(cmdArray[j]);
		}
		_vectorType = 1;
		if(strArray.length > idArray.length){TotalCount = strArray.length;}
		for(int j = 0;j < count;j++)
		{
			int count_id;
			if(_idArray[j].length > ((String[])_contentArray.elementAt(j)).length){count_id = ((String[])_contentArray.elementAt(j)).length;}
			else{count_id = _idArray[j].length;}
			for(int k = 0;k < count_id;k++)
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root,_idArray[j][k]);
				ui.GetUiFrontData().Content = ((String[])_contentArray.elementAt(j))[k];
			}
		}
		SetDC(root);
	}

	//Set Content - RENBEVOItemUIData[]
	public void SetDynamicContents(int[] idArray, RENBEVOItemUIData[] itemArray, String[] cmdArray, CWAUIIBase root)
	{
		// Only the id count is checked; cmdArray is indexed for every item, so it must be at least
		// as long as itemArray.
		if(idArray.length > itemArray.length)
		{
			System.err.println("ui set dynamic content error: id Length > content Length");
			return;
		}
		int count;
		if(idArray.length < ShowCount){_contentType = -1; count = idArray.length;} 
		else {_contentType = 1; count = ShowCount;}
		_idArray = new int[idArray.length][];
		for(int i = 0;i < idArray.length;i++)
		{
			_idArray[i] = new int[1];
			_idArray[i][0] = idArray[i];
		}

		_contentArray = new Vector<>();
		CmdArray = new Vector<>();
		for(int j = 0;j < itemArray.length;j++)
		{
			// One item per entry, matching the one-id rows above, so SetDC assigns one item per
			// slot.
			_contentArray.addElement(new RENBEVOItemUIData[] { itemArray[j] });
			CmdArray.addElement(cmdArray[j]);
		}
		_vectorType = 2;
		if(itemArray.length > idArray.length){TotalCount = itemArray.length;}
		for(int j = 0;j < count;j++)
		{
			int count_id;
			if(_idArray[j].length > ((RENBEVOItemUIData[])_contentArray.elementAt(j)).length){count_id = ((RENBEVOItemUIData[])_contentArray.elementAt(j)).length;}
			else{count_id = _idArray[j].length;}
			for(int k = 0;k < count_id;k++)
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root,_idArray[j][k]);
				// The whole item data replaces the UI's front data, not only its text as in the
				// String overloads.
				ui.SetUiFrontData(((RENBEVOItemUIData[])_contentArray.elementAt(j))[k]);
			}
		}
		SetDC(root);
	}

	/**
	 * With one item or none, both positions reset to 0 and nothing is redrawn. SetDC runs only
	 * when the window start may have changed.
	 */
	public void GoNext(int step  , CWAUIIBase root) 					//next : step mean move step(item is 5, step = 2, move by two)
	{
		if(TotalCount <= 1)
		{
			CurrentPos = 0;
			StartPos = 0;
		}else
		{
			
			if(LoopView)
			{
				if(LoopType == 0)
				{
					CurrentPos += step;
					if(CurrentPos >= TotalCount)
					{
						// If the wrapped index lies outside the window, the window restarts at it,
						// e.g. TotalCount 8, ShowCount 3, StartPos 5, CurrentPos 7, step 1 gives
						// CurrentPos 0 and StartPos 0.
						CurrentPos = CurrentPos % TotalCount;						//loop point => 0
						if(CurrentPos >= StartPos + ShowCount || CurrentPos < StartPos)	//down show view			onePage edn = 3  0-2 3-5 ..[6-7-8]=[0-2-5]
							StartPos = CurrentPos;
						SetDC(root);
					}else if(CurrentPos >= StartPos + ShowCount)
					{
						// The window scrolls by the same step, clamped so its last slot is the
						// last item, e.g. TotalCount 8, ShowCount 3, StartPos 4 becomes 5 and
						// stays 5.
						StartPos += step;
						if(StartPos + ShowCount >= TotalCount)
						{
							StartPos = TotalCount - ShowCount;
						}
						SetDC(root);
					}
				}else if(LoopType == 1)
				{
					// The window is recomputed on every step so the cursor stays in slot
					// LoopTypeOnePos, e.g. TotalCount 8, LoopTypeOnePos 1, CurrentPos 0 gives
					// StartPos 7, showing items 7, 0, 1 with ShowCount 3.
					CurrentPos += step;
					if(CurrentPos >= TotalCount)
					{
						CurrentPos = CurrentPos % TotalCount;						//loop point => 0
					}
					//0 : start pos = current pos - (- loop pos) (Until not negative number)
					StartPos = (CurrentPos - LoopTypeOnePos < 0)?(TotalCount + (CurrentPos - LoopTypeOnePos)):(CurrentPos - LoopTypeOnePos);
					SetDC(root);
				}
			}
			else
			{
				CurrentPos += step;
				if(CurrentPos >= TotalCount)
				{
					// The cursor stops on the last item, and the window is pinned to the final
					// page when there are at least ShowCount items.
					CurrentPos = TotalCount - 1;
					if(TotalCount >= ShowCount)
					{
						StartPos = TotalCount - ShowCount;
					}
					SetDC(root);
				}
				else if(CurrentPos >= StartPos + ShowCount)
				{
					StartPos += step;
					SetDC(root);
				}
			}
		}

	}

	public void GoBack(int step , CWAUIIBase root)
	{
		if(TotalCount <= 1)
		{
			CurrentPos = 0;
			StartPos = 0;
		}else
		{
			if(LoopView)
			{
				if(LoopType == 0)
				{
					CurrentPos -= step;
					if(CurrentPos < 0)
					{
						// Java's remainder keeps the dividend's sign, so adding TotalCount maps a
						// small negative index to the end, e.g. TotalCount 8 and CurrentPos -1
						// give 7.
						CurrentPos = TotalCount + CurrentPos%TotalCount;						//loop end
						if(CurrentPos >= StartPos + ShowCount || CurrentPos < StartPos)
							StartPos = TotalCount - ShowCount - (TotalCount - CurrentPos - 1);
						SetDC(root);
					}else
					if(CurrentPos < StartPos)
					{
						// Moving above the window makes the cursor the first visible item.
						StartPos = CurrentPos;
						SetDC(root);
					}
				}else if(LoopType == 1)
				{
					CurrentPos -= step;
					if(CurrentPos < 0)
					{
						CurrentPos = TotalCount + CurrentPos%TotalCount;						//loop end
					}
					//0 : start pos = current pos - (- loop pos) (Until not negative number)
					StartPos = (CurrentPos - LoopTypeOnePos < 0)?(TotalCount + (CurrentPos - LoopTypeOnePos)):(CurrentPos - LoopTypeOnePos);
					SetDC(root);
				}
			}
			else
			{
				CurrentPos -= step;
				if(CurrentPos < 0)
				{
					CurrentPos = 0;
					StartPos = 0;
					SetDC(root);
				}
				else if(CurrentPos < StartPos)
				{
					StartPos -= step;
					SetDC(root);
				}
			}
		}
	}
	
	/**
	 * Writes items StartPos to StartPos+ShowCount-1, wrapped by TotalCount, into slots 0 to
	 * ShowCount-1, but only in content type 1. In type -1 it writes nothing, and RenderFromId
	 * draws item UIs at shifted slot positions instead.
	 */
	private void SetDC(CWAUIIBase root)
	{
		if(_contentType == 1)
		{
			if(_vectorType == 1)																	//String[]
			{
				for(int j = 0;j < ShowCount;j++)
				{
					int count;
					if(_idArray[j].length > 
							((String[])_contentArray.elementAt((StartPos + j)%TotalCount)).length)
						{
						count = ((String[])_contentArray.elementAt((StartPos + j)%TotalCount)).length;
						}
					else{count = _idArray[j].length;}
					
					for(int k = 0;k < count;k++)
					{
						CWAUIIBase ui = CWATools.GetRefFromId(root,_idArray[j][k]);
						// The modulo lets the window run past the last item, e.g. TotalCount 8,
						// StartPos 7, slot 1 shows item 0.
						ui.GetUiFrontData().Content = ((String[])_contentArray.elementAt((StartPos + j)%TotalCount))[k];
					}
				}
			}
			else if(_vectorType == 2)//RENBEVOItemUIData[]
			{
				for(int j = 0;j < ShowCount;j++)
				{
					int count;
					if(_idArray[j].length > 
							((RENBEVOItemUIData[])_contentArray.elementAt((StartPos + j)%TotalCount)).length)
					{
						count = ((RENBEVOItemUIData[])_contentArray.elementAt((StartPos + j)%TotalCount)).length;
					}
					else{count = _idArray[j].length;}

					for(int k = 0;k < count;k++)
					{
						CWAUIIBase ui = CWATools.GetRefFromId(root,_idArray[j][k]);
						ui.SetUiFrontData(((RENBEVOItemUIData[])_contentArray.elementAt((StartPos + j)%TotalCount))[k]);
					}
				}
			}

		}
	}

	/**
	 * Called per id. Nothing is drawn when the id is absent from ItemIdList or its item is not on
	 * the visible page.
	 */
	public void RenderFromId(Graphics g, int id, boolean active, int[] activeIdArray, boolean playing, CWAUIIBase root)						//paint ui = current ui not the one's been moved
	{
		if(_paintPos != null)
		{
			// The rectangles can be re-read each call because every moved UI is put back before
			// returning.
			_paintPos = new RENBEVORectangle[20];
			for(int i = 0;i < ShowCount;i++)
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root, ItemIdList[i]);
				_paintPos[i] = new RENBEVORectangle(ui.GetX() , ui.GetY() , ui.GetWidth() , ui.GetHeight());
			}
		}
		int renderIndex = -1;
		for(int i = 0;i < ItemIdList.length;i++)
		{
			if(ItemIdList[i] == -1)break;
			if(ItemIdList[i] == id)
			{
				renderIndex = i;
				break;
			}
		}
		// Entry i is the item index shown in slot i; only the first ShowCount entries are set
		// here.
		int[] needToRender = CWATools.InitArray(null, 50);
		if(_contentType == 1)
		{
			// Fixed slots map one to one, because the content moves instead of the items. In the
			// other case, slot i holds item (StartPos + i), wrapped by TotalCount.
			for(int i = 0; i < ShowCount;i++)
				needToRender[i] = i;
		}
		else if(_contentType == -1)
		{
			for(int i = 0;i < ShowCount;i++)
			{
				needToRender[i] = (StartPos + i)%TotalCount;
			}
		}
		for(int i = 0;i < needToRender.length;i++)
		{
			if(needToRender[i] == -1)break;
			if(renderIndex == needToRender[i])			
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root, id);
				// Offset from the slot to the UI, e.g. UI at x 40 and slot at x 10 give 30. Moving
				// by -30 draws it at 10, and moving by +30 afterwards restores it.
				int tmpX = ui.GetX() - _paintPos[i].X;
				int tmpY = ui.GetY() - _paintPos[i].Y;
				int tmpW = ui.GetWidth();
				int tmpH = ui.GetHeight();
				CWATools.BaseUIMove(ui, -tmpX, -tmpY, root); 
				ui.SetWidth(_paintPos[i].Width, root);
				ui.SetHeight(_paintPos[i].Height, root);
				// Highlight applies only when active and the list has items; the TotalCount check
				// also keeps the modulo below from dividing by zero.
				if(active && TotalCount > 0)
				{
					// In content type 1, slot i shows item StartPos + i, wrapped, so the selection
					// is matched through that index; otherwise the entry is the item index itself.
					if(_contentType == 1)
					{
						if(CurrentPos == (StartPos + needToRender[i])%TotalCount)
						{
							ui.Render(g, true, playing, root,activeIdArray);
						}
						else
							ui.Render(g, false, playing, root,activeIdArray);
					}
					else
					{
						if(CurrentPos == needToRender[i])
						{
							ui.Render(g, true, playing, root,activeIdArray);
						}
						else
							ui.Render(g, false, playing, root,activeIdArray);
					}
				}
				else
				{
					ui.Render(g, false, playing, root,activeIdArray);
				}
				// Restoring position and size keeps the layout intact for the next capture of
				// _paintPos.
				CWATools.BaseUIMove(ui, tmpX, tmpY, root); 
				ui.SetWidth(tmpW, root);
				ui.SetHeight(tmpH, root);
			}
		}
	}
	/**
	 * Same slot lookup and temporary move as RenderFromId, but it runs the UI's update with the
	 * caller's active flag instead of a per-item highlight.
	 */
	public void updateFromId(int id, boolean active, int[] activeIdArray, boolean playing, CWAUIIBase root)						//update ui = current ui not the one's been moved
	{
		if(_paintPos != null)
		{
			_paintPos = new RENBEVORectangle[20];
			for(int i = 0;i < ShowCount;i++)
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root, ItemIdList[i]);
				_paintPos[i] = new RENBEVORectangle(ui.GetX() , ui.GetY() , ui.GetWidth() , ui.GetHeight());
			}
		}
		int renderIndex = -1;
		for(int i = 0;i < ItemIdList.length;i++)
		{
			if(ItemIdList[i] == -1)break;
			if(ItemIdList[i] == id)
			{
				renderIndex = i;
				break;
			}
		}
		int[] needToRender = CWATools.InitArray(null, 50);
		if(_contentType == 1)
		{
			for(int i = 0; i < ShowCount;i++)
				needToRender[i] = i;
		}
		else if(_contentType == -1)
		{
			for(int i = 0;i < ShowCount;i++)
			{
				needToRender[i] = (StartPos + i)%TotalCount;
			}
		}
		for(int i = 0;i < needToRender.length;i++)
		{
			if(needToRender[i] == -1)break;
			if(renderIndex == needToRender[i])			
			{
				CWAUIIBase ui = CWATools.GetRefFromId(root, id);
				int tmpX = ui.GetX() - _paintPos[i].X;
				int tmpY = ui.GetY() - _paintPos[i].Y;
				int tmpW = ui.GetWidth();
				int tmpH = ui.GetHeight();
				CWATools.BaseUIMove(ui, -tmpX, -tmpY, root); 
				ui.SetWidth(_paintPos[i].Width, root);
				ui.SetHeight(_paintPos[i].Height, root);
				ui.update(active, playing, root,activeIdArray);
				CWATools.BaseUIMove(ui, tmpX, tmpY, root); 
				ui.SetWidth(tmpW, root);
				ui.SetHeight(tmpH, root);
			}
		}
	}

	/**
	 * The manager must not be used afterwards, since navigation and rendering read these arrays.
	 */
	public void Release()
	{
		if(CmdArray != null)
			CmdArray = null;
		if(ItemIdList != null)
			ItemIdList = null;
		if(ItemTouchInfo != null)
			ItemTouchInfo = null;
		if(_contentArray != null)
			_contentArray = null;
		if(_idArray != null)
			_idArray = null;
		if(_paintPos != null)
			_paintPos = null;
	}

	/**
	 * Any value other than 1 or -1 is stored as -1, which leaves SetDC inactive and rendering in
	 * moving-item mode.
	 */
	public void SetContentType(int contentType)
	{
		if(contentType == 1 || contentType == -1)
		{
			_contentType = contentType;
		}
		else
		{
			_contentType = -1;
		}
		
	}
	public int GetContentType() {return _contentType;}
	
}
