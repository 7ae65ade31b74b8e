package com.evrabex.game.square;

import com.evrabex.game.user.ActivityBg;

/**
 * The guild hall's backdrop: the same full-screen backdrop as ActivityBg.
 */
public class ActBg extends ActivityBg {
}
