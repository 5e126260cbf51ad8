/*
 * Wraps a background handwriting recognizer obtained from the remote implementation's factory and
 * forwards each call to it. The constructor installs the engine and creates the recognizer, and
 * either step may fail. It only logs the failure, so every method checks for a missing recognizer
 * and then does nothing. Strokes and renderers are converted to recognizer strokes before being
 * added. Result and cancel events are re-posted to the main thread through EventListenerAdaptor.
 * dispose releases the recognizer and then uninstalls the engine.
 */
package com.elnovex.epen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.elnovex.recognizer.latest.BackgroundRecognizer;
import com.elnovex.recognizer.latest.EventListener;
import com.elnovex.recognizer.latest.RecognizerFactory;
import com.elnovex.recognizer.latest.Result;
import com.elnovex.recognizer.latest.Stroke;
import com.elnovex.recognizer.latest.helper.FloatArrayStroke;
import com.elnovex.recognizer.latest.helper.RecognizerImplementations;

import java.io.IOException;

public class StrokesRecognizer implements BackgroundRecognizer {

    /**
     * Null when creation failed or after dispose; every forwarding method checks it, so the
     * wrapper then does nothing.
     */
    private BackgroundRecognizer mRecognizer;

    private RecognizerFactory mFactory;

    /**
     * Set only after installEngine succeeds; dispose uses it to uninstall the engine.
     */
    private Context mContext;

    /**
     * Bound to the main looper, so wrapped listener callbacks run on the main thread.
     */
    private Handler mHandler;

    public StrokesRecognizer(Context context) {
        mFactory = RecognizerImplementations.getRemoteImplementation();
        // A failed install is only logged; construction goes on and still tries to create the
        // recognizer.
        try {
            mFactory.installEngine(context);
            mContext = context;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If creation throws RemoteException, mRecognizer stays null and the object acts as a
        // recognizer that does nothing.
        try {
            mRecognizer = mFactory.createBackgroundRecognizer();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void addStroke(Strokes strokes) {
        // The points of the Strokes are wrapped in a FloatArrayStroke that the recognizer accepts.
        addStroke(new FloatArrayStroke(strokes.getPoints()));
    }

    public void addStroke(StrokesRenderer strokes) {
        // A renderer's stroke data goes through the Strokes overload above.
        addStroke(strokes.getData());
    }

    @Override
    public void addStroke(Stroke stroke) {
        if (mRecognizer != null) {
            mRecognizer.addStroke(stroke);
        }
    }

    @Override
    public int submit() {
        // Returns -1 instead of a submit result when there is no recognizer.
        return mRecognizer != null ? mRecognizer.submit() : -1;
    }

    @Override
    public void setEventListener(EventListener listener) {

        // Like the other methods this does nothing if the recognizer was never created or was
        // disposed.
        if (mRecognizer != null) {
            // The listener is wrapped so each callback is re-posted to mHandler instead of running
            // on the recognizer's calling thread.
            mRecognizer.setEventListener(new EventListenerAdaptor(listener, mHandler));
        }
    }

    @Override
    public void clear() {
        if (mRecognizer != null) {
            mRecognizer.clear();
        }
    }

    @Override
    public void setCharacterSet(int charset) {
        if (mRecognizer != null) {
            mRecognizer.setCharacterSet(charset);
        }
    }

    @Override
    public void setInputType(int type) {
        if (mRecognizer != null) {
            mRecognizer.setInputType(type);
        }
    }

    @Override
    public void setLanguage(int language) {
        if (mRecognizer != null) {
            mRecognizer.setLanguage(language);
        }
    }

    @Override
    public void setSentenceCandidateSize(int size) {
        if (mRecognizer != null) {
            mRecognizer.setSentenceCandidateSize(size);
        }
    }

    @Override
    public void setCharacterCandidateSize(int size) {
        if (mRecognizer != null) {
            mRecognizer.setCharacterCandidateSize(size);
        }
    }

    @Override
    public void dispose() {
        if (mRecognizer != null) {
            // The recognizer is disposed before the engine is uninstalled, and each field is
            // nulled, so a second dispose call does nothing.
            mRecognizer.dispose();
            mRecognizer = null;
        }
        if (mFactory != null) {
            mFactory.uninstallEngine(mContext);
            mFactory = null;
            mContext = null;
        }
    }

    @Override
    public void cancel() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
        }
    }

    /**
     * Passes recognizer events to another listener by posting each one as a Runnable on the given
     * Handler, so the listener runs on that handler's thread.
     */
    public static final class EventListenerAdaptor implements EventListener {

        private EventListener mActualListener;

        private Handler mHandler;

        public EventListenerAdaptor(EventListener l, Handler handler) {
            mActualListener = l;
            mHandler = handler;
        }

        @Override
        public void onCancel(final int sessionId) {
            // sessionId and result are final so the posted Runnable can still read them after this
            // method returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mActualListener.onCancel(sessionId);
                }
            });
        }

        @Override
        public void onComplete(final int sessionId, final Result result) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mActualListener.onComplete(sessionId, result);
                }
            });
        }

    }

}
