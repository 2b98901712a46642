/*
 * Counts user-defined events in the database and sends them on a timer, running each database or
 * preferences step as a task on SendThreadPool. The count column doubles as state: -2 is a
 * one-time event waiting to be sent, -1 is one already sent, and a positive value is a pending
 * count whose row is deleted when sent. First-launch state lives in the ONETIMEEVENTTAG
 * preferences file, where FristStartUp goes from 0 to 1 on first launch and to 2 on the next.
 * reSendData puts a failed UserMessage send back into the table.
 */
package com.TalveDex.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.TalveDex.Entity.EventType;
import com.TalveDex.Message.UserDefinedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户自定义事件类
 */
public class RecordEventUtil {

    public static String ONETIMEEVENTTAG = "oneTimeEvent";
    /**
     * FristStartUp value on the first launch; the next launch moves it to 2, where it stays.
     */
    public static final int FIRST_LAUNCH = 1 ;

    /**
     * 记录事件到数据库
     */
    public static void recordEvent( final String typeID, final boolean isMultiCount ) {
        try {
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    // Events recorded before the database is opened are dropped.
                    if( !DataBaseUtil.dbIsNull() ){
                        if (!isMultiCount) {
                            // A one-time event is stored as -2 only when no row exists, so a row
                            // at -2 or -1 is left alone. Once sent (-1), the event stays sent
                            // unless reSendData resets it.
                            int amount = DataBaseUtil.selectEventByID(typeID);
                            if (amount != DataBaseUtil.ERROR_CODE) {
                                if (amount == 0) {
                                    DataBaseUtil.insertEventWithID(typeID, -2);//-2表示只上传一次的事件
                                }
                            }
                        } else
                            DataBaseUtil.updateEventToDB(typeID);
                    }
                }
            };
            if(runnableTask != null)
                SendThreadPool.getThreadPool().executeThread(runnableTask);
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 开启定时发送事件信息
     */
    public static void eventTimerStart() {
        try {
            Timer timer = new Timer();
            UserDefinedMessage.getUserDefinedMessage();
            final HandlerListener listener = new HandlerListener() {
                @Override
                public void getResult() {
                    sendMessageAtInterval();
                }
            };
            TimerTask task = new TimerTask() {
                public void run() {
                    listener.getResult();
                }
            };
            // Runs at once and then every 10 seconds on the Timer's own thread, which only queues
            // a send task on the pool.
            timer.schedule(task, 0, 10 * 1000);
        } catch ( Exception e ){
            e.printStackTrace();
        }
    }

    private static void sendMessageAtInterval() {
        try {
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    List<EventType> list = new ArrayList<EventType>();
                    UserDefinedMessage userDefinedMessage = UserDefinedMessage.getUserDefinedMessage();
                    int eventCount = DataBaseUtil.selectEventAmount();
                    // Skips the round when the table is empty or cannot be read.
                    if (eventCount != DataBaseUtil.ERROR_CODE && eventCount != 0) {
                        list = DataBaseUtil.selectAllRecord();
                        if (list != null) {
                            for (EventType event : list) {
                                // A -2 row is raised to -1 by updateEventToDB and sent once with
                                // count 1, and -1 rows are never sent again. Any other row is
                                // deleted before its count is sent, e.g. a row at 3 is sent as 3,
                                // and later recordings start a new row at 1.
                                if (event.getEventAmount() == -2) {
                                    DataBaseUtil.updateEventToDB(event.getEventID());//重新赋值为-1，之后不再发送
                                    userDefinedMessage.sendUserDefinedMessage(event.getEventID(),1);//只上传一次
                                } else if (event.getEventAmount() != -1) {
                                    DataBaseUtil.deleteEventByID(event.getEventID());
                                    userDefinedMessage.sendUserDefinedMessage(event.getEventID(), event.getEventAmount());
                                }
                            }
                        }
                    }
                }
            };

            if(runnableTask != null)
                SendThreadPool.getThreadPool().executeThread(runnableTask);
        }
        catch ( Exception e ){
            e.printStackTrace();
        }
    }


    /**
     * 首次启动时记录一次该事件
     */
    public static void recordOneTimeUntilEnd( final String typeID, final Context context) {
        try {
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    UserDefinedMessage userDefinedMessage = UserDefinedMessage.getUserDefinedMessage();
                    SharedPreferences settings = context.getSharedPreferences( ONETIMEEVENTTAG, Context.MODE_PRIVATE);
                    int num = settings.getInt(typeID, 0);
                    int launch = settings.getInt("FristStartUp", 0);
                    // Sends only while FristStartUp is 1, which recordOneStartUp's task must
                    // already have written. The per-id value 1 marks the event as sent, so repeats
                    // in the same launch are ignored, and later launches send nothing.
                    if (launch == FIRST_LAUNCH) {
                        if (num == 0) {
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt(typeID, 1);
                            editor.commit();
                            userDefinedMessage.sendUserDefinedMessage(typeID, 1);
                        } else {
                            System.out.println("已经存在");
                        }
                    } else if (num == 2) {
                        System.out.println("非第一次启动。");
                    }
                }
            };
            if(runnableTask != null)
                SendThreadPool.getThreadPool().executeThread(runnableTask);
        }
        catch ( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 记录程序是否为首次启动
     */
    public static void recordOneStartUp( final Context context ) {
        try {
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    UserDefinedMessage
                            .getUserDefinedMessage();

                    SharedPreferences settings = context.getSharedPreferences( ONETIMEEVENTTAG, Context.MODE_PRIVATE);
                    // Moves 0 to 1 and 1 to 2 and leaves 2 as it is, so the flag is 1 only during
                    // the first launch, given one call per launch.
                    int num = settings.getInt("FristStartUp", 0);

                    if (num == 0) {
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("FristStartUp", FIRST_LAUNCH);
                        editor.commit();
                    } else if (num == FIRST_LAUNCH){
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putInt("FristStartUp", 2);
                        editor.commit();
                    }
                }
            };
            if(runnableTask != null)
                SendThreadPool.getThreadPool().executeThread(runnableTask);
        }
        catch ( Exception e ){
            e.printStackTrace();
        }
    }

    /**
     * 将UserMessage类型的数据重新写入数据库以便再次发送
     */
    public static void reSendData( final String style, final String id, final String count ){
        try{
            Runnable runnableTask = new Runnable() {
                @Override
                public void run() {
                    // Only user-defined events are put back. A row at -1 is reset to -2 so it is
                    // sent again once. An absent row gets the failed count back, and a row counted
                    // since then gets it added.
                    if (style.equals("UserMessage")) {
                        // ERROR_CODE, including an unopened database, leaves the table unchanged.
                        int amount = DataBaseUtil.selectEventByID(id);
                        if (amount != DataBaseUtil.ERROR_CODE) {
                            if (amount == -1) {
                                DataBaseUtil.deleteEventByID(id);
                                // Deleting and then inserting resets the one-time event to -2, so
                                // the next timer round sends it again.
                                DataBaseUtil.insertEventWithID(id, -2);
                            } else if (amount == 0) {
                                DataBaseUtil.insertEventWithID(id, Integer.parseInt(count));
                            } else if (amount > 0) {
                                DataBaseUtil.deleteEventByID(id);
                                // Adds the failed count to what was recorded since then, e.g. a
                                // row at 2 with count 5 becomes 7.
                                DataBaseUtil.insertEventWithID(id, amount + Integer.parseInt(count));
                            }
                        }
                    }
                }
            };
            if(runnableTask != null)
                SendThreadPool.getThreadPool().executeThread(runnableTask);
        }catch ( Exception e ){
            e.printStackTrace();
        }
    }
}
