import java.io.*;

/** BattleData: the data files of battles: pet battle sprites, effect sprites, battleNpc.mid, npcEnemy.ui, the battle background (see DataGen). */
class BattleData extends DataGen {

	static void write() throws IOException {
	}
}
