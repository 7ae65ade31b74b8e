/*
 * Builds the text script that PetBattleAnimiPlayer parses, with one line per attack record. Each
 * line holds the attacker index. An attack with damage or an evade adds "=攻击>" and the defender
 * index, followed by the damage, crit, evade and death frames. For attacker 0, defender 1, hurt 5
 * and no skill, the line is "0=攻击>1=-5\n".
 */
package com.evrabex.game.user.pet.battletable.pvp;

import com.evrabex.data.pet.PetBattleAttackPo;

/**
 * 动画脚本.
 */
public class PetBattleAnimiScript {

    public static final String BEHAVIOR_ATTACK = ">";
    public static final String BEHAVIOR_EFFECT = "=";

    public static final String FRAME_EFFECT_ATTACK = "攻击";
    public static final String FRAME_EFFECT_HURT = "-";
    public static final String FRAME_EFFECT_CRIT = "暴击-";
    public static final String FRAME_EFFECT_EVADE = "闪避";
    public static final String FRAME_EFFECT_DIE = "死亡";

    public static final byte SKILL_EVADE = 1;
    public static final byte SKILL_CRIT = 2;

    /**
     * Lines accumulate across calls, and toString returns all of them.
     */
    private StringBuffer sb = new StringBuffer();

    public void addAction(PetBattleAttackPo po) {
        sb.append(po.attackIndex);
        // With no damage and no evade there is no defender segment, so a death frame falls to the
        // attacker: "0=死亡\n".
        if (po.hurt > 0 || po.skill == SKILL_EVADE) {
            addEffectFrame(FRAME_EFFECT_ATTACK);
            addDirectionObject(po.defendIndex);
        }
        // A crit replaces the plain damage frame: hurt 12 gives "=暴击-12".
        if (po.skill == SKILL_CRIT) {
            addEffectFrame(FRAME_EFFECT_CRIT + po.hurt);
        } else if (po.hurt > 0) {
            addAttackFrame(po.hurt);
        }
        if (po.skill == SKILL_EVADE) {
            addEffectFrame(FRAME_EFFECT_EVADE);
        }
        if (po.die) {
            addEffectFrame(FRAME_EFFECT_DIE);
        }
        sb.append("\n");
    }

    private void addDirectionObject(int petIndex) {
        sb.append(BEHAVIOR_ATTACK);
        sb.append(petIndex);
    }

    private void addEffectFrame(String effect) {
        sb.append(BEHAVIOR_EFFECT);
        sb.append(effect);
    }

    private void addAttackFrame(int attack) {
        sb.append(BEHAVIOR_EFFECT);
        sb.append(FRAME_EFFECT_HURT);
        sb.append(attack);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
