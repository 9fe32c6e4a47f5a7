/*
 * Exports a network as an image in phases. initializeForWriteOnEDT builds a new export view on the
 * network's graph and has ImageIOSettings configure it together with the format facade.
 * performWrite then sends that view to the facade, and cleanupWriteOnEDT removes it from the graph
 * again. The phases share exportView, so initialization must come before writing. In development
 * mode, initialization may first replace node realizers with image realizers loaded from files.
 */
package info.caldenia.io;

import info.caldenia.attributes.AttributeInterface;
import info.caldenia.base.Mediator;
import info.caldenia.base.Network;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.graphdrawing.graphml.P.V;
import org.graphdrawing.graphml.P.aT;
import org.graphdrawing.graphml.P.as;
import org.graphdrawing.graphml.P.bO;
import org.graphdrawing.graphml.h.p;

public class ImageOutputHandler implements OutputHandler
{
	/**
	 * Wraps a format-specific writer. ImageIOSettings calls the two setters and, for JPG only,
	 * casts getInternalHandler to set quality.
	 */
	public interface ThinOutputHandlerFacade {
	
		public void write(as view, OutputStream stream) throws IOException;
		public void setAntialiasingEnabled(boolean enabled);
		public void setSelectionPaintingEnabled(boolean enabled);
		public Object getInternalHandler();
	}
	
	private ImageIOSettings settings;
	
	protected ThinOutputHandlerFacade actualHandler;

	/**
	 * Null until initializeForWriteOnEDT runs. write passes it to the facade, and cleanup removes
	 * it only when it was set.
	 */
	private as exportView;	
	
	public ImageOutputHandler(ImageIOSettings settings, ThinOutputHandlerFacade actualHandler) {
		this.settings = settings;
		this.actualHandler = actualHandler;
	}
	
	@Override
	public boolean canWrite() {
		return true;
	}
		
	@Override
	public void initializeForWriteOnEDT(Network network) {
		// The try covers only the development image step. A failure there is printed and export
		// continues with the realizers as they stand.
		V graph = network.getGraph2D();
		
		try {			
			if (Mediator.DEVEL_MODE) {
				if (settings.isImageUse()) {
					attachNodeGraphics(graph, settings.getImageFilePath());
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		as currentView = (as) graph.getCurrentView();
		// A separate view keeps clipping and size changes away from the view the user sees. This
		// is why cleanupWriteOnEDT removes it afterwards.
		exportView = new as(graph);
		settings.doApply(currentView, exportView, actualHandler);
	}
	
	@Override
	public void prepareWriteOnEDT(Network network) {
		// no-op
	}
	
	@Override
	public void performWrite(OutputStream stream, Network network) throws IOException {
		write(stream, network.getGraph2D());
	}
	
	@Override
	public void cleanupWriteOnEDT(Network network) {
		if (exportView != null) {
			network.getGraph2D().removeView(exportView);
		}
	}
	
	/**
	 * The graph argument goes unused, and the image comes only from exportView. The stream is
	 * closed even when the facade throws.
	 */
	public void write(OutputStream os, V yFileGraph)
	throws IOException {
		try {
			actualHandler.write(exportView, os);
		}
		finally {
			os.close();
		}
	}
	
	private void attachNodeGraphics(V graph, String filePath) {
		String imageFileDirectory;
		File imageFile;
		String imageId;
		// Ids come from the active network's attribute manager, not from the graph passed in.
		AttributeInterface attr = Mediator.getInstance().getActiveNetwork().getNodeAttributeManager().getAttribute("id");
		
		// Remove filename and suffix in order to create the image file name
		// later on
		imageFileDirectory = filePath.substring(0, filePath.lastIndexOf(File.separator));
		
		// The directory is everything before the last separator. With filePath /imgs/all.jpg, a
		// node whose id is n1 uses /imgs/n1.jpg if that file exists and otherwise /imgs/all.jpg. A
		// path without a separator makes substring throw, and initializeForWriteOnEDT catches
		// that.
		for (p node : graph.getNodeArray()) {
			bO realizer = graph.getRealizer(node);
			aT imageRealizer = new aT(realizer);
			imageId = (String) attr.get(node);
			
			try {
				// Try to load the image specific to this node
				imageFile = new File(imageFileDirectory + File.separator + imageId + ".jpg");
				if (imageFile.exists()) {
					imageRealizer.c(imageFile.toURI().toURL());
				}
				// If the specific image is not available, take one general image
				else {
					File getImage = new File(filePath);
					imageRealizer.c((getImage.toURI().toURL()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Leave this and the remaining nodes unchanged
				return;
			}
			// Reached only when loading succeeded, so each node already changed keeps its new
			// realizer when a later node fails.
			graph.setRealizer(node, imageRealizer);
		}
	}
	
	@Override
	public void setZoomAndPosition(double zoomValue, Point scrollPos) {
	}
}
