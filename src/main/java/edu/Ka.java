/*
 * Reads config.json into nested maps when the application starts, then hands lifecycle, payment
 * and event calls to Kc and manages named Kb timers. appInit must run first, because it fills
 * config, and initKds, checkStrategy and Kc.unityInit all read config. Position ids live in pmap
 * under key plus index, and the bare key holds the current index as a string. readyMap holds a
 * readiness flag per key. initKds schedules addKdTimer one second later, which builds a Kb for
 * each kdParas entry and stores it in kbMap; showKds then looks a Kb up there, gates it with
 * checkStrategy and runs it once.
 */
package edu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jym.wpfc.vivo.AppVersion;
import com.unity3d.player.UnityPlayer;

import edu.fenvedor.Comm;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ka {

	/**
	 * Cleared only in appInit; while it is false, initKds and showKds do nothing.
	 */
	public static boolean AD_OPEN = true;	
	/**
	 * Set once config.json parses; isGoMain reports it.
	 */
	private static boolean isDatInit = false;	
	/**
	 * Turns logi output on; appInit sets it when the config value isDebug equals yes.
	 */
	private static boolean isDebug = false;
	/**
	 * Values are Strings or nested HashMaps, and JSON arrays become maps keyed "0", "1" and so on.
	 * Stays null until appInit parses successfully.
	 */
	public static HashMap<String,Object> config;
	private static Application app = null;
	/**
	 * Set by unityInit; alert(String), toast and onEvent do nothing while it is null.
	 */
	private static Activity mainActivity;	
	private static boolean isKdTimerInited = false;
	private static boolean isKdInited = false;
	/**
	 * Entries under key+index hold ids. An entry under the bare key holds the current index as a
	 * string, written by getPosId and nextPosId.
	 */
	private static HashMap<String,String> pmap = new HashMap<String,String>();
	/**
	 * Nothing in this class changes it, so isTest returns 0 and strategy checks apply.
	 */
	private static int testMode = 0;
	/**
	 * Timers keyed by kType, plus plusKey when present; filled by addKdTimer.
	 */
	private static final HashMap<String,Kb> kbMap = new HashMap<String,Kb>();
	private static final HashMap<String,Boolean> readyMap = new HashMap<String,Boolean>();
	
	/**
	 * 添加广告id
	 * @param key
	 * @param values
	 */
	public static final void addPosId(String key,String values) {
		if (values != null) {
			// Uses indexOf > 0, so a leading comma alone does not split: "a,b" stores key0=a and
			// key1=b, while ",a" is stored whole under key0.
			if (values.indexOf(",") > 0) {
				String strs[] = values.split(",");
				for (int i=0;i<strs.length;i++) {
					pmap.put(key + i,strs[i]);
				}
			} else {
				pmap.put(key + "0", values);
			}
		}
	}

	/**
	 * 弹出提示框 Activity版
	 * @param mActivity
	 * @param msg
	 */
	public static final void alert(final Activity mActivity,final String msg) {
		// The dialog must be built on the UI thread; its button only dismisses it.
		mActivity.runOnUiThread(new Runnable() {
			 @Override
			 public void run() {
				 new AlertDialog.Builder(mActivity).setMessage(msg)
				 .setPositiveButton("确定", new DialogInterface.OnClickListener() {
				 @Override
				     public void onClick(DialogInterface dialog, int which) {
						 //do nothing
				 }
				 }).show();
			}
		 });
	}

	/**
	 * 弹出提示框 有mainActivity版
	 * @param msg
	 */
	public static final void alert(final String msg) {
		if (mainActivity != null) {
			mainActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(mainActivity).setMessage(msg)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//do nothing
								}
							}).show();
				}
			});
		}
	}

	/**
	 * app启动初始化
	 * @param mApp
	 */
	public static final void appInit(Application mApp) {
		app = mApp;
		Ka.loge("[gametdd]=====> appInit");
		// Only the main process loads config. In any other process config stays null and isGoMain
		// stays false.
		if (isMain(app)) {
			initPlatform(app);
			// try-with-resources closes the reader. A missing or unreadable config.json is only
			// logged and leaves config null.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(app.getAssets().open("config.json"), "UTF-8"))) {
				StringBuilder text = new StringBuilder();
				for (String line; (line = reader.readLine()) != null;) {
					text.append(line).append('\n');
				}
				Ka.config = parseConfig(text.toString());
			} catch (IOException e) {
				Ka.loge(e.getMessage());
			}
			// A parse failure leaves isDatInit false.
			if (Ka.config == null) {
				Ka.loge("[ERR]=====> 初始化严重失败!");
			} else {
				isDatInit = true;
				if ("yes".equals(Ka.config.get("isDebug"))) {
		        	isDebug = true;
		        }
			// A config without isAdOpen leaves AD_OPEN at its default true.
			if (Ka.config.containsKey("isAdOpen")) { //只要改成不yes就关闭广告
        		if(!Ka.config.get("isAdOpen").equals("yes")) {
        			AD_OPEN = false;
					Ka.logi("===> isAdOpen is false");
        		}
			}
			}
		}

	}

	/**
	 * 平台初始化预留,当前为空
	 * @param context
	 */
	private static final void initPlatform(Context context) {
	}

	/**
	 * 解析配置文件为Map结构
	 * @param ctx
	 * @return HashMap,或出错时返回null
	 */
	public static final HashMap<String, Object> parseConfig(String ctx) {
		// Chooses by the first character after trimming. Empty input makes charAt(0) throw
		// StringIndexOutOfBoundsException, which the JSONException handler does not catch.
		ctx = ctx.trim();
		HashMap<String,Object> res = new HashMap<String,Object>();
		String key;
		Object value;
		try {
			// Arrays become maps keyed by index strings, e.g. [1,[2]] gives
			// {"0":"1","1":{"0":"2"}}.
			if (ctx.charAt(0) == '[') {
				JSONArray lst = new JSONArray(ctx);
				for (int i=0; i<lst.length(); i++) {
					value = lst.get(i);
					if (value instanceof JSONArray
							|| value instanceof JSONObject) {
						// Nested containers recurse on their JSON text. A failing nested part
						// stores null under its key instead of failing the whole parse.
						res.put(""+i, parseConfig(value.toString().trim()));						
					} else {
						res.put(""+i, lst.getString(i));						
					}
				}
			} else if (ctx.charAt(0) == '{') {
				JSONObject obj = new JSONObject(ctx);
		    	for (Iterator<String> it = obj.keys(); it.hasNext();) {
		    		key = it.next();
		    		value = obj.get(key);
		    		if (value instanceof JSONArray
							|| value instanceof JSONObject) {
		    			res.put(key, parseConfig(value.toString().trim()));
		    		} else {
		    			// Scalars are stored as trimmed strings, so numbers become text that
		    			// callers parse again, as createKdTimer does.
		    			res.put(key, value.toString().trim());
		    		}
		    	}		    	
			} else {
				return null;
			}
		} catch (JSONException e) {
			Ka.loge(e.getMessage());
			return null;
		}
    	return res;		
	}
	
	/**
	 * 结束当前Activity
	 */
	public static final void onDestroy(Activity ac) {
		Kc.onDestroy(ac);
	}

	/**
	 * 退出游戏
	 */
	public static final void exit() {
		Kc.exit();
	}

	//get set
	/**
	 * 获取MainActivity
	 * @return
	 */
	public static final Activity getMainActivity() {return mainActivity;}
	
	/**
	 * 获取app
	 * @return
	 */
	public static final Application getApp() {
		return app;
	}
	
	/**
	 * 获取广告位的ID
	 * @param key
	 * @param index
	 * @return
	 */
	public static final String getPosId(String key,int index) {
		String res;
		// A non-negative index picks key+index directly. Otherwise, or when that id is absent, the
		// current index under the bare key is used and starts at 0 when unset. After
		// addPosId("x","a,b"), getPosId("x",1) gives b and getPosId("x",-1) gives a.
		if (index >= 0 && Ka.pmap.containsKey(key+index)) {
			return Ka.pmap.get(key+index);
		}
		if (Ka.pmap.containsKey(key)) {
			res = Ka.pmap.get(key);
		} else {
			Ka.pmap.put(key, "0");
			res = "0";
		}
		// Returns null when no id is stored under key plus the current index.
		return Ka.pmap.get(key + res);		
	}

	/**
	 * 返回广告是否准备好
	 * @param key
	 * @return
	 */
	public static final boolean isReady(String key) {
		// An unknown key is recorded as false, so it reads as not ready until setReady marks it.
		if (!Ka.readyMap.containsKey(key)) {
			Ka.readyMap.put(key, false);
			return false;
		}
		return Ka.readyMap.get(key);
	}
	
	/**
	 * 返回是否是测试模式，非测试模式下需检查策略
	 * @return 0为非测试模式
	 */
	public static final int isTest() {
		return Ka.testMode;
	}
	
	/**
	 * 是否是主进程
	 * @param context
	 * @return
	 */
	public static final boolean isMain(Context context) {
		String processName = getProcessName();
	    // Compares the /proc cmdline name with the package name; a null or empty name counts as
	    // not main.
	    return !TextUtils.isEmpty(processName) && processName.equals(context.getPackageName());
	}
	
	/**
	 * 判断是否初始化好数据
	 * @return
	 */
	public static final boolean isGoMain() {
		return isDatInit;
	}
	
	/**
	 * log错误
	 * @param msg
	 */
	public static final void loge(String msg) {
		Log.e("gametdd", msg);
	}
	
	/**
	 * log信息
	 * @param msg
	 */
	public static final void logi(String msg) {
	    // Logs at error level like loge, but only when isDebug is set.
	    if (Ka.isDebug) {
	    	Log.e("gametdd", msg);						    	
	    }
	}
	
	/**
	 * 取下一个id,序号依次递进,没有后续时从0开始
	 * @param key
	 * @return
	 */
	public static final String nextPosId(String key) {
		// Cycles through key0, key1 and so on: with ids a,b stored, successive calls return a, b,
		// a. The first call for a key starts at 0 without advancing.
		String res = pmap.get(key);
		if (!Ka.pmap.containsKey(key)) { //当前没有,则取0
			res = "0";
			Ka.pmap.put(key, "0");
			return Ka.pmap.get(key + res);
		}
		// The bare-key entry holds the last index used, written here or by getPosId.
		int idx = Integer.parseInt(res) + 1;
		res = idx + "";
		//如果后续没有了,则再从0开始
		if (Ka.pmap.containsKey(key + res)) {
			Ka.pmap.put(key, res);
			return Ka.pmap.get(key + res);
		} else {
			Ka.pmap.put(key, "0");
			res = "0";
			return Ka.pmap.get(key + res);
		}
	}

	/**
	 * activityResult命令
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public static final void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	/**
	 * 当前activity页面恢复
	 * @param activity
	 */
	public static final void onResume(final Activity activity) {
		Kc.onResume(activity);
	}

	/**
	 * 当前activity页面暂停
	 * @param activity
	 */
	public static final void onPause(final Activity activity) {
		Kc.onPause(activity);
	}

	/**
	 * 当前activity页面启动
	 */
	public static final void onStart() {
	}

	/**
	 * 当前activity页面停止
	 */
	public static final void onStop() {
	}
	
	/**
	 * 设置准备状态
	 * @param key
	 * @param bl
	 */
	public static final void setReady(String key,boolean bl) {
		Ka.readyMap.put(key, bl);
	}

	/**
	 * 吐司告示
	 * @param msg
	 */
	public static final void toast(final String msg) {
		if (mainActivity == null) {
			return;
		}
		Ka.mainActivity.runOnUiThread(new Runnable() {
			@Override
            public void run() {
				Toast.makeText(Ka.mainActivity, msg, Toast.LENGTH_LONG).show();
	        }
        });
	}
	
	/**
	 * 当由unity初始化时调用此函数
	 */
	public static final void unityInit(Activity mActivity) {
		// Stores the activity before calling Kc.unityInit, which reads config and then calls
		// onUnityReady.
		mainActivity = mActivity;
		Kc.unityInit(mActivity);
	}

	/**
	 * unity初始化后的回调
	 */
	public static void onUnityReady() {
	}

	/**
	 * 发送消息给unity
	 * @param obj
	 * @param method
	 * @param msg
	 */
	public static void unitySendMessage(String obj,String method,String msg) {
		UnityPlayer.UnitySendMessage(obj, method, msg);
	}

	/**
	 * 隐藏横幅
	 */
	public static final void closeBanner() {
		Comm.closeBanner();
	}
	
	/**
	 * 按配置初始化所有kd计时器
	 */
	private static void addKdTimer() {
		// Runs once and only while AD_OPEN is true; it reads config, so appInit must already have
		// loaded config.json.
		if (!isKdTimerInited && AD_OPEN) {
			isKdTimerInited = true;
			logi("===> start kdt init");
			// kdParas is a JSON list, so parseConfig gives a map keyed "0", "1", and so on.
			// Entries are read in order up to the first missing index, at most 100.
			HashMap<String,Object> cfg = (HashMap<String,Object>)config.get("kdParas");
			HashMap<String,Object> parm;
			Kb kt;
			String key;
			for (int i=0; i<100; i++) {
				parm = (HashMap<String,Object>)cfg.get(String.valueOf(i));
				if (parm == null) {
					return;
				}
				kt = createKdTimer(parm);
				if (kt == null) {
					loge("[ERR]===>getKb:" + i);
					continue;
				}
				// plusKey lets entries with the same kType coexist: kType k with plusKey 2 is
				// stored as k2. Without it, a later entry with the same kType replaces the earlier
				// one.
				if (parm.containsKey("plusKey")) {
					key = kt.getName() + parm.get("plusKey");
				} else {
					key = kt.getName();
				}
				logi("===> kdtKey:" + key);
				kbMap.put(key, kt);
				// initStart must be present, and only yes starts the timer. In normal mode kId
				// must also pass checkStrategy, which draws a new random number on each call.
				if(parm.get("initStart").equals("yes")) {
					if (isTest()!= 0 || checkStrategy(Integer.parseInt((String)parm.get("kId")),"kdStrategy",true)) {
						kt.startT();
					} else {
						logi("===>initKdts skip:" + parm.get("kId"));
					}
				}
			}
		}
	}

	public static final void initKds() {
		if (!isKdInited && AD_OPEN) {
			isKdInited = true;
			logi("===> initKds 1 sec later");
			// The Handler binds to the calling thread's Looper, so initKds must be called on a
			// thread that has one; the timers are built on that thread one second later.
			final Handler timerInitHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					logi("===> start kds init");
					addKdTimer();
					return false;
				}
			});
			timerInitHandler.sendEmptyMessageDelayed(0, 1000);
		}
	}
	
	/**
	 * 生成kd计时器
	 * @param parms k参数
	 * @return
	 */
	private static final Kb createKdTimer(HashMap parms) {
		// delay and period are parsed from their config strings. kType becomes the Kb name, and
		// both the Comm task and the onDone callback are bound to this Kb.
		String akey = (String)parms.get("kType");
		Kb at = new Kb(Integer.parseInt((String)parms.get("delay")),Integer.parseInt((String) parms.get("period")),null);
		at.setName(akey);
		at.setTask(Comm.createTask(akey,at,parms));
		at.setDoneCallback(getCallback(parms,at));
		return at;
	}

	/**
	 * 根据元配置获得callback对象
	 * @param data
	 * @param kb
	 * @return
	 */
	public static final Cb getCallback(HashMap data,Kb kb) {
		// onDone must be present. restart re-arms the timer, msgOnce sends one Unity message, and
		// msgAndRestart does both. The message modes need msgTarget and msgFn; any other or
		// incomplete setting gets a callback that does nothing.
		String onDone = (String)data.get("onDone");
		if (onDone.equals("restart")) {
			return new Cb() {
				@Override
				public void callback() {
					kb.restart();
				}
			};
		} else if (onDone.equals("msgOnce") && data.containsKey("msgTarget") && data.containsKey("msgFn")) {
			return new Cb() {
				@Override
				public void callback() {
					sendUnityMsg(data,kb);
				}
			};
		} else if (onDone.equals("msgAndRestart") && data.containsKey("msgTarget") && data.containsKey("msgFn")) {
			return new Cb() {
				@Override
				public void callback() {
					sendUnityMsg(data,kb);
					kb.restart();
				}
			};
		}
		return new Cb() {
			@Override
			public void callback() {}
		};
	}

	private static final void sendUnityMsg(HashMap data,Kb kb) {
		// msgPara from the config is the default message, or "" when absent.
		String msg = data.containsKey("msgPara") ? (String)data.get("msgPara") : "";
		String target = (String)data.get("msgTarget");
		String fn = (String)data.get("msgFn");
		if (kb.getPara() != null) { //参数优先级高于配置文件
			msg = kb.getPara();
			// A para with exactly three comma parts sets target, method and message, so
			// "Obj,OnDone,gold_ad" sends gold_ad to Obj.OnDone. Any other shape is sent whole as
			// the message to the configured target.
			if (msg.indexOf(",") > 0) {
				String strs[] = msg.split(",");
				if (strs.length == 3) {
					target = strs[0];
					fn = strs[1];
					msg = strs[2];
				}
			}
		}
		logi("===>sendUnity:" + target + "." + fn + "(" + msg + ")");
		unitySendMessage(target,fn,msg);
		// Cuts the stored para at the first "_ad". After "Obj,OnDone,gold_ad" the Kb keeps "gold",
		// and the next run sends "gold" to the configured target.
		int index = msg.indexOf("_ad");
		if (index >= 0 && kb.getPara() != null) {
			kb.setPara(msg.substring(0,index));
		}
	}

	/**
	 * 获取kb
	 * @param btype
	 * @return
	 */
	public static final Kb getKb(String btype) {
		return kbMap.get(btype);
	}

	/**
	 * 显示插屏
	 * @param key
	 * @param klev
	 * @param para
	 */
	public static final void showKds(String key,int klev,String para) {
		showKds(key,klev,para,null);
	}

	/**
	 * This two-argument overload does nothing.
	 */
	public static final void showKds(String key,int klev){}

	public static final void showKds(String key,int klev,String para,String back) {
		if (AD_OPEN) {
			logi("===> showKds " + key + "," + klev + ",b:" + AppVersion.code() + ",p:" + para + ",back:" + back);
			// In normal mode klev is looked up in the kdStrategy tables, and a klev found in no
			// group passes.
			if (isTest() == 0 && !checkStrategy(klev,"kdStrategy",true)) {
				logi("===> showKds strategy false");
				return;
			}
			Kb kb = getKb(key);
			if (kb == null) {
				loge("[ERR] ==> showKds no adsType:" + key);
				return;
			}
			// Comm is told before any backup is chosen, so it sees the original key.
			Comm.onShowKds(key,klev,para,back);
			// The backup is used only when the main key is not ready and the backup key has a timer.
			if (!isReady(key) && back != null && getKb(back) != null) {
				logi("===> go backup:"+back);
				kb = getKb(back);
			}
			// para goes to whichever Kb runs. runOnce cancels that Kb's pending delayed run before
			// it runs the task and the done callback.
			kb.setPara(para);
			kb.runOnce();
		}

	}

	public static final void pay(String para,int vcount,String extra) {
		Kc.pay(para,vcount,extra);
	}

	public static final void payWithSuc(String para,int vcount,String extra,String ftar,String ffun) {
		Kc.pay(para,vcount,extra);
	}

	/**
	 * 检查是否在策略范围中
	 * @param adId
	 * @param adType
	 * @param noval 未匹配时的返回值
	 * @return
	 */
	public static boolean checkStrategy(int adId,String adType,boolean noval) {
		// config[adType] maps each version code to groups keyed "0", "1" and so on. In each group,
		// entry "0" is a percentage and entries "1" onward are ids.
		HashMap<String,HashMap<String,HashMap<String,String>>> vers = (HashMap<String,HashMap<String,HashMap<String,String>>>)config.get(adType);
		if (vers == null) {
			loge("[ERR] ===> noVer error. c:" + adType);
			return false;
		}
		// Strategy tables are keyed by the string form of AppVersion.code(), so the config must hold
		// one table per value it can return.
		HashMap<String,HashMap<String,String>> iids = vers.get(""+AppVersion.code());
		if (iids == null) {
			loge("[ERR] ===> noVer error:" + AppVersion.code() + "|" + adType + "|" + adId);
			return false;
		}
		String idstr;
		HashMap<String,String> destIids;
		int dest;
		for (int i=0;i<100;i++) {
			destIids = iids.get(String.valueOf(i));
			if (destIids == null) {
				break;
			}
			// dest is a chance in percent: with 30, a draw in [0,100) passes when it is at most
			// 30, about 30 percent of calls.
			dest = Integer.parseInt(destIids.get("0"));
			for (int j=1;j<100;j++) {
				idstr = destIids.get(String.valueOf(j));
				if (idstr == null) {
					break;
				}
				// The first group that lists adId decides, and later groups are not checked.
				if (idstr.equals(String.valueOf(adId))) {
					Random random = new Random();
					double sspos = random.nextDouble() * 100;
					if (sspos > dest) {
						return false;
					} else {
						return true;
					}
				}
			}
		}
		// The fallback noval applies only when the id is in no group. A missing adType or a
		// missing entry for AppVersion.code() returns false instead.
		return noval;
	}

	public static void onEvent(String event,String label,int value) {
		if (mainActivity != null) {
			Kc.onEvent(mainActivity, event,label,value);
		}
	}

	public static void use(String item,int count,int money) {
		Kc.use(item,count,money);
	}

	public static void buy(String item,int count,int money) {
		Kc.buy(item,count,money);
	}

	public static void failLevel(String level) {
		Kc.failLevel(level);
	}

	public static void finishLevel(String level) {
		Kc.finishLevel(level);
	}

	public static void startLevel(String level) {
		Kc.startLevel(level);
	}

	private static String getProcessName() {
	    try {
	        // Reads the name from /proc/<pid>/cmdline. Any failure is logged and returns null,
	        // which isMain treats as not main.
	        File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
	        BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
	        String processName = mBufferedReader.readLine().trim();
	        mBufferedReader.close();
	        return processName;
	    } catch (Exception e) {
	        loge(e.getMessage());
	        return null;
	    }
	}
}
