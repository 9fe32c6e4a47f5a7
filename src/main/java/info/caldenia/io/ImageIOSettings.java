/*
 * Holds a fixed snapshot of the export options and applies it to a fresh export view. doApply
 * copies the current view's drawables and view properties onto the export view. It then sets
 * antialiasing, selection painting and the format-specific quality or background on the output
 * handler and the export view. Clipping, margin, size and scale come last. The margin and the
 * complete-graph bounds are computed from the export view's contents, so the drawables must
 * already be copied when applyClippingValues runs.
 */
package info.caldenia.io;

import info.caldenia.gui.view.ViewModeUtils;
import info.caldenia.visualization.mapping.BackgroundDrawable;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Collection;

import org.graphdrawing.graphml.P.M;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.l.h;
import org.graphdrawing.graphml.l.i;

/**
 * Settings for image export
 */
public class ImageIOSettings {

	private final ImageOutputHandlerFactory.FileFormat fileFormat;
	private final boolean hasAntialiasing;
	private final boolean antialiasingEnabled;
	private final boolean drawSelection;
	private final boolean addBackgroundLayer;
	private final int quality;
	/**
	 * Filled from the "rand" option. It widens the clip on every side and is also passed to the
	 * sizer.
	 */
	private final int margin;
	private final double scalingFactor;
	private final ImageRegion imageRegion;
	private final ImageSize imageSize;
	private final int width;
	private final int height;
	private final boolean imageUse; //currently only used in dev mode
	private final String imageFilePath; //currently only used in dev mode
	
	/**
	 * Ordinal order has to match the region labels in ImageIOOptions, which creates values from a
	 * stored index.
	 */
	public enum ImageRegion {
		COMPLETE_GRAPH, VISIBLE_REGION;
	}
	
	/**
	 * Ordinal order has to match the size labels in ImageIOOptions, because ImageIOOptions looks
	 * these up by index.
	 */
	public enum ImageSize {
		ORIGINAL_SIZE, CUSTOM_WIDTH, CUSTOM_HEIGHT;
	}
	
	public ImageIOSettings(ImageOutputHandlerFactory.FileFormat fileFormat,
			boolean hasAntialiasing, 
			boolean antialiasingEnabled,
			boolean drawSelection,
			boolean addBackgroundLayer,
			int quality,
			int margin,
			double scalingFactor,
			ImageRegion imageRegion,
			ImageSize imageSize,
			int width,
			int height,
			boolean imageUse,
			String imageFilePath
	) {
		this.fileFormat = fileFormat;
		this.hasAntialiasing = hasAntialiasing;
		this.antialiasingEnabled = antialiasingEnabled;
		this.drawSelection = drawSelection;
		this.addBackgroundLayer = addBackgroundLayer;
		this.quality = quality;
		this.margin = margin;
		this.scalingFactor = scalingFactor;
		this.imageRegion = imageRegion;
		this.imageSize = imageSize;
		this.width = width;
		this.height = height;
		
		//dev vars
		this.imageUse = imageUse;
		this.imageFilePath = imageFilePath;
		
	}

	boolean isImageUse() {
		return imageUse;
	}

	String getImageFilePath() {
		return imageFilePath;
	}
	
	/**
	 * Does nothing at all if either view is null. The drawables are copied first so that the
	 * complete-graph bounds in applyClippingValues include them.
	 */
	void doApply(as currentView, as exportView, ImageOutputHandler.ThinOutputHandlerFacade outputHandler) {

		if (currentView == null || exportView == null) {
			return;
		}

		// transfer the background and foreground drawables to the export view
		currentView.J().forEach(exportView::c);
		currentView.I().forEach(exportView::a);
		ViewModeUtils.adoptViewProperties(currentView, exportView);

		applyAdvancedValues(currentView, exportView, outputHandler);
		applyClippingValues(currentView, exportView);
		
	}

	protected void applyAdvancedValues(as currentView, as exportView,
			ImageOutputHandler.ThinOutputHandlerFacade outputHandler) {

		// Formats without antialiasing support leave the handler's setting untouched.
		if(hasAntialiasing)
			outputHandler.setAntialiasingEnabled(antialiasingEnabled);
			
		outputHandler.setSelectionPaintingEnabled(drawSelection);

		switch (fileFormat) {
		case JPG:
			// Set jpg quality
			h jpgHandler = (h) outputHandler.getInternalHandler();
			jpgHandler.a(quality);
			break;

		case SVG:
		case SVGZ:
		case PDF:

			// Passing null when the layer is off keeps the current view's background out of vector
			// output.
			exportView.a(addBackgroundLayer ? currentView.M() : null);
			break;

		case GIF:

			if (addBackgroundLayer)
				exportView.a(currentView.M());
			else {
				// Alpha 0 makes this white fully transparent, so a GIF without a background layer
				// gets a transparent background.
				Color transparentColor = new Color(255, 255, 255, 0);
				exportView.M().a(transparentColor);
			}
			break;
		default:
			break;
		}
	}

	protected void applyClippingValues(as currentView, as exportView) {
		i sizer = new i();

		Rectangle rect;
		// Give graphical components access to graph view
		sizer.a(exportView.B());
		sizer.b(exportView);
		// set clipping margin
		sizer.a(margin);

		// set image size
		switch (imageSize) {
		// Only the matching dimension is passed on: CUSTOM_WIDTH uses width and ignores height,
		// and CUSTOM_HEIGHT does the opposite.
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
		}

		// set scaling factor
		sizer.a(scalingFactor);
		
		// In the other branch the export view takes the visible rectangle's width and height times
		// the current view's factor, truncated by the int cast, so 801 × 0.5 gives 400.
		if (imageRegion == ImageRegion.COMPLETE_GRAPH) {
			
			exportView.c(7);
			
			// Calculate biggest rectangle encapsulating graph
			rect = exportView.B().getBoundingBox();

			// The first non-null bounds start the rectangle and each later one is unioned into it,
			// so the result encloses the graph plus every background and foreground drawable.
			for (BackgroundDrawable bg : (Collection<BackgroundDrawable>) exportView.J()) {
				if(rect == null) rect = bg.getBounds();
				else rect.add(bg.getBounds());
			}

			for (M fg : exportView.I()) {
				if (rect == null) rect = fg.getBounds();
				else rect.add(fg.getBounds());
			}

			// add margin
			rect.x -= margin;
			rect.y -= margin;
			// Width and height grow by twice the margin because x and y moved back by one margin.
			// For example, a box (10, 20, 100, 50) with margin 10 becomes (0, 10, 120, 70).
			rect.width += 2 * margin;
			rect.height += 2 * margin;

			// set sizes
			exportView.setSize(rect.width, rect.height);
			exportView.b(rect.x, rect.y, rect.width, rect.height);

			// Choose mode
			sizer.a(i.b);
			
		} else {
			// Choose mode
			sizer.a(i.b);

			// Scale the visible area by the zoom factor
			exportView.setSize((int) (currentView.getVisibleRect().width * currentView.z()),
					(int) (currentView.getVisibleRect().height * currentView.z()));
		}
		
		// Called last, after the margin, size mode, scale and the export view's size have all been
		// set.
		sizer.a(exportView);
	}
}
