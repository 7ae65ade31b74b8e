/*
 * Decodes the room, matchmaking, team-invitation and item-battle-skill responses of the network
 * protocol into public fields, and builds the matching request packets. parse picks one res method
 * by the packet's type number. That method reads the payload in a fixed order, updates shared
 * state such as joinRoom, players and the match fields, sometimes posts a message or dismisses the
 * waiting indicator, and then usually sets that feature's Enable flag. Each req method builds a
 * Packet from a type number, an option byte and optional fields, and hands it to send. No res
 * method returns a value, so its results exist only in the public fields and the flags it sets.
 */
package com.evrabex.net.handler;

import com.evrabex.adapter.Debug;
import com.evrabex.data.invite.InviteMsgVo;
import com.evrabex.data.room.BaseItemBattleSkillPO;
import com.evrabex.data.room.ElementVo;
import com.evrabex.data.room.GameFactor;
import com.evrabex.data.room.GamePlayerVo;
import com.evrabex.data.room.ItemBattleSkillPO;
import com.evrabex.data.room.PlayerRoomInfo;
import com.evrabex.data.room.RoomInfo;
import com.evrabex.data.welcome.RoleVo;
import com.evrabex.game.battle.task.Tasks;
import com.evrabex.game.duplicate.DuplicateController;
import com.evrabex.game.room.RoomActivity;
import com.evrabex.game.room.RoomController;
import com.evrabex.game.room.roomview.ArenaView;
import com.evrabex.net.ConnPool;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.WaitingShow;
import com.evrabex.window.control.MessageItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields come in groups, one per feature: an option byte copied from the reply, an error string
 * and an Enable flag that the matching res method sets to true. Of these flags, only setSeatEnable
 * is ever set back to false inside this class.
 */
public class RoomHandler extends Handler {

    /** 房间列表 */
    public boolean roomHandlerEnable;
    /**
     * Zero marks a successful list reply. Any other value leaves roomInfos, roomCount and
     * pageTotalCount holding whatever the previous successful reply stored.
     */
    public byte roomOption;
    public byte roomCount;
    /**
     * Cleared and rebuilt in place on each successful list reply, so holders of this reference see
     * the new contents.
     */
    public ArrayList<RoomInfo> roomInfos = new ArrayList<RoomInfo>();
    public String roomError;
    /**
     * pageIndex is taken from the packet id on every reply, but pageTotalCount is decoded only
     * when roomOption is 0.
     */
    public int pageIndex,pageTotalCount;

    /** 创建房间 */
    public boolean createHandlerEnable;
    public byte createOption;
    public String createError;
    /**
     * Assigned only when the create reply has option 0, so after a failed create it still holds
     * the previous room's id.
     */
    public short createRoomId;

    /** 加入房间 */
    public boolean joinHandlerEnable;
    public byte joinOption;
    /**
     * The members of the current room: rebuilt on a successful join, shrunk by quit and kick
     * replies, and updated in place by ready and cancel replies.
     */
    public ArrayList<PlayerRoomInfo> players = new ArrayList<PlayerRoomInfo>();
    /**
     * A single RoomInfo shared by the create, join, update and seat replies. Each reply overwrites
     * only the fields it decodes, so other fields carry over from earlier replies.
     */
    public RoomInfo joinRoom = new RoomInfo();
    public String joinError;
    public short roomId;

    public boolean matchHandlerEnable;
    public byte matchOption;
    public short gameId;
    public short mapId;
    public byte gamePlayerCount;
    /**
     * Filled from a successful match reply in packet order. When the match sets no explicit camera
     * points, the visible players' positions are used as camera points.
     */
    public ArrayList<GamePlayerVo> gamePlayerInfos = new ArrayList<GamePlayerVo>();
    public byte itemCount;
    public ArrayList<ElementVo> gameElements = new ArrayList<ElementVo>();
    public GameFactor gameFactor;
    public boolean gameHoleMode;
    public short gameRoundCount;
    public String matchError;
    public String gameMapFileName;
    public String gameTask;
    public String gameTask2;
    public boolean gameCamera;
    public byte gameCameraCount;
    /**
     * gameCameraX and gameCameraY are parallel arrays, and only the first gameCameraCount slots
     * are meaningful. Without explicit camera points they are sized to the player count, so slots
     * after the visible players stay 0.
     */
    public short[] gameCameraX;
    public short[] gameCameraY;
    public String mapIntro;
    public String gameMapEffect;
    public boolean showWind;
    public String gameMapShowName;
    public String gameTip;
    public boolean askChangeRoomModeEnable;
    /**
     * The mode received in the last type-50 packet. reqAskChangeRoomMode sends it back, so that
     * packet must arrive before the answer is sent.
     */
    public byte roomAskMode;
    /** 离开房间 */
    public boolean quitHandlerEnable;
    public byte quitOption;
    public int quitRoleId;
    public String quitError;

    /** 修改房间 */
    public boolean updateRoomEnable;
    public byte updateRoomOption;
    public String updateRoomError;

    /** 踢出房间 */
    public boolean kickHandlerEnable;
    public byte kickOption;
    public int kickRoleId;
    public String kickError;

    /** 准备开始 */
    public boolean readyHandlerEnable;
    public byte readyOption;
    public int readyRoleId;
    public String readyError;

    /** 取消准备 */
    public boolean cancelHandlerEnable;
    public byte cancelOption;
    public int cancelRoleId;
    public String cancelError;

    /** 取消匹配 */
    public boolean cancelMatchHandlerEnable;
    public byte cancelMatchOption;
    public String cancelMatchError;
    public int cancelMatchRoleId;

    /** 角色列表 */
    public boolean showHandlerEnable;
    /**
     * The reply's option byte doubles as the number of RoleVo entries that follow it.
     */
    public byte ShowOption;
    public ArrayList<RoleVo> roleVoList = new ArrayList<RoleVo>();

    /** 组队邀请 */
    public boolean senderHandlerEnable;
    public byte senderOption;
    public int senderId;
    /**
     * Replaced by a new object on every invite packet, so a reference kept from an earlier invite
     * is not changed.
     */
    public InviteMsgVo inviteMV;
    public String inviteMsg;
    public boolean invitePlayerEnable;
    public byte invitePlayerOption;
    public String invitePlayerError;

    /** 组队邀请回复 */
    public boolean resInvitedEnable;
    public boolean resSenderHandlerEnable;
    public byte resSenderOption;
    public int receiverId;
    public byte resInvitedModel;
    public short resInvitedPassId;
    public byte resInvitedPassDif;
    public String resMessage;

    /** 开始游戏 */
    public boolean startHandlerEnable;
    public byte startOption;
    public String startError;

    /** 搜索房间 */
    public boolean searchRoomEnable;
    public byte searchRoomOption;
    public String searchRoomError;

    /** 坐位变化 */
    public boolean setSeatEnable;
    public byte setSeatOption;

    /** 切换模式 */
    public boolean roomModeChangeEnable;
    public byte roomModeChangeOption;
    public byte roomMode;
    /** 组队技能 */
    /** 可选择的技能列表 */
    public List<BaseItemBattleSkillPO> teamUnSelectSkillList;
    /** 队伍中已选择的技能列表 */
    public List<BaseItemBattleSkillPO> teamSelectSkillList;
    /**
     * Set only when the team skill reply succeeds. An error reply posts a message instead and
     * leaves this flag as it was.
     */
    public boolean teamSkillListEnable;

    /**
     * Stays null until the first type-55 reply is decoded. Lookups and selection updates on this
     * list need that reply to have arrived first.
     */
    public List<ItemBattleSkillPO> itemBattleSkillList;
    public boolean itemBattleSkillListEnable;

    /**
     * Scans linearly the list held by the handler ConnPool returns and gives the first entry whose
     * skillId matches. It returns null when no entry matches. The list must be non-null, so call
     * it only after itemBattleSkillListEnable is true.
     */
    public ItemBattleSkillPO getItemBattleSkill(int skillId) {
        final int length = ConnPool.getRoomHandler().itemBattleSkillList.size();
        ItemBattleSkillPO itemBattleSkillPO = null;
        for (int i = 0; i < length; i++) {
            itemBattleSkillPO = ConnPool.getRoomHandler().itemBattleSkillList.get(i);
            if (skillId == itemBattleSkillPO.skillId) {
                return itemBattleSkillPO;
            }
        }
        return null;
    }

    public RoomHandler(int pstId) {
        super(pstId);
    }

    @Override
    public void parse(Packet in) {

        // Masking gives a value from 0 to 255, so types above 127, such as 242, 248 and 250, still
        // match their cases even when the type is stored as a signed byte.
        final int pst = in.getType() & 0xFF;

        // A type with no case is ignored without error. Some request numbers come back under a
        // different type, such as quit (9 out, 16 back) and search (41 out, 48 back).
        switch (pst) {
            case 24:
                this.resRoomList(in);
                break;
            case 2:
                this.resCreateRoom(in);
                break;
            case 16:
                this.resQuitRoom(in);
                break;
            case 8:
                this.resJoinRoom(in);
                break;
            case 4:
                this.resMatchRoom(in);
                break;
            case 22:
                this.resUpdateRoom(in);
                break;
            case 18:
                this.resKickRoom(in);
                break;
            case 34:
                this.resReadyRoom(in);
                break;
            case 36:
                this.resCancelRoom(in);
                break;
            case 40:
                this.resCancelMatchRoom(in);
                break;
            case 242:
                this.resRoleList(in);
                break;
            case 248:
                this.resGroupInvite(in);
                break;
            case 250:
                this.resGroupInviteBack(in);
                break;
            case 38:
                this.resStartRoom(in);
                break;
            case 20:
                this.resSeatRoom(in);
                break;
            case 48:
                this.resSearchRoom(in);
                break;
            case 52:
                this.resRoomModeChange(in);
                break;
            case 53:
                this.resChangeSelectItemBattleSkill(in);
                break;
            case 54:
                this.resWatchTeamItemBattleSkill(in);
                break;
            case 55:
                this.resItemBattleSkillList(in);
                break;
            case 50:
                this.resAskChangeRoomMode(in);
                break;
        }

    }

    private void resRoomList(Packet p) {
        this.roomOption = p.getOption();
        this.pageIndex = p.getId();
        if (roomOption == 0) {
            // The read order is fixed: total page count, then a byte room count, then that many
            // room records.
            this.pageTotalCount = p.decodeInt();
            this.roomCount = p.decodeByte();
            // Clearing before the loop means a reply with a room count of 0 leaves the list empty.
            roomInfos.clear();
            for (int i = 0; i < roomCount; i++) {
                RoomInfo ri = new RoomInfo();
                ri.createForList(p);
                roomInfos.add(ri);
            }
            Debug.i("RoomHandler.resRoomList.roomCount=" + roomCount);
        }
        Debug.i("RoomHandler.resRoomList.totalRoomCount=" + pageIndex);
        // Set even when the option is not 0, so a reader must check roomOption before trusting
        // roomInfos.
        roomHandlerEnable = true;
    }

    /**
     * 请求获取房间列表
     */
    public void reqRoomList(byte model, int page, final short passID) {
        Tasks.getInstance().clear();
        Packet p = new Packet(23);
        p.setOption(model);
        p.enter(page);
        // The pass id is written only when it is positive. A value of 0 or less makes the packet
        // end after the page number.
        if (passID > 0) {
            p.enter(passID);
        }
        send(p);
        Debug.i("RoomHandler.reqRoomList.page=" + page);
    }

    // 请求搜索房间
    public void reqSearchRoom(byte model, short roomID, short passID) {
        Packet p = new Packet(41);
        p.setOption(model);
        p.enter(roomID);
        if (passID > 0) {
            p.enter(passID);
        }
        send(p);
    }

    // 响应房间搜索
    private void resSearchRoom(Packet in) {
        // The search reply carries only a message string. That string is shown to the user, and no
        // room fields are updated.
        WaitingShow.cancel();
        MessageManager.getInstance().addMessageItem(new MessageItem(in.decodeString()));
    }

    /**
     * 创建房间
     */
    private void resCreateRoom(Packet p) {
        createOption = p.getOption();
        if (createOption == 0) {
            // The new room's id is taken from the packet id rather than from the payload.
            createRoomId = (short) p.getId();
            joinRoom.name = p.decodeString();
            byte openSeats = 0;
            joinRoom.states = p.decodeByte();
            // Bit i of states marks seat i as open, and only as many bits as seatStates has slots
            // are examined. For example, states 0b1011 with four seats opens seats 0, 1 and 3 and
            // sets allPCounts to 3.
            for (int i = 0; i < joinRoom.seatStates.length; i++) {
                joinRoom.seatStates[i] = (joinRoom.states >> i & 0x01) == 1;
                if (joinRoom.seatStates[i]) {
                    openSeats++;
                }
            }
            joinRoom.allPCounts = openSeats;
        } else if (createOption == 1) {
            // Option 1 carries an error text. Any other non-zero option reads nothing more, yet
            // still raises createHandlerEnable.
            createError = p.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItem(createError));
        }
        createHandlerEnable = true;
    }

    /**
     * 请求创建房间
     */
    public void reqCreateRoom(byte model) {
        Packet p = new Packet(1);
        p.setOption(model);
        send(p);
        Debug.i("RoomHandler   创建房间");
    }

    /**
     * 请求创建房间 对副本组队
     */
    public void reqCreateRoom(byte model, short passId, byte dif) {
        Packet p = new Packet(1);
        p.setOption(model);
        p.enter(passId);
        p.enter(dif);
        send(p);
    }

    private void resJoinRoom(Packet p) {
        joinOption = p.getOption();
        if (joinOption == 0) {
            players.clear();
            // createForJoin must leave currentPCount set, because that count decides how many
            // PlayerRoomInfo records are read next. The reads must follow the packet layout
            // exactly.
            joinRoom.createForJoin(p);
            for (int i = 0; i < joinRoom.currentPCount; i++) {
                PlayerRoomInfo player = new PlayerRoomInfo(p);
                players.add(player);
            }
            byte openSeats = 0;
            // The seat mask comes after the player records and is decoded the same way as in
            // resCreateRoom. The difficulty byte comes last.
            joinRoom.states = p.decodeByte();
            for (int i = 0; i < joinRoom.seatStates.length; i++) {
                joinRoom.seatStates[i] = (joinRoom.states >> i & 0x01) == 1;
                if (joinRoom.seatStates[i]) {
                    openSeats++;
                }
            }
            joinRoom.allPCounts = openSeats;
            joinRoom.dupDif = p.decodeByte();
        } else {
            joinError = p.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItem(joinError));
        }

        Debug.i("RoomHandler   加入房间");
        joinHandlerEnable = true;
        // Runs after both success and failure, so the waiting indicator is dismissed either way.
        WaitingShow.cancel();
    }

    /**
     * 请求加入房间
     */
    public void reqJoinRoom(int roomId) {
        Packet p = new Packet(7);
        p.setOption((byte) 0);
        // The room id is written as an int here, while reqSearchRoom writes a room id as a short.
        p.enter(roomId);
        send(p);
    }

    /**
     * 请求匹配
     */
    public void reqTeamRoom(byte type, final short passID) {
        Packet p = new Packet(5);
        p.setOption(type);
        if (passID > 0) {
            p.enter(passID);
        }
        send(p);
    }

    /**
     * Decodes the match reply strictly in packet order. Adding or moving a read shifts every later
     * field, including the trailing flag read after the branches.
     */
    private void resMatchRoom(Packet p) {
        WaitingShow.cancel();
        matchOption = p.getOption();
        if (matchOption == 0) {
            gamePlayerInfos.clear();
            gameElements.clear();
            gameId = p.decodeShort();
            mapId = p.decodeShort();
            gamePlayerCount = p.decodeByte();
            // The byte counts decide how many GamePlayerVo and ElementVo records are read. Both
            // lists were cleared first, so stale entries never remain.
            for (int i = 0; i < gamePlayerCount; i++) {
                gamePlayerInfos.add(new GamePlayerVo(p));
            }
            itemCount = p.decodeByte();
            for (int i = 0; i < itemCount; i++) {
                gameElements.add(new ElementVo(p));
            }
            gameFactor = new GameFactor(p);
            gameHoleMode = p.decodeBoolean();
            gameMapFileName = p.decodeString();
            gameRoundCount = p.decodeShort();
            gameTask = p.decodeString();
            gameTask2 = p.decodeString();
            gameCamera = p.decodeBoolean();
            // With explicit camera points, the packet carries gameCameraCount pairs of short
            // coordinates.
            if (gameCamera) {
                gameCameraCount = p.decodeByte();
                gameCameraX = new short[gameCameraCount];
                gameCameraY = new short[gameCameraCount];
                for (int i = 0; i < gameCameraCount; i++) {
                    gameCameraX[i] = p.decodeShort();
                    gameCameraY[i] = p.decodeShort();
                }
            } else {
                // Without explicit points, the visible players' positions are packed to the front.
                // For example, four players with the second one hidden fill slots 0 to 2 and give
                // gameCameraCount 3, while slot 3 stays 0.
                gameCameraCount = gamePlayerCount;
                gameCameraX = new short[gameCameraCount];
                gameCameraY = new short[gameCameraCount];
                byte t = 0;
                for (int i = 0; i < gameCameraCount; i++) {
                    GamePlayerVo pv = gamePlayerInfos.get(i);
                    if (!pv.hide) {
                        gameCameraX[t] = pv.x;
                        gameCameraY[t] = pv.y;
                        t++;
                    }
                }
                gameCameraCount = t;
            }
            // The map effect string is present only in hole mode, so reading it in any other case
            // would misalign the fields after it.
            if (gameHoleMode) {
                gameMapEffect = p.decodeString();
            }
            mapIntro = p.decodeString();
            showWind = p.decodeBoolean();
            gameMapShowName = p.decodeString();
            gameTip = p.decodeString();
        } else {
            matchError = p.decodeString();
        }
        // 读取后不使用的标志位
        p.decodeBoolean();
        matchHandlerEnable = true;
        Debug.i("RoomHandler  matchGame matchOption=" + matchOption);
    }

    /**
     * 请求离开房间
     */
    public void reqQuitRoom() {
        Packet p = new Packet(9);
        send(p);
    }

    private void resQuitRoom(Packet p) {
        quitOption = p.getOption();
        if (quitOption == 0) {
            // The leaving role comes from the packet id, and the room master is re-read because it
            // may have changed.
            quitRoleId = p.getId();
            joinRoom.masterId = p.decodeInt();
            PlayerRoomInfo temp = null;
            // The loop picks the last matching player and removes it after the loop ends, because
            // removing during a for-each would throw ConcurrentModificationException.
            for (PlayerRoomInfo player : players) {
                if (player.id == p.getId()) {
                    temp = player;
                }
            }
            if (temp != null) {
                players.remove(temp);
            }
        }
        quitHandlerEnable = true;
    }

    /**
     * 请求修改房间
     */
    public void reqUpdateRoom(byte type) {
        Packet p = new Packet(21);
        p.setOption(type);
        send(p);
    }

    public void reqUpdateRoom(byte type, String name) {
        Packet p = new Packet(21);
        p.setOption(type);
        p.enter(name);
        send(p);
    }

    private void resUpdateRoom(Packet p) {
        updateRoomOption = p.getOption();
        switch (updateRoomOption) {
            case 0:
                // Option 0 updates the room's flag and option 1 updates the room name. Other
                // options read nothing more but still raise updateRoomEnable.
                joinRoom.isCrater = p.decodeBoolean();
                break;
            case 1:// 修改房间名
                joinRoom.name = p.decodeString();
                break;
        }
        updateRoomEnable = true;
        Debug.i("RoomHandler.updateRoom  option=" + updateRoomOption);
    }

    /**
     * 请求踢出房间
     */
    public void reqKickRoom(final int roleId) {
        Packet p = new Packet(17);
        p.enter(roleId);
        send(p);
    }

    private void resKickRoom(Packet p) {
        kickOption = p.getOption();
        // The kicked role is read from the packet id even on failure. The roster changes only when
        // kickOption is 0, using the same remove-after-loop pattern as resQuitRoom.
        kickRoleId = p.getId();
        PlayerRoomInfo temp;
        if (kickOption == 0) {
            temp = null;
            for (PlayerRoomInfo player : players) {
                if (player.id == kickRoleId) {
                    temp = player;
                }
            }
            if (temp != null) {
                players.remove(temp);
            }

        }
        kickHandlerEnable = true;
    }

    /**
     * 请求准备开始
     */
    public void reqReadyRoom() {
        Packet p = new Packet(33);
        send(p);
        // The waiting indicator shown here is dismissed by resReadyRoom.
        WaitingShow.show();
    }

    private void resReadyRoom(Packet p) {
        WaitingShow.cancel();
        readyOption = p.getOption();
        readyRoleId = p.getId();
        if (readyOption == 0) {
            for (PlayerRoomInfo player : players) {
                if (player.id == readyRoleId) {
                    // A successful ready reply sets state 0 for that role, and a successful cancel
                    // reply sets state 1. Every player with that id is updated.
                    player.state = 0;
                }
            }
        } else if (readyOption == 1) {
            // Option 1 carries an error text, which is shown directly and not stored.
            MessageManager.getInstance().addMessageItem(new MessageItem(p.decodeString()));
        }
        readyHandlerEnable = true;
    }

    /**
     * 取消准备
     */
    public void reqCancelRoom() {
        Packet p = new Packet(35);
        send(p);
    }

    private void resCancelRoom(Packet p) {
        cancelOption = p.getOption();
        cancelRoleId = p.getId();
        if (cancelOption == 0) {
            for (PlayerRoomInfo player : players) {
                if (player.id == cancelRoleId) {
                    // This is the reverse of the ready reply: state returns to 1 for each player
                    // with the given role id.
                    player.state = 1;
                }
            }
        }
        cancelHandlerEnable = true;
    }

    /**
     * 请求邀请玩家
     */
    public void reqInvitePlayer(int id) {
        Packet p = new Packet(25);
        p.enter(id);
        send(p);
    }

    /**
     * 请求开始房间
     */
    public void reqStartRoom() {
        WaitingShow.show();
        // Tasks is cleared before the start request is sent. The same happens in the other start
        // request and before a room-list request.
        Tasks.getInstance().clear();
        Packet p = new Packet(37);
        p.setOption((byte) 0);
        send(p);
    }
    /**
     * 请求开始房间 副本组队用
     * */
    public void reqStartRoom(short passId,byte difSel){
        WaitingShow.show();
        Tasks.getInstance().clear();
        Packet p=new Packet(37);
        // Option 2 marks the dungeon-team start, which is followed by a short pass id and a byte
        // difficulty. reqStartRoom() sends option 0 with no payload.
        p.setOption((byte)2);
        p.enter(passId);
        p.enter(difSel);
        send(p);
    }

    private void resStartRoom(Packet p) {
        WaitingShow.cancel();
        startOption = p.getOption();
        // Any non-zero start option carries an error text. On success only startHandlerEnable
        // changes.
        if (startOption != 0) {
            startError = p.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItem(startError));
        }
        startHandlerEnable = true;
    }

    /**
     * 请求设置坐位
     */
    public void reqSeatRoom(byte index) {
        WaitingShow.show();
        Packet p = new Packet(19);
        // The room's model is sent as the option, and the same model later decides which view
        // resSeatRoom resumes.
        p.setOption(joinRoom.model);
        p.enter(index);
        send(p);
        Debug.i("RoomHandler  reqSeatRoom  index=" + index);
        // Cleared so that the flag becomes true again only after the matching seat reply has been
        // applied.
        setSeatEnable = false;
    }

    private void resSeatRoom(Packet p) {
        WaitingShow.cancel();
        byte option = p.getOption();
        byte index = p.decodeByte();
        // Option 1 opens the seat and any other option closes it. The index byte is used directly
        // as an index into seatStates.
        joinRoom.seatStates[index] = option == 1;
        // Model 0 resumes the room view and model 2 resumes the dungeon view. Other models update
        // the seat state without resuming any view.
        if (joinRoom.model == 0) {
            RoomController.getInstance().getRoomCurrent().resume();
        } else if (joinRoom.model == 2) {
            DuplicateController.getInstance().getCurrent().resume();
        }
        setSeatEnable = true;
    }

    /**
     * 取消组队匹配
     */
    public void reqCancelMatchRoom() {
        Packet p = new Packet(39);
        send(p);
    }

    private void resCancelMatchRoom(Packet p) {
        // The reply's payload is not read. The current room view is updated only when it is an
        // ArenaView: flag 3 is set for the master and flag 2 for others, and then the view
        // resumes. No Enable flag is set.
        RoomActivity ra = RoomController.getInstance().getRoomCurrent();
        if (ra instanceof ArenaView) {
            ArenaView room = (ArenaView) ra;
            room.setFlag(room.isMaster() ? (byte) 3 : (byte) 2);
            room.resume();
        }
    }

    /**
     * 请求修改房间名称
     */
    public void reqChangeNameRoom(String name) {
        reqUpdateRoom((byte) 1, name);
    }

    public void reqAskChangeRoomMode(boolean agree) {
        Packet p = new Packet(51);
        // Agreeing is sent as option 0 and refusing as option 1, followed by the mode that was
        // asked about.
        byte result = (byte) (agree ? 0 : 1);
        p.setOption(result);
        p.enter(roomAskMode);
        send(p);
    }

    private void resAskChangeRoomMode(Packet in) {
        // The requested mode is kept so that the answer can send it back. Setting
        // askChangeRoomModeEnable tells a reader that a mode request is pending.
        this.roomAskMode = in.decodeByte();
        this.askChangeRoomModeEnable = true;
    }

    private void resRoomModeChange(Packet in) {
        // The new mode name is formatted into a message for the user, in addition to being stored
        // in roomMode.
        this.roomMode = in.decodeByte();
        this.roomModeChangeOption = in.getOption();
        String message = Strings.format(R.string.net_room1, RoomInfo.getRoomMode(roomMode));
        MessageManager.getInstance().addMessageItem(new MessageItem(message));
        this.roomModeChangeEnable = true;
    }

    /**
     * 切换选择的道具战斗技能
     */
    public void reqChangeSelectItemBattleSkill(int skillID, byte option) {
        Packet p = new Packet(53);
        p.setOption(option);
        p.enter(skillID);
        send(p);
    }

    /**
     * The skill id and the selected flag are read even when option is not 0. Only option 0 applies
     * the new selected state to each matching entry of itemBattleSkillList, which must already be
     * loaded.
     */
    public void resChangeSelectItemBattleSkill(Packet p) {
        final byte option = p.getOption();
        final int skillId = p.decodeInt();
        final boolean selected = p.decodeBoolean();
        if (option == 0) {
            for (ItemBattleSkillPO po : itemBattleSkillList) {
                if (po.skillId == skillId) {
                    po.selected = selected;
                }
            }

        }
    }

    public void reqWatchTeamItemBattleSkill() {
        Packet p = new Packet(54);
        send(p);
    }

    public void resWatchTeamItemBattleSkill(Packet p) {
        final byte option = p.getOption();
        if (option == 0) {
            // Each list is a byte count followed by pairs of an int skill id and an icon name.
            // When a count is 0 or less, the previous list, possibly null, is left as is.
            byte selectedSize = p.decodeByte();
            if (selectedSize > 0) {
                this.teamSelectSkillList = new ArrayList<BaseItemBattleSkillPO>(selectedSize);
                for (int i = 0; i < selectedSize; i++) {
                    BaseItemBattleSkillPO basePo = new BaseItemBattleSkillPO();
                    int skillID = p.decodeInt();
                    String iconName = p.decodeString();
                    basePo.skillId = skillID;
                    basePo.iconName = iconName;
                    this.teamSelectSkillList.add(basePo);
                }
            }

            // This count is read even when the first list was empty, because both counts are
            // always present in a successful reply.
            byte selectableSize = p.decodeByte();
            if (selectableSize > 0) {
                this.teamUnSelectSkillList = new ArrayList<BaseItemBattleSkillPO>(selectableSize);
                for (int i = 0; i < selectableSize; i++) {
                    BaseItemBattleSkillPO basePo = new BaseItemBattleSkillPO();
                    int skillID = p.decodeInt();
                    String iconName = p.decodeString();
                    basePo.skillId = skillID;
                    basePo.iconName = iconName;
                    this.teamUnSelectSkillList.add(basePo);
                }
            }
            this.teamSkillListEnable = true;
        } else {
            String errMsg = p.decodeString();
            MessageManager.getInstance().addMessageItem(new MessageItem(errMsg));
        }
    }

    public void resItemBattleSkillList(Packet p) {
        byte listSize = p.decodeByte();
        // The whole list is replaced on each reply. It is built from listSize consecutive
        // ItemBattleSkillPO records.
        this.itemBattleSkillList = new ArrayList<ItemBattleSkillPO>(listSize);
        for (int i = 0; i < listSize; i++) {
            ItemBattleSkillPO po = new ItemBattleSkillPO(p);
            this.itemBattleSkillList.add(po);
        }
        this.itemBattleSkillListEnable = true;
    }

    /**
     * 请求角色列表
     */
    public void reqRoleList() {
        Packet p = new Packet(241);
        send(p);
    }

    private void resRoleList(Packet p) {
        ShowOption = p.getOption();
        // When the count is 0 or less, roleVoList keeps its previous contents, but
        // showHandlerEnable is still raised.
        if (ShowOption > 0) {
            roleVoList.clear();
            RoleVo rv;
            for (int i = 0; i < ShowOption; i++) {
                rv = new RoleVo(p);
                roleVoList.add(rv);
            }
        }
        showHandlerEnable = true;
    }

    private void resGroupInvite(Packet p) {
        senderOption = p.getOption();
        inviteMV = new InviteMsgVo();
        // The sender comes from the packet id. The name, a short room id and a mode byte follow in
        // the payload.
        inviteMV.senderId = p.getId();
        inviteMV.senderName = p.decodeString();
        inviteMV.roomId = p.decodeShort();
        inviteMV.mode = p.decodeByte();
        // Only mode 2 carries a difficulty byte and an int pass id. init runs after every field
        // has been set.
        if (inviteMV.mode == 2) {
            inviteMV.dif = p.decodeByte();
            inviteMV.passID = p.decodeInt();
        }
        inviteMV.init();
        senderHandlerEnable = true;
    }

    public void reqGroupInvite(int invitedId, byte model) {
        Packet p = new Packet(247);
        p.setOption(model);
        p.enter(invitedId);
        send(p);
    }

    private void resGroupInviteBack(Packet p) {
        resSenderOption = p.getOption();
        if (resSenderOption == 0) {
            resInvitedModel = p.decodeByte();
            // In the success reply, model 2 adds a short pass id and a byte difficulty. Option 1
            // carries only a message, and other options read nothing more.
            if (resInvitedModel == 2) {
                resInvitedPassId = p.decodeShort();
                resInvitedPassDif = p.decodeByte();
                Debug.i("RoomHandler.resInvitedPassId" + resInvitedPassId + "  , resinvitedPassDif=" + resInvitedPassDif);
            }
        } else if (resSenderOption == 1) {
            resMessage = p.decodeString();
        }
        Debug.i("RoomHandler.组队邀请反馈resMessage" + resMessage);
        resInvitedEnable = true;
    }

    /**
     * The answer repeats the inviter's id and the room id, and the option carries the reply to the
     * invitation.
     */
    public void reqGroupInviteBack(int senderID, short roomId, byte option) {
        Packet p = new Packet(249);
        p.setOption(option);
        p.enter(senderID);
        p.enter(roomId);
        send(p);
    }

    /**
     * The requested mode travels only in the option byte. The resulting change arrives as a
     * type-52 packet handled by resRoomModeChange.
     */
    public void reqRoomModeChange(byte mode) {
        Packet p = new Packet(49);
        p.setOption(mode);
        send(p);
    }
}
