package app.crop;

public class ImageHistogram
{
    /** Histogram array for RGB color components in the image. */
    private int histogram[][];
    // image's pixel count
    private int pixelCount;

    /** Minimum and maximum levels for RGB color components in the image. */
    private int minLevels[], maxLevels[];

    /** Minimum and maximum per-level pixel counts for each RGB color component. */
    private int minCounts[], maxCounts[];

    /** Mean level for RGB color components in an image. */
    private float means[];

    public ImageHistogram( )
    {
        histogram = null;
        pixelCount = 0;
        minLevels = null;
        maxLevels = null;
        minCounts = null;
        maxCounts = null;
        means = null;
    }

    /**
     * Collects the RGB histogram (256 levels per component) of a rectangle of packed RGB pixels,
     * together with the minimum/maximum levels, the minimum/maximum per-level counts and the
     * mean level of each component.
     * @param element packed RGB pixels
     * @param width rectangle width in pixels
     * @param height rectangle height in pixels
     * @param op not used
     * @param color number of array elements per pixel row
     */
    public ImageHistogram( int element[], int width, int height, int op, int color)
    {
        histogram = new int[3][256];
        // Levels hold four entries: indexes 0-2 are per component and index 3 is the overall value
        // set at the end.
        minLevels = new int[4];
        maxLevels = new int[4];
        minCounts = new int[3];
        maxCounts = new int[3];
        means = new float[3];
        pixelCount = width * height;
        // count each component level over the rectangle
        int r;
        int g;
        int b;
        // Each row starts color elements after the previous one, so color is the row stride and
        // may exceed width. For example, with width 100 and color 128, row 2 starts at element
        // 256.
        for (int j = 0, v = 0; j < height; j++, v += color)
        {
            int i = 0 + v;
            for (int k = 0; k < width; k++)
            {
                // Red is bits 16-23, green 8-15 and blue 0-7. Any bits above 23 are ignored.
                r = (element[i] >> 16) & 0xff;
                g = (element[i] >>  8) & 0xff;
                b = (element[i] >>  0) & 0xff;
                histogram[0][r]++;
                histogram[1][g]++;
                histogram[2][b]++;
                i++;
            }
        }

        // get the min/max levels, min/max counts and mean level of each component
        for (int k = 0; k < 3; k++)
        {
            for (int l = 0; l < 256; l++)
            {
                if (histogram[k][l] > 0)
                {
                    // With an empty rectangle no level is found, so min and max levels stay 0.
                    minLevels[k] = l;
                    break;
                }
            }
            for (int l = 255; l >= 0; l--)
            {
                if (histogram[k][l] > 0)
                {
                    maxLevels[k] = l;
                    break;
                 }
             }
             // Zero-count levels take part, so minCounts is 0 unless all 256 levels occur.
             minCounts[k] = Integer.MAX_VALUE;
             maxCounts[k] = 0;
             for (int l = 0; l < 256; l++)
             {
                 minCounts[k] = Math.min(minCounts[k], histogram[k][l]);
                 maxCounts[k] = Math.max(maxCounts[k], histogram[k][l]);
                 // This is a weighted sum. Two pixels with red 10 and 20 give (10 + 20) / 2 = 15.
                 means[k] += Float.valueOf(l * histogram[k][l]);
             }
             // If pixelCount is 0 this is 0 / 0 in float, so the mean is NaN.
             means[k] /= pixelCount;
        }
        // overall minimum and maximum level across the three components
        minLevels[3] = Math.min(Math.min(minLevels[0], minLevels[1]), minLevels[2]);
        maxLevels[3] = Math.max(Math.max(maxLevels[0], maxLevels[1]), maxLevels[2]);
    }

    /** Routine to return a ImageHistogram's image pixelCount. */
    public int getPixelCount()
    {
        return(pixelCount);
    }

}
