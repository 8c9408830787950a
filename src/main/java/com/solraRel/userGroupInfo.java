package com.solraRel;

/**
 * One entry of the "groups" array that Gson reads for a plain user. The field names must match
 * the JSON keys id and name; id 0 is kept for the synthetic "All" entry.
 */
public class userGroupInfo {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
