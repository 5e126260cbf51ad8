// Stand-in for io.rong.imlib.model.Discussion of RongCloud IMLib 4.x: a discussion (ad-hoc group) and its members.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
    private String id;
    private String name;
    private String creatorId;
    private boolean isOpen = true;
    private List<String> memberIdList = new ArrayList<>();

    public Discussion(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public Discussion(String id, String name, String creatorId, boolean isOpen, List<String> memberIdList) {
        this(id, name);
        this.creatorId = creatorId;
        this.isOpen = isOpen;
        if (memberIdList != null) this.memberIdList = new ArrayList<>(memberIdList);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCreatorId() { return creatorId; }
    public void setCreatorId(String creatorId) { this.creatorId = creatorId; }
    public boolean isOpen() { return isOpen; }
    public void setOpen(boolean open) { this.isOpen = open; }
    public List<String> getMemberIdList() { return memberIdList; }
    public void setMemberIdList(List<String> list) { this.memberIdList = list; }
}
