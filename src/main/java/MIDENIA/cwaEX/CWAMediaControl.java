/*
 * Manages MMAPI players for looping background music and one-shot sound effects, loading each
 * track lazily from a path prefix plus its index with a .mid or .amr suffix. The mediaData table
 * is the shared state: row 0 holds the current level per media type, row 1 the maximum level, row
 * 2 the index of the selected track and row 3 its loop count. The public soundPlay(int, int) picks
 * and starts a track, soundStop(int) stops the selected one, and soundHideNotify and
 * soundShowNotify pause and resume using rows 2 and 3. Level changes map through volumeLevel onto
 * each player's VolumeControl, and a level of 0 means that media type is off. On S40 devices a
 * listener is attached while a player runs, and the change flag makes soundRun call soundPlay
 * again for nowIndex.
 */
package MIDENIA.cwaEX;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class CWAMediaControl {

	/**
	 * Device families passed to the constructor as playerType; S40 attaches listeners and sets
	 * change, while S60 makes resumed players keep their position instead of rewinding.
	 */
	public static final byte S60 = 0;
	public static final byte S40 = 1;
	public static final byte OTHER = 2;

	// 音效
	public static final byte MEDIA_SFX = 0;
	// 音乐
	public static final byte MEDIA_BGM = 1;
	// 振动
	public static final byte MEDIA_VIB = 2;

	// 关闭音效
	public static final byte MUSIC_STOP = -2;
	/**
	 * MUSIC_NONE marks no selected track in mediaData row 2; passing either of these to
	 * soundPlay(int, int) stops that media type instead of playing.
	 */
	public static final byte MUSIC_NONE = -1;

	// tone声音
	public static final byte FM_TONE = 0;
	// midi声音
	public static final byte FM_MIDI = 1;
	// wave声音
	public static final byte FM_WAVE = 2;
	// amr声音
	public static final byte FM_AMR = 3;

	/**
	 * MIME types indexed by the FM_ constants and handed to Manager.createPlayer.
	 */
	private static final String[] mFormat = { "audio/x-tone-seq",
			"audio/midi", "audio/x-wav", "audio/amr" };

	/**
	 * Maps a level 0..3 from mediaData row 0 onto a VolumeControl value; level 2 gives 60.
	 */
	private byte volumeLevel[] = { 0, 30, 60, 90 };
	private String path = "";

	/**
	 * Columns follow MEDIA_SFX, MEDIA_BGM, MEDIA_VIB: effects start at level 2 and music at 0,
	 * which means off; both can reach level 3, vibration only 1. Row 2 starts at MUSIC_NONE and
	 * row 3 at 0 loops.
	 */
	private byte mediaData[][] = { { 2, 0, 0 },
			{ (byte) (volumeLevel.length - 1),
			(byte) (volumeLevel.length - 1), 1 },
			{ MUSIC_NONE, MUSIC_NONE, MUSIC_NONE }, { 0, 0, 0 } };

	/**
	 * nowIndex is the music index last asked for and preIndex the one before it; setVolumeValuse
	 * and soundRun act on nowIndex.
	 */
	private int nowIndex = 0;
	private int preIndex = 0;
	
	/**
	 * Set when an S40 player starts, cleared when it stops or after soundRun has acted on it.
	 */
	private boolean change = false;

	private short sndMusicLen;
	public Player[] sndMusic;

	private short sndEffectLen;
	public Player[] sndEffect;

	private VolumeControl volumeControl = null;

	private byte type = S60;
	/**
	 * While music is not switched off it stops the player when the audio device goes away and
	 * starts it again when the device returns or the volume changes; failures are ignored.
	 */
	private PlayerListener playerlis = new PlayerListener() {

		public void playerUpdate(Player player, String event, Object eventData) {
			if (mediaData[0][MEDIA_BGM] == 0)
				return;
			if (event.equals(PlayerListener.DEVICE_UNAVAILABLE)) {
				try {
					player.stop();
				} catch (Exception e) {
				}
			} else if (event.equals(PlayerListener.DEVICE_AVAILABLE)
					|| event.equals(PlayerListener.VOLUME_CHANGED)) {
				try {
					player.start();
				} catch (Exception e) {
				}
			}
		}

	};
	/**
	 * The effect listener is the same object, so effect players also depend on the music level
	 * check above.
	 */
	private PlayerListener playerlisBG = playerlis;

	/**
	 * A length of -1 leaves the matching player array null; any other length sizes it and bounds
	 * the indexes soundPlay(int, int) accepts.
	 */
	public CWAMediaControl(int midLen, int effectLen, byte playerType,
			String path) {
		if (sndMusic == null) {
			if (midLen != -1) {
				sndMusicLen = (short) midLen;
				sndMusic = new Player[midLen];
			}
		}
		if (sndEffect == null) {
			if (effectLen != -1) {
				sndEffectLen = (short) effectLen;
				sndEffect = new Player[effectLen];
			}
		}
		this.type = playerType;
		this.path = path;
	}

	/**
	 * Drops the references without closing the players; soundClose(byte) deallocates and closes
	 * them, so it must run first for their resources to be freed.
	 */
	public void release() {
		if (sndMusic != null) {
			for (int i = 0; i < sndMusic.length; i++) {
				sndMusic[i] = null;
			}
		}

		if (sndEffect != null) {
			for (int i = 0; i < sndEffect.length; i++) {
				sndEffect[i] = null;
			}
		}
		sndMusic = null;
		sndEffect = null;
	}

	/**
	 * Preloads music by index, skipping -1 entries and slots already filled; each track comes from
	 * path + index + ".mid" and loops without end. Indexes must lie inside the music array.
	 */
	public void initsndMusic(byte[] media) {
		for (int i = 0; i < media.length; i++) {
			if (media[i] != -1 && sndMusic[media[i]] == null) {
				sndMusic[media[i]] = soundInitial(path + media[i] + ".mid",
						FM_MIDI);
				setLoop(sndMusic[media[i]], -1);
			}
		}
	}

	private void setLoop(Player sound, int loopCount) {
		if (sound != null)
			sound.setLoopCount(loopCount);
	}

	/**
	 * Returns null when the player cannot be created; setLoop, soundPlay and soundStop then skip
	 * that slot.
	 */
	private Player soundInitial(String soundName, int format) {
		Player player = null;
		try {
			player = Manager.createPlayer(soundName, mFormat[format]);
		} catch (Exception e) {
			e.printStackTrace();
			player = null;
		}
		return player;
	}

	/**
	 * Starts only once prefetch has reached PREFETCHED; times is the loop count, -1 looping
	 * forever. reset false rewinds to the start, reset true resumes where it stopped. A level of 0
	 * stops the player instead, and errors are printed and swallowed.
	 */
	private void soundPlay(Player player, int mediaType, int times,
			boolean reset, boolean music) {
		try {
			if (player == null) {
				return;
			}
			if (!isSupportClass("javax.microedition.media.Player")) {
				return;
			}
			if (mediaData[0][mediaType] == 0) {
				player.stop();
				return;
			}
			if (S40 == type) {
				change = true;
				if (music)
					player.addPlayerListener(playerlis);
				else
					player.addPlayerListener(playerlisBG);
			}
			player.prefetch();
			if (player.getState() == Player.PREFETCHED) {
				player.setLoopCount(times);
				if (!reset) {
					player.setMediaTime(0);
				}
				player.start();
			}
		} catch (Exception e) {
			System.out.println(" e === " + e.toString());
		}
	}

	/**
	 * Class.forName throws when the class is missing, which turns into false.
	 */
	public boolean isSupportClass(String fullNameofClass) {
		try {
			if (Class.forName(fullNameofClass) != null) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * On S40 it removes the listener soundPlay attached and clears change.
	 */
	private void soundStop(Player player, boolean music) {
		try {
			if (player == null) {
				return;
			}
			if (!isSupportClass("javax.microedition.media.Player")) {
				return;
			}

			player.stop();
			if (S40 == type) {
				if (music)
					player.removePlayerListener(playerlis);
				else
					player.removePlayerListener(playerlisBG);
				change = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setVolume(Player player, int level) {
		try {
			// level is already a VolumeControl value from volumeLevel; a player without
			// VolumeControl yields null here and the resulting exception is printed and ignored.
			volumeControl = (VolumeControl) player
					.getControl("VolumeControl");
			// Level 0 stops the current music instead of setting a zero volume; a higher level
			// starts it again. Other players only take the level.
			if (level == 0) {
				soundStop(CWAMediaControl.MEDIA_BGM);
			} else {
				volumeControl.setLevel(level);
				// Only the selected music track is restarted, and only when isStoped finds it not
				// playing; effect players just take the new level.
				if (mediaData[2][MEDIA_BGM] > -1 && player == sndMusic[mediaData[2][MEDIA_BGM]]
						&& isStoped(player)) {
					player.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void soundClose(Player player) {
		if (player != null) {
			player.deallocate();
			player.close();
		}
	}

	/**
	 * Deallocates and closes every player of the type but leaves them in the arrays; other media
	 * types do nothing.
	 */
	public void soundClose(byte mediaType) {
		switch (mediaType) {
		case MEDIA_SFX:
			if (sndEffect != null) {
				for (int i = 0; i < sndEffect.length; i++) {
					soundClose(sndEffect[i]);
				}
			}
			break;
		case MEDIA_BGM:
			if (sndMusic != null) {
				for (int i = 0; i < sndMusic.length; i++) {
					soundClose(sndMusic[i]);
				}
			}
			break;
		}
	}

	/**
	 * prefetch leaves a started player STARTED, so PREFETCHED here means it was not playing; any
	 * exception reports false.
	 */
	private boolean isStoped(Player player) {
		try {
			player.prefetch();
			if (player.getState() == Player.PREFETCHED) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	private boolean isMediaOff(byte mediaType) {
		return (mediaData[0][mediaType] == 0);
	}

	/**
	 * Writes the raw level to music and effects without clamping it or changing any player's
	 * volume.
	 */
	public void setvolumeValue(int value) {
		mediaData[0][MEDIA_BGM] = (byte) value;
		mediaData[0][MEDIA_SFX] = (byte) value;
	}

	/**
	 * Clamps only the upper end: a value of 5 becomes 3 and maps to volume 90. It adjusts the
	 * music player at nowIndex and every loaded effect.
	 */
	public void setVolumeValuse(byte valuse) {
		if (valuse >= volumeLevel.length) {
			valuse = (byte) (volumeLevel.length - 1);
		}
		mediaData[0][MEDIA_BGM] = mediaData[0][MEDIA_SFX] = valuse;
		if (sndMusic != null) {
			if (sndMusic[nowIndex] != null)
				setVolume(sndMusic[nowIndex],
						volumeLevel[mediaData[0][MEDIA_BGM]]);
		}
		if (sndEffect != null) {
			for (int i = 0; i < sndEffect.length; i++) {
				if (sndEffect[i] != null) {
					setVolume(sndEffect[i],
							volumeLevel[mediaData[0][MEDIA_SFX]]);
				}
			}
		}
	}

	/**
	 * Steps both levels by one within 0..max; with music at 3, adding gives 4, which is cut back
	 * to 3. Unlike setVolumeValuse it then applies the volume to every loaded music player.
	 */
	public void mediaSwitch(boolean add) {
		if (add) {
			if (++mediaData[0][MEDIA_BGM] > mediaData[1][MEDIA_BGM]) {
				mediaData[0][MEDIA_BGM] = mediaData[1][MEDIA_BGM];
			}
			if (++mediaData[0][MEDIA_SFX] > mediaData[1][MEDIA_SFX]) {
				mediaData[0][MEDIA_SFX] = mediaData[1][MEDIA_SFX];
			}
		} else {
			if (--mediaData[0][MEDIA_BGM] < 0) {
				mediaData[0][MEDIA_BGM] = 0;
			}
			if (--mediaData[0][MEDIA_SFX] < 0) {
				mediaData[0][MEDIA_SFX] = 0;
			}
		}
		if (sndMusic != null) {
			for (int i = 0; i < sndMusic.length; i++) {
				if (sndMusic[i] != null) {
					setVolume(sndMusic[i],
							volumeLevel[mediaData[0][MEDIA_BGM]]);
				}
			}
		}
		if (sndEffect != null) {
			for (int i = 0; i < sndEffect.length; i++) {
				if (sndEffect[i] != null) {
					setVolume(sndEffect[i],
							volumeLevel[mediaData[0][MEDIA_SFX]]);
				}
			}
		}
	}

	/**
	 * Stops the track selected for the type before recording the new index and loop count in rows
	 * 2 and 3.
	 */
	private void setNewSound(int index, int times, int mediaType) {
		soundStop(mediaType);
		mediaData[2][mediaType] = (byte) index;
		mediaData[3][mediaType] = (byte) times;
	}

	/**
	 * Replays the tracks kept in rows 2 and 3; on S60 they continue from their position, on other
	 * devices they rewind.
	 */
	private void soundPlayGoOn() {
		if (mediaData[2][MEDIA_BGM] != MUSIC_NONE) {
			soundPlay(sndMusic[mediaData[2][MEDIA_BGM]], MEDIA_BGM,
					mediaData[3][MEDIA_BGM], (type == CWAMediaControl.S60),
					true);
		}
		if (mediaData[2][MEDIA_SFX] != MUSIC_NONE) {
			soundPlay(sndEffect[mediaData[2][MEDIA_SFX]], MEDIA_SFX,
					mediaData[3][MEDIA_SFX], (type == CWAMediaControl.S60),
					false);
		}
	}

	/**
	 * For music, asking for the already selected track returns at once; otherwise the previous
	 * track is closed and nulled, the new one is loaded lazily and loops forever. For effects,
	 * each plays once from path + index + ".amr". An out-of-range index other than MUSIC_STOP or
	 * MUSIC_NONE does nothing.
	 */
	public void soundPlay(int index, int mediaType) {
		int sndIndex;
		if (mediaType == MEDIA_BGM) {
			if (index > -1 && index < sndMusicLen) {
				// Only a music index in range moves the music indexes.
				preIndex = nowIndex;
				nowIndex = index;
				sndIndex = index;
				if (mediaData[2][MEDIA_BGM] != MUSIC_NONE
						&& sndIndex == mediaData[2][MEDIA_BGM]) {
					return;
				}
				// The index is recorded before the off check, so a track chosen while music is off
				// is still remembered in row 2.
				setNewSound(index, -1, MEDIA_BGM);
				if (isMediaOff(MEDIA_BGM)) {
					return;
				}
				soundStop(MEDIA_BGM);
				// When switching to another index, the previous track's player is closed and
				// dropped.
				if(preIndex != sndIndex){
					if (sndMusic[preIndex] != null) {
						soundClose(sndMusic[preIndex]);
						sndMusic[preIndex] = null;
					}
				}
				if (sndMusic[sndIndex] == null) {
					sndMusic[sndIndex] = soundInitial(path + index + ".mid",
							FM_MIDI);
				}
				setNewSound(sndIndex, -1, MEDIA_BGM);
				soundPlay(sndMusic[sndIndex], MEDIA_BGM, -1, false, true);
			} else if (index == MUSIC_STOP || index == MUSIC_NONE) {
				soundStop(MEDIA_BGM);
			}
		} else if (mediaType == MEDIA_SFX) {
			if (index > -1 && index < sndEffectLen) {
				// With effects off nothing is recorded or stopped.
				if (isMediaOff(MEDIA_SFX)) {
					return;
				}
				sndIndex = index;
				// The same effect asked for again is left alone only while it still plays.
				if (mediaData[2][MEDIA_SFX] != MUSIC_NONE
						&& sndIndex == mediaData[2][MEDIA_SFX] && sndEffect[sndIndex] != null
						&& sndEffect[sndIndex].getState() == Player.STARTED) {
					return;
				}
				soundStop(MEDIA_SFX);
				if (sndEffect[sndIndex] == null) {
					sndEffect[sndIndex] = soundInitial(path + index + ".amr",
							FM_AMR);
				}
				setNewSound(sndIndex, 1, MEDIA_SFX);
				soundPlay(sndEffect[sndIndex], MEDIA_SFX, 1, false, false);
			} else if (index == MUSIC_STOP || index == MUSIC_NONE) {
				soundStop(MEDIA_SFX);
			}
		}
	}
	
	/**
	 * The > -1 test skips MUSIC_NONE, so nothing happens when no track is selected.
	 */
	public void soundStop(int mediaType) {
		switch (mediaType) {
		case MEDIA_SFX:
			if (mediaData[2][MEDIA_SFX] > -1) {
				soundStop(sndEffect[mediaData[2][MEDIA_SFX]], false);
			}
			break;
		case MEDIA_BGM:
			if (mediaData[2][MEDIA_BGM] > -1) {
				soundStop(sndMusic[mediaData[2][MEDIA_BGM]], true);
			}
			break;
		}
	}

	/**
	 * Leaves rows 2 and 3 untouched, which lets soundShowNotify start the same tracks again.
	 */
	public void soundHideNotify() {
		soundStop(MEDIA_SFX);
		soundStop(MEDIA_BGM);
	}

	public void soundShowNotify() {
		soundPlayGoOn();
	}

	public int getMediaMaxLevel(int mediaType) {
		return mediaData[1][mediaType];
	}

	public int getMediaCurLevel(int mediaType) {
		return mediaData[0][mediaType];
	}
	
	/**
	 * Acts on the change flag set when an S40 player starts, calling soundPlay for nowIndex and
	 * then clearing the flag.
	 */
	public void soundRun() {
		if (change) {
			soundPlay(nowIndex, MEDIA_BGM);
			change = false;
		}
	}
	
	public int getNowIndex() {
		return nowIndex;
	}
	
	public int getPreIndex() {
		return preIndex;
	}


}
