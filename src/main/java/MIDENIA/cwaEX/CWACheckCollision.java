/*
 * Keeps the CWAMap instance and offers a static map collision check that returns -1 for every
 * facing direction.
 */
package MIDENIA.cwaEX;

import MIDENIA.cwabase2d.CWAMap;

public class CWACheckCollision {
	
	private CWAMap _map;
	
	public CWACheckCollision(){
		_map = CWAMap.getInstance(); 
	}
	
	public static byte checkCollMap(int actorx,int actory,int collx,int colly,int collw,int collh,int speed,byte facedir){
		switch(facedir){
			default:
				return -1;
		}
	}
	
}
