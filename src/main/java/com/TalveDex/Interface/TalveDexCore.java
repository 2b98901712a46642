/*
 * Starts and stops the library's shared singletons in one place. CreateInstance builds device
 * information, two thread pools, the database helper and database, extra data, crash handling and
 * the event timer, then records a startup and sends the login message. Order matters because later
 * steps read earlier singletons: the login builder reads GetInformation and ExtraDataBean.
 * RemoveInstance clears the same singletons, tearing the database down last.
 */
package com.TalveDex.Interface;

import android.content.Context;

import com.TalveDex.Entity.ExtraDataBean;
import com.TalveDex.Message.LoginMessage;
import com.TalveDex.Message.UserDefinedMessage;
import com.TalveDex.Util.CrashDispose;
import com.TalveDex.Util.DBHelper;
import com.TalveDex.Util.DataBaseUtil;
import com.TalveDex.Util.GetInformation;
import com.TalveDex.Util.NetThreadPool;
import com.TalveDex.Util.RecordEventUtil;
import com.TalveDex.Util.SendThreadPool;

public class TalveDexCore {
    public static void CreateInstance(Context context, boolean auto) {
        GetInformation.createGetInformation(context);
        NetThreadPool.createThreadPool();
        SendThreadPool.createThreadPool();
        DBHelper.createDBHelper(context);
        DataBaseUtil.createSQLitDatabase();
        ExtraDataBean.createExtraDataBean();
        CrashDispose.createCrashDispose(context);
        UserDefinedMessage.getUserDefinedMessage(); //create EventTimer
        RecordEventUtil.recordOneStartUp(context);
        LoginMessage.getLoginMessage().sendLoginMessage();
        // The crash handler's init runs only when auto is true; otherwise CrashDispose exists but
        // is not initialized here.
        if (auto)
            CrashDispose.getCrashDispose().init();
    }

    public static void RemoveInstance() {
        GetInformation.removeGetInformation();
        NetThreadPool.removeThreadPool();
        SendThreadPool.removeThreadPool();
        ExtraDataBean.removeExtraDataBean();
        CrashDispose.removeCrashDispose();
        UserDefinedMessage.removeUserDefinedMessage();
        DBHelper.removeDBHelper();
        DataBaseUtil.removeSQLitDatabase();
    }
}
