/*
 * Builds a group avatar by tiling up to nine member images into one square bitmap, then saves it
 * in the "avatar" cache directory. assembleAvatar packs the request into an AvatarInfo and posts
 * it to a single background thread. There, AvatarRequestRunnable gives each member that has no URI
 * a generated letter avatar. AvatarManager then starts one LoadImageTask per URI that is not
 * already loading. Each task ends through finishLoad whether it succeeds, fails or is cancelled,
 * substituting a letter bitmap when no image arrives. finishLoad runs on the background thread,
 * fills every pending member that uses that URI, and composes, saves and reports each request
 * whose members are now all filled. init must be called before getInstance or any static method,
 * since it sets the shared context.
 */
package cn.rongcloud.rce.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.View;

import cn.rongcloud.rce.lib.log.RceLog;

import com.talrira.business.contact.IContactProvider;

import io.rong.common.FileUtils;
import io.rong.imageloader.cache.disc.DiskCache;
import io.rong.imageloader.cache.memory.MemoryCache;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.assist.ImageSize;
import io.rong.imageloader.core.listener.ImageLoadingListener;
import io.rong.imageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PortraitUtils {

    private static final String TAG = "PortraitUtils";
    private static final String AVATAR = "avatar";
    private static PortraitUtils sInstance;
    private static Context context;
    /**
     * These sizes are shared statics: each createPortrait call overwrites them, and mixtureBitmap
     * reads them for layout.
     */
    private static int PORTRAIT_SIZE = 48;
    private static int PORTRAIT_DIVIDER_1 = 1;
    private static int PORTRAIT_DIVIDER_2 = 2;
    private static int PORTRAIT_CORNER_2 = 2;
    private AvatarManager avatarManager = new AvatarManager();

    /**
     * Backed by one HandlerThread, so AvatarRequestRunnable and every finishLoad body run one at a
     * time; this is what keeps avatarRequestList and loadingUrlList consistent.
     */
    private Handler bgHandler;
    private String avatarPath;

    private PortraitUtils(Context ctx) {
        context = ctx;
        avatarPath = FileUtils.getCachePath(ctx, AVATAR);

        HandlerThread thread = new HandlerThread("BackgroundThread");
        thread.start();

        bgHandler = new Handler(thread.getLooper());
    }

    /**
     * Sets the static context used by deleteGroupPortrait and the other static helpers, and starts
     * the background thread; getInstance returns null until this has run.
     */
    public static void init(Context context) {
        sInstance = new PortraitUtils(context);
    }

    public static PortraitUtils getInstance() {
        return sInstance;
    }

    /**
     * The dividers and the corner must be converted from dip before mixtureBitmap runs, because it
     * reads them from the statics instead of taking them as arguments.
     */
    private Bitmap createPortrait(Context context, int avatarSize, Bitmap... bitmaps) {
        PORTRAIT_SIZE = avatarSize;
        PORTRAIT_DIVIDER_1 = PortraitUtils.dip2px(context, 1);
        PORTRAIT_DIVIDER_2= PortraitUtils.dip2px(context, 2);
        PORTRAIT_CORNER_2 = PortraitUtils.dip2px(context, 2);
        Bitmap mixtureBitmap = Bitmap.createBitmap(PORTRAIT_SIZE, PORTRAIT_SIZE, Bitmap.Config.ARGB_8888);
        return mixtureBitmap(context, mixtureBitmap, bitmaps);
    }

    private static Bitmap mixtureBitmap(Context context, Bitmap bitmap, Bitmap... bitmaps) {

        float x, y;
        // extract is the drawable width inside the outer margin; with 48 px and a divider of 2 px
        // it is 48 - 4 = 44.
        float extract = PORTRAIT_SIZE - (PORTRAIT_DIVIDER_2 * 2);
        float size = bitmaps.length;
        float width, height;
        // 同一行内头像的水平间距与行间距
        float dividerX, dividerY;

        int lineNum;
        int lineLength;
        int remainder;
        // Example: nine images at 48 px with dividers of 1 and 2 give tiles of (44 - 2) / 3 = 14,
        // placed at x = 2, 17 and 32, which leaves 2 px on the right.
        if (size > 6) {
            // remainder is the number of tiles in the first row: 7 images give 1, so a single
            // image sits centred above two full rows of three.
            remainder = (int) size % 3 == 0 ? 3 : (int) size % 3;
            lineNum = 3;
            lineLength = 3;
            width = (extract - (2 * PORTRAIT_DIVIDER_1)) / 3;
            height = width;
            x = PORTRAIT_DIVIDER_2;
            y = PORTRAIT_DIVIDER_2;
            dividerX = PORTRAIT_DIVIDER_1;
            dividerY = PORTRAIT_DIVIDER_1;
        } else if (size <= 6 && size > 4) {
            remainder = (int) size % 3 == 0 ? 3 : (int) size % 3;
            lineNum = 2;
            lineLength = 3;
            width = (extract - (2 * PORTRAIT_DIVIDER_1)) / 3;
            height = width;
            x = PORTRAIT_DIVIDER_2;
            // Two rows of three are centred vertically, with gap PORTRAIT_DIVIDER_2 between them.
            y = ((PORTRAIT_SIZE - (2 * width)) - PORTRAIT_DIVIDER_2) / 2f;
            dividerX = PORTRAIT_DIVIDER_1;
            dividerY = PORTRAIT_DIVIDER_2;
        } else if (size <= 4 && size > 2) {
            remainder = (int) size % 2 == 0 ? 2 : (int) size % 2;
            lineNum = 2;
            lineLength = 2;
            width = (extract - (1 * PORTRAIT_DIVIDER_2)) / 2;
            height = width;
            x = PORTRAIT_DIVIDER_2;
            y = PORTRAIT_DIVIDER_2;
            dividerX = PORTRAIT_DIVIDER_2;
            dividerY = PORTRAIT_DIVIDER_2;
        } else {
            // For one or two images a single row is used; a count of 0 also lands here with
            // remainder 2 and draws only the background.
            remainder = (int) size % 2 == 0 ? 2 : (int) size % 2;
            lineNum = 1;
            lineLength = remainder;
            width = (extract - ((remainder - 1) * PORTRAIT_DIVIDER_1)) / remainder;
            height = width;
            x = PORTRAIT_DIVIDER_2;
            y = ((PORTRAIT_SIZE - (1 * width)) / 2f);
            dividerX = PORTRAIT_DIVIDER_1;
            dividerY = PORTRAIT_DIVIDER_1;
        }
        // A full first row starts at the margin, while a partial one is centred: for 5 images, 2
        // tiles plus one gap are centred in the width.
        if (remainder == lineLength) {
            x = PORTRAIT_DIVIDER_2;
        } else {
            x = (bitmap.getWidth() - (width * remainder) - ((remainder - 1) * dividerX)) / 2f;
        }
        Canvas canvas = new Canvas(bitmap);
        Paint border = new Paint();
        RectF canvasRect = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
        border.setAntiAlias(true);
        border.setColor(Color.argb(255, 221, 223, 225));
        canvas.drawARGB(0, 0, 0, 0);
        // Fills a light grey rounded rectangle behind the tiles, so the gaps between them show
        // this colour.
        canvas.drawRoundRect(canvasRect, PORTRAIT_CORNER_2, PORTRAIT_CORNER_2, border);

        // Each image is cropped and scaled to a tile; lineNum reaching 0 ends the loop after the
        // last row even if more bitmaps were passed.
        for (int i = 0; lineNum > 0 && i < size; i++) {
            remainder--;
            bitmaps[i] = ThumbnailUtils.extractThumbnail(bitmaps[i], (int) width, (int) height);
            try {
                canvas.drawBitmap(bitmaps[i], x, y, null);
            } catch (Exception e) {
                RceLog.e(TAG, "drawBitmap exception");
                // When one draw fails, the bitmap is returned with only the tiles drawn so far.
                return bitmap;
            }

            // Once a row is used up, every later row holds lineLength tiles and starts again at
            // the left margin.
            if (remainder == 0) {
                lineNum--;
                remainder = lineLength;
                x = PORTRAIT_DIVIDER_2;
                y = y + bitmaps[i].getHeight() + dividerY;
            } else {
                x = x + bitmaps[i].getWidth() + dividerX;
            }
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    public static int dip2px(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 1 dip at density 1.5 gives 1.5 + 0.5 = 2.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static void deleteGroupPortrait(String groupid) {
        final String cachePath = FileUtils.getCachePath(context, AVATAR);
        String uri = "file://" + cachePath + "/" + groupid;
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // The key uses size 80x80 and the same URI form as the entry finishLoad evicts, so both
        // refer to the same memory cache entry.
        final String cacheSaveKey = MemoryCacheUtils.generateKey(uri, new ImageSize(80, 80));
        File file = diskCache.get(uri);
        if (file != null && file.exists()) {
            diskCache.remove(uri);
        }

        File f = new File(cachePath, groupid);
        if (f.exists()) {
            RceLog.d(TAG, "deleteGroupPortrait delete file " + f.getAbsolutePath());
            f.delete();
        }

        if (memoryCache.get(cacheSaveKey) != null) {
            memoryCache.remove(cacheSaveKey);
        }
    }

    public static String getGroupPortraitPath() {
        final String cachePath = FileUtils.getCachePath(context, AVATAR);
        return cachePath;
    }

    public static Uri getGroupPortraitUri(String groupid) {
        final String cachePath = FileUtils.getCachePath(context, AVATAR);
        File file = new File(cachePath, groupid);

        // Returns null when no composed file exists yet for this group.
        if (file.exists()) {
            return Uri.fromFile(file);
        }

        return null;
    }

    /**
     * 合成头像并缓存
     *
     * @param avatarId   合成头像的id
     * @param list       需要合成的用户列表，生成头像
     * @param avatarSize 要合成的头像的尺寸
     * @param callback   头像合成结束后的回调
     */
    public void assembleAvatar(String avatarId, int avatarSize, CreatePortraitCallback callback, List<IContactProvider.UserInfo> list) {

        AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.avatarId = avatarId;
        avatarInfo.avatarSize = avatarSize;
        avatarInfo.callback = callback;

        // Only the first nine members are used, since nine is the largest grid mixtureBitmap lays
        // out.
        for (int i = 0; i < 9 && i < list.size(); i++) {
            AvatarInfo.MemberAvatar avatar = new AvatarInfo.MemberAvatar();
            IContactProvider.UserInfo userInfo = list.get(i);
            avatar.id = userInfo.getImid();
            avatar.name = userInfo.getName();
            avatar.uri = userInfo.getAvatar();
            avatarInfo.memberAvatarList.add(avatar);
        }
        AvatarRequestRunnable avatarRequestRunnable = new AvatarRequestRunnable(avatarInfo);
        // The work is done on the background thread; this method returns at once, and the result
        // arrives through callback.
        bgHandler.post(avatarRequestRunnable);
    }

    public interface CreatePortraitCallback {
        void onCreated(Bitmap bitmap, File file);

        void onError();
    }

    public static class AvatarInfo {
        public String avatarId;
        public int avatarSize;
        public CreatePortraitCallback callback;
        public List<MemberAvatar> memberAvatarList = new ArrayList<>();
        /**
         * Counts the members whose bitmap is set; the request is complete once this equals
         * memberAvatarList.size().
         */
        public int finishCount = 0;

        public static class MemberAvatar {
            public String id;
            public String name;
            public String uri;
            public Bitmap bitmap;
        }
    }

    public class AvatarManager {

        /**
         * 合成头像的等待列表
         */
        public List<AvatarInfo> avatarRequestList = new ArrayList<>();
        /**
         * 正在下载的头像地址列表
         */
        public List<String> loadingUrlList = new ArrayList<>();

        private AvatarManager() {
        }

        /**
         * 发起网络下载
         */
        public void loadImage(AvatarInfo avatarInfo) {
            // The request is recorded before any load starts, so finishLoad can find it even when
            // an image arrives at once.
            avatarRequestList.add(avatarInfo);
            for (AvatarInfo.MemberAvatar avatar : avatarInfo.memberAvatarList) {
                // A URI already loading is not requested again; its member is filled when that
                // load's finishLoad scans every pending request.
                if (loadingUrlList.contains(avatar.uri)) {
                    //已经在下载
                } else {
                    loadingUrlList.add(avatar.uri);
                    //开始网络下载
                    LoadImageTask loadImageTask = new LoadImageTask();
                    loadImageTask.avatarUrl = avatar.uri;
                    loadImageTask.load(avatar.name, avatar.id);
                }
            }
        }

        /**
         * 下载完成
         */
        public void finishLoad(final LoadImageTask loadImageRunnable) {
            // Loader callbacks may run on another thread, so the shared lists are touched only
            // inside this post to the background thread.
            bgHandler.post(new Runnable() {
                @Override
                public void run() {
                    //找到使用这个头像的合成请求
                    for (AvatarInfo info : avatarRequestList) {
                        for (AvatarInfo.MemberAvatar memberAvatar : info.memberAvatarList) {
                            if (memberAvatar.uri.equals(loadImageRunnable.avatarUrl)) {
                                // The null check ensures that each member is counted once in
                                // finishCount, even when the same URI finishes more than once.
                                if (memberAvatar.bitmap == null) {
                                    memberAvatar.bitmap = loadImageRunnable.bitmap;
                                    info.finishCount += 1;
                                }
                            }
                        }
                    }
                    // Removing the URI lets a later request load it again instead of waiting on a
                    // load that has already finished.
                    loadingUrlList.remove(loadImageRunnable.avatarUrl);

                    List<AvatarInfo> finishList = new ArrayList<>();
                    MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();

                    for (AvatarInfo info : avatarRequestList) {
                        if (info.finishCount == info.memberAvatarList.size()) {
                            Bitmap[] bitmaps = new Bitmap[info.memberAvatarList.size()];
                            for (int i = 0; i < info.memberAvatarList.size(); i++) {
                                bitmaps[i] = info.memberAvatarList.get(i).bitmap;
                            }
                            Bitmap portrait = createPortrait(context, info.avatarSize, bitmaps);
                            // Evicts the memory-cache entry for the group file before it is
                            // rewritten, so views load the new image instead of the old one.
                            memoryCache.remove(MemoryCacheUtils.generateKey("file://" + avatarPath + "/" + info.avatarId, new ImageSize(80, 80)));
                            info.callback.onCreated(portrait, FileUtils.convertBitmap2File(portrait, avatarPath, info.avatarId));
                            finishList.add(info);
                        }
                    }

                    // Requests are removed after the loop, because removing them while iterating
                    // avatarRequestList would throw ConcurrentModificationException.
                    for (AvatarInfo info : finishList) {
                        avatarRequestList.remove(info);
                    }
                }
            });
        }
    }

    /**
     * 加载图片任务
     */
    public class LoadImageTask {
        /**
         * Set in the loader callback before finishLoad is posted, and read later on the background
         * thread.
         */
        private Bitmap bitmap;
        private String avatarUrl;

        private LoadImageTask() {
        }

        public void load(final String name, final String id) {
            ImageLoader.getInstance().loadImage(avatarUrl, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load still reports a bitmap, a letter avatar made from the member's
                    // name and id, so the request can complete.
                    bitmap = DefaultPortraitGenerate.generateDefaultAvatarBitmap(name, id);
                    avatarManager.finishLoad(LoadImageTask.this);
                    RceLog.d(TAG, "onLoadingFailed " + s);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    LoadImageTask.this.bitmap = bitmap;
                    // A completed load without a bitmap gets the same letter-avatar fallback.
                    if (LoadImageTask.this.bitmap == null) {
                        LoadImageTask.this.bitmap = DefaultPortraitGenerate.generateDefaultAvatarBitmap(name, id);
                    }

                    avatarManager.finishLoad(LoadImageTask.this);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load still completes with a generated letter avatar, so requests
                    // waiting on this URL are not left pending.
                    bitmap = DefaultPortraitGenerate.generateDefaultAvatarBitmap(name, id);
                    avatarManager.finishLoad(LoadImageTask.this);
                    RceLog.d(TAG, "onLoadingCancelled : "+s);
                }
            });
        }
    }

    public class AvatarRequestRunnable implements Runnable {

        private AvatarInfo avatarInfo;

        public AvatarRequestRunnable(AvatarInfo avatarInfo) {
            this.avatarInfo = avatarInfo;
        }

        @Override
        public void run() {
            // Runs on the background thread: a member without a URI gets a generated avatar file,
            // so every member has a URI for the loader and for matching in finishLoad.
            for (AvatarInfo.MemberAvatar avatar : avatarInfo.memberAvatarList) {
                if (avatar.uri == null || avatar.uri.equals("")) {
                    String uri = DefaultPortraitGenerate.generateDefaultAvatar(avatar.name, avatar.id);
                    avatar.uri = Uri.parse(uri).toString();
                }
            }
            //把头像信息交给下载管理器
            avatarManager.loadImage(avatarInfo);
        }
}
}
