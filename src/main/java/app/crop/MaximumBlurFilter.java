/*
 * Builds a new pixel array in which each pixel is the PixelUtils combination, mode 3, of opaque
 * black with the pixel and each in-bounds neighbour in its 3×3 block. Edge and corner pixels
 * therefore combine fewer neighbours.
 */
package app.crop;

import com.jhlabs.image.PixelUtils;

/**
 * A filter which maximizes each pixel with its neighbours.
 */
public final class MaximumBlurFilter extends PixelFilter {

	@Override
	protected final int[] filterPixels(int width, int height, int[] pixels) {
		int outSites[] = new int[width * height];
		int o = 0;
		int ymax = height - 1;
		int xmax = width - 1;

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Starting from opaque black means the combination always begins from the same
				// fixed value.
				int pixel = 0xff000000;

				for (int dy = -1; dy <= 1; dy++) {
					int sy = y + dy;
					if (sy < 0 || sy > ymax)
						continue;
					for (int dx = -1; dx <= 1; dx++) {
						int sx = x + dx;
						if (sx < 0 || sx > xmax)
							continue;
						pixel = PixelUtils.combinePixels(pixel, pixels[sx + sy * width], 3);
					}
				}
				outSites[o++] = pixel;
			}
		}
		return outSites;
	}

	@Override
	public final String toString() {
		return "Blur/Maximum";
	}

}
