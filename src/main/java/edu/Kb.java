package edu;

import android.os.Handler;
import android.os.Message;

public class Kb {
	
	private long delay;
	private long period;
	private Cb task;
	private Cb doneCallback;
	private String name;
	private String para;
	private Handler timerInitHandler;

	public void restart() {
		stopT();
		startT();
	}
	
	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}

	/**
	 * Runs the task right away, without waiting for the delay.
	 */
	public void runOnce() {
		stopT();
		Ka.logi("====> Kb["+name+"]runOnce,para:"+para);
		runTask();
	}

	/**
	 * 创建一个kb， delay 单位为毫秒
	 * @param delay
	 * @param period
	 * @param task
	 */
	public Kb(long delay,long period,Cb task) {
		// Defaults are set first and then overwritten by the arguments. The delay is in
		// milliseconds.
		this.delay = 0;
		this.name = "NoName";
		this.para = null;
		this.period = 1;
		this.delay = delay;
		this.period = period;
		this.task = task;
	}

	public Kb(long period,Cb task) {
		this.delay = 0;
		this.name = "NoName";
		this.para = null;
		this.period = 1;
		this.period = period;
		this.task = task;
	}

	public Cb getDoneCallback() {
		return doneCallback;
	}

	/**
	 * 设定运行任务之后的操作
	 * @param doneCallback
	 */
	public void setDoneCallback(Cb doneCallback) {
		this.doneCallback = doneCallback;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private void runTask() {
		// A Kb with a null task only logs. Otherwise the done callback runs after the task.
		if (task == null) {
			Ka.logi("====> run is null!Kb["+name+"],para:"+para);
			return;
		}
		task.callback();
		doneCallback.callback();
	}

	public void setTask(Cb task) {
		this.task = task;
	}
	
	//如果时间为0.则会直接跑run
	public void startT() {
		// A delay of 0 runs the task at once, on the calling thread. Otherwise the task runs once
		// on the caller's Looper after the delay, unless stopT cancels it first. This Kb does not
		// repeat on its own.
		if (delay == 0) {
			runTask();
		} else {
			timerInitHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    runTask();
                    return false;
                }
            });
            timerInitHandler.sendEmptyMessageDelayed(0,delay);
        }
	}

	public void runAndRestart() {
		stopT();
		Ka.logi("====> Kb["+name+"]runAndRestart,para:"+para);
		runTask();
		startT();
	}

	public void stopT() {
		if (timerInitHandler != null) {
			timerInitHandler.removeMessages(0);
		}
	}
	
}
