/*
 * Thin static facade over the Baidu mobstat StatService that the notepad uses to report lifecycle,
 * custom, duration and count events. Nearly every method wraps its StatService calls in a catch of
 * Throwable and only prints the stack trace, so an analytics failure never reaches the caller.
 * Several helpers turn raw values into bucketed labels before sending: file sizes become
 * kilobytes, counts become ranges, and recording lengths become time ranges computed on an
 * AsyncTask. The NONE, NOTEPAD and MEETING type codes choose which label prefix a count or times
 * event gets.
 */
package com.lornevan.enote.notepad.baidu;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.mobstat.StatService;
import com.lornevan.enote.notepad.app.PathDef;
import com.lornevan.enote.notepad.editor.audio.AudioUtil;
import com.lornevan.enote.notepad.utils.StringUtils;

import java.io.File;

public final class BaiduAgent {

    /**
     * Event IDs passed as eventId to StatService; the *_LABEL constants below are label values or
     * label prefixes, not event IDs.
     */
    public static final String PLAY_RECORD = "notepad_play_record";

    public static final String RECORD_SAVEAS = "notepad_record_saveas";

    public static final String RECORD_TIME = "notepad_record_time";

    public static final String DURATION_LABEL = "duration";

    public static final String RECORD_COUNT = "notepad_record_count";

    public static final String TIMES_LABEL = "times";

    public static final String MEETING_LABEL = "meeting";

    public static final String NOTEPAD_LABEL = "notepad";

    public static final String PAGE_TITLE_TEXT = "page_title_text";

    public static final String TITLE_LABEL = "hasTitle";

    public static final String PAGE_FILE_SIZE = "page_file_size";

    public static final String PAGE_COUNT = "page_count";

    public static final String SHARE_PAGE = "notepad_share_page";

    public static final String CONTENT = "notepad_content";

    public static final String PASTE_COUNT = "notepad_paste_count";

    public static final String OPEN_COUNT = "notepad_open_count";

    public static final String ALL_COUNT = "entry_notepad_all_count";

    public static final String NOTIPAD_ENCRYPT = "entry_notepad_encrypt";

    public static final String PRINT = "notepad_print";

    public static final String BROWSER_ALL_PAGE = "notepad_browser_all_page";

    public static final String ADD_STAR = "notepad_add_star";

    /**
     * Type codes read by onEventTimes and onEventCount: 1 and 2 give notepad or meeting labels,
     * and any other value, including NONE_TYPE, falls through to the generic times label.
     */
    public static final int NONE_TYPE = 0;

    public static final int NOTEPAD_TYPE = 1;

    public static final int MEETING_TYPE = 2;

    private BaiduAgent() {
    }

    /**
     * 设置渠道名称
     *
     * @param context
     */
    public static void setAppChannel(Context context) {
        try {
            StatService.setAppChannel(context, "testmarket", true);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onResume(Context context) {
        try {
            StatService.onResume(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onPause(Context context) {
        try {
            StatService.onPause(context);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 事件开始
     *
     * @param eventId    需要统计的事件ID
     * @param label（可以为空）
     * @param context    Context
     */
    public static void onEventStart(Context context, String eventId, String label) {
        // Must be paired with onEventEnd using the same eventId and label so that the span between
        // the two calls is recorded as the event's duration.
        try {
            StatService.onEventStart(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 事件结束
     *
     * @param eventId    表示需要统计时长的事件ID
     * @param label（可以为空）
     * @param context    Context
     */
    public static void onEventEnd(Context context, String eventId, String label) {
        try {
            StatService.onEventEnd(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onEventDuration(Context context, String eventId, String labelName,
                                       int duration) {
        // Widened from int to long for StatService.onEventDuration; the unit is whatever the
        // caller passed.
        final long time = duration;
        try {
            StatService.onEventDuration(context, eventId, labelName, time);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 自定义事件,数量统计.
     *
     * @param context
     * @param eventId 事件ID
     * @param label   事件标签
     */
    public static void onEvent(Context context, String eventId, String label) {
        try {
            StatService.onEvent(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onEvent(Context context, String eventId, String label, int times) {
        try {
            StatService.onEvent(context, eventId, label);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onEventTimes(Context context, String eventId, int type) {
        try {
            // Each call counts one occurrence, and the label depends only on type, so NOTEPAD_TYPE
            // always sends 'notepad_times'.
            if (type == BaiduAgent.NOTEPAD_TYPE) {
                StatService.onEvent(context, eventId, "notepad_times", 1);
            } else if (type == BaiduAgent.MEETING_TYPE) {
                StatService.onEvent(context, eventId, "meeting_times", 1);
            } else {
                StatService.onEvent(context, eventId, BaiduAgent.TIMES_LABEL, 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onEventCount(Context context, String eventId, int count, int type) {
        try {
            // Counts below 451 are sent exactly and larger ones are collapsed into ranges: 120
            // gives '120', 600 gives '501_700', 5001 gives 'above5000'. Negative counts also take
            // the first branch and are sent as they are.
            StringBuilder label = new StringBuilder();
            if (count < 451) {
                label.append(count);
            } else if (count <= 500) {
                label.append("451_500");
            } else if (count <= 700) {
                label.append("501_700");
            } else if (count <= 1000) {
                label.append("701_1000");
            } else if (count <= 2000) {
                label.append("1001_2000");
            } else if (count <= 5000) {
                label.append("2001_5000");
            } else {
                label.append("above5000");
            }

            // With NOTEPAD_TYPE and a count of 600 the label is 'notepad_501_700'. The fallback
            // branch ignores the bucket and uses the raw count, so NONE_TYPE with 600 sends
            // 'times_600'.
            if (type == BaiduAgent.NOTEPAD_TYPE) {
                StatService.onEvent(context, eventId, BaiduAgent.NOTEPAD_LABEL + "_"
                        + label.toString(), 1);
            } else if (type == BaiduAgent.MEETING_TYPE) {
                StatService.onEvent(context, eventId, BaiduAgent.MEETING_LABEL + "_"
                        + label.toString(), 1);
            } else {
                StatService.onEvent(context, eventId, BaiduAgent.TIMES_LABEL + "_"
                        + String.format("%d", count), 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void onError(Context context) {
        try {
            StatService.setOn(context, 1);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void countPageTitle(Context context, String title) {
        // The label is null when the title is empty and 'hasTitle' otherwise, so one event
        // separates pages with a title from pages without one.
        String label = null;
        if (!StringUtils.isEmpty(title)) {
            label = BaiduAgent.TITLE_LABEL;
        }
        BaiduAgent.onEvent(context, BaiduAgent.PAGE_TITLE_TEXT, label);
    }

    public static void countPageFileSize(Context context, File file) {
        // The file must be non-null, because this check runs outside any try block. A missing file
        // sends nothing.
        if (!file.exists()) {
            return;
        }
        long fileSize = file.length();
        // Sizes are truncated to whole kilobytes: 800 bytes gives '0_1kb' and 2560 bytes gives
        // '2kb'.
        if (fileSize < 1024) {
            BaiduAgent.onEvent(context, BaiduAgent.PAGE_FILE_SIZE, "0_1kb", 1);
        } else {
            BaiduAgent.onEvent(context, BaiduAgent.PAGE_FILE_SIZE,
                    String.format("%d%s", fileSize / 1024, "kb"), 1);
        }
    }

    public static void countRecordDuration(Context context, final String strAudioPath) {
        // The audio duration is read in doInBackground. The label is reported in onPostExecute,
        // which AsyncTask runs on the main thread.
        new AsyncTask<String, Object, String>() {

            @Override
            protected String doInBackground(String... params) {
                // A recording whose path contains the meeting folder name gets the 'meeting_'
                // prefix, and every other recording gets 'notepad_'. strAudioPath must be
                // non-null.
                String labelName = (strAudioPath.contains(PathDef.MEETING_FOLDER) ? BaiduAgent.MEETING_LABEL
                        + "_"
                        : BaiduAgent.NOTEPAD_LABEL + "_");

                // The buckets below are in seconds, so the value from getFileDuration is divided
                // by 1000 and truncated.
                Long recorderTime = AudioUtil.getFileDuration(strAudioPath) / 1000;
                // After the first bucket the lower bounds are exclusive: 30 seconds lands in
                // '30s_1m', and 95 seconds gives 'notepad_1m_5m'. Above 14400 seconds the exact
                // count is sent instead, such as 'meeting_15000s'.
                if (recorderTime < 30) {
                    labelName += "0s_30s";
                } else if (recorderTime <= 60) {
                    labelName += "30s_1m";
                } else if (recorderTime <= 300) {
                    labelName += "1m_5m";
                } else if (recorderTime <= 600) {
                    labelName += "5m_10m";
                } else if (recorderTime <= 1800) {
                    labelName += "10m_30m";
                } else if (recorderTime <= 3600) {
                    labelName += "30m_1h";
                } else if (recorderTime <= 7200) {
                    labelName += "1h_2h";
                } else if (recorderTime <= 10800) {
                    labelName += "2h_3h";
                } else if (recorderTime <= 14400) {
                    labelName += "3h_4h";
                } else {
                    labelName += String.format("%d%s", recorderTime, "s");
                }

                return labelName;
            }

            @Override
            protected void onPostExecute(String result) {
                BaiduAgent.onEvent(context, BaiduAgent.RECORD_TIME, result, 1);
            }
        }.execute();
    }

    public static void onEventShare(Context context, boolean isEmail) {
        try {
            if (isEmail) {
                StatService.onEvent(context, BaiduAgent.SHARE_PAGE, "email_share", 1);
            } else {
                StatService.onEvent(context, BaiduAgent.SHARE_PAGE, "other_share", 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Text and stroke are counted independently under the same event, so a page with both sends
     * two events and a page with neither sends none.
     */
    public static void onEventContent(Context context, boolean isHasText, boolean isHasStroke) {
        try {
            if (isHasText) {
                StatService.onEvent(context, BaiduAgent.CONTENT, "text", 1);
            }
            if (isHasStroke) {
                StatService.onEvent(context, BaiduAgent.CONTENT, "stroke", 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Same scheme as onEventContent, but under the paste event ID.
     */
    public static void onEventPaste(Context context, boolean isHasText, boolean isHasStroke) {
        try {
            if (isHasText) {
                StatService.onEvent(context, BaiduAgent.PASTE_COUNT, "text", 1);
            }
            if (isHasStroke) {
                StatService.onEvent(context, BaiduAgent.PASTE_COUNT, "stroke", 1);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
