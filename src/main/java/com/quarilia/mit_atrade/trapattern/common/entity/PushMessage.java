/*
 * Holds one push notification as plain mutable fields: id, title, kind, content, a formatted time
 * string, a target activity name, an action type and a priority. An instance is built either empty
 * and filled through setters, or all at once through the full constructor. No field is checked or
 * defaulted, so unset object fields stay null and actionType stays 0.
 */
package com.quarilia.mit_atrade.trapattern.common.entity;

public final class PushMessage {

    private Integer priority;

    private Long msgId;

    private String title;

    private String kind;

    private String content;

    private String time;

    private String activity;

    private int actionType;

    public PushMessage() {
    }

    /**
     * Argument order differs from field order: time comes last, after activity and actionType.
     * Callers passing positional strings must not swap time with activity.
     */
    public PushMessage(Integer priority, Long msgId,
                       String title, String kind, String content,
                       String activity, int actionType, String time) {
        super();
        this.priority = priority;
        this.msgId = msgId;
        this.title = title;
        this.kind = kind;
        this.content = content;
        this.activity = activity;
        this.actionType = actionType;
        this.time = time;
    }

    /**
     * Priority has no setter, so only the full constructor sets it; objects built empty keep it
     * null.
     */
    public final Integer getPriority() {
        return priority;
    }

    public final Long getMsgId() {
        return msgId;
    }

    public final void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getKind() {
        return kind;
    }

    public final void setKind(String kind) {
        this.kind = kind;
    }

    public final String getContent() {
        return content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getActivity() {
        return activity;
    }

    public final void setActivity(String activity) {
        this.activity = activity;
    }

    public final int getActionType() {
        return actionType;
    }

    public final void setActionType(int actionType) {
        this.actionType = actionType;
    }

}
