/*
 * Holds the single shared hero animation in a static field that load() fills on its first call
 * only. RoleShow hands this field to its AnimiPlayer at construction, reading whatever it holds at
 * that moment.
 */
package com.evrabex.resource.roleanimi;

import com.evrabex.resource.animi.AnimiInfo;

/**
 * The hero figure's shared animation (asset /role/hero.ani, feet at the draw point; action 0
 * idle), loaded once at boot. Every layer of a figure (clothes, hair, weapon) plays it.
 */
public class HeroAnimi {
	public static AnimiInfo info;

	public static void load() {
		if (info == null) {
			info = new AnimiInfo("/role/hero");
		}
	}
}
