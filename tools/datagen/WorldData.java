import java.io.*;

/** WorldData: the data files of the world: maps, tilesets, NPC rows, the player's, NPCs' and emote sprites (see DataGen). */
class WorldData extends DataGen {

	static void write() throws IOException {
	}
}
