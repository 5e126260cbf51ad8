/*
 * Plays a bitmap's grow or shrink animation in a full-screen translucent OpenGL ES 2 overlay
 * window. The constructor builds one GLSurfaceView and one Render. makeScaleIn or makeScaleOut
 * loads a bitmap and bounds into that shared Render, sets a new ScaleAnimation and returns the
 * Render, whose start() adds the surface to the window. On the GL thread, each frame advances the
 * animation, which rewrites the panel's model matrix, then draws the textured panel; on
 * completion, listeners run on the main thread. Every make call reuses the same Render, so a later
 * call replaces the earlier bitmap, bounds and animation.
 */
package com.lornevan.enote.notepad.widget.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.ice.animation.Animation;
import com.ice.engine.AbstractRenderer;
import com.ice.engine.Res;
import com.ice.graphics.geometry.CoordinateSystem;
import com.ice.graphics.geometry.Geometry;
import com.ice.graphics.geometry.GeometryDataFactory;
import com.ice.graphics.geometry.IBOGeometry;
import com.ice.graphics.geometry.IndexedGeometryData;
import com.ice.graphics.shader.FragmentShader;
import com.ice.graphics.shader.Program;
import com.ice.graphics.shader.VertexShader;
import com.ice.graphics.texture.BitmapTexture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;

public class ScaleAnimator {

    /**
     * Field of view in degrees, used by the projection in onChanged and by the unit-distance view
     * extent in ScaleAnimation and onChanged, so these stay consistent.
     */
    private final static float FOVY = 60.0f;
    private final static long DURATION = 400;

    private final static float Z_NEAR = 1.0f;
    private final static float Z_FAR = 10.0f;

    private final static String VERTEX_ASSET = "shaders/normal_vertex.glsl";
    private final static String FRAGMENT_ASSET = "shaders/normal_fragment.glsl";

    private final Handler mainHandler;
    /**
     * Default display size in pixels; ScaleAnimation divides small's center by it, so the rects
     * are expected in the same screen pixel coordinates.
     */
    private final Point fullWindowSize;

    /**
     * Lets start add the surface only once and dismiss remove it only if it was added.
     */
    private boolean attachedToWindow;
    private Context context;
    private WindowManager windowManager;
    private GLSurfaceView glSurfaceView;
    private Render render;

    public ScaleAnimator(Context context) {
        fullWindowSize = new Point();
        this.context = context;
        // Also assigns render as a side effect, so it exists before any make call.
        this.glSurfaceView = createGLSurfaceView(context);
        this.windowManager = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        this.windowManager.getDefaultDisplay().getSize(fullWindowSize);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private GLSurfaceView createGLSurfaceView(Context context) {
        GLSurfaceView view = new GLSurfaceView(context);
        // ES 2 context with 8-bit RGBA, 16-bit depth and no stencil; the translucent format lets
        // the alpha-zero clear color show what lies underneath.
        view.setEGLContextClientVersion(2);
        view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        view.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        view.setRenderer(render = new Render());
        return view;
    }

    /**
     * Call before start: onChanged reads largeBounds to size the panel once the surface is added.
     */
    public AnimatorFactory.Animation makeScaleIn(Bitmap in, Rect small, Rect large) {
        render.frontTexture.setBitmap(in);
        render.smallBounds = small;
        render.largeBounds = large;
        render.animation = new ScaleAnimation(DURATION, small, large, true);
        return render;
    }

    public AnimatorFactory.Animation makeScaleOut(Bitmap out, Rect small, Rect large) {
        render.frontTexture.setBitmap(out);
        render.smallBounds = small;
        render.largeBounds = large;
        render.animation = new ScaleAnimation(DURATION, small, large, false);
        return render;
    }

    public void dismiss() {
        if (attachedToWindow) {
            windowManager.removeView(glSurfaceView);
            attachedToWindow = false;
        }
    }

    public class ScaleAnimation extends Animation {
        private boolean flipIn;

        /**
         * Only the end values are initialised (translation 0, scale 1, which is the screen center
         * at large size); the start values are set in the constructor.
         */
        private float startX, endX = 0.0f;
        private float startY, endY = 0.0f;
        private float startSX, endSX = 1.0f;
        private float startSY, endSY = 1.0f;

        private ScaleAnimation(long duration, Rect small, Rect large, boolean flipIn) {
            super(duration);
            this.flipIn = flipIn;
            // visible height and width of the view at unit distance.
            float height = ((float) Math.tan(Math.toRadians(FOVY * .5f)) * 2f);
            float width = (float)fullWindowSize.x / (float)fullWindowSize.y * height;
            // make the offset match bounds.
            float x = (float)small.centerX() / (float)fullWindowSize.x - .5f;
            float y = ((float)small.centerY() / (float)fullWindowSize.y - .5f) * -1f;
            // adapt offset to the aspect ratio of the screen.
            x *= width;
            y *= height;
            // set value to fields.
            startX = x;
            startY = y;
            // A 270x480 small rect inside a 1080x1920 large rect gives 0.25 on both axes.
            startSX = (float)small.width() / (float)large.width();
            startSY = (float)small.height() / (float)large.height();
        }

        @Override
        public void onAttach(float interpolator) {
            // Scale-out runs the same path backwards, from center at full size back to small.
            if (!flipIn) {
                interpolator = (1f - interpolator);
            }
            updateMatrix(interpolator);
            updateMatrix(interpolator);
        }

        private void updateMatrix(float i) {
            // Linear interpolation: at i = 0 the panel covers small, at i = 1 it is centered at
            // full size. Translate then scale applies the scale about the panel's own center.
            float x = startX + (endX - startX) * i;
            float y = startY + (endY - startY) * i;
            float sx = startSX + (endSX - startSX) * i;
            float sy = startSY + (endSY - startSY) * i;
            float[] mm = render.panel.getCoordinateSystem().modelMatrix();
            Matrix.setIdentityM(mm, 0);
            Matrix.translateM(mm, 0, x, y, 0.0f);
            Matrix.scaleM(mm, 0, sx, sy, 1.0f);
        }
    }

    public class Render extends AbstractRenderer
            implements AnimatorFactory.Animation {

        /**
         * Read by the runnable posted to the main thread in updateAnimation.
         */
        public List<AnimatorFactory.Listener> animationListeners = new ArrayList<>();
        public Animation animation;

        public Program program;

        /**
         * Reused each frame to receive the model-view-projection matrix.
         */
        public float[] panelMatrix = new float[16];
        public BitmapTexture frontTexture;
        public Geometry panel;
        private CoordinateSystem.SimpleGlobal global;

        public Rect smallBounds;
        public Rect largeBounds;

        private Render() {
            // Starts with no bitmap; a make call supplies one.
            this.frontTexture = new BitmapTexture(null);
        }

        @Override
        public void onCreated(EGLConfig config) {
            // The panel is drawn with back-face culling and depth testing; the zero-alpha clear
            // keeps everything outside the panel transparent.
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glCullFace(GLES20.GL_BACK);

            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glClearColor(0f, 0f, 0f, 0.0f);

            // Runs here because the GL context is current in onCreated.
            frontTexture.prepare();

            String vss = Res.assetSting(context, VERTEX_ASSET);
            String fss = Res.assetSting(context, FRAGMENT_ASSET);

            VertexShader vertex = new VertexShader(vss);
            FragmentShader fragment = new FragmentShader(fss);

            program = new Program();
            program.attachShader(vertex, fragment);
            program.link();
        }

        @Override
        public void onChanged(int width, int height) {
            GLES20.glViewport(0, 0, width, height);

            global = new CoordinateSystem.SimpleGlobal();
            float aspectRatio = (float) width / (float) height;
            // An eye distance just over 1 matches the unit-distance extent that the panel sizes
            // below and in ScaleAnimation are based on.
            global.eye(1.0001f);
            global.perspective(FOVY, aspectRatio, Z_NEAR, Z_FAR);

            // The panel is sized to largeBounds' share of the view extent. For a 1080-wide surface
            // and a 1080-wide large rect, width2 is the full 0.6495.
            float height2 = ((float) Math.tan(Math.toRadians(FOVY * .5f)) * 2f);
            float width2 = aspectRatio * height2 * largeBounds.width() / width;
            height2 = height2 * largeBounds.height() / height;

            // Maps attribute names between the geometry data and the shader, aliasing a_Texture to
            // a_TexCoordinate.
            Map<String, String> nsp = new HashMap<>();
            nsp.put("a_Position", "a_Position");
            nsp.put("a_Texture", "a_TexCoordinate");
            IndexedGeometryData data = GeometryDataFactory.createStripGridData(width2, height2, 1, 1);
            data.getFormatDescriptor().namespace(nsp);

            panel = new IBOGeometry(data, program.getVertexShader());
            panel.setTexture(frontTexture);
            // Linking the global system gives the panel the view and projection set above.
            panel.getCoordinateSystem().setGlobal(global);
        }

        @Override
        public void onFrame() {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Must come before updateShader so the MVP matrix uses this frame's model matrix.
            updateAnimation();

            panel.attach();
            updateShader();
            panel.draw();
            panel.detach();
        }

        private void updateAnimation() {
            if (animation == null) {
                return;
            }
            // attach/detach drive onAttach with the current interpolated value.
            animation.attach();
            animation.detach();

            if (animation.isCompleted()) {
                // Clearing the animation stops further updates, so the panel keeps its last matrix
                // while isOver reports true.
                animation = null;
                // onFrame runs on the GL renderer thread, so the listeners are posted to the main
                // looper.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (AnimatorFactory.Listener listener : animationListeners) {
                            listener.onComplete();
                        }
                    }
                });
            }
        }

        private void updateShader() {
            panel.getCoordinateSystem().modelViewProjectMatrix(panelMatrix);
            program.getVertexShader().uploadUniform("u_MVPMatrix", panelMatrix);

        }

        @Override
        public void addListener(AnimatorFactory.Listener listener) {
            // The same listener is never added twice.
            if (!animationListeners.contains(listener)) {
                animationListeners.add(listener);
            }
        }

        @Override
        public void start() {
            // A repeated start while the overlay is shown adds nothing; a new make call's
            // animation still plays on the next frames.
            if (attachedToWindow) {
                return;
            }
            attachedToWindow = true;
            // Full-screen, non-focusable overlay. Layout-in-screen, no limits and top-left gravity
            // put the surface origin at the screen origin that fullWindowSize and the rects are
            // measured from.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.MATCH_PARENT,
                            WindowManager.LayoutParams.TYPE_APPLICATION,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                            PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            windowManager.addView(glSurfaceView, params);
        }

        @Override
        public boolean isOver() {
            // Also true before any make call, when no animation is set.
            return animation == null || animation.isCompleted();
        }
    }

}
