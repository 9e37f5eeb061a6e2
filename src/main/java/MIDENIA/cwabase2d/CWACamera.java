/*
 * Moves a shared camera actor in one of three modes selected by type: toward a fixed point, toward
 * and then locked onto another actor, or along a table of waypoints. The set*Camera methods pick
 * the mode, size and starting state. update, called once per frame, advances the position and sets
 * isArrive once the mode's goal is reached.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWAGlobal;

/**
 * 摄像机，单例
 */
public class CWACamera extends CWAActor implements CWAGlobal {

    /**
     * These are column indices of a track row: x, y, speed, width, height and delay, so each row
     * needs at least six entries.
     */
    private static final byte TRACK_DELAY = 5;
    private static final byte TRACK_SPEED = 2;
    private static final byte TRACK_W = 3;
    private static final byte TRACK_H = 4;
    private static final byte TRACK_X = 0;
    private static final byte TRACK_Y = 1;
    private static CWACamera _camera = null;
    private int[][] track;
    public byte type = -1;
    public int cameraW, cameraH;
    /**
     * count is the current track row and delay the frames still to wait at it. speed is the step
     * for the common and target modes and is set only by setSpeed.
     */
    private int count, delay, speed;
    private boolean isArrive = true;

    public CWACamera() {
        type = CAMERA_COMMON;
    }

    public static CWACamera getInstance() {
        if (_camera == null) {
            _camera = new CWACamera();
        }
        return _camera;
    }

    public void start() {
        isAction = true;
    }

    public void release() {
        if (track != null) {
            track = null;
        }
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setArrive(boolean isImmediately) {
        this.isArrive = isImmediately;
    }

    public void setCommonCamera(int x, int y, int cameraw, int camerah,boolean isImmediately) {
        type = CAMERA_COMMON;
        cameraW = cameraw;
        cameraH = camerah;
        isArrive = isImmediately;
        if(isArrive){
            actorX = x;
            actorY = y;
        }else{
            setTarget(x, y);
        }
    }

    public void setTargetCamera(CWAActor actor,int cameraw,int camerah,boolean isImmediately) {
        type = CAMERA_TARGET;
        setTarget(actor);
        cameraW = cameraw;
        cameraH = camerah;
        isArrive = isImmediately;
        if(isArrive){
            // Immediate mode copies the target's position at once; otherwise update chases it at
            // speed.
            actorX = target.actorX;
            actorY = target.actorY;
        }
    }
    
    /**
     * Loads row 0's size and delay without moving the camera, so update first waits out the delay
     * and then travels from wherever the camera is.
     */
    public void setTrackCamera(int[][] track) {
        type = CAMERA_TRACK;
        this.track = track;
        count = 0;
        cameraW = track[count][TRACK_W];
        cameraH = track[count][TRACK_H];
        delay = track[count][TRACK_DELAY];
        isArrive = false;
    }

    public boolean isArrive() {
        return isArrive;
    }

    public void update() {
        switch (type) {
            case CAMERA_COMMON:
                if (!isArrive && movePoint(speed, targetX, targetY)) {
                    isArrive = true;
                }
                break;
            case CAMERA_TARGET:
                // After arrival the camera copies the target every frame, so it stays locked on
                // while the target moves.
                if (isArrive) {
                    actorX = target.actorX;
                    actorY = target.actorY;
                } else {
                    if (movePoint(speed, target.actorX, target.actorY)) {
                        isArrive = true;
                    }
                }
                break;
            case CAMERA_TRACK:
                if (!isArrive) {
                    if (delay > 0) {
                        delay--;
                    } else if (actorX == track[count][TRACK_X] && actorY == track[count][TRACK_Y]) {
                        if (count < track.length - 1) {
                            count++;
                            delay = track[count][TRACK_DELAY];
                            cameraW = track[count][TRACK_W];
                            cameraH = track[count][TRACK_H];
                        } else {
                            isArrive = true;
                        }
                    } else {
                        movePoint(track[count][TRACK_SPEED], track[count][TRACK_X], track[count][TRACK_Y]);
                    }
                }
                break;
        }
    }
}
