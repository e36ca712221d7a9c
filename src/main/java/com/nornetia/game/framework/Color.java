/*
 * Packs four channels into one ARGB int, masking each to 8 bits; alpha takes the top byte.
 */
package com.nornetia.game.framework;

public class Color {
    public static int convert(int r, int g, int b, int a) {
        return (a & 0x000000ff) << 24 | (r & 0x000000ff) << 16 | (g & 0x000000ff) << 8 | (b & 0x000000ff);
    }
}
