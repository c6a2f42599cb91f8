/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A message the server wrote to a user (State.postSystemMessage / postMyMessage), read by
 * mes/getRecentlyMes, getSysMes, getMyMes (dto.SysOrMyMessagDto, MessageCountDto). Kept in the
 * table "newsMessages" (id -> NewsMessage).
 */
public class NewsMessage {
    /** 系统消息. */
    public static final int SYSTEM = 1;
    /** 我的消息: activity on the user's dynamics. */
    public static final int MINE = 2;

    /** Kinds of a MINE message (SysOrMyMessagDto.type). */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_LIKE = 2;
    public static final int TYPE_FORWARD = 3;
    public static final int TYPE_FOLLOW = 4;

    public long id;
    /** SYSTEM or MINE. */
    public int kind;
    public long toUserId;
    public String title = "";
    public String content = "";
    /**
     * MINE: who acted (fromUserId, also aimUserId: the app opens that user's page from the row),
     * how (TYPE_*) and on which dynamic (aimId, 0 if none).
     */
    public long fromUserId;
    public int type;
    public long aimId;
    public long aimUserId;
    public long createTime;
    public boolean read;
}
