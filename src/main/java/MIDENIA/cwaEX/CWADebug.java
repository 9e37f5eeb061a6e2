/*
 * Collects debug messages in one static list of two-string entries, the message and the
 * throwable's text, and echoes each message to standard output; getErrorMsg reads an entry back by
 * position and slot.
 */
package MIDENIA.cwaEX;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class CWADebug {
    
    private static Vector _msgVector = new Vector();
    
    public static void setErrorMsg(Throwable e,String msg){
        // Null inputs are stored as empty strings, so both slots of every entry hold a string.
        String[] _errorMsg = new String[]{"",""};
        if(msg != null){
            _errorMsg[0] = msg;
            System.out.println(_errorMsg[0]);
        }else{
            _errorMsg[0] = "";
            System.out.println(_errorMsg[0]);
        }
        if(e != null){
            _errorMsg[1] = e.toString();    
        }else{
            _errorMsg[1]="";
        }
        _msgVector.addElement(_errorMsg);
    }
    
    public static void setErrorMsg(String msg){
        String[] _errorMsg = new String[]{"",""};
        if(msg != null){
            _errorMsg[0] = msg;
            System.out.println(_errorMsg[0]);
        }else{
            _errorMsg[0] = "";
            System.out.println(_errorMsg[0]);
        }
        
        _errorMsg[1]= "";
        
        _msgVector.addElement(_errorMsg);
    }
    
    public static String getErrorMsg(int indexMsg,int indexErr){
        // indexMsg must be below the number of stored entries, and indexErr must be 0 for the
        // message or 1 for the exception text.
        String[] _msg = (String[])_msgVector.elementAt(indexMsg);
        return _msg[indexErr];
    }
    
    public static void renderMsg(Graphics g){
        for(int i=0;i<_msgVector.size();i++){
        }
    }
}
