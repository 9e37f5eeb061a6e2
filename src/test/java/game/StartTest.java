package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MIDENIA.CWACommon;

import android.os.Looper;

import com.calsaVia.wipay.PetKingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The start chain and the purchase chain through the billing stand-in. */
@RunWith(MidpTestRunner.class)
public class StartTest {

	private static void waitFrames(int n) throws InterruptedException {
		int target = MainCanvas.getInstance().getFrameCount() + n;
		for (int i = 0; i < 2000 && MainCanvas.getInstance().getFrameCount() < target; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	@Test
	public void activityStartsTheGameThreadWhichPaintsFrames() throws Exception {
		PetKingActivity a = Robolectric.buildActivity(PetKingActivity.class).setup().get();
		assertNotNull(MainCanvas.getInstance());
		int before = MainCanvas.getInstance().getFrameCount();
		waitFrames(3);
		assertTrue(MainCanvas.getInstance().getFrameCount() >= before + 3);
		assertTrue(GameManager.getInstance().getState() > 1);
		assertEquals(640, MainCanvas.getInstance().getFrame().getWidth());
		assertEquals(360, MainCanvas.getInstance().getFrame().getHeight());
		assertTrue(PetKingActivity.getInstance_2() != null && a != null);
	}

	@Test
	public void unpaidPurchaseShowsTheFailureAndGivesNoReward() throws Exception {
		Robolectric.buildActivity(PetKingActivity.class).setup();
		// the battle's shop buys through its own CWACommon, given GameUI as GameManager does
		GameBattle mgr = GameBattle.getInstance();
		mgr._gui = GameUI.getInstance();
		int gold = GamePlayer.getInstance().getGold();
		mgr.setSmsType(CWACommon.SMS_GOLD);
		mgr.setSmsState(CWACommon.SMS_STATE_READY);
		mgr.updateSMS(1);
		assertEquals(CWACommon.SMS_STATE_SENDING, mgr.getSmsState());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(CWACommon.SMS_STATE_FAILURE, mgr.getSmsState());
		assertEquals(gold, GamePlayer.getInstance().getGold());
		mgr.updateSMS(1);
		assertEquals(CWACommon.SMS_STATE_INFO, mgr.getSmsState());
	}
}
