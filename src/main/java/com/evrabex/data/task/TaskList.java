/*
 * Holds the player's task lists in a lazily created singleton, keyed by type 1 to 7, and keeps
 * derived state in step with them. Packets feed it through addTaskList (full replace), addNewTasks
 * (append), finishTask and updateFinishProcess. Both lover types share bucket 7, and each TaskVo
 * keeps its real type. After lists change, initVisiables and initSelect recompute the shown type
 * tabs and the preselected task, and loads also push tasks of types 1 to 5 to the newhand guide.
 * clean drops the instance so the next getInstance builds a fresh one.
 */
package com.evrabex.data.task;

import com.evrabex.adapter.Debug;
import com.evrabex.data.role.HeroData;
import com.evrabex.game.newhand.NewhandGuideServer;
import com.evrabex.net.Packet;
import com.evrabex.resource.Strings;
import com.evrabex.window.MessageManager;
import com.evrabex.window.control.MessageItem;

import j2ab.android.appstar.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskList {

    /**
     * Static, so it outlives list reloads until clean; it is set when any decoded task is new and
     * is read by isHasNewMessage.
     */
    public static boolean newTask;
    private boolean isExisted;
    public boolean tipGuide;
    public boolean tipVip;

    public static final byte TASK_TYPE_MIAN = 1;
    public static final byte TASK_TYPE_EXTENSION = 2;
    public static final byte TASK_TYPE_DAY = 3;
    public static final byte TASK_TYPE_ACTIVITY = 4;
    public static final byte TASK_TYPE_VIP = 5;
    public static final byte TASK_TYPE_GUILD = 6;
    public static final byte TASK_TYPE_LOVER_MAIN = 7;
    public static final byte TASK_TYPE_LOVER_DAY = 8;

    /**
     * Only buckets 1 to 7 exist; type 8 has no bucket of its own, so lookups map it to 7 first.
     */
    public static final byte MAX_SIZE = 7;

    private static TaskList instance;

    public HashMap<Integer, ArrayList<TaskVo>> tasks;
    /**
     * Index i stands for type i+1 and is true when that bucket holds any task.
     */
    public boolean[] visiables;

    public int selectTypeId;
    public int selectListId;
    private int lastTypeId = 1;

    public static TaskList getInstance() {
        if (instance == null) {
            instance = new TaskList();
        }
        return instance;
    }

    public void init() {
        setExistence(false);
        Debug.i("TaskList.init");
    }

    /**
     * An empty list for each type 1 to 7 is created up front, so getTaskList on those keys never
     * returns null.
     */
    private TaskList() {
        tasks = new HashMap<Integer, ArrayList<TaskVo>>();
        for (int i = 0; i < MAX_SIZE; i++) {
            ArrayList<TaskVo> taskList = new ArrayList<TaskVo>();
            tasks.put(i + 1, taskList);
        }
        visiables = new boolean[MAX_SIZE];
    }

    public void initVisiables() {
        for (int i = 0; i < MAX_SIZE; i++) {
            ArrayList<TaskVo> tvs = getTaskList(i + 1);
            if (tvs.size() > 0) {
                visiables[i] = true;
            } else {
                visiables[i] = false;
            }
        }
    }

    public ArrayList<TaskVo> getTaskList(int type) {
        return tasks.get(type);
    }

    public void setExistence(boolean isExisted) {
        this.isExisted = isExisted;
    }

    public boolean isExistence() {
        return isExisted;
    }

    /**
     * selectTypeId takes the first type with a finished task, or 0 if there is none; selectListId
     * is the last finished task of that type.
     */
    public void initSelect() {
        selectTypeId = 0;
        for (int i = 0; i < MAX_SIZE; i++) {
            // The selectTypeId == 0 check keeps the first matching type. If no type has a finished
            // task, selectListId keeps its previous value.
            if (selectTypeId == 0 && isHasOkTask(i + 1)) {//i+1 为任务类型
                selectTypeId = i + 1;

                ArrayList<TaskVo> taskList = getTaskList(i + 1);
                for (int j = 0; j < taskList.size(); j++) {
                    if (taskList.get(j).isOk) {
                        selectListId = j;
                    }
                }
            }
        }
    }

    /**
     * Clears every bucket, then reads count entries, each a type byte followed by a TaskVo.
     */
    public void addTaskList(Packet pkt) {
        cleanAll();
        byte count = pkt.decodeByte();
        for (int i = 0; i < count; i++) {
            byte type = pkt.decodeByte();
            byte typeNew = type;
            Debug.i("type is " + type);
            if (type == TASK_TYPE_LOVER_MAIN || type == TASK_TYPE_LOVER_DAY) {
                typeNew = TASK_TYPE_LOVER_MAIN;
            }
            ArrayList<TaskVo> taskList = tasks.get((int) typeNew);
            TaskVo tv = new TaskVo(pkt);
            // The original type is kept, so lover daily tasks stay distinguishable inside bucket
            // 7; cleanTaskList relies on this.
            tv.type = type;
            if (tv.isNew) {
                newTask = true;
            }
            taskList.add(tv);
        }

        // Visibility and selection are recomputed from the new lists before the guide is updated.
        setExistence(true);
        initVisiables();
        initSelect();
        initGuide();
        Debug.i("TaskList.addTaskList.count=" + count);
    }

    private void cleanAll() {
        for (int i = 0; i < MAX_SIZE; i++) {
            ArrayList<TaskVo> taskList = tasks.get(i + 1);
            taskList.clear();
        }
    }

    public void delTaskById(byte type, int id) {
        TaskVo task = getTaskVo(type, id);
        if (task != null) {
            // getTaskVo already maps type 8 to bucket 7, so the removal maps the same way to reach
            // the list the task came from.
            getTaskList(type == TaskList.TASK_TYPE_LOVER_DAY ? TASK_TYPE_LOVER_MAIN : type).remove(task);
        }

        initVisiables();
        initSelect();
    }

    /**
     * Daily, VIP, activity and guild buckets are emptied, but in the shared lover bucket only
     * entries stored as lover daily are removed, so lover main tasks stay.
     */
    public void cleanTaskList() {
        ArrayList<TaskVo> taskList;

        taskList = getTaskList(TASK_TYPE_DAY);
        taskList.clear();

        taskList = getTaskList(TASK_TYPE_VIP);
        taskList.clear();

        taskList = getTaskList(TASK_TYPE_ACTIVITY);
        taskList.clear();

        taskList = getTaskList(TASK_TYPE_GUILD);
        taskList.clear();

        taskList = getTaskList(TASK_TYPE_LOVER_MAIN);
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i).type == TASK_TYPE_LOVER_DAY) {
                taskList.remove(i);
                // Stepping back re-reads the same index, since the remaining entries shift left
                // after a removal.
                i--;
            }
        }

        initVisiables();
        initSelect();
    }

    //清除爱人任务
    public void cleanTaskListLove() {
        ArrayList<TaskVo> taskList = getTaskList(TASK_TYPE_LOVER_MAIN);
        taskList.clear();
        initVisiables();
        initSelect();
    }

    public boolean isHasNewTask(int type) {
        ArrayList<TaskVo> tList = getTaskList(type == TASK_TYPE_LOVER_DAY ? TASK_TYPE_LOVER_MAIN : type);
        for (TaskVo taskVo : tList) {
            if (taskVo.isNew) {
                return true;
            }
        }
        return false;
    }

    public boolean isHasOkTask(int type) {
        ArrayList<TaskVo> tList = getTaskList(type == TASK_TYPE_LOVER_DAY ? TASK_TYPE_LOVER_MAIN : type);
        for (TaskVo taskVo : tList) {
            if (taskVo.isOk) {
                return true;
            }
        }
        return false;
    }

    public boolean isTaskMessage() {
        // Scanning buckets 1 to 7 also covers lover daily tasks, since they live in bucket 7.
        for (int i = 1; i <= MAX_SIZE; i++) {
            ArrayList<TaskVo> tList = getTaskList(i);
            for (TaskVo taskVo : tList) {
                if (taskVo.isOk) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 等级低于11且有新任务时返回true
     */
    public boolean isHasNewMessage() {
        return (HeroData.getInstance().level < 11 && newTask);
    }

    /**
     * Appends without clearing; only type 8 is remapped, since type 7 already names its own
     * bucket.
     */
    public void addNewTasks(Packet pkt) {
        byte count = pkt.decodeByte();
        for (int i = 0; i < count; i++) {
            byte type = pkt.decodeByte();
            byte typeNew = type;
            if (typeNew == TASK_TYPE_LOVER_DAY) {
                typeNew = TASK_TYPE_LOVER_MAIN;
            }
            ArrayList<TaskVo> tasks = this.tasks.get((int) typeNew);
            TaskVo tv = new TaskVo(pkt);
            tv.type = type;

            if (tv.isNew) {
                newTask = true;
            }

            tasks.add(tv);
        }
        setExistence(true);
        initVisiables();
        initSelect();
        initGuide();
        Debug.i("TaskList.addNewTask.count=" + count);
    }

    public void finishTask(Packet pkt) {
        // Acts only when the packet option is 0, and takes the task id from the packet via getId
        // rather than the body. The first task with that id is marked finished and a message is
        // queued; the guide is told of the id even when no task matched.
        if (pkt.getOption() == 0) {
            int id = pkt.getId();
            byte type = pkt.decodeByte();
            if (type == TASK_TYPE_LOVER_DAY) {
                type = TASK_TYPE_LOVER_MAIN;
            }
            ArrayList<TaskVo> tList = getTaskList(type);
            for (TaskVo taskVo : tList) {
                if (taskVo.id == id) {
                    taskVo.isOk = true;
                    MessageManager.getInstance().addMessageItem(new MessageItem(Strings.format(R.string.data_task, taskVo.name)));
                    break;
                }
            }
            NewhandGuideServer.getInstance().updateFromTaskFinish(id);
            initSelect();
            Debug.i("TaskList.有任务完成啦~！");
        } else {
            //do nothing
            pkt.getOption();
        }
    }


    /**
     * Reads the task id, type, condition id and progress text, then sets that text on each
     * condition with the matching id in each task with the matching id; nothing changes if none
     * match.
     */
    public void updateFinishProcess(Packet pkt) {
        int id = pkt.decodeInt();
        byte type = pkt.decodeByte();
        if (type == TASK_TYPE_LOVER_DAY) {
            type = TASK_TYPE_LOVER_MAIN;
        }
        short cid = pkt.decodeShort();
        String process = pkt.decodeString();
        ArrayList<TaskVo> tList = getTaskList(type);
        for (TaskVo taskVo : tList) {
            if (taskVo.id == id) {
                for (int i = 0; i < taskVo.cvs.length; i++) {
                    if (taskVo.cvs[i].id == cid) {
                        taskVo.cvs[i].process = process;
                    }
                }
            }
        }
    }

    /**
     * Returns the last task with that id, or null if none matches.
     */
    public TaskVo getTaskVo(int type, int id) {
        ArrayList<TaskVo> tList = getTaskList(type == TASK_TYPE_LOVER_DAY ? TASK_TYPE_LOVER_MAIN : type);
        TaskVo task = null;
        for (TaskVo taskVo : tList) {
            if (taskVo.id == id) {
                task = taskVo;
            }
        }
        return task;
    }

    public int getLastTypeId() {
        return lastTypeId;
    }

    public void setLastTypeId(int lastTypeId) {
        // Only 1 to 7 other than VIP (5) are accepted; any other value is ignored and the previous
        // value kept.
        if (lastTypeId <= MAX_SIZE && lastTypeId > 0 && (lastTypeId != TASK_TYPE_VIP)) {
            this.lastTypeId = lastTypeId;
        }

    }

    public void initGuide() {
        // Walks types 1 to 5 only, so guild and lover tasks are not passed to the guide.
        for (int i = 1; i < 6; i++) {
            ArrayList<TaskVo> tList = getTaskList(i);
            for (TaskVo taskVo : tList) {
                NewhandGuideServer.getInstance().updateFromTaskUpdate(taskVo);
            }
        }
    }

    /**
     * The next getInstance after this builds new empty buckets, and newTask starts false again.
     */
    public void clean() {
        isExisted = false;
        instance = null;
        newTask = false;
    }
}
