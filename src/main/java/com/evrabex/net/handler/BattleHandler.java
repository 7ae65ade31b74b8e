/*
 * Decodes server battle packets and handles most of them by queuing a task on the shared Tasks
 * singleton. A few packets instead update fields here or on room and role data directly. The req
 * methods build outgoing packets and hand them to send. parse chooses a handler from the packet
 * type. The public fields work as a mailbox: resRoundNotice and resSkillRes overwrite round and
 * skill-result data and then set roundNoticeEnable or skillResEnable to true, and this class never
 * clears either flag. The type field set by packet 37 survives only until a round notice whose
 * number differs from roundCountRecord.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.battle.PositionData;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.game.battle.BattleController;
import com.evrabex.game.battle.BattleMessage;
import com.evrabex.game.battle.monitor.otheraction.AttackTask;
import com.evrabex.game.battle.monitor.otheraction.CancelOther;
import com.evrabex.game.battle.monitor.otheraction.PrepareAttackTask;
import com.evrabex.game.battle.monitor.otheraction.SyncPositionTask;
import com.evrabex.game.battle.monitor.otheraction.SyncSelectSkill;
import com.evrabex.game.battle.monitor.play.DamageTask;
import com.evrabex.game.battle.monitor.play.ShowDamageTask;
import com.evrabex.game.battle.monitor.response.PlusHpTask;
import com.evrabex.game.battle.monitor.waiting.BlackHoleTask;
import com.evrabex.game.battle.monitor.waiting.CurrentPlayerTask;
import com.evrabex.game.battle.monitor.waiting.DoubleShotTask;
import com.evrabex.game.battle.monitor.waiting.MannaTask;
import com.evrabex.game.battle.monitor.waiting.MeteoriteTask;
import com.evrabex.game.battle.monitor.waiting.PropChange;
import com.evrabex.game.battle.monitor.waiting.WeatherTask;
import com.evrabex.game.battle.monitor.waiting.WindTask;
import com.evrabex.game.battle.role.BattleRole;
import com.evrabex.game.battle.role.BattleRoles;
import com.evrabex.game.battle.role.HeroRole;
import com.evrabex.game.battle.task.BuffNotice;
import com.evrabex.game.battle.task.CameraTask;
import com.evrabex.game.battle.task.CheckDead;
import com.evrabex.game.battle.task.DeadActionTask;
import com.evrabex.game.battle.task.ElementTask;
import com.evrabex.game.battle.task.EquipedSkillTask;
import com.evrabex.game.battle.task.GameOverTask;
import com.evrabex.game.battle.task.StateTask;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.battle.task.WaitTask;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.List;

public class BattleHandler extends Handler {
    public BattleHandler(int type) {
        super(type);
    }

    /**
     * Only ever set to true here, after each round notice has been decoded and its task queued.
     */
    public boolean roundNoticeEnable;
    /**
     * Round number from the latest round notice, stored as a short.
     */
    public short roundNoticeCount;
    /**
     * Round in which the type from packet 37 still applies. resRoundNotice compares it with each
     * new round number.
     */
    public short roundCountRecord;
    public int roundNoticePlayerID;

    public boolean skillResEnable;
    /**
     * Holds the number of names decoded into skillResNames, copied from the packet option.
     */
    public byte skillResOption;
    public String[] skillResNames;
    public boolean cureShow;
    public byte cureType;

    public String roleName;
    public String skillName;

    /**
     * Value carried in the option of packet 37. resRoundNotice resets it to 0 on the handler
     * returned by ConnPool.getBattleHandler().
     */
    public byte type;
    public int skillId;
    /**
     * Previous round number, so the cooldown countdown runs once per new round rather than once
     * per notice. It starts at 0.
     */
    public short roundNoticeCountPre;
    /**
     * Raw int from the body of packet 52; it is not processed further here.
     */
    public int itemBombradius;

    @Override
    public void parse(Packet m) {
        // Masking keeps the low 8 bits, giving 0 to 255. Cases above 127, such as 242 or 255,
        // therefore match even when the type is held as a signed byte. Types with no case are
        // ignored.
        int pst = m.getType() & 0xff;
        Debug.i("battle type is " + m.getType());
        switch (pst) {
            case 2:
                resMoveNotice(m);
                break;
            case 8:
                resSendBombNotice(m);
                break;
            case 255:
                resGameOver(m);
                break;
            case 242:
                resRoundNotice(m);
                break;
            case 24:
                resTimeout(m);
                break;
            case 32:
                Tasks.getInstance().add(new WindTask(m));
                break;
            case 33:
                Tasks.getInstance().add(new WeatherTask(m));
                break;
            case 254:
                resCamera(m);
                break;
            case 247:
                resDeadNotice(m);
                break;
            case 243:
                resDamageNotice(m);
                break;
            case 248:
                resAddState(m);
                break;
            case 246:
                resRemoveState(m);
                break;
            case 249:
                resElementNotice(m);
                break;
            case 16:
                resLoadPercent(m);
                break;
            case 234:
                resLoadOffline(m);
                break;
            case 250:
                resBuffNotice(m);
                break;
            case 225:
                resEquipedSkillsNotice(m);
                break;
            case 226:
                resWait(m);
                break;
            case 224:
                resSkillRes(m);
                break;
            case 245:
                resSelectSkill(m);
                break;
            case 227:
                Tasks.getInstance().add(new ShowDamageTask(m));
                break;
            case 34:
                // Packet 34 is split by option: 7 queues MannaTask, 6 queues MeteoriteTask, and
                // any other option does nothing.
                if (m.getOption() == 7) {
                    Tasks.getInstance().add(new MannaTask(m));
                } else if (m.getOption() == 6) {
                    Tasks.getInstance().add(new MeteoriteTask(m));
                }
                break;
            case 35:
                Tasks.getInstance().add(new BlackHoleTask(m));
                break;
            case 36:
                Tasks.getInstance().add(new PlusHpTask(m));
                break;
            case 50:
                // Reuses the task class from case 35, but adds the extra byte argument 2.
                Tasks.getInstance().add(new BlackHoleTask(m, (byte) 2));
                break;
            case 40:
                Tasks.getInstance().add(new DeadActionTask(m));
                break;
            case 228:
                Tasks.getInstance().add(new DoubleShotTask(m));
                break;
            case 51:
                Debug.i("33 packet ");
                HeroRole.getInstance().selfActionTimeout((byte) 1);
                break;
            case 37:
                Debug.i("25 packet ");
                // Example: if this packet arrives while roundNoticeCount is 5, roundCountRecord
                // becomes 6. The round-6 notice keeps type. A later round-7 notice, or a repeated
                // round-5 notice, resets type to 0.
                type = m.getOption();
                // 记录该类型生效的下一回合
                roundCountRecord = (short) (roundNoticeCount + 1);
                Debug.i("type is " + type);
                Debug.i("roundCountRecord is " + roundCountRecord);
                break;
            case 52:
                itemBombradius = m.decodeInt();
                break;
            case 251:
                Tasks.getInstance().add(new PropChange(m));
                break;
            case 244:
                resUpdateAnger(m);
                break;
            case 208:
                resPetNewSkillNotice(m);
                break;
        }

    }

    /**
     * The body holds a role id as an int, then the anger value as a short. The role is looked up
     * in BattleRoles.
     */
    public void resUpdateAnger(Packet m) {
        int rid = m.decodeInt();
        short anger = m.decodeShort();
        BattleRole role = BattleRoles.getInstance().get(rid);
        role.setAnger(anger);
    }

    /**
     * Packet 39 carries the action in the option and the role map id as one body byte.
     */
    public void reqDeadAction(byte action, byte rolemapid) {
        Packet p = new Packet(39);
        p.setOption(action);
        p.enter(rolemapid);
        send(p);
    }

    private void resWait(Packet m) {
        // The wait value is read from the body as an int and queued as a WaitTask, so it runs
        // after any tasks already queued.
        int wait = m.decodeInt();
        Tasks.getInstance().add(new WaitTask(wait));
    }


    private void resCamera(Packet m) {
        // The role id comes from the packet header id, not from the body.
        int rid = m.getId();
        BattleRole role = BattleRoles.getInstance().get(rid);
        Tasks.getInstance().add(new CameraTask(role));
    }

    /**
     * Scans the room handler's player list and sets the load percent on the first entry with a
     * matching rid. An unknown rid changes nothing.
     */
    private void resLoadPercent(Packet p) {
        int rid = p.getId();
        byte percent = p.getOption();
        for (GamePlayerVo gpv : ConnPool.getRoomHandler().gamePlayerInfos) {
            if (gpv.rid == rid) {
                gpv.loadPercent = percent;
                break;
            }
        }
    }

    /**
     * Uses the same scan as resLoadPercent, but marks the matching player offline.
     */
    private void resLoadOffline(Packet p) {
        int rid = p.getId();
        for (GamePlayerVo gpv : ConnPool.getRoomHandler().gamePlayerInfos) {
            if (gpv.rid == rid) {
                gpv.offline = true;
                break;
            }
        }
    }

    public void reqLoadPercent(byte percent) {
        Packet p = new Packet(9);
        p.setOption(percent);
        send(p);
    }

    public void reqFlyOut() {
        Packet p = new Packet(25);
        send(p);
    }

    public void reqExit() {
        Packet p = new Packet(238);
        send(p);
    }

    // 请求移动
    public void reqMove(byte roleMapID, boolean forward, ArrayList<PositionData> positions) {
        // The option is 1 for forward and 0 otherwise. The body holds the map id, the position
        // count as one byte, then each PositionData written by its own enter.
        Packet p = new Packet(1);
        p.setOption((byte) (forward == false ? 0 : 1));
        p.enter(roleMapID);
        p.enter((byte) positions.size());
        for (PositionData pd : positions) {
            pd.enter(p);
        }
        send(p);
    }

    private void resEquipedSkillsNotice(Packet m) {
        Tasks.getInstance().add(new EquipedSkillTask(m));
    }

    // 通知移动
    private void resMoveNotice(Packet p) {
        Tasks.getInstance().add(new SyncPositionTask(p));
    }

    private void resBuffNotice(Packet m) {
        int roleid = m.getId();
        // Header id gives the role, the option compared with 1 gives the boolean flag, and one
        // body byte gives the value.
        Tasks.getInstance().add(new BuffNotice(roleid, m.getOption() == 1, m.decodeByte()));
    }

    // 请求超时
    public void reqTimeout() {
        Debug.d("BattleHandler:send time out");
        Packet p = new Packet(23);
        send(p);
    }

    // 请求发射炸弹
    public void reqSendBomb(byte option, byte direct, short bombx, short bomby,
                            byte strength, short angle, boolean backShot) {
        Debug.d("BattleHandler:reqSendBomb x = " + bombx + ",y = " + bomby);
        // Body field order is x, y, strength and angle. Then comes a boolean that is true only
        // when direct equals 1, and then backShot.
        Packet p = new Packet(7);
        p.setOption(option);
        p.enter(bombx);
        p.enter(bomby);
        p.enter(strength);
        p.enter(angle);
        p.enter((direct == 1));
        p.enter(backShot);
        send(p);
    }

    public void reqSyncPosition() {
    }

    public void reqSyncBomb(int bombx, int bomby) {
    }

    // 响应回合信息
    private void resRoundNotice(Packet p) {
        // The header id names the player whose turn it is, and the body short is the round number.
        roundNoticePlayerID = p.getId();
        Debug.d("BattleHandler.resRoundNotice:next round playerid = " + roundNoticePlayerID);
        roundNoticeCount = p.decodeShort(); // 回合号
        // Example: notices for rounds 3, 3, 4 lower every positive coolDownCountDown once at the
        // first 3 and once at 4. Counts never go below 0. The check is skipped when the item skill
        // list is null.
        if (roundNoticeCountPre != roundNoticeCount) {
            //进行冷却时间的减少计算
            if (ConnPool.getRoomHandler().itemBattleSkillList != null) {
                for (ItemBattleSkillPO po : ConnPool.getRoomHandler().itemBattleSkillList) {
                    if (po.coolDownCountDown > 0) {
                        po.coolDownCountDown--;
                    }
                }
            }
            roundNoticeCountPre = roundNoticeCount;
        }
        if (roundCountRecord != roundNoticeCount) {
            ConnPool.getBattleHandler().type = (byte) 0;
        }
        Debug.d("roundNoticeCount is" + roundNoticeCount);
        // The packet itself is passed along with the player id and round number.
        Tasks.getInstance().add(new CurrentPlayerTask(roundNoticePlayerID, roundNoticeCount, p));
        roundNoticeEnable = true;
    }

    // 游戏结束
    private void resGameOver(Packet p) {
        Debug.d("BattleHandler.game over....option = " + p.getOption());
        // Option 0 queues a GameOverTask. Option 1 starts the timeout at once through
        // BattleController instead of queuing a task. Other options are ignored.
        if (p.getOption() == 0) {
            Tasks.getInstance().add(new GameOverTask(p));
        } else if (p.getOption() == 1){
            //超时包
            BattleController.getInstance().initTimeout(false);
        }
    }

    // 死亡
    private void resDeadNotice(Packet p) {
        Debug.d("BattleHandler.resDeadNotice");
        Tasks.getInstance().add(new CheckDead());
    }

    // 伤害
    private void resDamageNotice(Packet p) {
        Debug.d("BattleHandler.resDamageNotice");
        Tasks.getInstance().add(new DamageTask(p));
    }

    private void resSendBombNotice(Packet p) {
        Debug.d("BattleHandler.resSendBombNotice roleid = " + p.getId());
        // The same AttackTask instance is handed to the prepare task and then queued right after
        // it, so the prepare task comes first in the queue.
        AttackTask attack = new AttackTask();
        PrepareAttackTask prepare = new PrepareAttackTask(p, attack, (byte) 0);
        Tasks.getInstance().add(prepare);
        Tasks.getInstance().add(attack);
    }

    // 超时
    private void resTimeout(Packet p) {
        int roleid = p.getId();
        Debug.d("BattleHandler.resTimeout:roleid = " + roleid);
        // A timeout for the hero's own id is handled at once with initTimeout(true). Any other
        // role gets a CancelOther task queued.
        if (roleid == HeroRole.getInstance().getID()) {
            BattleController.getInstance().initTimeout(true);
        } else {
            Tasks.getInstance().add(new CancelOther(roleid));
        }
    }

    // 选择技能
    public void reqSelectSkill(int roleid, byte skillid, String skillname) {
        // The skill id is written twice, once as the option and again in the body after the role
        // id, followed by the skill name.
        Packet p = new Packet(244);
        p.setOption(skillid);
        p.enter(roleid);
        Debug.i("sendid is " + skillid);
        p.enter(skillid);
        p.enter(skillname);
        send(p);
    }

    private void resSkillRes(Packet p) {
        // The option gives the name count. The array is sized from it, so a count of 0 leaves it
        // empty. After the names come a boolean and, only when that boolean is true, a cure type
        // byte.
        byte len = p.getOption();
        skillResOption = len;
        skillResNames = new String[len];
        for (byte i = 0; i < len; i++) {
            skillResNames[i] = p.decodeString();
        }
        cureShow = p.decodeBoolean();
        if (cureShow) {
            cureType = p.decodeByte();
        }
        skillResEnable = true;
    }


    // 同步技能
    private void resSelectSkill(Packet p) {
        int roleid = p.decodeInt();
        // The skill id is decoded as one byte and widened to int.
        int skillid = p.decodeByte();
        String skillname = p.decodeString();
        Debug.i("roleid is" + roleid);
        Debug.i("skillid is" + skillid);
        Debug.i("skillname is" + skillname);
        Tasks.getInstance().add(new SyncSelectSkill(roleid, skillid, skillname));
    }

    // 广播增加状态
    private void resAddState(Packet p) {
        byte option = p.getOption();
        int roleid = p.getId();
        Tasks.getInstance().add(new StateTask(roleid, option, true));
        Debug.d("BattleHandler.resAddState option = " + option);
    }

    private void resPetNewSkillNotice(Packet p) {
        // The body holds a pet id, a skill id and a boolean. The boolean is read only to consume
        // it.
        int petID = p.decodeInt();
        int skillID = p.decodeInt();
        p.decodeBoolean();
        List<GamePlayerVo> players = ConnPool.getRoomHandler().gamePlayerInfos;
        // Only the first player entry that is a pet with a matching petID is updated. Its role
        // gets the new skill id and flag 7. No match means no change.
        for (GamePlayerVo player : players) {
            if (player.isPet && player.petID == petID) {
                BattleRole role = BattleRoles.getInstance().get(player.rid);
                role.getPetAnimi().setPetSkillNowID(skillID);
                role.getPetAnimi().setFlag((byte) 7);
                break;
            }
        }
        System.out.println("服务器发过来宠物释放技能");
    }


    // 元素
    private void resElementNotice(Packet p) {
        // The element id comes from the header id and the status from the option. The x and y
        // coordinates are body shorts.
        int elementid = p.getId();
        byte status = p.getOption();
        short x = p.decodeShort();
        short y = p.decodeShort();
        ElementTask task = new ElementTask(elementid, status, x, y);
        Tasks.getInstance().add(task);
    }

    // 广播移除状态
    private void resRemoveState(Packet p) {
        byte option = p.getOption();
        int roleid = p.getId();
        Tasks.getInstance().add(new StateTask(roleid, option, false));
        Debug.d("BattleHandler.resRemoveState option = " + option);
    }

    public void reqUseItemBattleSkill(int skillId, String skillname) {
        // The hero's position data is recorded and sent before packet 50, which carries the skill
        // id as an int. The local message and skill state are set up before anything reaches the
        // server.
        HeroRole.getInstance().initSkillEffect(skillId);
        HeroRole hero = HeroRole.getInstance();
        hero.addPositionData(false, true);
        hero.sendPositionToServer();
        BattleMessage.getInstance().add(Strings.format(R.string.battle_youuseskill, skillname));
        hero.initSelectSkill();
        HeroRole.getInstance().initSkillEffect((byte) 7, skillId);

        Packet p = new Packet(50);
        p.enter(skillId);
        send(p);
    }

}
