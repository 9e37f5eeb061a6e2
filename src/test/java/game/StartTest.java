/*
 * Builds and sets up PetKingActivity under Robolectric and then checks the start chain. MainCanvas
 * must exist, and three GameDriver.frames calls must raise its painted-frame count by at least
 * three. A frame bitmap must be readable, and the GameManager state must have moved past 1.
 */
package game;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calsaVia.wipay.PetKingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The start chain. */
@RunWith(MidpTestRunner.class)
public class StartTest {

	@Test
	public void activityStartsTheGameThreadWhichPaintsFrames() throws Exception {
		assertNotNull(Robolectric.buildActivity(PetKingActivity.class).setup().get());
		assertNotNull(MainCanvas.getInstance());
		int before = MainCanvas.getInstance().getFrameCount();
		GameDriver.frames(3);
		assertTrue(MainCanvas.getInstance().getFrameCount() >= before + 3);
		assertNotNull(MainCanvas.getInstance().getFrame());
		assertTrue(GameManager.getInstance().getState() > 1);
	}
}
