/*
 * Kinds of menu button; ItemEditor builds and recognises one item per kind.
 */
package com.gmail.seasonguy445.fsitemeditor.chateditor;

public enum EditType {

	DISPLAY_NAME,
	LORE,
	CLEAR,
	BACK,
	HIDE_ATRRIBUTES,
	ENCHANT_GLOW;
	
}
