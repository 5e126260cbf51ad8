/*
 * Keeps one shared helper that sends alias get, delete and set requests to JPushInterface and
 * caches each request bean under the caller's sequence number. handleAction stores the bean before
 * the SDK call, so a receiver can later take it back with remove(sequence) when the result for
 * that sequence arrives. Tag requests and other action codes are not sent.
 */
package cn.jiguang.utls;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sends tag and alias requests to JPush. Each request is kept under its sequence number until its
 * result comes back.
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";

    public static final int ACTION_ADD = 1;
    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;
    public static final int ACTION_CLEAN = 4;
    public static final int ACTION_GET = 5;
    public static final int ACTION_CHECK = 6;

    /**
     * volatile is needed for the double-checked lock in getInstance, so a thread that sees a
     * non-null reference also sees a fully built helper.
     */
    private static volatile TagAliasOperatorHelper mInstance;

    /**
     * Keyed by sequence; reusing a sequence before its result comes back replaces the earlier
     * bean.
     */
    private final SparseArray<TagAliasBean> setActionCache = new SparseArray<>();

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    public TagAliasBean get(int sequence) {
        return setActionCache.get(sequence);
    }

    public TagAliasBean remove(int sequence) {
        // Returns null when nothing is pending under the sequence.
        TagAliasBean bean = setActionCache.get(sequence);
        setActionCache.remove(sequence);
        return bean;
    }

    /**
     * Only alias requests are handled; a bean that is not an alias action is ignored.
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (tagAliasBean == null) {
            Log.w(TAG, "tagAliasBean was null");
            return;
        }
        if (!tagAliasBean.isAliasAction) {
            Log.w(TAG, "unsupported tag action:" + tagAliasBean.action);
            return;
        }
        // Stored before the request goes out, so the result callback can find the bean by its
        // sequence.
        setActionCache.put(sequence, tagAliasBean);
        switch (tagAliasBean.action) {
            case ACTION_GET:
                JPushInterface.getAlias(context, sequence);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            default:
                // Drops the entry just stored, so an unsupported action such as ACTION_ADD leaves
                // nothing pending.
                setActionCache.remove(sequence);
                Log.w(TAG, "unsupported alias action type:" + tagAliasBean.action);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{action=" + action + ", tags=" + tags + ", alias='" + alias + "', isAliasAction=" + isAliasAction + '}';
        }
    }
}
