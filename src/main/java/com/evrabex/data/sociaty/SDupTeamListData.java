package com.evrabex.data.sociaty;

/**
 * The player's own duplicate team, as SociatyHandler.selfTeamData holds it; no reply fills it.
 */
public class SDupTeamListData {
}
