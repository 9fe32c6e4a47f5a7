/*
 * Immutable holder for animated export settings. doApply sizes a view to fit the graph and its
 * background drawables, and the getters expose the animation values.
 */
package info.caldenia.gui.animation;

import info.caldenia.io.ImageIOSettings;
import info.caldenia.visualization.mapping.BackgroundDrawable;

import java.awt.Rectangle;
import java.util.Collection;

import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.l.i;

/**
 * holds export settings for animation case exports
 *
 */
public class AnimationIOSettings {
	
	private final int margin;
	private final ImageIOSettings.ImageSize imageSize;
	private final int width;
	private final int height;
	private final double scalingFactor;
	private final double delay;
	private final boolean onclick;
	private final boolean controls;
	private final boolean highlight;
	private final double speed;
	
	
	public AnimationIOSettings(int margin, ImageIOSettings.ImageSize imageSize, int width,
			int height, double scalingFactor, double delay, boolean onclick,
			boolean controls, boolean highlight, double speed) {
		super();
		this.margin = margin;
		this.imageSize = imageSize;
		this.width = width;
		this.height = height;
		this.scalingFactor = scalingFactor;
		this.delay = delay;
		this.onclick = onclick;
		this.controls = controls;
		this.highlight = highlight;
		this.speed = speed;
	}

	
	/**
	 * Only the dimension that matches the size mode is handed over: width for custom width, height
	 * for custom height, neither for original size.
	 */
	public void doApply(as view) {
		i sizer = new i();
		sizer.a(view.B());
		sizer.b(view);
		// set clipping
		sizer.a(margin);

		// set image size
		switch (imageSize) {
		case ORIGINAL_SIZE:
			sizer.b(i.c);
			break;
		case CUSTOM_WIDTH:
			sizer.b(width);
			sizer.b(i.d_3);
			break;
		case CUSTOM_HEIGHT:
			sizer.c(height);
			sizer.b(i.e);
			break;
		default:
			break;
		}

		sizer.a(scalingFactor);
		// background notifier flag
		view.c(7);
		// bounds of the graph together with all background drawables
		Rectangle bounds = view.B().getBoundingBox();
		// The graph's bounding box is grown by each background drawable's bounds; if the graph has
		// no box, the first drawable's bounds start the union.
		for(BackgroundDrawable bd : (Collection<BackgroundDrawable>)view.J()) {
			if(bounds == null) {
				bounds = bd.getBounds();
			} else bounds.add(bd.getBounds());
		}
		// The margin is added on every side, so bounds (10, 20, 100, 50) with margin 5 become (5,
		// 15, 110, 60).
		bounds.x -= margin;
		bounds.y -= margin;
		bounds.width += 2 * margin;
		bounds.height += 2 * margin;

		// The view size follows the padded width and height.
		view
				.setSize(bounds.width,
						bounds.height);
		view.b(bounds.x,
				bounds.y, bounds.width, bounds.height);
		
		sizer.a(i.b);
		sizer.a(view);

	}
	
	public double getDelay() {
		return delay;
	}
	
	public boolean isOnclick() {
		return onclick;
	}
	
	public boolean isControls() {
		return controls;
	}
	
	public boolean isHighlight() {
		return highlight;
	}
	
	public double getSpeed() {
		return speed;
	}
}
