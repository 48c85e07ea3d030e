package com.brirovio.sayarati.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.brirovio.sayarati.R;

/**
 * Widget that lets users select a minimum and maximum value on a given numerical range.
 * The range value types can be one of Long, Double, Integer, Float, Short, Byte or BigDecimal.<br />
 * <br />
 * Painting is anti-aliased.
 *
 * @param <T> The Number type of the range values. One of Long, Double, Integer, Float, Short, Byte or BigDecimal.
 */
public class RangeSeekBar<T extends Number> extends ImageView {
    /**
     * Color of the selected range, #FF33B5E5.
     */
    public static final int HIGHLIGHT_COLOR = Color.argb(0xFF, 0x33, 0xB5, 0xE5);

    /**
     * An invalid pointer id.
     */
    private static final int INVALID_POINTER_ID = 255;

    // Localized constants from MotionEvents for compatibility with older devices.
    private static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;
    private static final int ACTION_POINTER_INDEX_SHIFT = 8;

    /**
     * Double copies of the bounds, so normalize and denormalize need no repeated conversion.
     */
    private final double absoluteMaxDouble, absoluteMinDouble;

    private final Paint paint;
    private final Bitmap thumbNormal;
    private final Bitmap thumbPressed;
    private final float thumbWidth;
    private final float halfThumbWidth;
    private final float halfThumbHeight;
    private final float halfThumbHeightTrack; // height of the drawn track
    private final T absoluteMin;
    private final T absoluteMax;
    private final NumericType valueType;
    /**
     * Half the thumb width, so a thumb at 0 or 1 is drawn fully inside the view.
     */
    private final float padding;
    /**
     * Selection kept as fractions of the range, 0 ≤ normalizedMin ≤ normalizedMax ≤ 1; the setters
     * hold this order.
     */
    private double normalizedMin;
    private double normalizedMax;
    private Thumb pressedThumb; // thumb currently being pressed, or null
    private boolean notifyWhileDragging;
    private RangeSeekBarChangeListener<T> listener;

    // Variables used to control selection
    private int activePointerId;
    private boolean isDragging;
    private float touchX;
    private int touchSlop; // distance a touch may move before it counts as a drag

    /**
     * Creates a new RangeSeekBar object.
     *
     * @param absoluteMin The minimum value of the selectable range.
     * @param absoluteMax The maximum value of the selectable range.
     * @param context     The Context the view is running in, through which it can access the current theme, resources, etc.
     */
    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.thumbNormal = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_normal);
        this.thumbPressed = BitmapFactory.decodeResource(getResources(), R.drawable.seek_thumb_pressed);
        this.thumbWidth = thumbNormal.getWidth();
        this.halfThumbWidth = 0.5f * thumbWidth;
        this.halfThumbHeight = 0.5f * thumbNormal.getHeight();
        // The track is 0.3 of half the thumb height, e.g. a 40 px thumb gives a 6 px track.
        this.halfThumbHeightTrack = 0.3f*halfThumbHeight;
        this.padding = halfThumbWidth;
        this.normalizedMin = 0d;
        this.normalizedMax = 1d;
        this.pressedThumb = null;
        this.notifyWhileDragging = false;

        this.activePointerId = INVALID_POINTER_ID;
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        this.absoluteMinDouble = absoluteMin.doubleValue();
        this.absoluteMaxDouble = absoluteMax.doubleValue();
        // The type comes from absoluteMin; denormalize builds values of that type.
        valueType = NumericType.fromNumber(absoluteMin);
        setFocusable(true);
        setFocusableInTouchMode(true);
        initTouchSlop();
    }

    /**
     * Returns the absolute maximum value of the range that has been set at construction time.
     *
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMax;
    }

    /**
     * Returns the absolute minimum value of the range that has been set at construction time.
     *
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMin;
    }

    /**
     * Returns the currently selected max value.
     *
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return denormalize(normalizedMax);
    }

    /**
     * Returns the currently selected min value.
     *
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        return denormalize(normalizedMin);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Track centered vertically and inset by padding; e.g. height 40 with a 6 px track gives
        // top 17 and bottom 23.
        final RectF rect = new RectF(padding, 0.5f * (getHeight() - halfThumbHeightTrack), getWidth() - padding, 0.5f * (getHeight() + halfThumbHeightTrack));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        canvas.drawRect(rect, paint);
        // The highlight reuses the track's vertical bounds but spans only the selected range.
        rect.left = normalizedToX(normalizedMin);
        rect.right = normalizedToX(normalizedMax);
        paint.setColor(HIGHLIGHT_COLOR);
        canvas.drawRect(rect, paint);
        // Thumbs are drawn after the track so they sit on top; the max thumb, drawn last, covers
        // the min when they overlap.
        drawThumb(normalizedToX(normalizedMin), Thumb.MIN.equals(pressedThumb), canvas);
        drawThumb(normalizedToX(normalizedMax), Thumb.MAX.equals(pressedThumb), canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width falls back to 200 px when unconstrained; height is the thumb height, capped by any
        // given limit.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbNormal.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcel) {
        // Assumes the parcel is the Bundle built by onSaveInstanceState; the keys "SUPER", "MIN"
        // and "MAX" must match.
        final Bundle bundle = (Bundle) parcel;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMin = bundle.getDouble("MIN");
        normalizedMax = bundle.getDouble("MAX");
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        // Normalized fractions are saved, so restored state is relative to the absolute range the
        // bar was built with.
        bundle.putDouble("MIN", normalizedMin);
        bundle.putDouble("MAX", normalizedMax);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false and handles nothing; an enabled one consumes every event.
        if (isEnabled()) {
            int pointerIndex;
            final int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Remember where the motion event started
                    activePointerId = event.getPointerId(event.getPointerCount() - 1);
                    pointerIndex = event.findPointerIndex(activePointerId);
                    touchX = event.getX(pointerIndex);
                    pressedThumb = getPressedThumb(touchX);
                    // Only handle thumb presses.
                    if (pressedThumb == null) {
                        return super.onTouchEvent(event);
                    }
                    setPressed(true);
                    invalidate();
                    setDragging();
                    trackTouch(event);
                    // Keeps scrolling parents from taking the gesture mid-drag.
                    requestParentNoIntercept();
                    break;
                // A new finger becomes the active pointer, but the pressed thumb stays the same.
                case MotionEvent.ACTION_POINTER_DOWN:
                    final int index = event.getPointerCount() - 1;
                    touchX = event.getX(index);
                    activePointerId = event.getPointerId(index);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Without a pressed thumb, moves are ignored; with notifyWhileDragging set the
                    // listener fires on each move, even before the slop is crossed.
                    if (pressedThumb != null) {
                        if (isDragging) {
                            trackTouch(event);
                        } else {
                            // Start dragging once the touch has moved past the slop
                            pointerIndex = event.findPointerIndex(activePointerId);
                            final float x = event.getX(pointerIndex);
                            if (Math.abs(x - touchX) > touchSlop) {
                                setPressed(true);
                                invalidate();
                                setDragging();
                                trackTouch(event);
                                requestParentNoIntercept();
                            }
                        }
                        if (notifyWhileDragging && listener != null) {
                            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging) {
                        trackTouch(event);
                        clearDragging();
                        setPressed(false);
                    } else {
                        // Touch up when we never crossed the touch slop threshold
                        // should be interpreted as a tap-seek to that location.
                        setDragging();
                        trackTouch(event);
                        clearDragging();
                    }
                    pressedThumb = null;
                    invalidate();
                    // The listener fires on every lift, whether or not notifyWhileDragging is set.
                    if (listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(event);
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isDragging) {
                        clearDragging();
                        setPressed(false);
                    }
                    invalidate();
                    break;
                default:
            }
            return true;
        }

        return false;
    }

    public void setNormalizedMaxValue(double value) {
        // Clamped to [normalizedMin, 1]; e.g. with min 0.4, a value of 0.2 gives 0.4 and 1.3 gives
        // 1.
        normalizedMax = Math.max(0d, Math.min(1d, Math.max(value, normalizedMin)));
        invalidate();
    }

    public void setNormalizedMinValue(double value) {
        // Clamped to [0, normalizedMax]; e.g. with max 0.6, a value of 0.8 gives 0.6 and -0.2
        // gives 0.
        normalizedMin = Math.max(0d, Math.min(1d, Math.min(value, normalizedMax)));
        invalidate();
    }

    /**
     * Whether or not to update the SeekBar return values (via listener) while dragging.<br />
     * Default is {@code false} if not set.
     *
     * @param flag true if you want the return values to be updated while dragging false if not.
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    public void setOnRangeSeekBarChangeListener(RangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Set the value of the maximum thumb of this {@link RangeSeekBar}.
     */
    public void setSelectedMaxValue(T value) {
        if (0 == (absoluteMaxDouble - absoluteMinDouble)) // prevent division by zero
        {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(normalize(value));
        }
    }

    /**
     * Set the value of the minimum thumb of this {@link RangeSeekBar}.
     */
    public void setSelectedMinValue(T value) {
        if (0 == (absoluteMaxDouble - absoluteMinDouble)) // prevent division by zero
        {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(normalize(value));
        }

    }

    private void drawThumb(float x, boolean pressed, Canvas canvas) {
        canvas.drawBitmap(pressed ? thumbPressed : thumbNormal, x - halfThumbWidth, 0.5f * getHeight() - halfThumbHeight, paint);
    }

    private double normalize(T value) {
        // Maps a value onto 0..1 over the range, e.g. 2000 in 1000–5000 gives 0.25; it is not
        // clamped, so out-of-range values rely on the setters.
        return 0 == absoluteMaxDouble - absoluteMinDouble ? 0d : (value.doubleValue() - absoluteMinDouble) / (absoluteMaxDouble - absoluteMinDouble);
    }

    private T denormalize(double value) {
        // Inverse of normalize: 0.25 over 1000–5000 gives 2000 before conversion to valueType.
        return (T) valueType.toNumber(absoluteMinDouble + value * (absoluteMaxDouble - absoluteMinDouble));
    }

    private final void onPointerUp(MotionEvent event) {
        // Pointer index taken from the action bits, e.g. action 0x0106 gives index 1.
        final int pointerIndex = (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // Falls back to index 0, or to 1 when index 0 is the one lifting.
            touchX = event.getX(newPointerIndex);
            activePointerId = event.getPointerId(newPointerIndex);
        }
    }

    private Thumb getPressedThumb(float touchX) {
        final boolean minThumbPressed = isInThumbRange(touchX, normalizedMin);
        final boolean maxThumbPressed = isInThumbRange(touchX, normalizedMax);
        Thumb result = null;
        if (minThumbPressed && maxThumbPressed) {
            // if both thumbs are pressed (they lie on top of each other), choose the one with more room to drag. this avoids "stalling" the thumbs in a corner, not being able to drag them apart anymore.
            result = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    private boolean isInThumbRange(float touchX, double normalizedThumbValue) {
        // A touch hits a thumb when it lands within half the thumb width of its center.
        return Math.abs(touchX - normalizedToX(normalizedThumbValue)) <= halfThumbWidth;
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     *
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double xToNormalized(float screenCoord) {
        int width = getWidth();
        // Guards against a zero or negative span when the view is no wider than two paddings.
        if (width <= 2 * padding) {
            return 0d;
        } else {
            // E.g. width 300 and padding 20: x = 160 gives 140/260 ≈ 0.54, clamped to 0..1.
            double result = (screenCoord - padding) / (width - 2 * padding);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Converts a normalized value into an x-coordinate in screen space.
     */
    private float normalizedToX(double normalized) {
        // Inverse of xToNormalized: 0.5 with width 300 and padding 20 gives x = 150.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    /**
     * Moves the pressed thumb to the x-coordinate of the active pointer.
     */
    private final void trackTouch(MotionEvent event) {
        final int pointerIndex = event.findPointerIndex(activePointerId);
        final float x = event.getX(pointerIndex);
        // Only the pressed thumb moves; with none pressed the call does nothing.
        if (Thumb.MIN.equals(pressedThumb)) {
            setNormalizedMinValue(xToNormalized(x));
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(xToNormalized(x));
        }
    }

    private final void initTouchSlop() {
        // Scaled to the screen density.
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private void requestParentNoIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    void setDragging() {
        isDragging = true;
    }

    void clearDragging() {
        isDragging = false;
    }

}
