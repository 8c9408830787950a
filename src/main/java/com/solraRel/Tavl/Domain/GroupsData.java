package com.solraRel.Tavl.Domain;

/**
 * The group picked on the admin or power screen, held as text.
 */
public class GroupsData {
    public String groupId;
    public String groupName;

    public GroupsData() {
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
