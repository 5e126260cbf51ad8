/*
 * Runs recognition on its own handler thread. Strokes buffered by the caller are handed to a
 * Session, whose creation posts one MSG_RECOGNIZE message, and later submissions made before the
 * worker handles that message join the same session. On the worker, notifyComplete detaches the
 * session, feeds its strokes to a SimpleRecognizerImpl and reports the result to the event
 * listener under the session's latest id. The session field is guarded by synchronizing on this,
 * because both callers and the worker use it. Setting changes first flush pending strokes and
 * clear, then run on the worker, and the handler holds its owner only weakly.
 */
package com.elnovex.recognizer.latest.impl.remote;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.helper.EmptyObject;
import com.elnovex.recognizer.latest.impl.FloatArrayRecognizerImpl;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class BackgroundRecognizerImpl extends FloatArrayRecognizerImpl implements
        BackgroundRecognizer {

    /**
     * Shared by submitStrokes and cancel, so a cancel message carries the id of the latest
     * submission.
     */
    private final IdGenerator idGenerator = new IdGenerator();

    private final static int MSG_RECOGNIZE = 0;
    private final static int MSG_CANCEL = 1;
    private final static int MSG_CLEAR = 2;
    private final static int MSG_DISPOSE = 3;

    private EventListener eventListener = EmptyObject.EMPTY_EVENT_LISTENER;
    /**
     * Set to null by dispose, which makes later dispose calls do nothing.
     */
    private ServiceHandler handler;
    /**
     * Its methods are called only on the worker thread, from handler messages and posted
     * runnables.
     */
    private SimpleRecognizerImpl recognizer;
    /**
     * The session still accepting strokes. It becomes null once the worker takes it or after
     * cancel or clear, so the next submit starts a new one.
     */
    private Session session;

    public BackgroundRecognizerImpl(RecognizerFactoryImpl.FutureRecognizer remoteRecognizer) {
        this.recognizer = new SimpleRecognizerImpl(remoteRecognizer);

        HandlerThread thread = new HandlerThread("BackgroundRecognizer");
        // The thread must be started before its Looper is read; getLooper waits until that looper
        // exists.
        thread.start();

        handler = new ServiceHandler(this, thread.getLooper());
    }

    @Override
    public void finalize() throws Throwable {
        // Lets an owner that is collected without calling dispose() still release the recognizer
        // through MSG_DISPOSE.
        dispose();
        super.finalize();
    }

    @Override
    public void cancel() {
        // Drops every recognition the worker has not yet handled, along with the buffered strokes
        // and the open session, then reports the cancel under the id of the latest submission.
        handler.removeMessages(MSG_RECOGNIZE);
        clearStrokes();
        resetSession();

        // attach an ID associated with the canceled recognition
        Message msg = handler.obtainMessage(MSG_CANCEL);
        msg.arg1 = idGenerator.current();
        handler.sendMessage(msg);
    }

    private void notifyCancel(Message msg) {
        eventListener.onCancel(getRequestId(msg));
    }

    private static int getRequestId(Message msg) {
        return msg.arg1;
    }

    @Override
    public void setEventListener(EventListener listener) {
        // A null listener is replaced by the empty one, so the callbacks in this class need no
        // null check.
        eventListener = (listener != null ? listener : EmptyObject.EMPTY_EVENT_LISTENER);
    }

    @Override
    public int submit() {
        int result = super.submit();
        // The buffer is emptied whether or not anything was submitted, so each stroke is sent at
        // most once.
        clearStrokes();
        return result;
    }

    private void resetSession() {
        synchronized (this) {
            session = null; // lost reference
        }
    }

    @Override
    public int submitStrokes(float[][] strokes) {
        // Several submits made before the worker runs merge into one session. Each call returns a
        // new id, but only the last id is reported on completion.
        synchronized (this) {
            if (session == null) {
                session = new Session();
            }
            return session.addStrokes(strokes);
        }
    }

    private void notifyComplete(Message msg) {
        Session cur = (Session) msg.obj;
        // Detaching under the lock means no later submit can add strokes to cur, so reading them
        // below sees a fixed set. If cancel, clear or a newer session already replaced the field,
        // it is left alone.
        synchronized (this) {
            if (session == cur) {
                session = null; // complete
            }
        }

        float[][] strokes = cur.getStrokes();

        // An empty session ends here without any callback.
        if (strokes.length == 0) {
            return;
        }

        // The reported id comes from the session's last addStrokes call: submits that returned 4
        // and then 5 into the same session give one onComplete with id 5.
        int reqId = cur.getId();
        recognizer.addStrokes(strokes);

        Result result = recognizer.getResult();
        eventListener.onComplete(reqId, result);
    }

    @Override
    public void clear() {
        resetSession();
        // Empties the local buffer, then queues MSG_CLEAR so the worker clears the recognizer only
        // after any recognition already queued.
        super.clear();

        Message msg = handler.obtainMessage(MSG_CLEAR);
        handler.sendMessage(msg);
    }

    @Override
    public void setCharacterSet(final int characterSet) {
        Runnable setCharacterSet = new Runnable() {

            @Override
            public void run() {
                recognizer.setCharacterSet(characterSet);
            }
        };
        postToWorker(setCharacterSet);
    }

    @Override
    public void setInputType(final int inputType) {
        Runnable setInputType = new Runnable() {

            @Override
            public void run() {
                recognizer.setInputType(inputType);
            }
        };
        postToWorker(setInputType);
    }

    @Override
    public void dispose() {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_DISPOSE);
            msg.obj = recognizer; // still released if the owner is collected first
            // Goes ahead of any queued recognition or setting message. The handler is then dropped
            // so a second dispose does nothing.
            handler.sendMessageAtFrontOfQueue(msg);
            handler = null;
        }
    }

    private void releaseResources() {
        recognizer.dispose();
        recognizer = null;

        // This runs on the worker, so myLooper is the worker's looper, and quitting it ends the
        // background thread.
        Looper.myLooper().quit();
    }

    @Override
    public void setLanguage(final int language) {
        Runnable setLang = new Runnable() {

            @Override
            public void run() {
                recognizer.setLanguage(language);
            }
        };
        postToWorker(setLang);
    }

    private void postToWorker(Runnable runnable) {
        // Flushes buffered strokes as one last recognition and then clears, so the queue holds
        // MSG_RECOGNIZE, then MSG_CLEAR, then the setting change. The new setting therefore
        // applies only to strokes submitted afterwards.
        submit();
        clear();
        handler.post(runnable);
    }

    @Override
    public void setSentenceCandidateSize(final int sentenceCandidateSize) {
        Runnable setSentenceCandidateSize = new Runnable() {

            @Override
            public void run() {
                recognizer.setSentenceCandidateSize(sentenceCandidateSize);
            }
        };
        postToWorker(setSentenceCandidateSize);
    }

    @Override
    public void setCharacterCandidateSize(final int characterCandidateSize) {
        Runnable setCharacterCandidateSize = new Runnable() {

            @Override
            public void run() {
                recognizer.setCharacterCandidateSize(characterCandidateSize);
            }
        };
        postToWorker(setCharacterCandidateSize);
    }

    public class IdGenerator {

        private static final int MIN_ID = 1;
        private static final int MAX_ID = 1000000;

        private int id = 0;

        private IdGenerator() {
        }

        public int next() {
            advance();
            return id;
        }

        public int current() {
            return id;
        }

        private void advance() {
            // Ids run from 1 to 999999 and wrap: the first id is 1, and after 999999 the next id
            // is 1 again, never 0 or 1000000.
            if (++id == MAX_ID)
                id = MIN_ID;
        }
    }

    public class Session {

        private final ArrayList<float[]> strokes = new ArrayList<float[]>();

        private int id;

        public Session() {
            // Construction itself posts the recognize message tagged with this session, so it
            // needs a non-null handler.
            Message msg = handler.obtainMessage(MSG_RECOGNIZE);
            msg.obj = this; // tag
            handler.sendMessage(msg);
        }

        public int addStrokes(float[][] strokes) {

            // Each call replaces the session's id with a fresh one.
            int id = idGenerator.next();
            this.id = id;

            for (int i = 0; i < strokes.length; ++i) {
                this.strokes.add(strokes[i]);
            }

            return id;
        }

        public float[][] getStrokes() {
            return this.strokes.toArray(EmptyObject.EMPTY_FLOAT_ARRAY_ARRAY);
        }

        public int getId() {
            return id;
        }

    }

    public static class ServiceHandler extends Handler {

        private final WeakReference<BackgroundRecognizerImpl> ownerRef;

        public ServiceHandler(BackgroundRecognizerImpl owner, Looper looper) {
            super(looper);
            this.ownerRef = new WeakReference<BackgroundRecognizerImpl>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            if (ownerRef == null)
                return;
            // When the owner has been collected, the recognizer carried in msg.obj is disposed and
            // the thread ends; any other message for a collected owner is dropped.
            if (msg.what == MSG_DISPOSE && ownerRef.get() == null) {
                ((SimpleRecognizerImpl) msg.obj).dispose();
                getLooper().quit();
                return;
            }
            if (ownerRef.get() == null)
                return;
            switch (msg.what) {
                case MSG_RECOGNIZE:
                    ownerRef.get().notifyComplete(msg);
                    break;

                case MSG_CANCEL:
                    ownerRef.get().notifyCancel(msg);
                    break;

                case MSG_CLEAR:
                    // Resets the recognizer on the worker, in queue order after earlier
                    // recognitions.
                    ownerRef.get().recognizer.clear();
                    break;

                case MSG_DISPOSE:
                    ownerRef.get().releaseResources();
                    break;
            }
        }
    }
}
