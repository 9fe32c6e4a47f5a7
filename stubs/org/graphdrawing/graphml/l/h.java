/*
 * Stand-in for the commercial graph-drawing library (see README): writes a view as a JPG image.
 */
package org.graphdrawing.graphml.l;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class h extends RasterImageHandler {
	private int quality = 90;

	public h() {
		super("jpg");
	}

	/** sets the quality, 1 to 100 */
	public void a(int quality) {
		this.quality = quality;
	}

	@Override
	protected void writeImage(BufferedImage image, OutputStream out) throws IOException {
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(quality / 100f);
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			writer.dispose();
		}
	}
}
