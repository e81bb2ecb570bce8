package com.elnoren.download.book;

import com.elnoren.pathserver.PathCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link PathCallback}注册机。<br>
 * 外部调用者可以通过此类注册一个{@link PathCallback}，并且通过唯一识别号获取<br>
 */
public class PathRequestRegistry {

    /**
     * One static map is shared across the process and is not synchronized. Entries stay until
     * removed.
     */
    private static Map<String, PathCallback> pathRequests = new HashMap<String, PathCallback>();
    
    /**
     * 注册一个{@link PathCallback}
     * 
     * @param id 唯一识别号
     * @param callback {@link PathCallback}
     */
    public static void put(String id, PathCallback callback) {
        // An existing id is overwritten, and the earlier callback is dropped.
        pathRequests.put(id, callback);
    }
    
    /**
     * 根据唯一识别号拿出已注册的{@link PathCallback}
     * @param id 唯一识别号
     * @return {@link PathCallback}
     */
    public static PathCallback get(String id) {
        return pathRequests.get(id);
    }
    
    /**
     * 唯一识别号是否对应已注册的{@link PathCallback}
     * @param id 唯一识别号
     * @return true or false
     */
    public static boolean contains(String id) {
        return pathRequests.containsKey(id);
    }
    
    /**
     * 移除已注册的{@link PathCallback}
     * @param id 唯一识别号
     * @return {@link PathCallback}
     */
    public static PathCallback remove(String id) {
        // Returns null when nothing was registered under the id.
        return pathRequests.remove(id);
    }
    
}
