/*
 * The shared contract of the UI nodes: id, parent id, type, box, children, item data, and the
 * select manager that lists the node. Render and update receive the same four arguments: whether
 * the node is selected, whether animation is playing, the root node, and the active id path. The
 * shown implementations store the setter values directly and ignore root.
 */
package RENBEVO;

import javax.microedition.lcdui.Graphics;

/**
 * A node of the UI tree that RENBEVOControl builds from a .ui file: type 0 container, 1 item,
 * 2 table. Positions are screen coordinates; the root is passed along for the setters.
 */
public interface CWAUIIBase {
	public int GetId();

	public int GetParentId();

	public int GetType();

	public int GetX();

	public void SetX(int x, CWAUIIBase root);

	public int GetY();

	public void SetY(int y, CWAUIIBase root);

	public int GetWidth();

	public void SetWidth(int Width, CWAUIIBase root);

	public int GetHeight();

	public void SetHeight(int Height, CWAUIIBase root);

	/** Children of a container (null ends the list); null for items and tables. */
	public CWAUIIBase[] GetChildUI();

	/** An item's content and colours; null for containers and tables. */
	public RENBEVOItemUIData GetUiFrontData();

	public void SetUiFrontData(RENBEVOItemUIData uiFrontData);

	/** The parent's select manager that lists this node, or null. */
	public RENBEVOSelectManager GetControlManager();

	/**
	 * selected picks the selected or unselected look; activeIdArray is the id path that containers
	 * compare against to decide whether they are the active one.
	 */
	public void Render(Graphics g, boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray);

	public void update(boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray);

	/**
	 * Drops the node's pictures and references; a node is not meant to be drawn after this.
	 */
	public void Release();
}
