/*
 * Stores one int per key in the game_lib_pref preferences. In daily mode each save also stamps
 * today's date, and a read on any other day returns the default.
 */
package gamelib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * SharedPreferences里的一个Integer;daily为true时,值与保存的日期一起保存,换天后读出默认值
 */
public class PrefUtil {

    private final SharedPreferences sp;
    private final String key;
    private final boolean daily;

    public PrefUtil(Context context, String key, boolean daily) {
        this.sp = context.getSharedPreferences("game_lib_pref", Context.MODE_PRIVATE);
        this.key = key;
        this.daily = daily;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public Integer lGetValue(Integer defValue) {
        // For example, if 3 was saved on 20000101 and is read today, the dates differ and defValue
        // is returned; the stored 3 stays until the next save.
        if (daily && !today().equals(sp.getString(key + "_day", ""))) {
            return defValue;
        }
        return Integer.valueOf(sp.getInt(key, defValue.intValue()));
    }

    public void lSaveValue(Integer value) {
        sp.edit().putInt(key, value.intValue()).putString(key + "_day", today()).apply();
    }
}
