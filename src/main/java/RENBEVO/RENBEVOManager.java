/*
 * Singleton that keeps the open .ui files as two parallel Vectors, paths and controls, where the
 * same index refers to the same file. draw and update visit the controls in opening order, so the
 * last one opened is drawn on top. Only that last control receives keys and touches. One
 * RENBEVOFonts, built from the small common font, is shared by every control.
 */
package RENBEVO;

import MIDENIA.CWACommon;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The open .ui files, each run by its own RENBEVOControl. They are drawn and updated in the
 * order they were opened; keys and touches go to the last one opened.
 */
public class RENBEVOManager {
	/**
	 * Created lazily on the first getInstance call and never cleared.
	 */
	private static RENBEVOManager _instance;

	private Vector paths = new Vector();
	private Vector controls = new Vector();
	private RENBEVOFonts fonts;

	public static RENBEVOManager getInstance() {
		if (_instance == null) {
			_instance = new RENBEVOManager();
		}
		return _instance;
	}

	/**
	 * Loads the .ui file at path (e.g. "/data/ui/menu1.ui"); its pictures come from sprite
	 * spriteIndex (objectSpriteIndex row). A file that is open already is loaded again.
	 */
	public RENBEVOControl open(String path, int spriteIndex, boolean isSpeed, RENBEVOCommandListener listener) {
		// Closing first keeps paths unique and moves a reopened file to the end, which makes it
		// receive input again.
		close(path);
		if (fonts == null)
			fonts = new RENBEVOFonts(CWACommon.getFontSmall());
		RENBEVOControl control = new RENBEVOControl(listener);
		// The font has to be loaded before the .ui file, which is loaded on the next line.
		control.Load(fonts);
		control.Load(path, spriteIndex, isSpeed);
		paths.addElement(path);
		controls.addElement(control);
		return control;
	}

	/** Nothing when path is not open. */
	public void close(String path) {
		// Vector.indexOf compares with equals, so a different String object with the same text
		// still matches.
		int i = paths.indexOf(path);
		if (i < 0)
			return;
		((RENBEVOControl) controls.elementAt(i)).Release();
		paths.removeElementAt(i);
		controls.removeElementAt(i);
	}

	public void draw(Graphics g) {
		for (int i = 0; i < controls.size(); i++)
			((RENBEVOControl) controls.elementAt(i)).RenderAll(g);
	}

	public void update() {
		for (int i = 0; i < controls.size(); i++)
			((RENBEVOControl) controls.elementAt(i)).updateAll();
	}

	/** code: 0 up, 1 down, 2 left, 3 right, 5 OK, 7 back (RENBEVOControl.KeyPressed). */
	public boolean keyPressed(int code) {
		if (controls.isEmpty())
			return false;
		return ((RENBEVOControl) controls.lastElement()).KeyPressed(code);
	}

	public boolean pointPress(int x, int y) {
		if (controls.isEmpty())
			return false;
		// The trailing 0 is passed straight to PointPress; the return value tells the caller
		// whether the touch was used, and false means no file is open.
		return ((RENBEVOControl) controls.lastElement()).PointPress(x, y, 0);
	}
}
