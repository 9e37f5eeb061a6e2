/*
 * Hosts the game activity and sends item purchases through WiGame. onCreate keeps the first
 * instance as a static singleton, initialises WiGame and installs Wipay_Handler. Other code then
 * posts a message whose what value picks one of five items, and the handler buys that item by its
 * matching DaoJu_ID and DaoJu_Name entries. The shared callback records the outcome in
 * CWACommon.isReceive and then calls smsR on the stored instance's cwacon.
 */
package com.calsaVia.wipay;

import MIDENIA.CWACommon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.wiyun.game.WiGame;
import com.wiyun.game.WiGamePaymentCallback;

import javax.microedition.lcdui.CwaActivity;

public class PetKingActivity extends CwaActivity
{
	/**
	 * Null until wipay_jifei runs inside onCreate, so purchase messages can only be posted after
	 * the activity has been created.
	 */
	public static Handler Wipay_Handler;//Wi云支付

	public CWACommon cwacon;

	private static final String APP_ID = "YOUR_APP_ID";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
	private static final String VERSION = "1.0";//版本号

    /**
     * Index into DaoJu_ID and DaoJu_Name for the item being bought; it is static, so it keeps its
     * value from one message to the next.
     */
    private static int JIFEI_ID;//接收点击的收费项

	 public static CwaActivity getInstance()
		{
			return getInstance_2();
		}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Only the first instance is stored; later activities leave it unchanged.
        if(petking == null)
        	petking = this;

        WiGame.init(this, APP_ID, SECRET_KEY, VERSION);
        wipay_jifei();
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    }
    
    static PetKingActivity petking;
    public static PetKingActivity getInstance_2()
    {
    	return petking;
    }    
	
	/**Wi云支付*/
	public void wipay_jifei()
	{
		// The no-argument Handler binds to the Looper of the thread that creates it, so
		// handleMessage runs on the thread that ran onCreate.
		Wipay_Handler = new Handler() {
			public void handleMessage(Message msg) {
				switch(msg.what)
				{
				case 0:
					JIFEI_ID = 0;
					break;
					
				case 1:
					JIFEI_ID = 1;
					break;
					
				case 2:
					JIFEI_ID = 2;
					break;
					
				case 3:
					JIFEI_ID = 3;
					break;
					
				case 4:
					JIFEI_ID = 4;
					break;
				}
				
				// Example: what 3 buys id 002, 宠物升级. Any other what leaves JIFEI_ID as it was (0
				// before any purchase), so that earlier item is bought.
				WiGame.buy(DaoJu_ID[JIFEI_ID], DaoJu_Name[JIFEI_ID], my_Callback);

				
				//第一个参数：道具ID
	            //第二个参数：道具名称
	            //第三个参数：WiGamePaymentCallback实例，完成购买后的回调。
				
		  }

      };
	}
	
	/**
	 * 道具ＩＤ
	 */
	public String[] DaoJu_ID = 
	{"001","003","005","002","004"};
	
	
	/**
	 * 道具名称
	 */
	public String[] DaoJu_Name = 
	{"正版验证","必中球","购买金钱","宠物升级","购买勋章"};
	
	/**
	 * Both outcomes reach cwacon through getInstance_2(), so cwacon must be set on the stored
	 * instance before a purchase ends. isReceive is written first, so smsR sees 1 for failure or 2
	 * for success.
	 */
	private WiGamePaymentCallback my_Callback = new WiGamePaymentCallback() {

		public void onBuyProductFailed(String productCode) {
            //计费失败
			CWACommon.isReceive = 1;
            PetKingActivity.getInstance_2().cwacon.smsR();
		}

		public void onBuyProductOK(String productCode) {
            //计费成功
			CWACommon.isReceive = 2;
            PetKingActivity.getInstance_2().cwacon.smsR();
		}
	};

	public void chinamoblie_mm()
	{
        }
        
        public void smsed(int smsID)
        {
        	
        	String SMSACT[]=
        		{   
        			"01",      // 第 一个  点的 数据
        			"02",      // 第 二个  点的 数据
        			"03",      // 第 三个  点的 数据
        			"04",      // 第 四个  点的 数据
        			"05",      // 第 五个  点的 数据
        		};
        	
        	int smsFees[] = {40, 20, 20, 20, 20};
        	
        	String petName[] = {"正版验证",
        			"必中球",
        			"购买金钱",
        			"宠物升级",
        			"购买徽章"};

        	String  petDescribe[] = {
        			"宠物王国烈火全新登场，100只全新宠物等你收集，超大世界让你探索，各种阴谋与谜题等你揭晓。",
        			"100%捕获宠物，任何野生宠物都不能逃脱。 ",
        			"立即获得10000金币。 ",
        			"让背包里的宠物连升5级（等级上限为50级） ",
        			"立刻获得10个徽章。 "};
        }
}
