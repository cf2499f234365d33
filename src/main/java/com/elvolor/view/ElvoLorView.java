/*
 * Draws a circular content shape on a GL wallpaper surface and turns touches into buckle, scale
 * and spin animations and configured actions. onTouchEvent feeds a GestureTracker and a
 * TouchDetector built around a GestureListener for this view. Visual state is pushed to the
 * BackgroundListener renderer. UiHandler carries two coalesced messages: RENDER draws the current
 * content into a bitmap on a background task and hands it to BackgroundLoader, and TICK notifies
 * the Listener. The renderer and loader exist only after surfaceCreated, so the other methods
 * check them for null.
 */
package com.elvolor.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.rk.elvolor.di.AppComponents;
import com.elvolor.model.Appearance;
import com.elvolor.model.BaseContentView;
import com.elvolor.model.ContentChangeListener;
import com.elvolor.model.ContentConfig;
import com.elvolor.model.ContentView;
import com.elvolor.model.GestureConfig;
import com.elvolor.model.ImageHolder;
import com.rk.elvolor.util.AppConfig;
import com.rk.elvolor.util.FeatureSupport;
import com.rk.elvolor.util.TouchDetector;
import com.rk.elvolor.util.Units;
import com.rk.elvolor.util.background.BackgroundListener;
import com.rk.elvolor.util.background.BackgroundLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the circle on a GL surface, turns vertical drags into a buckle and maps
 * finished gestures to configured actions. Most visual changes queue a TICK so the listener hears
 * of them.
 */
public class ElvoLorView extends GLWallpaperSurface implements
		ContentChangeListener, BackgroundLoader.UiThreadPoster,
		BackgroundListener.Callback {

	/**
	 * Set by the generated members injector, which is why these are package-private. The
	 * constructor runs the injector before reading settings.
	 */
	FeatureSupport hapticSettings;
	AppConfig settings;

	public interface Listener {
		void onChanged();
	}

	private Listener listener;

	private Appearance appearance;

	private float baseRadius;
	/**
	 * Largest buckle magnitude in pixels (100 dp). onDrag clamps the buckle to plus or minus this
	 * value, and its drag resistance is strongest there.
	 */
	private float maxStep;
	/**
	 * 50 dp in pixels. A buckle beyond it on release plays an action, crossing it while dragging
	 * vibrates, and GestureTracker checks each turning point against it.
	 */
	private float threshold;

	/**
	 * Whether the current gesture began inside the scaled circle. ACTION_DOWN sets it, and it
	 * gates both onDrag and release handling.
	 */
	private boolean touchInside = false;

	/**
	 * Last wallpaper offsets from onOffsetsChanged. They are kept so that a renderer created later
	 * in surfaceCreated can be given the current offset.
	 */
	private float normalizedX = 0.5f;
	private float normalizedY = 0.5f;
	private float normalizedOffsetX = 0f;
	private float normalizedOffsetY = 0f;
	private float pullFactor = 15.0f;
	private float accelerationFactor = 4.0f;
	private float offsetX;

	private Bitmap bitmap;
	/**
	 * Signed vertical displacement of the shape in pixels. centerY adds it directly to the centre.
	 */
	private float buckle;
	private float scale = 1f;
	private float spin = 0;
	private Paint paint = new Paint();
	private Handler handler;
	private GestureTracker gestureTracker;
	private TouchDetector touchDetector;
	private AccelerateInterpolator interpolator;
	private Vibrator vibrator;

	private BackgroundLoader backgroundLoader;
	private BackgroundListener renderer;

	/**
	 * Enabled content views in config order. currentContent reads currentIndex from this list, and
	 * falls back to ContentView.EMPTY while the list is null or empty.
	 */
	private List<ContentView> contents;
	private int currentIndex;

	/**
	 * Axis locks for one drag. The counters are net counts of bending versus non-bending moves,
	 * and after more than five net moves one kind locks in and the other lock can no longer be
	 * set.
	 */
	private boolean forwardLocked;
	private boolean backwardLocked;
	private long forwardCount;
	private long backwardCount;

	private final boolean preview;

	/**
	 * Hash of the shape and text colours from the last appearance change that queued a render. It
	 * starts at 0, so the first refreshAppearance renders unless the colours hash to 0.
	 */
	private int appearanceHash;

	private android.graphics.Canvas canvas;
	private ValueAnimator scaleAnimator;
	private boolean visible;
	private int surfaceWidth;
	private int surfaceHeight;
	private ValueAnimator buckleAnimator;
	private AnimatorSet animatorSet;
	Context context;

	public ElvoLorView(Context context, Listener listener, boolean preview) {
		AppComponents.getElvoLorViewComponent().inject(this);
		this.preview = preview;
		this.listener = listener;
		this.context = context;
		// do not create view specific objects here or
		// they'll be initialized too early

		appearance = settings.getAppearance();
		// contents is still null here, so currentContent yields ContentView.EMPTY. render is false
		// because the loader does not exist yet.
		applyContents(settings.getAllContentConfigs(), false);

		baseRadius = Units.dpToPx(context, 100.f);
		maxStep = Units.dpToPx(context, 100f);
		threshold = Units.dpToPx(context, 50.f);
		// A release counts as a fling only if GestureTracker records exactly three turning points
		// within 1500 ms of the down. The first and third must be at least threshold and the
		// second at most threshold.
		gestureTracker = new GestureTracker(new float[] { threshold, threshold,
				threshold }, new int[] { +1, -1, +1 }, 1500);
		// UiHandler holds this view weakly and is the only route for TICK and RENDER messages.
		handler = new UiHandler(this);

		touchDetector = new TouchDetector(context, new GestureListener(this,
				settings));
		interpolator = new AccelerateInterpolator(accelerationFactor);
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		// This first render does nothing until the surface has a size and backgroundLoader exists.
		// surfaceCreated therefore queues another one for a fresh renderer.
		scheduleRender();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// here we create view specific objects when
		// animation engine is ready and prepared

		// lazy init of the renderer
		boolean freshInstance = false;
		// Only the first surface creates the renderer and loader and configures GL: version 2,
		// 8-bit RGB with no alpha, depth or stencil, and rendering only on request. Later surfaces
		// reuse them.
		if (null == renderer) {
			renderer = new BackgroundListener(context, this);
			backgroundLoader = new BackgroundLoader(context, renderer, this);

			setEGLContextClientVersion(2);

			setEGLConfigChooser(8, 8, 8, 0, 0, 0);

			// Set the renderer to our background renderer.
			setRenderer(renderer);

			setRenderMode(GLThread.RENDERMODE_WHEN_DIRTY);

			freshInstance = true;
		}

		super.surfaceCreated(holder);

		// If the view became visible before the loader existed, setRenderingEnabled could not
		// attach it, so it is attached here.
		if (visible)
			backgroundLoader.setAttached(true);

		// A new renderer has none of the earlier state. The current offset and appearance are
		// pushed to it and a render is queued.
		if (freshInstance) {
			renderer.setOffset(normalizedX, normalizedOffsetX);
			backgroundLoader.apply(appearance);
			scheduleRender();
		}

		scheduleTick();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The size is stored so that radius, centre and hit tests use the new surface.
		// renderBitmap skips its work while either value is 0.
		super.surfaceChanged(holder, format, width, height);
		surfaceWidth = width;
		surfaceHeight = height;
		scheduleTick();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
	}

	@Override
	public void setRenderingEnabled(boolean isVisible) {
		super.setRenderingEnabled(isVisible);
		if (isVisible) {
			if (backgroundLoader != null)
				backgroundLoader.setAttached(true);
			// The current content is started and refreshed first. Then every other view is
			// handled, and the loop skips the current one by identity so it is not started twice.
			ContentView currentView = currentContent();
			currentView.start();
			currentView.forceRefresh();
			for (ContentView view : contents) {
				if (currentView != view) {
					view.start();
					view.forceRefresh();
				}
			}
			visible = true;
			// Queues a render so the bitmap reflects the content just refreshed.
			onContentChanged();
		} else {
			// Hiding the view detaches the loader and stops every content view. They are started
			// again on the next visible call.
			if (backgroundLoader != null)
				backgroundLoader.setAttached(false);
			for (ContentView view : contents)
				view.stop();
			visible = false;
		}
	}

	/**
	 * backgroundLoader gets every appearance. The bitmap is drawn again only when the shape or text
	 * colour changes, because those two colours are all drawBitmap takes from the appearance.
	 */
	public void refreshAppearance() {
		appearance = settings.getAppearance();
		if (null != backgroundLoader) {
			backgroundLoader.apply(appearance);
			int appearanceHash = appearanceHashOf(appearance);
			if (this.appearanceHash != appearanceHash) {
				scheduleRender();
				this.appearanceHash = appearanceHash;
			}
		}
		scheduleTick();
	}

	private int appearanceHashOf(Appearance appearance) {
		// Only the two colours drawBitmap uses feed the hash. They are joined with ':' and the
		// resulting string is hashed.
		String s = appearance.shapeColor() + ":" + appearance.shapeTextColor();
		return s.hashCode();
	}

	public void redrawContents() {
		for (ContentView view : contents) {
			// this call will influence both, the
			// currently active content view and inactive
			view.forceRefresh();
		}
	}

	public void setContents(List<ContentConfig> configs) {
		applyContents(configs, true);
	}

	private void applyContents(List<ContentConfig> configs, boolean render) {
		// oldContentType stays -1 when the old current view is not a BaseContentView.
		int oldContentType = -1;
		int newCurrentIndex = 0;

		ContentView oldCurrent = currentContent();
		if (oldCurrent instanceof BaseContentView) {
			oldContentType = ((BaseContentView) oldCurrent).getConfig().getType();
		}

		List<ContentView> newValues = new ArrayList<ContentView>();
		for (ContentConfig config : configs) {

			if (config.isEnabled()) {
				// The old current type carries over a reload. The new index is the position, among
				// enabled configs, of the last one with that type. For example, if the old type is
				// 5 and the enabled types are 2, 5, 7, the new index is 1; with no match it is 0.
				if (config.getType() == oldContentType) {
					newCurrentIndex = newValues.size();
				}
				ContentView content = ContentView.ContentFactory.create(context, config,
						this, preview);
				newValues.add(content);
			}
		}

		List<ContentView> oldValues = contents;

		// Content lifecycles follow visibility. Old views are stopped and new ones started only
		// while rendering is enabled; otherwise setRenderingEnabled starts them when the view is
		// shown.
		if (isRenderingEnabled()) {
			for (ContentView content : oldValues)
				content.stop();
			for (ContentView content : newValues) {
				content.start();
				content.forceRefresh();
			}
		}
		contents = newValues;
		// This runs after contents is replaced, so any permission check applies to a view in the
		// new list.
		setCurrentIndex(newCurrentIndex);
		if (render) scheduleRender();
	}

	private void setCurrentIndex(int newCurrentIndex) {
		// checkPermission runs only when the index actually changes.
		if (currentIndex != newCurrentIndex) {
			currentIndex = newCurrentIndex;
			currentContent().checkPermission();
		}
	}

	@Override
	public void onContentChanged() {
		scheduleRender();
	}

	/**
	 * Coalesces requests so at most one TICK is pending. A burst of animation frames then gives
	 * one listener call per handler pass.
	 */
	private void scheduleTick() {
		if (!handler.hasMessages(UiHandler.TICK))
			handler.sendEmptyMessageDelayed(UiHandler.TICK, 0L);
	}

	/**
	 * Same coalescing for RENDER, so several content changes in a row draw the bitmap once.
	 */
	private void scheduleRender() {
		if (!handler.hasMessages(UiHandler.RENDER))
			handler.sendEmptyMessageDelayed(UiHandler.RENDER, 0L);
	}

	/**
	 * Every event, whatever branch it takes, is also passed to touchDetector at the end.
	 */
	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// The first thing to happen is a detection whether the view has
			// been touched.
			// This is needed in order to prevent processing any further touch
			// events if it's not the case.

			touchInside = isInside(event.getX(), event.getY());
			if (touchInside) {
				gestureTracker.start();
			}

			// Counters and locks reset on every down, including downs outside the shape.
			forwardCount = 0;
			backwardCount = 0;

			forwardLocked = false;
			backwardLocked = false;

			break;
		}
		case MotionEvent.ACTION_MOVE: {
			// Counts moves by pointer count, for isClockwise to compare at release.
			gestureTracker.recordPointerCount(event.getPointerCount());
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// Any running spring-back is cancelled first. A displaced shape then springs back to 0
			// over 250 ms with overshoot, and each frame queues a tick.
			cancelBuckle();
			if (0 != buckle) {
				buckleAnimator = ValueAnimator.ofFloat(buckle, 0f);
				buckleAnimator
						.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
							@Override
							public void onAnimationUpdate(ValueAnimator animation) {
								setBuckle((Float) animation.getAnimatedValue(), true);
							}
						});
				buckleAnimator.setInterpolator(new OvershootInterpolator(3.0f));
				buckleAnimator.setDuration(250);
				buckleAnimator.start();
			}

			if (touchInside) {
				gestureTracker.stop();

				// Only gestures that started inside the shape are processed
				if (gestureTracker.isFlinging()) {
					// A fling takes precedence over a plain pull. A pull plays an action only when
					// the buckle at release exceeds threshold in magnitude.
					if (gestureTracker.isClockwise()) {
						playAction(10);
					} else {
						playAction(5);
					}
				} else if (threshold < (Math.abs(buckle))) {
					// The slot comes from isClockwise and the buckle's sign. For example, a
					// clockwise release with buckle 60 and threshold 50 plays slot 9, and with
					// buckle -60 it plays slot 8.
					int actionIndex = (gestureTracker.isClockwise())
							?
							// clockwise, then
							(0 < buckle) ? 9 : 8
							:
							// else counter-clockwise
							(0 < buckle) ? 4 : 3;
					playAction(actionIndex);
				}

				// Reset after every gesture that started inside, whether or not an action played.
				gestureTracker.reset();
			}
			break;
		}
		default:
			break;
		}

		touchDetector.onTouchEvent(event);
	}

	private void setBuckle(float px, boolean scheduleTick) {
		buckle = px;
		if (null != renderer)
			renderer.setBuckle(px);
		if (scheduleTick)
			scheduleTick();
	}

	private void setScale(float value, boolean scheduleTick) {
		scale = value;
		if (null != renderer)
			renderer.setScale(value);
		if (scheduleTick)
			scheduleTick();
	}

	private void setSpin(float value, boolean scheduleTick) {
		// The stored angle is reduced modulo 360, so a finished spin to 360 leaves spin at 0 and
		// the next spin starts there. The renderer receives the unreduced value.
		spin = value % 360f;
		if (null != renderer)
			renderer.setSpin(value);
		if (scheduleTick)
			scheduleTick();
	}

	private void playAction(int gestureIndex) {
		GestureConfig config = settings.getGestureConfig(gestureIndex);
		dispatchAction(config);
	}

	/**
	 * The action runs first, then the gesture slot (type) and action choose the animation. Slots 1, 2, 6 and 7 pulse
	 * the scale on a content switch and spin with a scale dip on trigger. Slots 3, 4, 5 and 8 to
	 * 10 only spin plainly on trigger. Other combinations are not animated.
	 */
	private void dispatchAction(GestureConfig config) {
		// action: 2 = next content, 3 = previous content, 4 = trigger current content
		switch (config.action) {
		case 2:
			cycleContent(true);
			break;
		case 3:
			cycleContent(false);
			break;
		case 4:
			triggerCurrentContent();
			break;
		default:
			break;
		}
		switch (config.type) {
		case 1:
		case 2:
		case 6:
		case 7:
			switch (config.action) {
			case 2:
			case 3:
				animateScale(0);
				break;
			case 4:
				animateSpin(0, true);
				break;
			}
			break;
		case 3:
		case 4:
		case 5:
		case 8:
		case 9:
		case 10:
			switch (config.action) {
			case 4:
				animateSpin(0, false);
				break;
			}
			break;
		}
	}

	private void cancelBuckle() {
		if (null != buckleAnimator) {
			buckleAnimator.cancel();
			buckleAnimator = null;
		}
	}

	/**
	 * Always returns true. A move bends the buckle when backward is not locked and either forward
	 * is locked or the vertical delta is more than four times the horizontal one. For example,
	 * deltaX 3 and deltaY 20 gives 12 < 20, so the move bends.
	 */
	boolean onDrag(float deltaX, float deltaY, int pointerCount) {
		if (touchInside) {

			if (!backwardLocked && (forwardLocked || 4.0f * Math.abs(deltaX) < Math.abs(deltaY))) {
				forwardCount++;
				backwardCount--;

				// Kept to detect the moment the buckle first crosses threshold, which triggers one
				// vibration.
				final float prevBuckle = buckle;

				// spin the shape by delta along x- or y-axis

				cancelBuckle();
				// Resistance grows as the buckle nears maxStep, using AccelerateInterpolator(4),
				// which is t^8. Example with maxStep 100: at buckle 0 with deltaY -20, the pull is
				// about 0 and the buckle becomes 20. At buckle 90 with deltaY -10, the pulls are
				// 15·0.9^8 ≈ 6.5 and 15, averaging about 10.7. The distance is then -10/11.7 ≈
				// -0.85, so the buckle becomes about 90.85.
				float leftover1 = (maxStep - Math.abs(buckle));
				float leftover2 = (maxStep - Math.abs(buckle - deltaY));
				float factor1 = 1.0f - ((leftover1) / maxStep);
				float factor2 = 1.0f - leftover2 / maxStep;
				factor1 = interpolator.getInterpolation(factor1);
				factor2 = interpolator.getInterpolation(factor2);
				float interpolatedPull1 = pullFactor * factor1;
				float interpolatedPull2 = pullFactor * factor2;

				float interpolatedPullAverage = (interpolatedPull1 + interpolatedPull2) / 2.0f; // 0..pullFactor
				float distance = deltaY / (1.0f + interpolatedPullAverage);
				// The sign comes from the unclamped target, and then the magnitude is clamped. For
				// example, buckle 95 and distance -10 give a target of 105, which is stored as 100
				// when maxStep is 100.
				float signum = Math.signum(buckle - distance);
				// limit the buckle
				setBuckle(signum * Math.min(maxStep, Math.abs(buckle - distance)),
						false);
				// The tracker gets both the step, for its sign, and the new buckle, for the
				// turning-point value.
				gestureTracker.recordValue(distance, buckle);

				// haptic feedback when the buckle crosses the threshold
				if (Math.abs(prevBuckle) < threshold && threshold < Math.abs(buckle)) {
					if (hapticSettings.isSupported()) {
						vibrate();
					}
				}

			} else {
				forwardCount--;
				backwardCount++;
			}

			// More than five net bending moves lock the vertical axis in, and more than five net
			// other moves lock it out. Whichever lock is set first keeps the other from being set.
			if (!backwardLocked && 5L < forwardCount) {
				forwardLocked = true;
			}
			if (!forwardLocked && 5L < backwardCount) {
				backwardLocked = true;
			}
			scheduleTick();
		}

		return true;
	}

	public void onOffsetsChanged(float xOffset, float yOffset,
			float xOffsetStep, float yOffsetStep, int xPixelOffset,
			int yPixelOffset) {
		normalizedX = xOffset;
		normalizedY = yOffset;
		normalizedOffsetX = xOffsetStep;
		normalizedOffsetY = yOffsetStep;
		if (null != renderer)
			renderer.setOffset(xOffset, xOffsetStep);
		scheduleTick();
	}

	/**
	 * ContentView.EMPTY stands in while there are no enabled contents, so callers need no null
	 * checks.
	 */
	private ContentView currentContent() {
		if ((null != contents) && !contents.isEmpty())
			return contents.get(currentIndex);
		else
			return ContentView.EMPTY;
	}

	/**
	 * Wraps around: with three contents, index 2 advances to 0.
	 */
	private void nextContent() {
		if (currentIndex + 1 < contents.size()) {
			setCurrentIndex(currentIndex + 1);
		} else {
			setCurrentIndex(0);
		}
		scheduleRender();
	}

	/**
	 * Wraps around: index 0 goes back to the last content.
	 */
	private void previousContent() {
		if (0 <= currentIndex - 1) {
			setCurrentIndex(currentIndex - 1);
		} else {
			setCurrentIndex(contents.size() - 1);
		}
		scheduleRender();
	}

	void onHandlerTick() {
		listener.onChanged();
	}

	/**
	 * The drawing runs on an AsyncTask thread and the result is delivered through
	 * backgroundLoader. Nothing happens until the surface has a non-zero size and the loader
	 * exists.
	 */
	void renderBitmap() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (0 != surfaceWidth && 0 != surfaceHeight
						&& null != backgroundLoader) {
					ImageHolder holder = new ImageHolder();
					holder.bitmap = drawBitmap();
					backgroundLoader.deliverState(holder);
				}
				return null;
			}
		}.execute();
	}

	/**
	 * Stops the contents and ends the GL thread; the view is not used afterwards.
	 */
	public void release() {
		// Pending TICK and RENDER messages are dropped first so that none reaches the listener
		// after release.
		handler.removeCallbacksAndMessages(null);
		for (ContentView view : contents)
			view.stop();
		requestExit();
	}

	public void requestRender() {
		flush();
	}

	private Bitmap drawBitmap() {
		// The image side is the unscaled diameter, for example 720 px on a 1080 by 1920 surface.
		// The scaled radius is used only for hit testing.
		int imageSize = radius(/*scaled=*/false) * 2;
		if ((null == bitmap)
				|| (bitmap.getWidth() != imageSize && bitmap.getHeight() != imageSize)) {
			bitmap = Bitmap.createBitmap(imageSize, imageSize,
					Bitmap.Config.ARGB_8888);
			canvas = new android.graphics.Canvas(bitmap);
		}
		// The bitmap is reused between renders, so the previous frame must be cleared before
		// drawing.
		bitmap.eraseColor(Color.TRANSPARENT);
		paint.setColor(appearance.shapeColor());
		currentContent().draw(canvas, imageSize, imageSize,
				appearance.shapeTextColor());
		return bitmap;
	}

	private float centerY() {
		float buckledYOffset = buckle;
		// positionY is subtracted, so a positive value raises the shape. With height 1920,
		// positionY 0.5 and buckle 20, the centre is 20 + 960 - 480 = 500.
		return buckledYOffset + surfaceHeight / 2 - appearance.positionY
				* surfaceHeight / 2.0f;
	}

	private float centerX() {
		float buckledXOffset = offsetX;
		// positionX is added, so a positive value moves the shape right. The integer half-width
		// uses truncating division.
		return buckledXOffset + surfaceWidth / 2 + appearance.positionX
				* surfaceWidth / 2.0f;
	}

	private int radiusScaled() {
		return radius(/*scaled=*/true);
	}

	private int radius(boolean scaled) {
		// A third of the smaller surface side, multiplied by appearance.scale when scaled and
		// rounded by adding 0.5 before truncation. On a 1080 by 1920 surface with scale 1.2 this
		// gives 432.
		return (int) ((scaled ? appearance.scale : 1f) * Math.min(
				surfaceWidth, surfaceHeight) / 3.0f + 0.5f);
	}

	private boolean isInside(float x, float y) {
		float dy = y - centerY();
		float dx = x - centerX();
		float radius = radiusScaled();
		// Compares squared distances, so no square root is needed, and points on the edge count as
		// inside.
		return dy * dy + dx * dx <= radius * radius;
	}

	private void vibrate() {
		vibrator.vibrate(16l);
	}

	private void cycleContent(boolean forward) {
		if (forward)
			nextContent();
		else
			previousContent();

		// nextContent and previousContent already queue a render, and the tick tells the listener.
		scheduleTick();
	}

	private void triggerCurrentContent() {
		currentContent().performAction();
	}

	void animateScale(long delay) {
		// One animator is reused. A new pulse cancels the running one and restarts from the
		// current scale through 0.85, 1.02 and 0.975 to 1 over 650 ms, so rapid switches do not
		// jump.
		if (null == scaleAnimator) {
			scaleAnimator = new ValueAnimator();
			scaleAnimator.setDuration(650L).setInterpolator(
					new AccelerateDecelerateInterpolator());
			scaleAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setScale((float) animation.getAnimatedValue(), true);
						}
					});
		} else {
			scaleAnimator.cancel();
		}

		scaleAnimator.setFloatValues(this.scale, 0.85f, 1.02f, 0.975f, 1.0f);
		scaleAnimator.setStartDelay(delay);
		scaleAnimator.start();
	}

	void animateSpin(long delay, boolean fancyVariation) {
		// Each call cancels and replaces the previous set. The spin runs from the current angle to
		// 360, so a spin interrupted at 200 degrees covers the remaining 160 in 450 ms.
		if (null != animatorSet) {
			animatorSet.cancel();
			animatorSet = null;
		}
		List<Animator> animators = new ArrayList<Animator>();
		animators.add(createSpinAnimator(this.spin, 360f, 450L, 0));
		if (fancyVariation) {
			ValueAnimator scaleDipAnimator = ValueAnimator.ofFloat(1.0f,
					0.925f, 1.0f);
			scaleDipAnimator
					.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							setScale((float) animation.getAnimatedValue(), true);
						}
					});
			scaleDipAnimator
					.setInterpolator(new AccelerateDecelerateInterpolator());
			scaleDipAnimator.setDuration(450);
			animators.add(scaleDipAnimator);
		}

		animatorSet = new AnimatorSet();
		// An AnimatorSet duration applies to every child animation, which overrides the durations
		// set on them.
		animatorSet.setDuration(450L);
		animatorSet.setStartDelay(delay);
		animatorSet.playTogether(animators);
		animatorSet.start();
	}

	private Animator createSpinAnimator(float from, float to, long duration,
			long delay) {
		ValueAnimator spinAnimator = ValueAnimator.ofFloat(from, to);
		spinAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						setSpin((float) animation.getAnimatedValue(), true);
					}
				});
		spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		spinAnimator.setDuration(duration);
		if (0L != delay)
			spinAnimator.setStartDelay(delay);
		return spinAnimator;
	}

	boolean hitTest(float x, float y, GestureConfig config) {
		// The configured action is dispatched only when the point lies within the scaled circle.
		// The result reports whether it did.
		boolean success = isInside(x, y);
		if (success) {
			dispatchAction(config);
		}
		return success;
	}

	boolean hitTestAlt(float x, float y, GestureConfig config) {
		// Same hit test and dispatch as hitTest.
		boolean success = isInside(x, y);
		if (success) {
			dispatchAction(config);
		}
		return success;
	}

}
