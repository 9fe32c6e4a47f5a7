/*
 * Stand-in for the commercial graph-drawing library (see README): a node realizer that paints an
 * image in the node's box.
 */
package org.graphdrawing.graphml.P;

import java.awt.Image;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class aT extends bO {
	private Image image;
	private URL url;

	public aT(bO other) {
		super(other);
	}

	/** loads the image to paint */
	public void c(URL url) throws IOException {
		image = ImageIO.read(url);
		if (image == null) {
			throw new IOException("not an image: " + url);
		}
		this.url = url;
	}

	/** where the image came from, null if none */
	public URL getImageURL() {
		return url;
	}

	@Override
	protected void paintShape(Graphics2D g, Rectangle2D box) {
		if (image == null) {
			super.paintShape(g, box);
			return;
		}
		g.drawImage(image, (int) box.getX(), (int) box.getY(), (int) box.getWidth(), (int) box.getHeight(), null);
	}
}
