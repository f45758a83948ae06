package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.math.MathUtils;

public class NoiseGenerator {

    /**
     * Returns a at amount 0 and b at amount 1; amounts outside 0..1 extrapolate past the ends.
     */
    public static float lerp(float a, float b, float amount) {
        return amount * b + (1.0f - amount) * a;
    }

    /**
     * Create a grid of random values {0, 1}.
     *
     * @param width  of the result
     * @param height of the result
     * @return a 2D grid {width, height} of values {0, 1}.
     */
    public static float[][] randomGrid(int width, int height) {
        // Indexed [x][y], and each cell comes from MathUtils.random(), so every value lies in [0,
        // 1).
        float[][] noise = new float[width][height];
        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                noise[x][y] = MathUtils.random();
            }
        }

        return noise;
    }

    /**
     * Create a 2D grid of random values between {0, 1} smoothed over n octaves.
     *
     * @param width  of the result
     * @param height of the result
     * @param n      number of octaves
     * @return a 2D grid {width, height} of values {0, 1}.
     */
    public static float[][] randomNoise(int width, int height, int n) {
        final float[][] baseNoise = randomGrid(width, height);
        return smoothNoise(baseNoise, n);
    }

    /**
     * Resample a 2D grid at a step of 2^dimensions, wrapping at the edges.
     * Points in-between are bilinearly interpolated.
     *
     * @param samples    a 2D grid of values.
     * @param dimensions the power of two used as the sampling step.
     * @return a 2D grid of the same size as samples.
     */
    public static float[][] upsampleGrid(float[][] samples, int dimensions) {
        final int w = samples.length;
        // All columns must be as long as column 0, and an empty outer array throws here.
        final int h = samples[0].length;
        final float[][] result = new float[w][h];

        // This is the step between anchor samples. With dimensions 2 it is 4, so x0 = 6 uses
        // anchors 4 and 8 with r = 0.5.
        final int inflate = 1 << dimensions;
        float invI = 1.0f / (float) inflate;
        for (int x0 = 0; x0 < w; ++x0) {
            // The lower anchor is never past x0, so it is always in range. Only the upper anchor
            // needs the modulo, which maps it to column 0 when the width is a multiple of the
            // step.
            final int x0I = (x0 / inflate) * inflate;
            final int x1I = (x0 / inflate + 1) * inflate;
            float r = (float) (x0 - x0I) * invI;

            for (int y0 = 0; y0 < h; ++y0) {
                final int y0I = (y0 / inflate) * inflate;
                final int y1I = (y0 / inflate + 1) * inflate;

                float r2 = (float) (y0 - y0I) * invI;

                // interpolate x-pairs to form line
                float a = lerp(samples[x0I][y0I], samples[x1I % w][y0I], r);
                float b = lerp(samples[x0I][y1I % h], samples[x1I % w][y1I % h], r);

                // interpolate y-pair along line
                result[x0][y0] = lerp(a, b, r2);

            }
        }
        return result;
    }

    /**
     * Generates a smooth noise map by adding the upsampled grids of each octave,
     * weighted with a persistence of 0.7, and normalising the sum.
     *
     * @param samples the source data to generate noised from
     * @param zoom    the number of octaves
     * @return a 2D grid of {0, 1} values representing smoothed noise
     */
    public static float[][] smoothNoise(float[][] samples, int zoom) {
        final int width = samples.length;
        final int height = samples[0].length;

        // One resampled copy is made per octave. Octave 0 has step 1 and r = 0, so it is an exact
        // copy of the input.
        final float[][][] smoothNoise = new float[zoom][][];

        for (int sample = 0; sample < zoom; ++sample) {
            smoothNoise[sample] = upsampleGrid(samples, sample);
        }

        final float[][] final_result = new float[width][height];
        float persistance = .7f;
        float amplitude = 1.0f;
        float totalAmplitude = 0.0f;
        //Add layers
        for (int layer = zoom - 1; layer >= 0; --layer) {
            amplitude *= persistance;
            totalAmplitude += amplitude;

            for (int x = 0; x < width; ++x) {
                for (int y = 0; y < height; ++y) {
                    final_result[x][y] += smoothNoise[layer][x][y] * amplitude;
                }
            }
        }

        //normalisation
        for (int x = 0; x < width; ++x) {
            for (int y = 0; y < height; ++y) {
                final_result[x][y] /= totalAmplitude;
            }
        }

        return final_result;
    }

}
