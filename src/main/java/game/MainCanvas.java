/*
 * Full-screen game canvas, kept as one shared instance, that builds the GameManager, starts it,
 * makes it the input listener and then runs a frame loop on its own thread. Each frame calls
 * update, paints through render and sleeps for the rest of the frame period. The loop runs while
 * the manager's state is above 1, then destroys the MIDlet. Key and pointer events go to the
 * manager. In the menu state, touches are first mapped to key codes through the pointerArea
 * rectangle tables.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWAInputListener;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.Util.AndroidUtil;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.CwaActivity;
import javax.microedition.lcdui.Graphics;

public class MainCanvas extends Canvas implements Runnable
{
    private static MainCanvas           _canvas = null;

    private static GameMIDLet           _midlet;

    private static Thread               _thread;
    private static CWAInputListener     _listener;
    long                                startTime = 0;
    long                                endTime = 0;
    long                                waitTime = 0;
    long                                twaitTime = 0;
	
	private GameManager _mgr;
	
	/**
	 * Creates the canvas on first call only; later calls return the same instance and ignore their
	 * argument.
	 */
	public static MainCanvas getCanvas(GameMIDLet mid) {
        if(_canvas == null){
            _canvas = new MainCanvas(mid);
        }
        return _canvas;
     }
	
	/**
	 * Returns null until getCanvas has run once.
	 */
	public static MainCanvas getInstance(){
		return _canvas;
	}
	
	/**
	 * Indexed by the z argument of touchedKey, with one table per screen in the order labelled.
	 * Index 11 is the level success menu and 12 the level fail menu.
	 */
	int [][][] pointerArea = 
	{
		//enter area
		{
			{0,290,30,30,-6},{210,290,30,30,-7},
		},
		//game story
		{
			{37,214,44,102,-3},{163,216,56,95,-4},{96,246,56,50,-6},{210,290,30,30,-7},
			{0,290,30,30,-6},
		
		},
		//skill area
		{
			{0,290,30,30,-6},{210,290,30,30,-7},
		},
		//aim area	full
		{
			{0,0,240,320,48},
		},
		//aim area	shoot
		{
			{0,0,240,320,53},
		},
		//num key
		{
			{2,277,34,40,0},{44,276,34,40,1},{82,277,34,40,2},{122,277,34,40,3},{162,277,34,40,4},
			{204,277,34,40,5}
		},
		//title menu idle
		{
			{37,214-2,40,36,-6},{161,216,43,32,-7},{175,80,35,34,-1},{176,157,37,35,-2}
		},
		//lv menu idle
		{
			{37,214-2,40,36,-6},{161,216,43,32,-7},{61,57,42,42,-1},{61,159,40,36,-2}
		},
		//bullet menu
		{
			{37,136,167,54,-6}
		},
		//gun menu
		{
			{82,104-2,79,86,-6}
		},
		//plot talk menu
		{
			{105,28,37,34,-1},{104,232,40,34,-2}
		},
		//level suc menu
		{
			{264,268,56,78,-3},{346,283,59,57,-4},{545,289,95,67,-7}
		},
        //level fail menu
        {
            {219,137,65,73,-3},{376,150,65,73,-4},{0,299,92,63,-6}
        },
		//pause menu
		{
			{99,21,50,47,-1},{102,234,40,27,-2},{0,290,30,30,-6},{210,290,30,30,-7}
		},
		//final menu
		{
			{97,7,49,41,-1},{102,266,38,31,-2},{6,136,35,35,-3},{207,130,38,42,-4},{103,123,59,58,53},{0,290,30,30,-6},{210,290,30,30,-7}
		}
	};
		

	/**
	 * Screen size is set before the manager starts, and the thread starts last, because run reads
	 * the manager's state at once.
	 */
	private MainCanvas(GameMIDLet mid){
		this.setFullScreenMode(true);
        this._midlet = mid;
        
        CWACommon.setFPS(66);
        
        CWACommon.setScreen((short) this.getWidth(), (short) this.getHeight());

        _mgr = GameManager.getInstance();
        _mgr.start();
        this.setListener(_mgr);
        _thread = new Thread(this);
        _thread.start();
	}
	
	public GameMIDLet getMIDlet() {
        return _midlet;
   }
	
	/**
	 * The old listener is told to stop listening before the new one starts, so at most one is
	 * active. Passing null just clears the current one.
	 */
	public static void setListener(CWAInputListener listener) {
        if (_listener != null) {
            _listener.onListen(false);
            _listener = null;
        }
        if (listener != null) {
            listener.onListen(true);
            _listener = listener;
        }
    }
	
/**
 * Opens a fixed web address in a viewing activity through an ACTION_VIEW intent.
 */
public void conWap(String url) {
		//书面意思跳转到网页
		Uri uri = Uri.parse("http://wapgame.189.cn");
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		CwaActivity.getInstance().startActivity(it);
	}
	
	/**
	 * Pauses the game when the canvas is hidden, except while the SMS-send flag is set or the
	 * state is 1 or below.
	 */
	public void hideNotify()
   {
	    if (!CWACommon.isSmsSend && _mgr.getState() > 1)
	       _mgr.pause();
   }

   protected void paint(Graphics g) {
       if (_mgr.getState() > 1) _mgr.render(g);
   }
   
   public void run()
   {
   	// If getFPS returns 66, a frame that took 20 ms sleeps 46 ms. One that took 80 ms is clamped
   	// to 66 and sleeps 0, so the sleep time never goes negative.
   	while (_mgr.getState()>1)
   	{
            startTime = System.currentTimeMillis();
            _mgr.update();
            repaint();
            // Forces the pending paint to finish before the frame time is measured.
            serviceRepaints();
            endTime = System.currentTimeMillis();
            waitTime  = endTime - startTime;
            if (waitTime > CWACommon.getFPS())
                waitTime = CWACommon.getFPS();
            try {
                    Thread.sleep(CWACommon.getFPS() - waitTime);
            } catch (InterruptedException e) {
            }
   	}
   	// Reached only once the state drops to 1 or below.
   	_midlet.destroyApp(true);
   }
   /**
    * Each entry is {left, top, width, height, key}, and the bounds are strict. For z=12 with
    * {219,137,65,73,-3}, only x 220..283 and y 138..209 return -3.
    */
   private int touchedKey(int x,int y,int z)
   {
	   // 10086 means no area was hit
	   int keyValue = 10086;
	   for(int i=0;i<pointerArea[z].length;i++)
	   {
		   if(pointerArea[z][i][0]<x&&pointerArea[z][i][0]+pointerArea[z][i][2]>x 
				   &&pointerArea[z][i][1]+pointerArea[z][i][3]>y &&pointerArea[z][i][1]<y)
		   {
			   keyValue = pointerArea[z][i][4];
			   break;
		   }
	   }
	   return keyValue;
   }

   protected void keyPressed(int keyCode) {
       if (_mgr != null) _mgr.keyPressed(keyCode);
   };

   protected void keyReleased(int keyCode) {
       if (_mgr != null) _mgr.keyReleased(keyCode);
   };

   /**
    * In the menu state a touch is sent both as a mapped key press and as a raw pointer press. A
    * miss still sends the no-hit value to keyPressed.
    */
   protected void pointerPressed(int x, int y) {
	   Log.e("", "这个类是GameManager，gamestate是"+_mgr.getState());
       if (_mgr != null) {
    	   if(_mgr.getState()==CWAGlobal.GAMESTATE_RUN_MENU)
    	   {
    		   if(GameMenu.getInstance().gamestate==CWAGlobal.GAMEMENU_SETTING)
    		   {
    			   keyPressed(touchedKey(x,y,12));
    		   }
    		   else if(GameMenu.getInstance().gamestate==CWAGlobal.GAMEMENU_HELP)
    		   {
    			   keyPressed(touchedKey(x,y,11));
    		   }
    		   else if(GameMenu.getInstance().gamestate==CWAGlobal.GAMEMENU_ABOUT)
    		   {
    			   keyPressed(touchedKey(x,y,11));
    		   }
    	   }
    	   _mgr.pointerPressed(x, y);
       }
   };

   protected void pointerReleased(int x, int y) {
       if (_mgr != null) _mgr.pointerReleased(x, y);
   };
	
	public void setMusic(){
		// The cast to byte keeps only the low 8 bits of the returned volume.
		byte volume = (byte)AndroidUtil.getCurrentMusic(0);
		GameManager.getInstance().setVolume(volume);		
	}
}
