/*
 * Checks GamePet's battle rules directly, without the game loop. tables() loads
 * CWADataManager.DataBase if it is still null, pet() builds a pet with a known skill, and the
 * tests compare the results against values worked out from the same tables. Where the code draws
 * random numbers, the tests repeat the call many times and accept any allowed result, then require
 * that each outcome turned up. Badge values are zeroed after each test because some tests set them
 * on the player singleton and GamePet reads them.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import MIDENIA.cwabase2d.CWADataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The damage, element, buff and debuff rules of GamePet, with the tables of DataGen. */
@RunWith(MidpTestRunner.class)
public class PetRulesTest {

	// pet ids: 芽芽兽 wood, 森林神兽 wood (divine), 泥丸兽 land, 火苗兽 fire, 小幽灵 soul, 小旋风 wind, 电球兽 thunder
	private static final int WOOD = 0, WOOD_DIVINE = 15, LAND = 16, FIRE = 48, SOUL = 64, WIND = 76, THUNDER = 88;

	@Before
	public void tables() {
		// The tables are loaded only when DataBase is null, so later tests reuse the loaded data.
		if (CWADataManager.DataBase == null) {
			CWADataManager.init();
		}
	}

	@After
	public void noBadges() {
		// Clears both columns of all eight badges.
		for (int b = 0; b < 8; b++) {
			GamePlayer.getInstance().pokBadge[b][0] = 0;
			GamePlayer.getInstance().pokBadge[b][1] = 0;
		}
	}

	private static GamePet pet(int id, int level) {
		GamePet p = new GamePet();
		p.init(id, level, (short) -1, (byte) 0, (short) 1, (byte) 0);
		// The second skill value is the pet's DataBase[0] column 1 times ten.
		p.setSkill(new int[] { 1, CWADataManager.DataBase[0][id][1] * 10, 20 });
		return p;
	}

	/** calHarm's results for skill 0 of a's element against b: the attack, 1.5 on a crit, times k/100, +-1 under 50. */
	private static boolean allowed(int harm, int attack, int k) {
		// Two bases: the plain attack and a crit of 3 * attack / 2 in integer arithmetic. For
		// example, with attack 41 and k 60: h is 24 or 36, and because both are under 50, harm may
		// be 23 to 25 or 35 to 37. With k 300, h is 123 or 183 and must match exactly.
		for (int base : new int[] { attack, 3 * attack / 2 }) {
			int h = base * k / 100;
			// The last test lets a result of 1 pass when the scaled value is 0 or 1.
			if (harm == h || h < 50 && Math.abs(harm - h) == 1 || h <= 1 && harm == 1) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void elementsCounterInTwoCyclesAndADivinePetOnlyCounters() {
		assertEquals(0, pet(WOOD, 5).isBane(pet(LAND, 5)));
		assertEquals(1, pet(LAND, 5).isBane(pet(WOOD, 5)));
		assertEquals(0, pet(FIRE, 5).isBane(pet(WOOD, 5)));
		assertEquals(0, pet(WIND, 5).isBane(pet(THUNDER, 5)));
		assertEquals(0, pet(THUNDER, 5).isBane(pet(SOUL, 5)));
		assertEquals(0, pet(SOUL, 5).isBane(pet(WIND, 5)));
		assertEquals(-1, pet(WOOD, 5).isBane(pet(SOUL, 5)));
		assertEquals(1, pet(WOOD, 5).isBane(pet(FIRE, 5)));
		// The divine wood pet gives -1 against fire, where the plain wood pet gives 1; against
		// land both give 0.
		assertEquals(-1, pet(WOOD_DIVINE, 5).isBane(pet(FIRE, 5)));
		assertEquals(0, pet(WOOD_DIVINE, 5).isBane(pet(LAND, 5)));
	}

	@Test
	public void damageIsAttackOverDefenceTimesSkillAndElement() {
		GamePet a = pet(WOOD, 20);
		GamePet[] targets = { pet(SOUL, 5), pet(LAND, 5), pet(FIRE, 5) };
		// Multipliers in percent for the three targets, in the same order as targets, and passed
		// to allowed() as k.
		int[] element = { 100, 300, 60 };
		for (int t = 0; t < targets.length; t++) {
			for (int i = 0; i < 50; i++) {
				a.useSkill((byte) 0, targets[t]);
				// The attack is read after useSkill and before calHarm, which is the point the
				// damage is checked against.
				int attack = a.getAttack();
				int[] r = a.calHarm(targets[t]);
				assertTrue(r[0] + " from " + attack + " x" + element[t], allowed(r[0], attack, element[t]));
				// r[2] is -1 for every one of these hits.
				assertEquals(-1, r[2]);
			}
		}
	}

	@Test
	public void hurtTakesAtLeastOneAndStopsAtZero() {
		GamePet p = pet(WOOD, 5);
		int hp = p.getCurProp((byte) 1);
		// Even a hit of 0 removes one point, and getPreHp keeps the value from before the hit.
		p.hurt(0);
		assertEquals(hp - 1, p.getCurProp((byte) 1));
		assertEquals(hp, p.getPreHp());
		// 10000 is more than a level 5 pet's hit points; the value stops at 0 and the pet can no
		// longer battle.
		p.hurt(10000);
		assertEquals(0, p.getCurProp((byte) 1));
		assertTrue(!p.canBattle());
	}

	@Test
	public void aShieldOnTheTargetHalvesSomeHits() {
		GamePet a = pet(WOOD, 30), b = pet(SOUL, 5);
		// Every one of the 200 hits must be full or half, and both must occur, so the halving
		// happens on some hits only.
		b.addBuf((byte) 6, 0, 0);
		int full = 0, half = 0;
		for (int i = 0; i < 200; i++) {
			a.useSkill((byte) 0, b);
			int attack = a.getAttack();
			int harm = a.calHarm(b)[0];
			if (allowed(harm, attack, 100)) {
				full++;
			} else if (allowed(harm, attack, 50)) {
				half++;
			}
		}
		assertEquals(200, full + half);
		assertTrue(full > 0 && half > 0);
	}

	@Test
	public void aBuffChangesDefenceForItsTurnsThenGoes() {
		GamePet p = pet(LAND, 10);
		int def = p.getProp((byte) 3);
		p.addBuf((byte) 2, 0, 14);
		assertTrue(p.findBuf(2));
		// Defence rises by DataBase[6][2][3] percent of its base. For example, with defence 20 and
		// 25%: 20 + 20 * 25 / 100 = 25.
		assertEquals(def + def * CWADataManager.DataBase[6][2][3] / 100, p.getCurProp((byte) 3));
		// Runs DataBase[6][2][2] turns, calling bufVal and then bufUpdate each turn, after which
		// the buff must be gone and defence back to base.
		for (int turn = 0; turn < CWADataManager.DataBase[6][2][2]; turn++) {
			p.bufVal(2);
			p.bufUpdate(2, 0);
		}
		assertTrue(!p.findBuf(2));
		assertEquals(def, p.getCurProp((byte) 3));
		assertEquals(0, p.getBufDebufNum(0));
		// buff 4 (岩石护甲, skill 15) is base plus its value each turn, not added again
		p.addBuf((byte) 4, 0, 15);
		int raised = p.getCurProp((byte) 3);
		assertTrue(raised > def);
		p.bufVal(4);
		p.bufVal(4);
		// Two more bufVal calls leave defence where addBuf put it.
		assertEquals(raised, p.getCurProp((byte) 3));
	}

	@Test
	public void poisonHurtsEachTurnUntilItWearsOffAndImmunityBlocksIt() {
		GamePet p = pet(WOOD, 20);
		int hp = p.getCurProp((byte) 1);
		// skill 1 poisons; its column 8 divides the stored damage each turn
		assertEquals(0, p.addDebuf((byte) 0, (short) 40, (short) 1, (short) -1));
		int turns = CWADataManager.DataBase[7][0][2];
		for (int turn = 0; turn < turns; turn++) {
			p.debufVal(0);
			p.debufUpdate(0, 0);
		}
		// Each turn costs 40 / DataBase[1][1][8] in integer arithmetic. For example, with a
		// divisor of 4 and 3 turns, 30 points are lost.
		assertEquals(hp - turns * (40 / CWADataManager.DataBase[1][1][8]), p.getCurProp((byte) 1));
		assertTrue(!p.findDebuf(0));

		p.addBuf((byte) 14, 0, 0);
		assertEquals(-1, p.addDebuf((byte) 0, (short) 40, (short) 1, (short) -1));
		// item 3 resists a sure debuff only at its own chance (30%)
		GamePet worn = new GamePet();
		// The third init argument is 3 here, where other pets get -1.
		worn.init(WOOD, 20, (short) 3, (byte) 0, (short) 1, (byte) 0);
		int applied = 0;
		for (int i = 0; i < 100; i++)
			applied += worn.addDebuf((byte) 0, (short) 40, (short) 1, (short) -1) == 0 ? 1 : 0;
		// More than 40 applications out of 100 is a loose bound, which a 30% resistance should
		// clear easily.
		assertTrue(applied > 40);
	}

	@Test
	public void theThunderBadgeHalvesDebuffTurnsOnThePlayersSide() {
		GamePlayer.getInstance().pokBadge[6][0] = 2;
		GamePlayer.getInstance().pokBadge[6][1] = 1;
		GamePet mine = pet(WOOD, 5), enemy = pet(LAND, 5);
		enemy.setActorEnemy(1);
		mine.addDebuf((byte) 0, (short) 10, (short) 1, (short) -1);
		enemy.addDebuf((byte) 0, (short) 10, (short) 1, (short) -1);
		// The halving is integer division, so an odd count rounds down; for example, 5 turns
		// become 2.
		assertEquals(CWADataManager.DataBase[7][0][2] / 2, mine.debufArr[0][GamePet.BUF_RD]);
		assertEquals(CWADataManager.DataBase[7][0][2], enemy.debufArr[0][GamePet.BUF_RD]);
	}

	@Test
	public void badgeBonusesAreAddedOnceHoweverOftenPropsAreReset() {
		GamePlayer.getInstance().pokBadge[1][0] = 2;
		GamePlayer.getInstance().pokBadge[1][1] = 1;
		GamePet p = pet(WOOD, 10);
		int hp = p.getProp((byte) 1);
		// Badge 1 adds DataBase[2][1][6] percent. For example, a base of 50 with 10% gives 50 *
		// 110 / 100 = 55.
		assertEquals(GamePet.getHpProp(WOOD, 10, 1) * (100 + CWADataManager.DataBase[2][1][6]) / 100, hp);
		p.resetCurProp();
		p.resetCurProp();
		GamePet loaded = new GamePet();
		// A pet rebuilt from getBaseData must also have the bonus only once.
		loaded.init(p.getBaseData());
		assertEquals(hp, p.getProp((byte) 1));
		assertEquals(hp, loaded.getProp((byte) 1));
	}

	@Test
	public void aNewPetsStarIsBetweenItsLowestAndHighest() {
		int low = CWADataManager.DataBase[0][WOOD][3], high = CWADataManager.DataBase[0][WOOD][4];
		boolean highest = false;
		for (int i = 0; i < 200; i++) {
			GamePet p = new GamePet();
			p.init(WOOD, 5, (short) -1, (byte) 0, (short) -1, (byte) 0);
			assertTrue(p.getProp((byte) 0) >= low && p.getProp((byte) 0) <= high);
			// Over 200 tries the highest value must appear at least once, so the upper bound is
			// reachable.
			highest |= p.getProp((byte) 0) == high;
		}
		assertTrue(highest);
	}

	@Test
	public void battleTimeKeepsValuesOver127() {
		GamePet p = pet(WOOD, 5);
		// 200 is outside byte range, and getBaseData()[8] must still return 200.
		p.init((short) 10, 0, 200);
		assertEquals(200, p.getBaseData()[8]);
	}
}
