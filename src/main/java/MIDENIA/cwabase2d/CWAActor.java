/*
 * Holds a game actor's state: base and current short property tables, role and visibility flags,
 * position with a height axis, facing, and a chase target. Movement either adds offsets directly
 * or steps toward a point by a speed on each call. Following keeps a shifting history of the
 * target's position, action and facing in followInfo. setFollowOn, called after setTarget, seeds
 * that history. followTarget, called once per update, shifts it and places this actor at the
 * oldest entry, so the follower retraces the target's path with a delay.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWATools;

/**
 *
 * 角色基类
 */
public class CWAActor {

    /**
     * base prop
     */
    public short baseProp[];
    /**
     * Working copies of baseProp. Neither array is allocated here, so both must be assigned before
     * any prop accessor is used, and curProp must be at least as long as baseProp for
     * resetCurProp.
     */
    public short curProp[];
    /**
     * 人物状态
     */
    protected byte roleState;
    /**
     * 动作状态
     */
    protected boolean isAction;
    /**
     * 是否可见
     */
    protected boolean isVisible;
    /**
     * 屏幕状态
     */
    protected boolean isScreen;
    /**
     * 角色的位置，朝向，渲染层
     */
    public int actorX, actorY, actorH;
    public byte faceDir;
    /**
     * Written only by setPrePosition and setPreActorDir; the move methods do not update them.
     */
    public int preX, preY, preH;
    public byte preFaceDir;
    public int layer;
    public byte afterDir;
    /**
     * Sets the follow delay. followInfo has stepLenth + 1 rows, and setFollowOn indexes row 10
     * directly as the last row, which matches only while this stays 10.
     */
    private short stepLenth = 10;
    private boolean isFollow = false;
    private boolean changeAction = false;
    /**
     * Follow history, one row per update: column 0 is x, 1 is y, 2 is action and 3 is facing. Row
     * 0 is the newest sample and row stepLenth the oldest. It is null until setFollowOn and again
     * after setFollowOff.
     */
    private int[][] followInfo;
    /**
     * 所追逐的角色
     */
    public CWAActor target;
    public int targetX, targetY;

    public void setProp(byte number, short value) {
        baseProp[number] = value;
    }

    public void setCurProp(byte number, short value) {
        curProp[number] = value;
    }

    public void addCurProp(byte number, short value) {
        curProp[number] += value;
    }

    public short getProp(byte number) {
        return baseProp[number];
    }

    public short getCurProp(byte number) {
        return curProp[number];
    }

    public void resetCurProp() {
        // Copies every base value into the current table, undoing any addCurProp changes.
        for (byte i = 0; i < baseProp.length; i++) {
            setCurProp(i, getProp(i));
        }
    }

    public void setRoleState(byte rolestate) {
        roleState = rolestate;
    }

    public byte getRoleState() {
        return roleState;
    }

    /**
     * 设置玩家动作状态
     *
     * @param action
     */
    public void setAction(boolean action) {
        isAction = action;
    }

    /**
     * 获取玩家动作状态
     */
    public boolean isAction() {
        return isAction;
    }

    /**
     * 设置可见性
     *
     * @param visible
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 获得可见性
     */
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * 设置屏幕状态
     *
     * @param screen
     */
    public void setScreen(boolean screen) {
        isScreen = screen;
    }

    /**
     * 获得屏幕状态
     */
    public boolean isScreen() {
        return isScreen;
    }

    /**
     * 设置actor在x轴上的位置
     *
     * @param x
     */
    public void setPositionX(int x) {
        actorX = x;
    }

    /**
     * 设置actor在y轴上的位置
     *
     * @param y
     */
    public void setPositionY(int y) {
        actorY = y;
    }

    public void setPosition(int x, int y) {
        actorX = x;
        actorY = y;
    }
    
    public void setPrePosition(int x,int y){
        preX = x;
        preY = y;
    }

    public void setPosition(int x, int y, int h) {
        actorX = x;
        actorY = y;
        actorH = h;
    }

    public void setActorDir(byte dir) {
        faceDir = dir;
    }

    public void setPreActorDir(byte dir) {
        preFaceDir = dir;
    }
    
    /**
     * 获得在X轴上的位置
     */
    public int getActorX() {
        return actorX;
    }

    /**
     * 获得在Y轴上的位置
     */
    public int getActorY() {
        return actorY;
    }

    /**
     * 获得朝向
     */
    public int getActorDir() {
        return faceDir;
    }

    /**
     * 在X轴上移动
     */
    public void moveX(int speed) {
        actorX += speed;
    }

    /**
     * 在Y轴上移动
     */
    public void moveY(int speed) {
        actorY += speed;
    }

    public void moveH(int speed) {
        actorH += speed;
    }

    public void move(int speedx, int speedy) {
        actorX += speedx;
        actorY += speedy;
    }

    public void move(int speedx, int speedy, int speedh) {
        actorX += speedx;
        actorY += speedy;
        actorH += speedh;
    }

    /**
     * Returns true only when the actor already stands on the terminal on entry. The call that
     * lands on it returns false, so arrival shows one call later. When distance is below speed the
     * actor snaps onto the terminal. Otherwise each axis step truncates toward zero: with distance
     * 5, speed 2 and offsets (3, 4) the step is (1, 1). Where both steps truncate to zero (speed 1
     * off the axes) it steps one unit along each axis.
     */
    public boolean movePoint(int speed, int terminalX, int terminalY) {
        boolean isArrive = false;
        if (actorX == terminalX && actorY == terminalY) {
            isArrive = true;
        } else {
            int distance = CWATools.distance(actorX, actorY, terminalX, terminalY);
            if (distance < speed) {
                actorX = terminalX;
                actorY = terminalY;
            } else if ((terminalX - actorX) * (speed) / distance == 0 && (terminalY - actorY) * (speed) / distance == 0) {
                move(Integer.signum(terminalX - actorX), Integer.signum(terminalY - actorY));
            } else {
                moveX((terminalX - actorX) * (speed) / distance);
                moveY((terminalY - actorY) * (speed) / distance);
            }
        }
        return isArrive;
    }

    /**
     * Uses the same arrival rule as movePoint, on the X axis only; Y is passed unchanged to the
     * distance call so only the X gap counts.
     */
    public boolean movePointX(int speed, int terminalX) {
        boolean isArrive = false;
        if (actorX == terminalX) {
            isArrive = true;
        } else {
            int distance = CWATools.distance(actorX, actorY, terminalX, actorY);
            if (distance < speed) {
                actorX = terminalX;
            } else {
                moveX((terminalX - actorX) * (speed) / distance);
            }
        }
        return isArrive;
    }

    public boolean movePointY(int speed, int terminalY) {
        boolean isArrive = false;
        if (actorY == terminalY) {
            isArrive = true;
        } else {
            int distance = CWATools.distance(actorX, actorY, actorX, terminalY);
            if (distance < speed) {
                actorY = terminalY;
            } else {
                moveY((terminalY - actorY) * (speed) / distance);
            }
        }
        return isArrive;
    }

    /**
     * 动作跟随
     *
     * @param targetSprite
     * @param followSprite
     */
    public void followTarget(CWASprite targetSprite, CWASprite followSprite) {
        // Runs only while following a target whose roleState is nonzero, and followInfo must
        // exist, so setFollowOn must have run first.
        if (isFollow && target.roleState != 0) {
            // The target's current state enters row 0 before the shift, is copied into row 1 in
            // this call and reaches row 10 nine calls later. With stepLenth 10 the follower
            // therefore shows the target's state from nine updates ago.
            followInfo[0][0] = target.actorX;
            followInfo[0][1] = target.actorY;
            followInfo[0][2] = targetSprite.action;
            followInfo[0][3] = target.faceDir;
            for (int i = stepLenth; i > 0; i--) {
                followInfo[i][0] = followInfo[i - 1][0];
                followInfo[i][1] = followInfo[i - 1][1];
                followInfo[i][2] = followInfo[i - 1][2];
                followInfo[i][3] = followInfo[i - 1][3];
                // Within 1..stepLenth only i == stepLenth passes, so the actor is placed once per
                // call, at the oldest row, after that row has been filled.
                if (i % stepLenth == 0) {
                    setPosition(followInfo[i][0], followInfo[i][1]);
                    // Facing 3 is passed to the sprite as 1, while setActorDir below still stores
                    // 3 as the actor's own facing.
                    if (followInfo[i][3] == 3) {
                        followSprite.setAction((byte) followInfo[i][2], (byte) 1, false);
                    } else {
                        followSprite.setAction((byte) followInfo[i][2], (byte) followInfo[i][3], false);
                    }
                    setActorDir((byte) followInfo[i][3]);
                }
            }
        }
    }
    
    /**
     * Unlike the two-sprite version, this one skips the roleState check and never sets a sprite
     * action. It still records the action column.
     */
    public void followTarget(CWASprite targetSprite) {
        if (isFollow) {
            followInfo[0][0] = target.actorX;
            followInfo[0][1] = target.actorY;
            followInfo[0][2] = targetSprite.action;
            followInfo[0][3] = target.faceDir;
            for (int i = stepLenth; i > 0; i--) {
                followInfo[i][0] = followInfo[i - 1][0];
                followInfo[i][1] = followInfo[i - 1][1];
                followInfo[i][2] = followInfo[i - 1][2];
                followInfo[i][3] = followInfo[i - 1][3];
                if (i % stepLenth == 0) {
                    setPosition(followInfo[i][0], followInfo[i][1]);
                    setActorDir((byte) followInfo[i][3]);
                }
            }
        }
    }

    public void setFollowOn(byte action) {
        isFollow = true;
        // Requires target to be set. Every row starts at the target's current position and facing,
        // so the first shifts copy consistent data.
        followInfo = new int[stepLenth + 1][4];
        for (int i = 0; i < stepLenth + 1; i++) {
            followInfo[i][0] = target.actorX;
            followInfo[i][1] = target.actorY;
            followInfo[i][3] = target.faceDir;
        }
        // A negative action leaves column 2 at 0 from allocation; followTarget overwrites that
        // column with sprite actions anyway.
        if (action >= 0) {
            for (int i = 0; i < stepLenth + 1; i++) {
                followInfo[i][2] = action;
            }
            changeAction = true;
        } else {
            changeAction = false;
        }
        // Offsets the last row by stepLenth on the axis chosen by the target's facing, so the
        // follower starts apart from the target: a target at (100, 50) facing 2 puts the actor at
        // (100, 60). Facings outside 0..3 leave no offset. The first followTarget call overwrites
        // row 10 with row 9, so the actor then stands on the target's starting point.
        switch (target.faceDir) {
            case 0:
                followInfo[10][1] -= stepLenth;
                break;
            case 1:
                followInfo[10][0] -= stepLenth;
                break;
            case 2:
                followInfo[10][1] += stepLenth;
                break;
            case 3:
                followInfo[10][0] += stepLenth;
                break;
        }
        setPosition(followInfo[10][0], followInfo[10][1]);
    }

    public void setFollowOff() {
        isFollow = false;
        // Dropping the history means setFollowOn must run again before following resumes; the
        // isFollow guard keeps followTarget away from the null array.
        followInfo = null;
    }

    public boolean isFollow() {
        return isFollow;
    }
    
    public void setTarget(CWAActor target) {
        this.target = target;
    }

    public void setTarget(int x, int y) {
        targetX = x;
        targetY = y;
    }

}
