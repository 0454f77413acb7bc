// Stand-in for the game server's API.
package org.bukkit.util.noise;

import java.util.Random;

public class PerlinNoiseGenerator {

    private final int[] permutation = new int[512];

    public PerlinNoiseGenerator(long seed) {
        // The same seed gives other values than Bukkit's generator, which shuffles the table
        // another way and shifts each coordinate by a random offset.
        Random random = new Random(seed);
        for (int i = 0; i < 256; i++) {
            permutation[i] = i;
        }
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int swap = permutation[i];
            permutation[i] = permutation[j];
            permutation[j] = swap;
        }
        System.arraycopy(permutation, 0, permutation, 256, 256);
    }

    public double noise(double x) {
        return noise(x, 0, 0);
    }

    public double noise(double x, double y) {
        return noise(x, y, 0);
    }

    public double noise(double x, double y, double z) {
        int[] p = permutation;
        int cellX = (int) Math.floor(x) & 255;
        int cellY = (int) Math.floor(y) & 255;
        int cellZ = (int) Math.floor(z) & 255;
        x -= Math.floor(x);
        y -= Math.floor(y);
        z -= Math.floor(z);
        double u = fade(x);
        double v = fade(y);
        double w = fade(z);
        int a = p[cellX] + cellY;
        int aa = p[a] + cellZ;
        int ab = p[a + 1] + cellZ;
        int b = p[cellX + 1] + cellY;
        int ba = p[b] + cellZ;
        int bb = p[b + 1] + cellZ;
        return lerp(w, lerp(v, lerp(u, grad(p[aa], x, y, z), grad(p[ba], x - 1, y, z)),
                        lerp(u, grad(p[ab], x, y - 1, z), grad(p[bb], x - 1, y - 1, z))),
                lerp(v, lerp(u, grad(p[aa + 1], x, y, z - 1), grad(p[ba + 1], x - 1, y, z - 1)),
                        lerp(u, grad(p[ab + 1], x, y - 1, z - 1), grad(p[bb + 1], x - 1, y - 1, z - 1))));
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }

    private static double grad(int hash, double x, double y, double z) {
        int h = hash & 15;
        double u = h < 8 ? x : y;
        double v = h < 4 ? y : h == 12 || h == 14 ? x : z;
        return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
    }
}
