/*
 * Holds shared helpers for mapping cursor rows onto objects through reflection, finding child and
 * ancestor views, reading and writing SharedPreferences values, and deleting files recursively.
 * Cursor mapping discovers each class's one-argument public setters once and keeps them in a
 * static cache keyed by class. Each cached setter pairs the method with a reader for its parameter
 * type, and later mappings of the same class reuse it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class ViewUtils {
    private final static String TAG = ViewUtils.class.getSimpleName();

    /**
     * 缓存当前类所有的set方法
     */
    private static HashMap<Class<?>, HashMap<String, ColumnSetter>> setterCache = new HashMap<Class<?>, HashMap<String, ColumnSetter>>();

    /**
     * Creates the object through its no-argument constructor, then calls one setter for each
     * requested column. An unmatched column throws IllegalAccessError. A failed instantiation or
     * setter call is only logged, so the result may be null or partly filled.
     */
    public static <T> T cursorToObject(Class<T> claz, Cursor cursor, String[] cols) {
        T obj = null;
        try {
            obj = claz.newInstance();
        } catch (Exception e) {
            Log.e(TAG, null, e);
        }
        HashMap<String, ColumnSetter> methods = getSetters(claz);
        for (String col : cols) {
            // Both sides are lowercased, so the column "pageNo" and the method setPageNo both
            // become the key "pageno".
            ColumnSetter setter = methods.get(col.toLowerCase(Locale.getDefault()));
            if (null == setter) {
                throw new IllegalAccessError("Can't find \"" + col + "\"+ setter for " + claz + ".");
            }
            try {
                setter.method.invoke(obj, setter.readValue(cursor, col));
            } catch (Exception e) {
                Log.e(TAG, null, e);
            }
        }
        return obj;
    }

    /**
     * Builds the map of lowercased property name to ColumnSetter on the first request for a class,
     * then returns the cached map. Only public methods named set*, taking exactly one parameter of
     * a supported type, are kept.
     */
    private static HashMap<String, ColumnSetter> getSetters(Class<?> claz) {
        HashMap<String, ColumnSetter> map = setterCache.get(claz);
        if (null == map) {
            map = new HashMap<String, ViewUtils.ColumnSetter>();
            for (Method method : claz.getMethods()) {
                String name = method.getName();
                if (name.startsWith("set")) {
                    // 不是有且仅有一个参数的故过虑
                    Class<?>[] types = method.getParameterTypes();
                    if (types.length != 1) {
                        continue;
                    }
                    // Strips the "set" prefix, for example setTitle becomes "title". If two
                    // supported setters produce the same key, the later one listed by getMethods
                    // replaces the earlier one.
                    name = name.substring(3).toLowerCase(Locale.getDefault());
                    ColumnSetter setter = ColumnSetter.createSetter(method, types[0]);
                    if (null != setter) {
                        map.put(name, setter);
                    }
                }
            }
            setterCache.put(claz, map);
            return map;
        } else {
            return map;
        }
    }

    /**
     * 获取当前View的父View
     * 
     * @param v
     * @param deep
     *            深度（-1表示获取到最顶端根节点，0表示直接父类View，n表示n层父类节点）
     * @return
     */
    public static View getParent(View v) {
        return getParent(v, 0);
    }

    /**
     * A deep of 0 returns the direct parent, and -1 returns the root view. For larger values, the
     * loop climbs one level per step. For example, deep 1 returns the grandparent, because t
     * starts at 1 and p has already moved up once. Returns null when the tree ends before reaching
     * that depth.
     */
    public static View getParent(View v, int deep) {
        if (deep < -1) {
            throw new IllegalArgumentException("deep must be >= -1 ");
        } else {
            if (0 == deep) {
                return (View) v.getParent();
            } else if (-1 == deep) {
                return v.getRootView();
            } else {
                int t = 1;
                ViewParent p = v.getParent();
                while (null != p && null != (p = p.getParent())) {
                    if (t++ == deep) {
                        return (View) p;
                    }
                }
                return null;
            }
        }
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException at the caller's
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T v(View v, int resId) {
        return (T) v.findViewById(resId);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T v(Activity activity, int resId) {
        return (T) activity.findViewById(resId);
    }

    /**
     * Dispatches on the boxed class name, so value must not be null. Only Integer, Boolean,
     * String, Float and Long are stored; any other type writes nothing, though commit still runs.
     * commit writes synchronously.
     */
    public static void SaveConfig(Context context, String filename, String key, Object value) {
        String className = value.getClass().getName().toLowerCase(Locale.getDefault());
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        if ("java.lang.integer".equals(className))
            editor.putInt(key, (Integer) value);
        else if ("java.lang.boolean".equals(className))
            editor.putBoolean(key, (Boolean) value);
        else if ("java.lang.string".equals(className))
            editor.putString(key, (String) value);
        else if ("java.lang.float".equals(className))
            editor.putFloat(key, (Float) value);
        else if ("java.lang.long".equals(className))
            editor.putLong(key, (Long) value);
        editor.commit();
    }

    public static int GetIntConfig(Context context, String filename, String key) {
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key yields 0, the same value getInt would give with the default of 0.
        return share.contains(key) ? share.getInt(key, 0) : 0;
    }

    public static String GetStringConfig(Context context, String filename, String key) {
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        // A missing key yields the empty string, and GetBooleanConfig likewise yields false.
        return share.getString(key, "");
    }

    public static boolean GetBooleanConfig(Context context, String filename, String key) {
        SharedPreferences share = context.getSharedPreferences(filename, Context.MODE_PRIVATE);
        return share.getBoolean(key, false);
    }

    /**
     * Pairs a setter method with a reader that pulls the matching typed value out of the cursor by
     * column name.
     */
    abstract static class ColumnSetter {
        Method method;

        ColumnSetter(Method method) {
            this.method = method;
        }

        abstract Object readValue(Cursor cursor, String col);

        // 如果需要扩充支持的类型，在这添加相应的分支即可
        static ColumnSetter createSetter(Method method, Class<?> paramType) {
            // Matches on the parameter type's name. Primitives appear as "int", "float" and so on,
            // and "[B" is the JVM name of byte[]. Boxed types such as Integer do not match, so
            // their setters are never registered.
            if ("int".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getInt(cursor.getColumnIndex(col));
                    }
                };
            } else if ("java.lang.String".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getString(cursor.getColumnIndex(col));
                    }
                };
            } else if ("float".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getFloat(cursor.getColumnIndex(col));
                    }
                };
            } else if ("short".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getShort(cursor.getColumnIndex(col));
                    }
                };
            } else if ("long".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getLong(cursor.getColumnIndex(col));
                    }
                };
            } else if ("[B".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getBlob(cursor.getColumnIndex(col));
                    }
                };
            } else if ("double".equals(paramType.getName())) {
                return new ColumnSetter(method) {
                    @Override
                    Object readValue(Cursor cursor, String col) {
                        return cursor.getDouble(cursor.getColumnIndex(col));
                    }
                };
            }
            // A null result keeps the method out of the cache. Any column that needs it then makes
            // cursorToObject throw.
            return null;
        }
    }
    
    /**
     * Returns 1 when the file existed and 0 otherwise, without checking whether the deletions
     * succeeded.
     */
    public  int deleteFile(File file){ 
        if (file.exists()){//判断文件是否存在 
            if (file.isFile()){    //判断是否是文件 
                file.delete();        //删除文件 
            }else if (file.isDirectory()){//否则如果它是一个目录 
                // Children are deleted first, because File.delete cannot remove a directory that
                // still has contents.
                File[] files = file.listFiles();    //声明目录下所有的文件 files[]; 
                for (int i = 0;i < files.length;i++){//遍历目录下所有的文件 
                    this.deleteFile(files[i]);//把每个文件用这个方法进行递归删除 
                } 
                file.delete();//删除文件夹
            } 
            return 1; 
        }else{ 
            System.out.println("file not exist:" + file);
            return 0; 
        } 
    } 
}
