/*
 * One node of a category tree. It holds an id, the parent's id in upNodeId, a display name, a
 * depth level and the category it belongs to, all fixed by the constructor. Only hasChild and
 * expanded can change afterwards, through their setters.
 */
package com.sj.catalogviewer.lib;

/**
 * 樹狀目錄的一個節點；id 與 upNodeId 以原字串物件保存 (TreeViewAdapter 用 == 比較)
 */
public class TreeElementBean {
	private String id;
	private String nodeName;
	private boolean hasParent;
	private boolean hasChild;
	private String upNodeId;
	private int level;
	private boolean expanded;
	private String categoryID;

	public TreeElementBean(String id, String nodeName, boolean hasParent, boolean hasChild, String upNodeId,
			int level, boolean expanded, String categoryID) {
		this.id = id;
		this.nodeName = nodeName;
		this.hasParent = hasParent;
		this.hasChild = hasChild;
		this.upNodeId = upNodeId;
		this.level = level;
		this.expanded = expanded;
		this.categoryID = categoryID;
	}

	public String getId() {
		return id;
	}

	public String getNodeName() {
		return nodeName;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public boolean isHasChild() {
		return hasChild;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public String getUpNodeId() {
		return upNodeId;
	}

	public int getLevel() {
		return level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public String getCategoryID() {
		return categoryID;
	}
}
