/*
 * Defines the option items for an animated image export and turns their current values into
 * AnimationIOSettings. The constructor fills the option handler with a clipping group (size mode,
 * width, height, margin, scale) and an advanced animation group (controls, start trigger, speed,
 * delay, highlight). It also adds enable rules that tie width and height to the size mode and the
 * animation options to the controls checkbox. Values are saved to and restored from a
 * Configuration under keys prefixed with fileFormatID, and restoring then refreshes the width and
 * height enabled states. The file and network hooks do nothing here.
 */
package info.caldenia.gui.animation;

import info.caldenia.base.Network;
import info.caldenia.io.IOOptions;
import info.caldenia.io.ImageIOSettings;
import info.caldenia.util.Lang;

import java.io.File;

import org.apache.commons.configuration2.Configuration;
import org.graphdrawing.graphml.M.N;
import org.graphdrawing.graphml.M.l;
import org.graphdrawing.graphml.M.x;

public class AnimationIOOptions implements IOOptions<AnimationIOSettings>{
	
	/**
	 * Items in the handler are looked up by their label, so every method must use the same Lang
	 * string or label constant for a given item.
	 */
	protected N handler;
	
	/**
	 * Names the handler and prefixes every configuration key, giving keys such as
	 * "io.image.svg.animation.speed".
	 */
	protected String fileFormatID = "io.image.svg";
	
	/**
	 * These literal labels are shown as they are and double as item keys, so they are not looked
	 * up through Lang.
	 */
	private final String animationControls = "insert controls";
	private final String animationSpeed = "speed [in seconds]";
	private final String animationDelay = "delay [in seconds]";
	private final String animationStart = "start animation by";
	private final String animationHighlight = "highlight edges";

	public AnimationIOOptions() {
		
		handler = new N(fileFormatID);
		createClippingSection();
		createAdvancedSection();
		handler.l("test");
		
	}
	
	@Override
	public N getOptionHandler() {
		return handler;
	}
	
	@Override
	public String getDialogID() {
		return "io.image.dialog";
	}
	
	private void createClippingSection() {
		//create a new group "clipping"
		handler.l(Lang.getString("io.dialog.option.clipping"));
		
		// The choice order gives index 0 original size, 1 custom width, 2 custom height.
		// setEnabledOnIndexEquals relies on it, and getImmutableSettings indexes
		// ImageIOSettings.ImageSize.values() with it, so it must match that enum's declaration
		// order.
		String[] values = Lang.getStrings(
				new String[] {"io.dialog.option.originalSize", "io.dialog.option.customWidth", "io.dialog.option.customHeight"});
		
		// These are only defaults; restored configuration may replace them.
		int width = 1024;
		int height = 668;
		
		//save size in handler
		handler.a(Lang.getString("io.dialog.option.size"), values, 0);
		
		// save width of the image in handler
		handler.a(Lang.getString("io.dialog.option.width"), width).setValueUndefined(false);
		
		// save height of the image in handler
		handler.a(Lang.getString("io.dialog.option.height"), height).setValueUndefined(false);	
		
		//save clipping in handler
		handler.a(Lang.getString("io.dialog.option.rand"), 0);
		
		// save scalingFactor in handler
		handler.a(Lang.getString("io.dialog.option.scalar"), 1.0);
		
		l enableDependencies = new l(handler);
		
		// width is editable only for custom width
		enableDependencies.a(Lang.getString("io.dialog.option.size"), Lang.getString("io.dialog.option.customWidth"),Lang.getString("io.dialog.option.width"));
		
		// height is editable only for custom height
		enableDependencies.a(Lang.getString("io.dialog.option.size"), Lang.getString("io.dialog.option.customHeight"),Lang.getString("io.dialog.option.height"));
	}
	
	
	private void createAdvancedSection() {
		// Index 0 is "onload" and 1 is "click"; getImmutableSettings treats any non-zero index as
		// starting on click.
		String[] startPoss = new String[] { "onload", "click"};
		
		/* Advanced AnimationSettings */
		handler.l(Lang.getString("io.dialog.option.advanced"));
		
		// insert controls in export
		handler.a(animationControls, true);
		
		// insert animation starting possibilities
		handler.a(animationStart, startPoss, 0);
		
		// insert period for animation speed
		handler.a(animationSpeed, 2., .5, 5.5, 1);
		
		// insert time string for delay
		handler.a(animationDelay, 0., 0., 7., 1);
		
		// insert highlight flag
		handler.a(animationHighlight, true);
		
		// define effects of controls check box
		l enableDependencies = new l(handler);
		// dependent options follow the value of the controls check box
		enableDependencies.a(animationControls, Boolean.valueOf(true), animationStart);
		enableDependencies.a(animationControls, Boolean.valueOf(true), animationSpeed);
		enableDependencies.a(animationControls, Boolean.valueOf(true), animationDelay);
		enableDependencies.a(animationControls, Boolean.valueOf(true), animationHighlight);
		
	}

	@Override
	public void doReset() {		
		// Reapplies the width and height enabled states for the currently selected size mode.
		setEnabledOnIndexEquals(handler.i(Lang.getString("io.dialog.option.size")));
	}



	@Override
	public void storeConfiguration(Configuration configuration) {
		// Both choice items are written with the same accessor that getImmutableSettings uses for
		// their indexes, and retrieveConfiguration reads them back with getInt.
		configuration.setProperty(fileFormatID + ".size",
				handler.i(Lang.getString("io.dialog.option.size")));
		configuration.setProperty(fileFormatID + ".scalar",
				handler.j(Lang.getString("io.dialog.option.scalar")));
		configuration.setProperty(fileFormatID + ".rand",
				handler.j(Lang.getString("io.dialog.option.rand")));
		configuration.setProperty(fileFormatID + ".width",
				handler.j(Lang.getString("io.dialog.option.width")));
		configuration.setProperty(fileFormatID + ".height",
				handler.j(Lang.getString("io.dialog.option.height")));
		configuration.setProperty(fileFormatID + ".animation.controls", 
				handler.j(animationControls));
		configuration.setProperty(fileFormatID + ".animation.speed",
				handler.j(animationSpeed));
		configuration.setProperty(fileFormatID + ".animation.delay",
				handler.j(animationDelay));
		configuration.setProperty(fileFormatID + ".animation.start",
				handler.i(animationStart));
		configuration.setProperty(fileFormatID + ".animation.highlight", 
				handler.j(animationHighlight));
	}
	

	@Override
	public void retrieveConfiguration(Configuration configuration) {
		// Stays 0 when no size was stored, so width and height then end up disabled, as for
		// original size.
		int index = 0;
		
		// Each item is overwritten only when its key is present; missing keys keep the constructor
		// defaults or the current values.
		if (configuration.getProperty(fileFormatID + ".rand") != null) {
			handler.a(Lang.getString("io.dialog.option.rand"),  Integer.valueOf(configuration
					.getInt(fileFormatID + ".rand")));
		}
		if (configuration.getProperty(fileFormatID + ".size") != null) {
			
			// The stored size index is handed to the choice item itself.
			x sizeItem = ((x) handler.k(Lang.getString("io.dialog.option.size")));
			index = configuration.getInt(fileFormatID + ".size");
			sizeItem.a(index);
			
		}
		if (configuration.getProperty(fileFormatID + ".scalar") != null) {
			handler.a(Lang.getString("io.dialog.option.scalar"),  Double.valueOf(configuration
					.getDouble(fileFormatID + ".scalar")));
		}
		if (configuration.getProperty(fileFormatID + ".width") != null) {
			handler.a(Lang.getString("io.dialog.option.width"),  Integer.valueOf(configuration
					.getInt(fileFormatID + ".width")));
		}
		if (configuration.getProperty(fileFormatID + ".height") != null) {
			handler.a(Lang.getString("io.dialog.option.height"),  Integer.valueOf(configuration
					.getInt(fileFormatID + ".height")));
		}
		
		/*Animation Stuff*/
		if (configuration.getProperty(fileFormatID + ".animation.start") != null) {
			((x) handler.k(animationStart)).a( configuration
					.getInt(fileFormatID + ".animation.start"));
		}
		if (configuration.getProperty(fileFormatID + ".animation.controls") != null) {
			handler.a(animationControls, Boolean.valueOf(configuration.getBoolean(fileFormatID + ".animation.controls")));
		}
		if (configuration.getProperty(fileFormatID + ".animation.speed") != null) {
			handler.a(animationSpeed, Double.valueOf(configuration.getDouble(fileFormatID + ".animation.speed")));
		}
		if (configuration.getProperty(fileFormatID + ".animation.delay") != null) {
			handler.a(animationDelay, Double.valueOf(configuration.getDouble(fileFormatID + ".animation.delay")));
		}
		if (configuration.getProperty(fileFormatID + ".animation.highlight") != null) {
			handler.a(animationHighlight, Boolean.valueOf(configuration.getBoolean(fileFormatID + ".animation.highlight")));
		}
		// Runs after all values are restored, so the enabled states match the restored size mode.
		setEnabledOnIndexEquals(index);
	}

	/**
	 * Enables or disables input components
	 * @param index - selected size option of export picture
	 */
	private void setEnabledOnIndexEquals(int index) {
		
		// Any index other than 0 or 1 falls to the last branch, so 2 (custom height) enables only
		// height.
		if(index == 0) {		
			// for original size disable the width and height inputs
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(false);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(false);
		} else if(index == 1) {
			// for custom width enable width, disable height input
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(true);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(false);
		} else {
			// for custom height disable width, enable height input
			handler.k(Lang.getString("io.dialog.option.width")).setEnabled(false);
			handler.k(Lang.getString("io.dialog.option.height")).setEnabled(true);
		}
	}

	/**
	 * Nothing is configured per file or per network for this export.
	 */
	@Override
	public void setFile(File file) {
	}

	

	@Override
	public AnimationIOSettings getImmutableSettings() {
		
		handler.l(Lang.getString("io.dialog.option.clipping"));
		
		// The start index is reduced to a flag, where 0 ("onload") gives false and anything else
		// true; the size index picks the ImageSize constant directly.
		return new AnimationIOSettings(
				handler.e(Lang.getString("io.dialog.option.rand")),
				ImageIOSettings.ImageSize.values()[handler.i(Lang.getString("io.dialog.option.size"))],
				handler.e(Lang.getString("io.dialog.option.width")),
				handler.e(Lang.getString("io.dialog.option.height")),
				handler.f(Lang.getString("io.dialog.option.scalar")),
				handler.f(animationDelay),
				handler.i(animationStart) != 0,
				handler.g(animationControls),
				handler.g(animationHighlight),
				handler.f(animationSpeed));
	}

	@Override
	public void setNetwork(Network network) {
	}

}
