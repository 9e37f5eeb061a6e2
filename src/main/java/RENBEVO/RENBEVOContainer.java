/*
 * Type-0 node that owns up to 100 children, stored directly at load and ended by the first null.
 * Render, update and Release walk the children in slot order. A child listed by a select manager
 * is handed to that manager, which decides its selected state from its own position. Whether this
 * container counts as active comes from comparing its id with the last entry of the active id
 * path.
 */
package RENBEVO;

import MIDENIA.CWATools;

import javax.microedition.lcdui.Graphics;

/**
 * A node with children (type 0). Its select managers list the ids of the children that keys
 * and touches move through; its key rules ({key, action, step, wrap}) replace the default ones.
 */
public class RENBEVOContainer implements CWAUIIBase {
	private int id = -1;
	private int parentId = -1;
	private int type = 0;
	private int x, y, width, height;
	// 装载时直接填入, null 结束
	private CWAUIIBase[] childUI = new CWAUIIBase[100];
	private byte[][] keyPressedRule;
	private RENBEVOSelectManager controlManager;

	/**
	 * Set by the loader; either manager may be null. GetManager prefers this one.
	 */
	public RENBEVOSelectManager UpDownManager;
	public RENBEVOSelectManager LeftRightManager;
	public boolean IsActive = false;

	public void SetKeyPressedRule(byte[][] rule) {
		keyPressedRule = rule;
	}

	public byte[][] GetKeyPressedRule() {
		return keyPressedRule;
	}

	/** The up-down manager, else the left-right one. */
	public RENBEVOSelectManager GetManager() {
		return (UpDownManager != null) ? UpDownManager : LeftRightManager;
	}

	/**
	 * Like RENBEVOControl.RenderContainer: a listed child is drawn by its manager (selected where
	 * the manager's position is, while this container ends the active path); the others are drawn
	 * with this container's own selected state.
	 */
	public void Render(Graphics g, boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray) {
		for (int i = 0; i < childUI.length; i++) {
			if (childUI[i] == null)
				break;
			if (childUI[i].GetControlManager() != null)
				childUI[i].GetControlManager().RenderFromId(g, childUI[i].GetId(), isActive(activeIdArray), activeIdArray, playing, root);
			else
				childUI[i].Render(g, selected, playing, root, activeIdArray);
		}
	}

	public void update(boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray) {
		for (int i = 0; i < childUI.length; i++) {
			if (childUI[i] == null)
				break;
			if (childUI[i].GetControlManager() != null)
				childUI[i].GetControlManager().updateFromId(childUI[i].GetId(), isActive(activeIdArray), activeIdArray, playing, root);
			else
				childUI[i].update(selected, playing, root, activeIdArray);
		}
	}

	private boolean isActive(int[] activeIdArray) {
		// Only the first GetArrayRealLength entries count; an empty path makes no container
		// active.
		int realLength = CWATools.GetArrayRealLength(activeIdArray);
		return realLength > 0 && activeIdArray[realLength - 1] == id;
	}

	/**
	 * Children are released recursively and their slots cleared. controlManager belongs to the
	 * parent, so here only the reference is dropped, while this container's own two managers are
	 * released.
	 */
	public void Release() {
		for (int i = 0; i < childUI.length; i++) {
			if (childUI[i] == null)
				break;
			childUI[i].Release();
			childUI[i] = null;
		}
		if (UpDownManager != null)
			UpDownManager.Release();
		if (LeftRightManager != null)
			LeftRightManager.Release();
		UpDownManager = null;
		LeftRightManager = null;
		controlManager = null;
		keyPressedRule = null;
	}

	public int GetId() {
		return id;
	}

	public void SetId(int id) {
		this.id = id;
	}

	public int GetParentId() {
		return parentId;
	}

	public void SetParentId(int parentId) {
		this.parentId = parentId;
	}

	public int GetType() {
		return type;
	}

	public void SetType(int uiType) {
		type = uiType;
	}

	public int GetX() {
		return x;
	}

	public void SetX(int x, CWAUIIBase root) {
		this.x = x;
	}

	public int GetY() {
		return y;
	}

	public void SetY(int y, CWAUIIBase root) {
		this.y = y;
	}

	public int GetWidth() {
		return width;
	}

	public void SetWidth(int Width, CWAUIIBase root) {
		width = Width;
	}

	public int GetHeight() {
		return height;
	}

	public void SetHeight(int Height, CWAUIIBase root) {
		height = Height;
	}

	public CWAUIIBase[] GetChildUI() {
		return childUI;
	}

	/**
	 * Containers carry no item data, so this returns null and SetUiFrontData ignores its argument.
	 */
	public RENBEVOItemUIData GetUiFrontData() {
		return null;
	}

	public void SetUiFrontData(RENBEVOItemUIData uiFrontData) {
	}

	public RENBEVOSelectManager GetControlManager() {
		return controlManager;
	}

	public void SetControlManager(RENBEVOSelectManager controlManager) {
		this.controlManager = controlManager;
	}
}
