/*
 * Holds an ARGB pixel array with its width, height, length and position; init wraps the given
 * array, while copy builds a new object with its own copy of the pixels and fields.
 */
package MIDENIA.cwaEX;

public class CWAImageARGB {
  public int[] argb;
  public int w;
  public int h;
  public int length;
  public int x;
  public int y;
  
  public void init(int[] cwargb,int w,int h){
    this.argb = cwargb;
    this.w = w;
    this.h = h;
    this.length = cwargb.length;
  }
  
  public void release(){
    this.argb = null;
  }
  
  /**
   * Reads argb.length, so it throws if called after release.
   */
  public CWAImageARGB copy(){
    CWAImageARGB destARGB = new CWAImageARGB();

    destARGB.argb = new int[this.argb.length];
    System.arraycopy(this.argb,0,destARGB.argb,0,destARGB.argb.length);

    destARGB.w = this.w;
    destARGB.h = this.h;
    destARGB.length = this.argb.length;
    destARGB.x = this.x;
    destARGB.y = this.y;
    
    return destARGB;
  }
   
}
