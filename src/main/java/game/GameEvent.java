/*
 * Keeps event progress for every room in eventState, a byte table indexed by map id and event
 * slot, and gives the room currently entered eight RoomEvent views of its row. initRoom must run
 * before any setState. It copies the room's row into the views and sets the map id that setState
 * writes back to. The single shared instance is created lazily.
 */
package game;

import java.util.Vector;

/**
 * 事件状态：eventState[地图id][事件序号] 保存每个房间每个事件的进度（随存档保存），
 * roomEvent 是当前房间的事件，setState 同时写回 eventState。
 */
public class GameEvent {
	/** 房间总数，同 GameConsole.mapNum 之和 */
	public static final int MAP_MAX = 119;
	/** 每个房间的事件数 */
	public static final int EVENT_MAX = 8;

	private static GameEvent _event = null;

	/** 任务标记(CWASprActor，target 为任务NPC) */
	public static Vector taskVector = null;
	public static boolean eventTalk = false;
	public static boolean begainTalk = false;
	/** 主线进度，0 = 还不能遇敌 */
	public static int mainQuestIndex = 0;
	/** 1 = 回忆（图片变灰） */
	public static int isReCall = 0;

	public byte[][] eventState = new byte[MAP_MAX][EVENT_MAX];
	public RoomEvent[] roomEvent = new RoomEvent[EVENT_MAX];

	private int mapId = -1;
	private boolean eventRun = false;

	public static GameEvent getInstance() {
		if (_event == null) {
			_event = new GameEvent();
		}
		return _event;
	}

	private GameEvent() {
		for (int i = 0; i < EVENT_MAX; i++) {
			roomEvent[i] = new RoomEvent(i);
		}
	}

	/**
	 * 进入房间：当前房间的事件从 eventState 取状态
	 */
	public void initRoom(int mapId) {
		this.mapId = mapId;
		for (int i = 0; i < EVENT_MAX; i++) {
			// The byte is copied by value. Replacing or reloading eventState does not reach
			// roomEvent until initRoom runs again.
			roomEvent[i].state = eventState[mapId][i];
		}
		eventRun = false;
	}

	public boolean isEventRun() {
		return eventRun;
	}

	/** 当前房间的一个事件 */
	public class RoomEvent {
		public final int index;
		public byte state;

		RoomEvent(int index) {
			this.index = index;
		}

		public void setState(byte state) {
			this.state = state;
			// mapId is -1 until the first initRoom, so calling this earlier indexes eventState
			// with -1 and throws.
			eventState[mapId][index] = state;
		}
	}
}
