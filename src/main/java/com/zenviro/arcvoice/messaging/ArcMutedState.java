/*
 * Snapshot of mute and block flags for one user, optionally scoped to a group; all values are set
 * once by the constructor and only read afterwards.
 */
package com.zenviro.arcvoice.messaging;

public class ArcMutedState
{
    private String userId;
    private String groupId = null;
    private boolean deviceMuted;
    private boolean userMuted;
    private boolean deviceBlocked;
    private boolean userBlocked;

    /**
     * The four flags are stored as given, with no check on how they combine, so a state may be
     * both muted and blocked.
     */
    public ArcMutedState(String userId, String groupId, boolean deviceMuted, boolean userMuted, boolean deviceBlocked, boolean userBlocked)
    {
        this.userId = userId;
        this.groupId = groupId;
        this.deviceMuted = deviceMuted;
        this.userMuted = userMuted;
        this.deviceBlocked = deviceBlocked;
        this.userBlocked = userBlocked;
    }

    /**
     * A null groupId marks a user-level state rather than a group one.
     */
    public boolean isGroupState()
    {
        return (groupId != null);
    }

    public String getUserId()
    {
        return userId;
    }

    public String getGroupId()
    {
        return groupId;
    }

    public boolean isDeviceMuted()
    {
        return deviceMuted;
    }

    public boolean isUserMuted()
    {
        return userMuted;
    }

    public boolean isDeviceBlocked()
    {
        return deviceBlocked;
    }

    public boolean isUserBlocked()
    {
        return userBlocked;
    }
}
