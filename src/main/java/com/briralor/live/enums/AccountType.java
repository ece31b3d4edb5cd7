/*
 * Maps each remote-control key to a display label and a numeric code from 1 to 19. The static
 * getName(int) turns a code back into its label, and DataRegistration uses the labels, in
 * declaration order, as its key names.
 */
package com.briralor.live.enums;

public enum AccountType {

	LEFT("左",1),UP("上",2),OK("OK",3),DOWN("下",4),RIGHT("右",5),
	POWERSUPPLY("电源",6),MUTE("静音",7),PAGE_UP("上一页",8),CHANNEL_ADD("频道+",9),
	PAGE_DOWN("下一页", 10), VOICE_REDUCE("V-", 11),MENU("菜单", 12),
	VOICE_ADD("V+", 13),SIGN("导视", 14), CHANNEL_REDUCE("频道-", 15), LOVE("喜爱", 16),
	EXIT("退出", 17),TV("电视", 18), BACK("返回", 19);

	private String name;
	private int index;

	private AccountType(String name, int index) {
		this.name = name;
		this.index = index;
	}

	/**
	 * Scans the constants in declaration order and returns the label of the first whose code
	 * matches, so 3 gives "OK"; an unknown code such as 0 gives null.
	 */
	public static String getName(int type) {
		for (AccountType c : AccountType.values()) {
			if (c.getType() == type) {
				return c.name;
			}
		}
		return null;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return index;
	}

	/**
	 * Changes the code on the shared constant itself, so later getName(int) lookups see the new
	 * value.
	 */
	public void setType(int index) {
		this.index = index;
	}

}
