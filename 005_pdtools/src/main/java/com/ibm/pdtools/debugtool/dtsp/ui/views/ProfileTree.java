package com.ibm.pdtools.debugtool.dtsp.ui.views;

/**
 * A node of the local profile tree: the root holds the profiles, each leaf is one profile with
 * its description.
 */
public class ProfileTree {

	private String name;
	private String desc;
	private ProfileTree parent;
	private ProfileTree[] children;

	/** A leaf: one profile. */
	public ProfileTree(String name, String desc) {
		this.name = name;
		this.desc = desc;
	}

	/** A node holding children; it becomes their parent. The children may be null. */
	public ProfileTree(String name, ProfileTree[] children) {
		this.name = name;
		this.children = children;
		if (children != null) {
			for (ProfileTree child : children) {
				child.parent = this;
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public ProfileTree getParent() {
		return parent;
	}

	public ProfileTree[] getChildren() {
		return children;
	}
}
