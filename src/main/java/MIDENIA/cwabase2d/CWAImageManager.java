/*
 * Static cache of numbered images, each with a reference count; init sizes the tables and must run
 * before any other call. getImg loads on first use and counts each use. removeImg lowers the count
 * but keeps the image. releaseImg frees images whose count has reached zero, either for one index
 * or in a sweep over all entries.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWATools;

import javax.microedition.lcdui.Image;

/**
 * 资源管理，释放掉不需要的资源
 */
public class CWAImageManager {

    private static Image[] Img;
    private static byte[] ImgCount;
    private static int ImgSize;

    public static void init(int imgnum) {
        ImgSize = imgnum;
        Img = new Image[ImgSize];
        ImgCount = new byte[ImgSize];
    }

    /**
     * 获取图片并增加引用计数，未加载时先加载
     */
    public static Image getImg(int index) {
        if (Img[index] == null) {
            // Loads from the /data/img/ directory under the name img_ followed by the index, so
            // index 7 gives img_7.
            Img[index] = CWATools.createImage("/data/img/", "img_" + index);
        }
        ImgCount[index]++;
        return Img[index];
    }

    /**
     * 减少引用计数，不释放图片
     *
     * @param index
     */
    public static void removeImg(int index) {
        ImgCount[index]--;
        if (ImgCount[index] <= 0) {
            ImgCount[index] = 0;
        }
    }

    /**
     * 减少引用计数，计数为零时释放图片
     *
     * @param index
     * @return 是否已释放
     */
    public static boolean releaseImg(int index) {
        boolean released = false;
        ImgCount[index]--;
        if (ImgCount[index] <= 0) {
            ImgCount[index] = 0;
            Img[index] = null;
            released = true;
        }
        return released;
    }

    /**
     * 释放所有未被引用的图片
     */
    public static void releaseImg() {
        for (int i = 0; i < ImgSize; i++) {
            if (ImgCount[i] <= 0) {
                ImgCount[i] = 0;
                Img[i] = null;
            }
        }
    }

    /**
     * Drops every image whatever its count while keeping the arrays; after destroy, init must run
     * again before use.
     */
    public static void clear(){
        for (int i = 0; i < ImgSize; i++) {
            ImgCount[i] = 0;
            Img[i] = null;
        }
    }
    
    public static void destroy() {
        Img = null;
        ImgCount = null;
    }
}
