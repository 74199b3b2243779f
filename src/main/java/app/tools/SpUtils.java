/*
 * Stores and reads values in named private SharedPreferences files in three formats: single
 * primitives or strings chosen by the runtime type of the value, lists as a Gson JSON array, and
 * arbitrary objects as Java-serialised bytes in Base64. Each reader only understands what its
 * matching writer stored for a key: getValue with putValue, getDataList with putDataList,
 * getObject with putObject. The list methods open preferences through the DTApplication instance
 * instead of a passed Context. Failures are caught inside, so reads fall back to null or an empty
 * list, and writes are skipped or logged.
 */
package app.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.elrania.app.im.log.DTLog;
import me.elrania.app.im.manager.DTApplication;

/**
 * Used to set/get a variable in shared-preference.
 * 获取保存在Sharedpreferences中的变量
 */
public class SpUtils {
    /**
     * 获取sp中保存的数据
     * @param context
     * @param spName sp名字
     * @param member 获取属性名称
     * @param defaultValue 默认值
     * @return 返回的数据值
     */
    public static Object getValue(Context context, String spName, String member, Object defaultValue){
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // The default's runtime type picks the getter, so a null default or any other type, such
        // as Double, returns null. A stored value of a different type makes SharedPreferences
        // throw ClassCastException, which is not caught here.
        if(defaultValue instanceof String){
            return sp.getString(member, (String) defaultValue);
        }else if(defaultValue instanceof Integer){
            return sp.getInt(member, (Integer) defaultValue);
        }else if(defaultValue instanceof Boolean){
            return sp.getBoolean(member, (Boolean) defaultValue);
        }else if(defaultValue instanceof Float){
            return sp.getFloat(member, (Float) defaultValue);
        }else if(defaultValue instanceof Long){
            return sp.getLong(member, (Long) defaultValue);
        }
        return null;
    }

    public static <T> List<T> getDataList(String spName, String keyCode, Class<T> clazz){
        SharedPreferences sharedPreferences =
                DTApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        List<T> dataList = new ArrayList<T>();
        String strJson = sharedPreferences.getString(keyCode, null);
        // A missing key gives an empty list, never null.
        if (null == strJson) {
            return dataList;
        }
        Log.d(keyCode,"getDataList, json:"+strJson);
        try {
            Gson gson = new Gson();
            // Each array element is converted separately with Gson. If the text is not an array
            // nothing is added, and if an element fails the loop stops, keeping the items
            // converted before it.
            JsonArray array = new JsonParser().parse(strJson).getAsJsonArray();
            for (JsonElement jsonElement : array) {
                dataList.add(gson.fromJson(jsonElement, clazz));
            }
        } catch (Exception e) {
            Log.e("SPUtils","Exception : " + e.getMessage());
        }
        return dataList;
    }

    public static Object getObject(String spName, String keyCode, Context context){
        Object obj = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            String productBase64 = sharedPreferences.getString(keyCode, null);
            // A missing key returns null, as does any Base64 decode or deserialisation failure
            // below, which is decoded with the same flags putObject used to encode.
            if(productBase64==null)
                return obj;

            //读取字节
            byte[] base64 = Base64.decode(productBase64.getBytes(), Base64.NO_PADDING);

            //封装到字节流
            bais = new ByteArrayInputStream(base64);
            //再次封装
            ois = new ObjectInputStream(bais);
            //读取对象
            obj = ois.readObject();
        } catch (Exception e) {
            // 读取失败时返回已读到的值（通常为null）
        }finally {
            if(ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bais != null) {
                try {
                    bais.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return obj;
    }

    /**
     * 保存数据到sp中
     * @param context
     * @param spName  sp名
     * @param member  成员值
     * @param defaultValue 保存的值
     */
    public static void putValue(Context context, String spName, String member, Object defaultValue){
        // A null value is ignored, so this method cannot remove a key.
        if (defaultValue == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        // The type order mirrors getValue. Any other type is saved as its toString text, which
        // getValue can read back only when given a String default.
        if(defaultValue instanceof String){
            editor.putString(member, (String) defaultValue);
        }else if(defaultValue instanceof Integer){
            editor.putInt(member, (Integer) defaultValue);
        }else if(defaultValue instanceof Boolean){
            editor.putBoolean(member, (Boolean) defaultValue);
        }else if(defaultValue instanceof Float){
            editor.putFloat(member, (Float) defaultValue);
        }else if(defaultValue instanceof Long){
            editor.putLong(member, (Long) defaultValue);
        }else{
            //you can add other type
            editor.putString(member, defaultValue.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, unlike
        // the commit used by the list and object writers.
        editor.apply();
    }

    public static <T> void putDataList(String spName, String keyCode, List<T> dataList){
        // A null list leaves the stored value untouched; an empty list is saved as "[]".
        if (null == dataList){
            return;
        }
        SharedPreferences.Editor editor =
                DTApplication.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        try {
            Gson gson = new Gson();
            String strJson = gson.toJson(dataList);
            Log.d(keyCode,"setDataList, json:"+strJson);
            editor.putString(keyCode, strJson);
            // commit writes synchronously on the calling thread.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * obj and everything it references must be Serializable. Otherwise writeObject throws, the
     * failure is only logged and nothing is saved.
     */
    public static void putObject(String spName, String keyCode, Context context, Object obj){
        if (obj == null){
            return;
        }
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            //第一步，使用ByteArrayOutputStream封装字节流
            baos = new ByteArrayOutputStream();
            //第二步，使用对象流进行封装
            oos = new ObjectOutputStream(baos);
            //第三步，调用对象流的方法写对象
            oos.writeObject(obj);
            SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            //第四步，把流对象转换成字符串
            String productBase64 = new String(Base64.encode(baos.toByteArray(), Base64.NO_PADDING));
            SharedPreferences.Editor editor = sharedPreferences.edit();
            //第五部，保存
            editor.putString(keyCode, productBase64);
            editor.commit();
            DTLog.i("SPUtils","sp save object succeed ");
        } catch (Exception e) {
            DTLog.i("SPUtils","sp save object fail ");
            e.printStackTrace();
        }finally {
            // Streams are closed in reverse order of creation, and close errors are only printed.
            if(oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
