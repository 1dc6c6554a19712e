/*
 * Shows a pannable, pinch-zoomable tile map whose tiles, bounds and level changes come from a
 * TileProvider, and it drives a MapOverlayView. attach() must run before drawing and touch work,
 * and setOverlay() before the first draw, because onDraw ends by passing the viewport origin, zoom
 * and pan offset to the overlay. centre holds the map-pixel point at the middle of the view at the
 * current level. zoom is a canvas scale kept between 0.5 and 2 by clampZoom, which switches level
 * past either end. onTouch turns gestures into changes of centre and zoom, or into taps sent to
 * the provider, then requests a redraw.
 */
package uk.co.teldera.parkandride.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;

import unnamed.Dimensions;
import unnamed.TilePoint;
import unnamed.TileProvider;
import unnamed.ViewPort;

public class TileView
        extends View
        implements View.OnTouchListener {
    private int pointerCount;
    private TileProvider provider;
    private TilePoint downPoint;
    private TilePoint dragOrigin;
    private TilePoint dragDelta;
    private TilePoint centre;
    /**
     * Holds the view's pixel size from onSizeChanged; computeViewport overwrites its origin on
     * every call.
     */
    private ViewPort viewport;
    private TilePoint pinchCentre;
    private float pinchDistance;
    private float zoom;
    private TilePoint tileOffset;
    private Dimensions gridSize;
    private Rect clipRect;
    /**
     * Top-left of the canvas clip after zoom scaling, captured in onDraw and reused to turn taps
     * into map coordinates.
     */
    private TilePoint panOffset;
    private Bitmap[] tiles;
    private Bitmap currentTile;
    private Paint tilePaint;
    private Paint fastPaint;
    private JSONObject config;
    private int touchX;
    private int touchY;
    /**
     * Drag threshold of 5 dp, for example 10 px at density 2.
     */
    private int touchSlop;
    private boolean dragging;
    private boolean pinching;
    private boolean multiTouch;
    private boolean ready;
    private boolean released;
    private Dimensions tileSize;
    private MapOverlayView overlay;

    public TileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public TileView(Context context) {
        super(context);
        initialize();
    }

    private void initialize() {
        this.downPoint = new TilePoint();
        this.dragOrigin = new TilePoint();
        this.dragDelta = new TilePoint();
        this.centre = new TilePoint(0, 0, 1);
        this.panOffset = new TilePoint(0, 0, 0);
        this.viewport = new ViewPort();
        this.tilePaint = new Paint();
        this.tilePaint.setAntiAlias(true);
        this.tilePaint.setFilterBitmap(true);
        this.fastPaint = new Paint();
        this.pinchCentre = new TilePoint();
        this.pinchDistance = 1;
        this.zoom = 1;
        this.tileOffset = new TilePoint();
        this.gridSize = new Dimensions();
        this.clipRect = new Rect();
    }

    public final void attach(TileProvider provider, JSONObject config) {
        this.provider = provider;
        this.config = config;
        this.setOnTouchListener(this);
        this.setClickable(true);
        this.setFocusableInTouchMode(true);
        this.touchSlop = (int)(this.getContext().getResources().getDisplayMetrics().density * 5);
        this.setDrawingCacheEnabled(true);
        this.setWillNotCacheDrawing(false);
        this.setWillNotDraw(false);
        this.ready = true;
    }

    /**
     * No limits are applied here; clampZoom enforces them on the next draw.
     */
    public void setPinchZoom(float zoom) {
        this.zoom = zoom;
    }

    public final JSONObject getConfig() {
        return this.config;
    }

    public void setCentre(TilePoint centre) {
        // Copies the fields so that later changes to the caller's object do not move the map.
        this.centre.x = centre.x;
        this.centre.y = centre.y;
        this.centre.level = centre.level;
        this.clampCentre();
    }

    public final int getZoomLevel() {
        return this.centre.level;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        // Zero sizes are ignored so that the last real size keeps driving viewport maths.
        if (width != 0 && height != 0) {
            this.viewport.size.set(width, height);
        }
    }

    public void setOverlay(MapOverlayView overlay) {
        this.overlay = overlay;
    }

    // Keeps the visible area inside the map bounds, centring it when the map is smaller
    private void clampCentre() {
        int deltaX;
        int deltaY;
        ViewPort vp = this.viewportAt(this.centre.level);
        ViewPort vp2 = this.computeViewport();
        // Shifts the zoomed window so that it stays centred on centre. For example, with a view
        // 800 wide, zoom 2 and centre.x 100, the origin is 100 - 400 + 200 = -100; with bounds
        // starting at 0, deltaX = 100 and centre.x becomes 200.
        vp2.origin.x += (this.viewport.size.width - vp2.size.width) / 2;
        vp2.origin.y += (this.viewport.size.height - vp2.size.height) / 2;
        if (vp.size.width < vp2.size.width) {
            // If the map is narrower than the window, for example 300 against 400, the window
            // origin lands 50 px left of the map so that the map sits in the middle.
            deltaX = vp.origin.x - vp2.origin.x + (vp.size.width - vp2.size.width) / 2;
        } else {
            deltaX = vp2.origin.x < vp.origin.x ? vp.origin.x - vp2.origin.x : (vp2.right() > vp.right() ? vp.right() - vp2.right() : 0);
        }
        if (vp.size.height < vp2.size.height) {
            deltaY = vp.origin.y - vp2.origin.y + (vp.size.height - vp2.size.height) / 2;
        } else {
            deltaY = vp2.origin.y < vp.origin.y ? vp.origin.y - vp2.origin.y : (vp2.bottom() > vp.bottom() ? vp.bottom() - vp2.bottom() : 0);
        }
        this.centre.x += deltaX;
        this.centre.y += deltaY;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (this.released || !this.ready) {
            return;
        }
        this.clampZoom();
        // Scaling about the view centre makes the clip's top-left the offset of the visible area.
        // With width 800 and zoom 2, clip.left is 400 - 200 = 200.
        canvas.scale(this.zoom, this.zoom, this.viewport.size.width / 2, this.viewport.size.height / 2);
        canvas.getClipBounds(this.clipRect);
        this.panOffset.x = this.clipRect.left;
        this.panOffset.y = this.clipRect.top;
        ViewPort vp = this.computeViewport();
        // Fetched once and cached for the life of the view.
        if (this.tileSize == null) {
            this.tileSize = this.provider.getTileSize(this);
        }
        vp.origin.x += this.panOffset.x;
        vp.origin.y += this.panOffset.y;
        // The loop below reads gridSize and tileOffset after this call, so the provider fills them
        // along with the tile array.
        this.tiles = this.provider.getTiles(this, vp, this.centre.level, this.tileOffset, this.gridSize);
        for (int row = 0; row < this.gridSize.height; row++) {
            for (int col = 0; col < this.gridSize.width; col++) {
                int left = this.tileSize.width * col - this.tileOffset.x + this.panOffset.x;
                int top = this.tileSize.height * row - this.tileOffset.y + this.panOffset.y;
                int right = left + this.tileSize.width;
                int bottom = top + this.tileSize.height;
                // Row-major order: in a grid 3 wide, row 1, col 2 is index 5.
                this.currentTile = this.tiles[row * this.gridSize.width + col];
                if (this.currentTile != null && !this.currentTile.isRecycled() && !canvas.quickReject(left, top, right, bottom, Canvas.EdgeType.BW)) {
                    try {
                        // While dragging, tiles are drawn with the plain paint, which has no
                        // filtering or anti-aliasing.
                        if (this.dragging) {
                            canvas.drawBitmap(this.currentTile, left, top, this.fastPaint);
                        } else {
                            canvas.drawBitmap(this.currentTile, left, top, this.tilePaint);
                        }
                    } catch (Exception ex) {
                        Log.w("TileView", ex);
                    }
                }
            }
        }
        // Recomputed because vp was shifted by panOffset above; the overlay adds panOffset itself.
        vp = this.computeViewport();
        this.overlay.setViewPortOffset(vp.origin, this.zoom, this.viewport, this.panOffset);
    }

    private ViewPort viewportAt(int level) {
        return this.provider.getBounds(this, level);
    }

    private ViewPort computeViewport() {
        ViewPort vp = this.viewport;
        // Origin is centre minus half the unscaled view size; the returned size is divided by zoom
        // and truncated, so zoom 0.5 doubles the visible area.
        vp.origin.x = this.centre.x - vp.size.width / 2;
        vp.origin.y = this.centre.y - vp.size.height / 2;
        ViewPort result = new ViewPort();
        result.set(vp.origin.x, vp.origin.y, vp.size.width, vp.size.height);
        result.size.width = (int)(result.size.width / this.zoom);
        result.size.height = (int)(result.size.height / this.zoom);
        return result;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Converts touch points into unscaled map pixels so that they match centre and the
        // viewport.
        this.touchX = (int)(event.getX() / this.zoom);
        this.touchY = (int)(event.getY() / this.zoom);
        this.pointerCount = event.getPointerCount();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE: {
                if (this.pointerCount > 1) {
                    this.provider.onPinch();
                    float scale = this.touchSpan(event);
                    // pinchDistance doubles or halves whenever the span moves more than a factor
                    // of 2 away from it.
                    if (scale / 2.0f > this.pinchDistance) {
                        this.pinchDistance *= 2.0f;
                    } else if (scale * 2.0f < this.pinchDistance) {
                        this.pinchDistance /= 2.0f;
                    }
                    if (scale > 10.0f) {
                        // Each move event multiplies zoom by the root of span over pinchDistance;
                        // for example, 150 against 100 multiplies it by about 1.22. Spans of 10 or
                        // less are ignored.
                        this.zoom *= FloatMath.sqrt(scale / this.pinchDistance);
                        if (this.clampZoom()) {
                            // clampZoom returns true only when it shrank zoom to fit the map, and
                            // resetting the reference here stops the next move from multiplying
                            // again from the old distance.
                            this.pinchDistance = scale;
                        }
                    }
                } else if (!this.pinching) {
                    this.dragDelta.set(this.touchX, this.touchY, this.centre.level);
                    TilePoint delta = this.dragDelta.subtract(this.downPoint);
                    // Movement within touchSlop on both axes does not count as a drag, so a tap
                    // survives small jitter.
                    if (Math.abs(delta.x) > this.touchSlop || Math.abs(delta.y) > this.touchSlop) {
                        this.dragging = true;
                        // Each move rebuilds centre from the position at ACTION_DOWN minus the
                        // whole finger offset, so moving right 50 px moves centre left 50 px and
                        // the map follows the finger.
                        this.centre.set(this.dragOrigin);
                        this.centre.subtract(delta);
                        this.clampCentre();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.downPoint.set(this.touchX, this.touchY, 0);
                // Snapshot of centre that every later drag step is measured from.
                this.dragOrigin.set(this.centre);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                this.pinchDistance = this.touchSpan(event);
                if (this.pinchDistance > 10.0f) {
                    this.pinching = true;
                    this.multiTouch = true;
                    this.pinchCentre.set((int)((event.getX(0) + event.getX(1)) / this.zoom / 2.0f), (int)((event.getY(0) + event.getY(1)) / this.zoom / 2.0f), this.centre.level);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap is reported only if the gesture never became a drag and never had a second
                // finger.
                if (!this.dragging && !this.multiTouch) {
                    ViewPort vp = this.computeViewport();
                    // Maps the touch to map pixels at the current level, using the panOffset from
                    // the last draw.
                    this.provider.onTap(this.touchX + vp.origin.x + this.panOffset.x, this.touchY + vp.origin.y + this.panOffset.y, this.centre.level);
                }
                this.dragging = false;
                this.multiTouch = false;
                this.pinching = false;
                this.provider.onTouchEnd();
                break;
            }
        }
        this.postInvalidate();
        // Returning false leaves the event for the view's own touch handling as well.
        return false;
    }

    private float touchSpan(MotionEvent event) {
        // For example, pointers 300 and 400 px apart at zoom 1 give 500.
        float x = (event.getX(0) - event.getX(1)) / this.zoom;
        float y = (event.getY(0) - event.getY(1)) / this.zoom;
        return FloatMath.sqrt(x * x + y * y);
    }

    public final void release() {
        this.released = true;
        // Only the last tile drawn is recycled here; the array is just dropped. onDraw does
        // nothing after release.
        if (this.currentTile != null) {
            this.currentTile.recycle();
        }
        this.currentTile = null;
        this.tiles = null;
    }

    // Switches tile level once the scale leaves the 0.5-2 range, and stops zooming out past the map size
    private boolean clampZoom() {
        boolean rescale = false;
        if (this.zoom > 1.0f) {
            if (this.zoom > 2.0f) {
                // Above 2, the map moves one level in and zoom restarts at 0.5. If no deeper level
                // exists, zoom stays at 2.
                if (this.provider.canZoomIn(this.centre.level)) {
                    this.centre = this.provider.zoomIn(this.centre);
                    this.zoom = 0.5f;
                    this.clampCentre();
                    // Keeps the drag origin on the same level as centre.
                    this.dragOrigin.level = this.centre.level;
                } else {
                    this.zoom = 2.0f;
                }
            }
        } else if (this.zoom < 1.0f) {
            if (this.zoom < 0.5f) {
                // Below 0.5, the map moves one level out and zoom restarts at 2. If there is no
                // level further out, zoom stays at 0.5.
                if (this.provider.canZoomOut(this, this.centre.level)) {
                    this.centre = this.provider.zoomOut(this, this.centre);
                    this.zoom = 2.0f;
                    this.clampCentre();
                    this.dragOrigin.level = this.centre.level;
                } else {
                    this.zoom = 0.5f;
                }
            } else {
                // Between 0.5 and 1, zoom out stops once the visible area would be larger than the
                // map at this level.
                ViewPort zoomViewport = this.viewportAt(this.centre.level);
                ViewPort vp = this.computeViewport();
                vp.origin.x += this.panOffset.x;
                vp.origin.y += this.panOffset.y;
                float heightFactor = 1.0f;
                float widthFactor = 1.0f;
                boolean clamp = false;
                if (vp.size.height > zoomViewport.size.height) {
                    heightFactor = (float)this.viewport.size.height / zoomViewport.size.height;
                    clamp = true;
                }
                if (vp.size.width > zoomViewport.size.width) {
                    widthFactor = (float)this.viewport.size.width / zoomViewport.size.width;
                    clamp = true;
                }
                if (clamp) {
                    // For example, a view of 800x1200 at zoom 0.6 over a 1000x1000 map gives
                    // factors of 0.8 and 1.2, so zoom becomes 0.8.
                    this.zoom = Math.min(heightFactor, widthFactor);
                    rescale = true;
                }
            }
        }
        // Runs on every path, because a level switch or a new zoom changes the visible window
        // size.
        this.clampCentre();
        return rescale;
    }

}
