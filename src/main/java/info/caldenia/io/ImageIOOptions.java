/*
 * Builds the option set for one image export format, turns the user's choices into an immutable
 * ImageIOSettings, and saves those choices to a Configuration and restores them from it. The
 * constructor fills the shared handler with the clipping options, then the format-specific
 * advanced options, then the node image options in development mode only. storeConfiguration and
 * retrieveConfiguration key their values by fileFormatID. doReset and retrieveConfiguration both
 * end in setEnabledOnIndexEquals, which enables the width, height and margin entries to match the
 * chosen size and region. getImmutableSettings reads only the options that the constructor created
 * for the current format and mode.
 */
package info.caldenia.io;

import info.caldenia.base.Mediator;
import info.caldenia.base.Network;
import info.caldenia.util.Lang;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.l;
import org.graphdrawing.graphml.M.x;

/**
 * Options panel for image export
 */
public class ImageIOOptions implements IOOptions<ImageIOSettings> {
	
	/**
	 * Created once per instance from fileFormatID. Every section builder, the configuration
	 * methods and getImmutableSettings use this same object, and all of them look entries up by
	 * localized Lang strings.
	 */
	protected N handler;
	
	// Image Section fields
	protected String fileFormatID;
	/**
	 * Chooses which advanced options createAdvancedSection adds, and getImmutableSettings tests it
	 * again to decide which of those options to read.
	 */
	protected ImageOutputHandlerFactory.FileFormat fileFormat;
	
	// Advanced Section fields
	private boolean hasAntialiasing;

	/**
	 * The section order matters: createAdvancedSection switches on fileFormat, so fileFormat has
	 * to be assigned before it runs.
	 */
	public ImageIOOptions(ImageOutputHandlerFactory factory) {	
		this.fileFormat = factory.getFileFormat();
		// The configuration key prefix comes from the enum constant in lower case, so a JPG
		// factory gives "io.image.jpg" and a stored region key "io.image.jpg.region".
		this.fileFormatID = "io.image." + fileFormat.name().toLowerCase();
		this.handler = new N(fileFormatID);
		
		createClippingSection();
		createAdvancedSection();
		if(Mediator.DEVEL_MODE) {
			createNodeImageSection();
		}
	}
	
	@Override
	public N getOptionHandler() {
		return handler;
	}
	
	@Override
	public String getDialogID() {
		return "io.image.dialog";
	}
	
	/**
	 * Called only when Mediator.DEVEL_MODE is set, and getImmutableSettings reads these two
	 * entries only under the same flag.
	 */
	protected void createNodeImageSection() {
		handler.a(Lang.getString("io.dialog.option.imagepathfile"), "");
		handler.a(Lang.getString("io.dialog.option.imageuse"), false);
	}
	
	protected void createClippingSection() {
		// The index of each label has to match the ordinal in ImageIOSettings.ImageRegion, because
		// getImmutableSettings turns the stored index into an ordinal through values(). Index 0 is
		// the complete graph and 1 is the visible part.
		String[] strings = Lang.getStrings(new String[]{"io.dialog.option.completeGraph", "io.dialog.option.visiblePart"});
		handler.a(Lang.getString("io.dialog.option.region"), strings, 0);	
		
		// These labels follow the order of ImageIOSettings.ImageSize: 0 is original size, 1 is
		// custom width and 2 is custom height. setEnabledOnIndexEquals depends on the same
		// numbering.
		strings = Lang.getStrings(new String[]{"io.dialog.option.originalSize", "io.dialog.option.customWidth", "io.dialog.option.customHeight"});
		handler.a(Lang.getString("io.dialog.option.size"), strings, 0);		
		
		handler.a(Lang.getString("io.dialog.option.width"), 500).setValueUndefined(false);
		handler.a(Lang.getString("io.dialog.option.height"), 500).setValueUndefined(false);
		
		handler.a(Lang.getString("io.dialog.option.rand"), 10);
		
		handler.a(Lang.getString("io.dialog.option.scalar"), 1.0);
		// Each call joins a choice value to one option: customWidth with width, customHeight with
		// height, completeGraph with the margin entry "rand". These are the same pairs that
		// setEnabledOnIndexEquals enables.
		l dep = new l(handler);
		dep.a(Lang.getString("io.dialog.option.size"), Lang.getString("io.dialog.option.customWidth"), Lang.getString("io.dialog.option.width"));
		dep.a(Lang.getString("io.dialog.option.size"), Lang.getString("io.dialog.option.customHeight"), Lang.getString("io.dialog.option.height"));
		dep.a(Lang.getString("io.dialog.option.region"), Lang.getString("io.dialog.option.completeGraph"), Lang.getString("io.dialog.option.rand"));
	}
	
	protected void createAdvancedSection() {
		this.hasAntialiasing = false;
		
		handler.a(Lang.getString("io.dialog.option.drawselection"), false);
		
		// Formats with no case here get only the draw-selection entry, and hasAntialiasing stays
		// false for them.
		switch (fileFormat)
		{
			case JPG:
				handler.a(Lang.getString("io.dialog.option.quality"), 90, 1, 100);
				handler.a(Lang.getString("io.dialog.option.antialiasing"), true);
				this.hasAntialiasing = true;
				break;
			// GIF falls through, so it gets both antialiasing and the background layer entry. This
			// agrees with FILEFORMATS_WITH_BACKGROUNDLAYER_OPTION.
			case GIF:
				handler.a(Lang.getString("io.dialog.option.antialiasing"), true);
				this.hasAntialiasing = true;
				// No break here!
			case PDF:
			case SVG:
			case SVGZ:				
				handler.a(Lang.getString("io.dialog.option.addBackgroundLayer"), true);
				break;
			case BMP:
				handler.a(Lang.getString("io.dialog.option.antialiasing"), true);
				this.hasAntialiasing = true;
				break;
		}
	}
	
	@Override
	public void doReset() {
		// Reads the current indices and applies the enable rules again without changing any
		// values.
		int region = handler.i(Lang.getString("io.dialog.option.region"));
		int size = handler.i(Lang.getString("io.dialog.option.size"));
		setEnabledOnIndexEquals(size, region);
	}
	
	@Override
	public void storeConfiguration(Configuration conf) {
		// Region and size are saved as choice indices. Scalar, margin, width and height are saved
		// through handler.j.
		conf.setProperty(fileFormatID + ".region", handler.i(Lang.getString("io.dialog.option.region")));
		conf.setProperty(fileFormatID + ".size", handler.i(Lang.getString("io.dialog.option.size")));
		conf.setProperty(fileFormatID + ".scalar", handler.j(Lang.getString("io.dialog.option.scalar")));
		conf.setProperty(fileFormatID + ".rand", handler.j(Lang.getString("io.dialog.option.rand")));
		conf.setProperty(fileFormatID + ".width", handler.j(Lang.getString("io.dialog.option.width")));
		conf.setProperty(fileFormatID + ".height", handler.j(Lang.getString("io.dialog.option.height")));
	}
	
	@Override
	public void retrieveConfiguration(Configuration conf) {
		// A key missing from the configuration leaves its entry as it was, but the local here
		// stays 0, so the enable rules then treat that choice as index 0.
		int size = 0;
		int region = 0;
		
		if(conf.getProperty(fileFormatID + ".region") != null) {
			((x) handler.k(Lang.getString("io.dialog.option.region"))).a(region = conf.getInt(fileFormatID + ".region"));
		}
		
		if(conf.getProperty(fileFormatID + ".rand") != null) {
			handler.a(Lang.getString("io.dialog.option.rand"), Integer.valueOf(conf.getInt(fileFormatID + ".rand")));
		}
		
		if(conf.getProperty(fileFormatID + ".size") != null) {
			((x) handler.k(Lang.getString("io.dialog.option.size"))).a(size = conf.getInt(fileFormatID + ".size"));
		}
		
		if(conf.getProperty(fileFormatID + ".scalar") != null) {
			handler.a(Lang.getString("io.dialog.option.scalar"), Double.valueOf(conf.getDouble(fileFormatID + ".scalar")));
		}
		
		if(conf.getProperty(fileFormatID + ".width") != null) {
			handler.a(Lang.getString("io.dialog.option.width"), Integer.valueOf(conf.getInt(fileFormatID + ".width")));
		}
		
		if(conf.getProperty(fileFormatID + ".height") != null) {
			handler.a(Lang.getString("io.dialog.option.height"), Integer.valueOf(conf.getInt(fileFormatID + ".height")));
		}
		// This runs after every value is restored, so the enabled state matches the loaded size
		// and region.
		setEnabledOnIndexEquals(size, region);
	}
	
	/**
	 * For size, 0 disables width and height, 1 enables only width, and any other index enables
	 * only height. For example, size 2 with region 1 enables only height and disables the margin.
	 * The margin is enabled only for region 0, the complete graph.
	 */
	private void setEnabledOnIndexEquals(int size, int region) {
		if (size == 0) {
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(false);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(false);
		}
		else if (size == 1) {
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(true);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(false);
		}
		else {
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(false);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(true);
		}
		
		if (region == 0) {
			handler.k(Lang.getString("io.dialog.option.rand")).setEnabled(true);
		}
		else {
			handler.k(Lang.getString("io.dialog.option.rand")).setEnabled(false);
		}
	}
		
	@Override
	public void setFile(File file) {
	}
	
	@Override
	public void setNetwork(Network currentNetwork) {
		// Formats without the background layer entry are skipped, because the constructor never
		// created that entry for them.
		if (FILEFORMATS_WITH_BACKGROUNDLAYER_OPTION.contains(fileFormat)) {
			// The background layer is enabled if no network is given or the network has a background color
			handler.a(Lang.getString("io.dialog.option.addBackgroundLayer"), Boolean.valueOf(currentNetwork == null || currentNetwork.getBackgroundColor() != null));
		}
	}
	
	/**
	 * Has to list the same formats for which createAdvancedSection adds addBackgroundLayer, namely
	 * GIF through fall-through plus PDF, SVG and SVGZ. Otherwise setNetwork and
	 * getImmutableSettings would look up an entry that does not exist.
	 */
	final private static Set<ImageOutputHandlerFactory.FileFormat> FILEFORMATS_WITH_BACKGROUNDLAYER_OPTION = 
		EnumSet.of(ImageOutputHandlerFactory.FileFormat.GIF, ImageOutputHandlerFactory.FileFormat.PDF,
				ImageOutputHandlerFactory.FileFormat.SVG, ImageOutputHandlerFactory.FileFormat.SVGZ);

	@Override
	public ImageIOSettings getImmutableSettings() {
		
		// Every read is guarded so that it touches only entries created for this format and mode.
		// Non-JPG formats get quality 0, the background flag is false outside the set, and the dev
		// image path is null when not in development mode.
		return new ImageIOSettings(
				fileFormat,
				hasAntialiasing,
				//only makes sense to configure antialiasing if handler supports it 
				hasAntialiasing && handler.g(Lang.getString("io.dialog.option.antialiasing")),
				handler.g(Lang.getString("io.dialog.option.drawselection")), 
				FILEFORMATS_WITH_BACKGROUNDLAYER_OPTION.contains(fileFormat) && handler.g(Lang.getString("io.dialog.option.addBackgroundLayer")),
				fileFormat == ImageOutputHandlerFactory.FileFormat.JPG ? handler.e(Lang.getString("io.dialog.option.quality")) : 0,
				handler.e(Lang.getString("io.dialog.option.rand")),
				handler.f(Lang.getString("io.dialog.option.scalar")),
				ImageIOSettings.ImageRegion.values()[handler.i(Lang.getString("io.dialog.option.region"))],
				ImageIOSettings.ImageSize.values()[handler.i(Lang.getString("io.dialog.option.size"))],
				handler.e(Lang.getString("io.dialog.option.width")),
				handler.e(Lang.getString("io.dialog.option.height")),
				
				//image only relevant in dev_mode
				Mediator.DEVEL_MODE && handler.g(Lang.getString("io.dialog.option.imageuse")),
				Mediator.DEVEL_MODE ?handler.h(Lang.getString("io.dialog.option.imagepathfile")) : null
		);
		 
	}

}
