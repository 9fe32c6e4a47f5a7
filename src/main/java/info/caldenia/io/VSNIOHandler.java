package info.caldenia.io;

import info.caldenia.base.Network;
import info.caldenia.uka.algo.io.GWParameterEncoder;
import info.caldenia.uka.algo.io.GWParameterParser;

import java.awt.Color;

/**
 * VSN files: GW files whose data are written by VSNParameterEncoder and read by
 * VSNParameterParser, edge colours as indices into a table of the 16 basic colours.
 */
public class VSNIOHandler extends GWIOHandler {
	private static final Color[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE,
			Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.LIGHT_GRAY, Color.GRAY, new Color(128, 0, 0),
			new Color(128, 128, 0), new Color(0, 128, 0), new Color(128, 0, 128), new Color(0, 128, 128),
			new Color(0, 0, 128) };

	public VSNIOHandler() {
		super("io.vsn", "VSN files", "vsn");
	}

	@Override
	protected GWParameterEncoder createEncoder(Network network) {
		return new VSNParameterEncoder(network);
	}

	@Override
	protected GWParameterParser createParser(Network network) {
		return new VSNParameterParser(network);
	}

	/** the index of the table colour nearest to the colour, by RGB distance */
	public static int getNearestColorIndex(Color color) {
		int nearest = 0;
		int least = Integer.MAX_VALUE;
		for (int i = 0; i < COLORS.length; i++) {
			int red = COLORS[i].getRed() - color.getRed();
			int green = COLORS[i].getGreen() - color.getGreen();
			int blue = COLORS[i].getBlue() - color.getBlue();
			if (red * red + green * green + blue * blue < least) {
				least = red * red + green * green + blue * blue;
				nearest = i;
			}
		}
		return nearest;
	}

	/** the table colour of the index */
	public static Color parseCaldeniaColor(int index) {
		return COLORS[index];
	}
}
