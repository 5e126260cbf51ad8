/*
 * Gives Glide's request-option calls a GlideOptions return type, so chains that start from these
 * factories stay in this class. Most static factories make a fresh instance and apply one option.
 * The cached ones live in the static fields and are auto-cloned, so any chained change hands the
 * caller a copy and the shared object keeps its single setting. Each instance method passes the
 * call to RequestOptions and casts the result. The cast holds because the base mutators return
 * this object or a clone, and cloning keeps the runtime class.
 */
package cn.talrira.im.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * RequestOptions whose option methods return GlideOptions, used by GlideRequests for its stored
 * default options. Laid out the way Glide 4.12's annotation processor writes this class: a static
 * factory per option (the option-less transforms are made once and kept, auto-cloned) and an
 * override per option that narrows the return type.
 *
 * @see RequestOptions
 */
@SuppressWarnings("deprecation")
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Each field stays null until its factory's first call, and every later call in the process
   * reuses it.
   */
  private static GlideOptions fitCenterTransform0;
  private static GlideOptions centerInsideTransform1;
  private static GlideOptions centerCropTransform2;
  private static GlideOptions circleCropTransform3;
  private static GlideOptions noTransformation4;
  private static GlideOptions noAnimation5;

  /**
   * @see RequestOptions#sizeMultiplierOf(float)
   */
  @CheckResult
  @NonNull
  public static GlideOptions sizeMultiplierOf(@FloatRange(from = 0.0, to = 1.0) float value) {
    // Glide rejects values outside 0 to 1 with IllegalArgumentException; 0.5 loads at half the
    // target's width and height.
    return new GlideOptions().sizeMultiplier(value);
  }

  /**
   * @see RequestOptions#skipMemoryCacheOf(boolean)
   */
  @CheckResult
  @NonNull
  public static GlideOptions skipMemoryCacheOf(boolean skipMemoryCache) {
    // Unlike the cached factories, this factory and the others that take arguments build a new
    // instance per call, so the result may be changed directly.
    return new GlideOptions().skipMemoryCache(skipMemoryCache);
  }

  /**
   * @see RequestOptions#diskCacheStrategyOf(DiskCacheStrategy)
   */
  @CheckResult
  @NonNull
  public static GlideOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
    return new GlideOptions().diskCacheStrategy(strategy);
  }

  /**
   * @see RequestOptions#priorityOf(Priority)
   */
  @CheckResult
  @NonNull
  public static GlideOptions priorityOf(@NonNull Priority priority) {
    return new GlideOptions().priority(priority);
  }

  /**
   * @see RequestOptions#placeholderOf(Drawable)
   */
  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@Nullable Drawable drawable) {
    // The Drawable and resource-id forms replace each other: setting one clears the one set
    // before.
    return new GlideOptions().placeholder(drawable);
  }

  /**
   * @see RequestOptions#placeholderOf(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions placeholderOf(@DrawableRes int id) {
    return new GlideOptions().placeholder(id);
  }

  /**
   * @see RequestOptions#errorOf(Drawable)
   */
  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@Nullable Drawable drawable) {
    // The Drawable and id forms of the error image follow the same replacement rule as
    // placeholderOf.
    return new GlideOptions().error(drawable);
  }

  /**
   * @see RequestOptions#errorOf(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions errorOf(@DrawableRes int id) {
    return new GlideOptions().error(id);
  }

  /**
   * @see RequestOptions#overrideOf(int, int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int width, int height) {
    // Sizes are in pixels and replace the target's measured size; overrideOf(100) below equals
    // overrideOf(100, 100).
    return new GlideOptions().override(width, height);
  }

  /**
   * @see RequestOptions#overrideOf(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions overrideOf(int size) {
    return new GlideOptions().override(size);
  }

  /**
   * @see RequestOptions#signatureOf(Key)
   */
  @CheckResult
  @NonNull
  public static GlideOptions signatureOf(@NonNull Key key) {
    // The key is mixed into the cache key, so a new key makes the same model load again instead of
    // hitting the cache.
    return new GlideOptions().signature(key);
  }

  /**
   * @see RequestOptions#fitCenterTransform()
   */
  @CheckResult
  @NonNull
  public static GlideOptions fitCenterTransform() {
    // The first call builds the instance and later calls return that same object. Its auto-clone
    // turns any chained option into a copy, so the shared instance carries only fitCenter.
    if (GlideOptions.fitCenterTransform0 == null) {
      GlideOptions.fitCenterTransform0 =
          new GlideOptions().fitCenter().autoClone();
    }
    return GlideOptions.fitCenterTransform0;
  }

  /**
   * @see RequestOptions#centerInsideTransform()
   */
  @CheckResult
  @NonNull
  public static GlideOptions centerInsideTransform() {
    // Cached in the same way as fitCenterTransform, holding only centerInside.
    if (GlideOptions.centerInsideTransform1 == null) {
      GlideOptions.centerInsideTransform1 =
          new GlideOptions().centerInside().autoClone();
    }
    return GlideOptions.centerInsideTransform1;
  }

  /**
   * @see RequestOptions#centerCropTransform()
   */
  @CheckResult
  @NonNull
  public static GlideOptions centerCropTransform() {
    // Cached in the same way, holding only centerCrop.
    if (GlideOptions.centerCropTransform2 == null) {
      GlideOptions.centerCropTransform2 =
          new GlideOptions().centerCrop().autoClone();
    }
    return GlideOptions.centerCropTransform2;
  }

  /**
   * @see RequestOptions#circleCropTransform()
   */
  @CheckResult
  @NonNull
  public static GlideOptions circleCropTransform() {
    // Cached in the same way, holding only circleCrop.
    if (GlideOptions.circleCropTransform3 == null) {
      GlideOptions.circleCropTransform3 =
          new GlideOptions().circleCrop().autoClone();
    }
    return GlideOptions.circleCropTransform3;
  }

  /**
   * @see RequestOptions#bitmapTransform(Transformation)
   */
  @CheckResult
  @NonNull
  public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
    // Built per call because the transformation differs from caller to caller.
    return new GlideOptions().transform(transformation);
  }

  /**
   * @see RequestOptions#noTransformation()
   */
  @CheckResult
  @NonNull
  public static GlideOptions noTransformation() {
    // dontTransform removes every transformation the options carry, including ones Glide would
    // otherwise add from an ImageView's scale type.
    if (GlideOptions.noTransformation4 == null) {
      GlideOptions.noTransformation4 =
          new GlideOptions().dontTransform().autoClone();
    }
    return GlideOptions.noTransformation4;
  }

  /**
   * @see RequestOptions#option(Option, T)
   */
  @CheckResult
  @NonNull
  public static <T> GlideOptions option(@NonNull Option<T> option, @NonNull T t) {
    // Works for any decoder or loader option; setting the same Option again keeps only the newer
    // value.
    return new GlideOptions().set(option, t);
  }

  /**
   * @see RequestOptions#decodeTypeOf(Class)
   */
  @CheckResult
  @NonNull
  public static GlideOptions decodeTypeOf(@NonNull Class<?> clazz) {
    // Sets the resource class the load decodes to before any transcoding.
    return new GlideOptions().decode(clazz);
  }

  /**
   * @see RequestOptions#formatOf(DecodeFormat)
   */
  @CheckResult
  @NonNull
  public static GlideOptions formatOf(@NonNull DecodeFormat format) {
    return new GlideOptions().format(format);
  }

  /**
   * @see RequestOptions#frameOf(long)
   */
  @CheckResult
  @NonNull
  public static GlideOptions frameOf(@IntRange(from = 0) long value) {
    // Frame time in microseconds, used when the model is a video.
    return new GlideOptions().frame(value);
  }

  /**
   * @see RequestOptions#downsampleOf(DownsampleStrategy)
   */
  @CheckResult
  @NonNull
  public static GlideOptions downsampleOf(@NonNull DownsampleStrategy strategy) {
    // The strategy decides how far a large image is scaled down while decoding to fit the
    // requested size.
    return new GlideOptions().downsample(strategy);
  }

  /**
   * @see RequestOptions#timeoutOf(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions timeoutOf(@IntRange(from = 0) int value) {
    // Timeout in milliseconds for Glide's HTTP URL loader.
    return new GlideOptions().timeout(value);
  }

  /**
   * @see RequestOptions#encodeQualityOf(int)
   */
  @CheckResult
  @NonNull
  public static GlideOptions encodeQualityOf(@IntRange(from = 0, to = 100) int value) {
    // Quality from 0 to 100, used when Glide compresses bitmaps for the disk cache.
    return new GlideOptions().encodeQuality(value);
  }

  /**
   * @see RequestOptions#encodeFormatOf(Bitmap.CompressFormat)
   */
  @CheckResult
  @NonNull
  public static GlideOptions encodeFormatOf(@NonNull Bitmap.CompressFormat format) {
    // Format used for that compression; with none set, Glide picks one based on whether the bitmap
    // has alpha.
    return new GlideOptions().encodeFormat(format);
  }

  /**
   * @see RequestOptions#noAnimation()
   */
  @CheckResult
  @NonNull
  public static GlideOptions noAnimation() {
    // dontAnimate stops animated resources such as GIFs from playing; cached like the transform
    // factories.
    if (GlideOptions.noAnimation5 == null) {
      GlideOptions.noAnimation5 =
          new GlideOptions().dontAnimate().autoClone();
    }
    return GlideOptions.noAnimation5;
  }

  /**
   * @see RequestOptions#sizeMultiplier(float)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float value) {
    // The base checks the 0 to 1 range, so an invalid value throws before the cast is reached.
    return (GlideOptions) super.sizeMultiplier(value);
  }

  /**
   * @see RequestOptions#useUnlimitedSourceGeneratorsPool(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * @see RequestOptions#useAnimationPool(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  /**
   * @see RequestOptions#onlyRetrieveFromCache(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    // With true, a load that finds nothing in the memory or disk cache fails instead of fetching
    // from the source.
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  /**
   * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    // The strategy chooses whether source data, transformed results, both or neither are written
    // to disk.
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  /**
   * @see RequestOptions#priority(Priority)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions priority(@NonNull Priority priority) {
    // Priority orders this load relative to others waiting in Glide's queue.
    return (GlideOptions) super.priority(priority);
  }

  /**
   * @see RequestOptions#placeholder(Drawable)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    // Shown while the load runs; setting it clears any placeholder id set earlier.
    return (GlideOptions) super.placeholder(drawable);
  }

  /**
   * @see RequestOptions#placeholder(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions placeholder(@DrawableRes int id) {
    return (GlideOptions) super.placeholder(id);
  }

  /**
   * @see RequestOptions#fallback(Drawable)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions fallback(@Nullable Drawable drawable) {
    // Shown instead of loading when the model is null.
    return (GlideOptions) super.fallback(drawable);
  }

  /**
   * @see RequestOptions#fallback(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions fallback(@DrawableRes int id) {
    return (GlideOptions) super.fallback(id);
  }

  /**
   * @see RequestOptions#error(Drawable)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions error(@Nullable Drawable drawable) {
    // Shown when a load fails, and for a null model when no fallback is set.
    return (GlideOptions) super.error(drawable);
  }

  /**
   * @see RequestOptions#error(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions error(@DrawableRes int id) {
    return (GlideOptions) super.error(id);
  }

  /**
   * @see RequestOptions#theme(Resources.Theme)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions theme(@Nullable Resources.Theme theme) {
    // Theme used to resolve drawable resources given by id.
    return (GlideOptions) super.theme(theme);
  }

  /**
   * @see RequestOptions#skipMemoryCache(boolean)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions skipMemoryCache(boolean skip) {
    // With true, the result is neither read from nor written to the memory cache.
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  /**
   * @see RequestOptions#override(int, int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  /**
   * @see RequestOptions#override(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions override(int size) {
    // Square override: width and height both take size.
    return (GlideOptions) super.override(size);
  }

  /**
   * @see RequestOptions#signature(Key)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions signature(@NonNull Key key) {
    return (GlideOptions) super.signature(key);
  }

  /**
   * @see RequestOptions#set(Option, Y)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideOptions set(@NonNull Option<Y> option, @NonNull Y y) {
    // An Option keyed like one already present replaces its value.
    return (GlideOptions) super.set(option, y);
  }

  /**
   * @see RequestOptions#decode(Class)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions decode(@NonNull Class<?> clazz) {
    // Sets the resource class on an existing instance, as decodeTypeOf does for a new one.
    return (GlideOptions) super.decode(clazz);
  }

  /**
   * @see RequestOptions#encodeFormat(Bitmap.CompressFormat)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  /**
   * @see RequestOptions#encodeQuality(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions encodeQuality(@IntRange(from = 0, to = 100) int value) {
    return (GlideOptions) super.encodeQuality(value);
  }

  /**
   * @see RequestOptions#frame(long)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions frame(@IntRange(from = 0) long value) {
    // Microseconds into a video, as in frameOf.
    return (GlideOptions) super.frame(value);
  }

  /**
   * @see RequestOptions#format(DecodeFormat)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions format(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  /**
   * @see RequestOptions#disallowHardwareConfig()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions disallowHardwareConfig() {
    // Keeps bitmaps out of the hardware config, which matters when pixels must be read or drawn in
    // software.
    return (GlideOptions) super.disallowHardwareConfig();
  }

  /**
   * @see RequestOptions#downsample(DownsampleStrategy)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  /**
   * @see RequestOptions#timeout(int)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions timeout(@IntRange(from = 0) int value) {
    return (GlideOptions) super.timeout(value);
  }

  /**
   * @see RequestOptions#optionalCenterCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterCrop() {
    // The optional forms apply the transform only where one exists for the decoded type and skip
    // it otherwise; the plain forms make such a load fail.
    return (GlideOptions) super.optionalCenterCrop();
  }

  /**
   * @see RequestOptions#centerCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions centerCrop() {
    // centerCrop scales to fill the size and crops the overflow, keeping the aspect ratio.
    return (GlideOptions) super.centerCrop();
  }

  /**
   * @see RequestOptions#optionalFitCenter()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  /**
   * @see RequestOptions#fitCenter()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions fitCenter() {
    // fitCenter scales the image so it fits inside the size, keeping its aspect ratio.
    return (GlideOptions) super.fitCenter();
  }

  /**
   * @see RequestOptions#optionalCenterInside()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCenterInside() {
    // centerInside only scales down, never up, keeping the whole image visible.
    return (GlideOptions) super.optionalCenterInside();
  }

  /**
   * @see RequestOptions#centerInside()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  /**
   * @see RequestOptions#optionalCircleCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalCircleCrop() {
    // Crops to a circle and leaves the corners transparent.
    return (GlideOptions) super.optionalCircleCrop();
  }

  /**
   * @see RequestOptions#circleCrop()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  /**
   * @see RequestOptions#transform(Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    // Replaces the transformations set so far instead of adding to them.
    return (GlideOptions) super.transform(transformation);
  }

  /**
   * @see RequestOptions#transform(Transformation[])
   */
  @Override
  @NonNull
  @CheckResult
  @SafeVarargs
  @SuppressWarnings({
      "unchecked",
      "varargs"
  })
  public final GlideOptions transform(@NonNull Transformation<Bitmap>... transformations) {
    // Applies several transformations in order as one combined step; a single argument acts like
    // the one-argument form.
    return (GlideOptions) super.transform(transformations);
  }

  /**
   * @see RequestOptions#transforms(Transformation[])
   */
  @Deprecated
  @Override
  @NonNull
  @CheckResult
  @SafeVarargs
  @SuppressWarnings({
      "unchecked",
      "varargs"
  })
  public final GlideOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
    // Deprecated name for the varargs transform, with the same effect.
    return (GlideOptions) super.transforms(transformations);
  }

  /**
   * @see RequestOptions#optionalTransform(Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    // Optional form: skipped for resource types the transformation cannot handle.
    return (GlideOptions) super.optionalTransform(transformation);
  }

  /**
   * @see RequestOptions#optionalTransform(Class, Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideOptions optionalTransform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // Binds a transformation to one resource class and skips it where it does not apply.
    return (GlideOptions) super.optionalTransform(clazz, transformation);
  }

  /**
   * @see RequestOptions#transform(Class, Transformation)
   */
  @Override
  @NonNull
  @CheckResult
  public <Y> GlideOptions transform(@NonNull Class<Y> clazz, @NonNull Transformation<Y> transformation) {
    // Binds a transformation to one resource class; loads of that class require it.
    return (GlideOptions) super.transform(clazz, transformation);
  }

  /**
   * @see RequestOptions#dontTransform()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  /**
   * @see RequestOptions#dontAnimate()
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * @see RequestOptions#apply(BaseRequestOptions)
   */
  @Override
  @NonNull
  @CheckResult
  public GlideOptions apply(@NonNull BaseRequestOptions<?> options) {
    // Copies only the options set on the argument into this one; the rest keep their values.
    return (GlideOptions) super.apply(options);
  }

  @Override
  @NonNull
  public GlideOptions lock() {
    // After lock, any further mutator throws IllegalStateException; clone gives a copy that can be
    // changed.
    return (GlideOptions) super.lock();
  }

  @Override
  @NonNull
  public GlideOptions autoClone() {
    // Locks and turns on auto-clone, so later mutators return changed copies instead of throwing.
    return (GlideOptions) super.autoClone();
  }

  @Override
  @CheckResult
  public GlideOptions clone() {
    // The clone starts unlocked, with auto-clone off and its own copies of the option and
    // transformation maps.
    return (GlideOptions) super.clone();
  }
}
