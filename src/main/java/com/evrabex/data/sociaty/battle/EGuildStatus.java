/*
 * Maps the byte status codes sent by the server to named guild-battle phases, and get scans
 * values() for the constant whose flag matches.
 */
package com.evrabex.data.sociaty.battle;

public enum EGuildStatus {
    	/**
         * 未开始
         */
        NOT_START((byte)0),
        /**
         * 开始竞标
         */
        START_BID((byte)2),
        /**
         * 军团战成员列表，可以设置上阵成员与入场信息
         */
        MEMBER_SET((byte)3),
        /**
         *鼓舞状态
         */
        INSPIRE((byte)4),
        /**
         * 进入副本
         */
        ENTER_BATTLE((byte)5),
        /**
         * 脱离副本
         */
        OUT_BATTLE((byte)6),
        /**
         * 战斗中
         */
        FIGHTING((byte)7);

        private byte flag;
        private EGuildStatus(byte flag) {
            this.flag = flag;
        }
        public static EGuildStatus get(byte flag) {
            for (EGuildStatus f : values()) {
                if(f.flag == flag) {
                    return f;
                }
            }
            // No constant uses flag 1, so get((byte)1) or any other unlisted code returns null,
            // and callers such as GuildPointList store that null unchanged.
            return null;
        }
}
