/*
 * Draws animated markers on top of the tile map, positioned from the map offset and scale that
 * TileView pushes in through setViewPortOffset on every tile draw. start() runs one Timer with two
 * tasks: one requests a redraw and the other steps frameIndex through the radar frames loaded at
 * construction. onDraw maps each marker from map pixels to screen pixels and draws only type 4
 * markers, as the current frame. release() stops the timer, recycles the frames and makes onDraw
 * draw nothing from then on.
 */
package uk.co.teldera.parkandride.ui.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ImageLoader;
import unnamed.MapMarker;
import unnamed.TilePoint;
import unnamed.ViewPort;

public class MapOverlayView extends View {
	/**
	 * Reference density for iconScale; at this density or above, icons draw at full size.
	 */
	private final float baseDensity = 1.5f;
	private boolean disposed;
	private Paint paint;
	private List<MapMarker> markers;
	private TilePoint viewOffset;
	private float scale;
	private TilePoint scrollOffset;
	/**
	 * Written from the Timer thread by advanceTask and read by onDraw on the UI thread.
	 */
	int frameIndex;
	private Timer timer;
	private TimerTask invalidateTask;
	private TimerTask advanceTask;
	private boolean running;
	private float iconScale;
	List<Bitmap> frames;
	
	public MapOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public MapOverlayView(Context context) {
		super(context);
		initialize();
	}
	
	public void setViewPortOffset(TilePoint offset, float scale, ViewPort vp, TilePoint scrollOffset) {
		this.viewOffset = offset;
		this.scale = scale;
		this.scrollOffset = scrollOffset;
	}
	
	private void initialize() {
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // For example, a density of 1.0 gives 1.0 / 1.5 ≈ 0.667, so a 64 px icon spans about 42.7
        // px, while a density of 3.0 gives 1.
        this.iconScale = (metrics.density > baseDensity) ? 1 : (metrics.density / baseDensity);
        this.paint = new Paint();
        this.paint.setFilterBitmap(true);
        this.paint.setAntiAlias(true);
        this.markers = new ArrayList<MapMarker>();
        loadFrames();
	}
	
	/**
	 * Calling this again while running does nothing; each start builds a new Timer because stop()
	 * cancels the old one, and a cancelled Timer cannot schedule again.
	 */
	public final void start() {
        if (!this.running) {
            this.timer = new Timer();
            this.invalidateTask = new TimerTask() {

                public final void run() {
                    MapOverlayView.this.postInvalidate();
                }
            };
            // Requests a redraw about 30 times a second, starting after 100 ms.
            this.timer.schedule(this.invalidateTask, 100L, 33L);
            // Cycles through the radar animation frames
            this.advanceTask = new TimerTask() {

                public final void run() {
                    // Wraps to 0 after the last loaded frame, so with 21 frames the index runs
                    // 0..20 and repeats, one step every 150 ms.
                    if (MapOverlayView.this.frameIndex == frames.size() - 1)
                        MapOverlayView.this.frameIndex = 0;
                    else
                        MapOverlayView.this.frameIndex++;
                }
            };
            this.timer.schedule(this.advanceTask, 100L, 150L);
            this.running = true;
        }
    }

    public final void stop() {
        if (this.running) {
            this.invalidateTask.cancel();
            this.advanceTask.cancel();
            this.invalidateTask = null;
            this.advanceTask = null;
            this.running = false;
            this.timer.cancel();
        }
    }
	
	public final void release() {
        // Set first so that any redraw already queued by the timer skips drawing once the frames
        // are recycled below.
        this.disposed = true;
        if (this.running)
            this.stop();
        if (this.invalidateTask != null) {
            this.invalidateTask.cancel();
            this.invalidateTask = null;
        }
        if (this.frames != null) {
            for (Bitmap b : this.frames) {
                if (b != null)
                    b.recycle();
            }
            this.frames = null;
        }
    }

	private void loadFrames() {
		this.frames = new ArrayList<Bitmap>();

        // Frames whose bitmap fails to load are skipped, so the list can hold fewer than 21
        // entries.
        for (int i = 0; i < 21; i++) {
        	Bitmap frame = ImageLoader.loadBitmap("images/station_animations/radar/Station00" + String.format("%02d", i) + ".png");
            if (frame != null) {
                // DENSITY_HIGH (240 dpi) is density 1.5, matching baseDensity, so the bitmaps are
                // tagged as drawn for that density.
                frame.setDensity(DisplayMetrics.DENSITY_HIGH);
                this.frames.add(frame);
            }
        }
        
	}
	
	public final void addMarker(int x, int y) {
		MapMarker marker = new MapMarker(x, y);
        this.markers.add(marker);
	}

	public final void clearMarkers() {
		this.markers.clear();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        if (!this.disposed) {
            for (int i = 0; i < markers.size(); i++) {
            	MapMarker marker = this.markers.get(i);
                // Type 4 markers use a 64 px box and all others 28 px; the box is only used for
                // culling, and only type 4 is drawn.
                int baseSize = marker.type != 4 ? 28 : 64;
                // For example, marker.x = 500, viewOffset.x = 300, scrollOffset.x = 50 and scale 2
                // give dx = 300, and with iconScale 1 the box runs from 268 to 332. viewOffset and
                // scrollOffset stay null until setViewPortOffset is called.
                float dx = marker.x - (this.viewOffset.x + this.scrollOffset.x);
                float dy = marker.y - (this.viewOffset.y + this.scrollOffset.y);
                dx *= this.scale;
                dy *= this.scale;
                float left = dx - (baseSize / 2f) * this.iconScale;
                float top = dy - (baseSize / 2f) * this.iconScale;
                float right = dx + (baseSize / 2f) * this.iconScale;
                float bottom = dy + (baseSize / 2f) * this.iconScale;
                // Skips drawing markers whose box lies entirely outside the canvas clip.
                if (!canvas.quickReject(left, top, right, bottom, Canvas.EdgeType.AA))
                    switch (marker.type) {
                        case 4: 
                            canvas.drawBitmap(this.frames.get(this.frameIndex), left, top, this.paint);
                            break;
                    }
            }
        }
	}

}
