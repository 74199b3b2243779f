/*
 * Holds the state of one queued background task: a unique id, a lifecycle state, a type, a serial
 * or concurrent execution mode, a timeout, the elapsed running time and a retry counter. Ids come
 * from one static counter shared by every task, and the constructor draws the next id from it, so
 * the first task gets 101. canStart lets a task begin only from INIT while the app connection
 * reports a login. addElapsedTime adds time only during START. onTaskDone marks the task DONE and
 * tells the caller whether to run it again.
 */
package me.elrania.app.im.task;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.AppConnectionManager;

public class DTTask
{

    public static enum TaskState
    {
        INIT,
        START,
        DONE,
        CANCEL;
    }

    public static enum TaskExecuteMode
    {
        CONCURRENT,
        SERIAL;
    }

    /**
     * Unique per construction because it is taken from generateTaskId in the constructor.
     */
    public int taskId;

    public long elapsedTime;

    /**
     * Defaults to 30000 ms in the constructor.
     */
    public long timeoutMillis;

    public TaskState state;

    public TaskType taskType;

    public TaskExecuteMode executeMode;

    /**
     * Shared by all tasks; starts at 100 and is only advanced by generateTaskId.
     */
    public static int taskIdSequence = 100;

    public int maxRetryTimes = 2;

    public int retryCount;

    /**
     * Pre-increments under the class lock, so threads constructing tasks at once still get
     * distinct ids: 100 becomes 101, then 102.
     */
    public static synchronized int generateTaskId()
    {
        return ++taskIdSequence;
    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public TaskExecuteMode getExecuteMode()
    {
        return executeMode;
    }

    public int getTaskId()
    {
        return taskId;
    }

    public TaskState getState()
    {
        return state;
    }

    public TaskType getTaskType()
    {
        return taskType;
    }

    public long getTimeout()
    {
        return timeoutMillis;
    }

    /**
     * Always sets DONE. It returns true only for a failure with retries left. With maxRetryTimes
     * 2, the first two failures return true and raise retryCount to 1 and 2, and the third returns
     * false. The state stays DONE even when a retry is requested, so canStart rejects the task
     * until its state is set back to INIT.
     */
    public boolean onTaskDone(boolean isSuccessful)
    {
        DTLog.i("Task", "onTask done taskType=" + getTaskType() + " taskId=" + getTaskId() + " retryTimes=" + retryCount + " isSuccessful=" + isSuccessful);
        state = TaskState.DONE;
        if(isSuccessful)
        {
            return false;
        }      
        if(retryCount < maxRetryTimes)
        {
            retryCount++;
            return true;
        }
        return false;
    }

    /**
     * Time reported while the task is in INIT, DONE or CANCEL is ignored, so only START time
     * counts toward the total.
     */
    public void addElapsedTime(long timeElapsed)
    {
        if(state == TaskState.START)
        {
            elapsedTime += timeElapsed;
        }
    }

    public void setExecuteMode(TaskExecuteMode executeMode)
    {
        this.executeMode = executeMode;
    }

    public void setState(TaskState state)
    {
        this.state = state;
    }

    public void setTaskType(TaskType taskType)
    {
        this.taskType = taskType;
    }       

    /**
     * Both checks must pass: a task already started, done or cancelled is refused, and so is any
     * task while the app is not logged in.
     */
    public boolean canStart()
    {

        if(getState() != TaskState.INIT)
        {
            DTLog.d("Task", "start task when is not init state = " + getState() + " taskType = " + getTaskType() + " taskId = " + getTaskId());
            return false;
        }

        if(!AppConnectionManager.getInstance().isLoggedIn())
        {
            DTLog.d("Task", "start task when app is not logined taskType = " + getTaskType() + " taskId = " + getTaskId());
            return false;
        }

        return true;
    }

    /**
     * Always returns true.
     */
    public boolean resetElapsedTime()
    {
        elapsedTime = 0;
        return true;
    }

    /**
     * New tasks start in INIT, run serially with no retries used, and get the next shared id.
     */
    public DTTask()
    {
        this.retryCount = 0;
        this.elapsedTime = 0;
        this.timeoutMillis = 30 * 1000;
        this.state = TaskState.INIT;
        this.executeMode = TaskExecuteMode.SERIAL;
        this.taskId = generateTaskId();
    }

    public static enum TaskType
    {
        UPDATE_SYSTEMCONTACT, //update system contact task
        UPDATE_FACEBOOKCONTACT, //update facebook contact task
        DOWNLOAD_HEADIMG, //download headimg task
        UPLOAD_MYPROFILE, //upload my profile to engine server
        PROOF_VERIFY,//proof check task
        GET_SMSGATEWAY, //get sms gateway task
		DELETE_CONTACTS, // batch delete contacts
        GET_APPID_CONFIGLIST, // get appid config list task
        CLEAN_CLICKED_OFFER,
        ADD_FAVORITE_USER,
        DETELE_FAVORITE_USER,
        GET_FAVORITE_USER_LIST,
        UPLOAD_SIM_INFO,
        UPLOAD_FACEBOOK_INFO,
        UPLOAD_PACKAGE_INFO,
        UPLOAD_HDIMAGE,
        DOWNLOAD_HDIMAGE,
        GET_HDIMAGE_URL,
        BIND_PHONE_LATER,
    }
}
