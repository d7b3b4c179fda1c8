/*
 * A process-wide singleton that holds three lists: max values, selected images and temporarily
 * selected images. close clears all three and drops the instance, so the next getInstance builds
 * new empty lists.
 */
package com.belnenia.yltt.common.view.photo.util;

import com.belnenia.yltt.common.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
    private static Bimp instance = null;

    public List<Integer> max = null;

    public List<ArrayList<ImageItem>> selectBitmap = null;

    public List<ArrayList<ImageItem>> tempSelectBitmap = null;

    private Bimp() {
        max = new ArrayList<Integer>();
        selectBitmap = new ArrayList<ArrayList<ImageItem>>();
        tempSelectBitmap = new ArrayList<ArrayList<ImageItem>>();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static Bimp getInstance() {
        if (instance == null) {
            instance = new Bimp();
        }
        return instance;
    }

    public void close(){
        LogUtil.e("bimp --> close");
        max.clear();
        selectBitmap.clear();
        tempSelectBitmap.clear();
        instance = null;
    }
}
