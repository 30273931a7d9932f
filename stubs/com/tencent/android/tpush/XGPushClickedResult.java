// Stand-in for the Tencent XG push SDK (not served): a notification that was opened or cleared.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;
    public static final long NOTIFACTION_DELETED_TYPE = 2L;

    private final long msgId;
    private final long actionType;
    private final String activityName;
    private final String customContent;

    XGPushClickedResult(long msgId, long actionType, String activityName, String customContent) {
        this.msgId = msgId;
        this.actionType = actionType;
        this.activityName = activityName;
        this.customContent = customContent;
    }

    public long getMsgId() {
        return msgId;
    }

    public long getActionType() {
        return actionType;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getCustomContent() {
        return customContent;
    }

    @Override
    public String toString() {
        return "XGPushClickedResult [msgId=" + msgId + ", actionType=" + actionType + ", activityName=" + activityName + "]";
    }
}
