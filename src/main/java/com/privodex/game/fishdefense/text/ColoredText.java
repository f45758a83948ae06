/*
 * Holds a text with its color and integer offsets; setTextAndColor assigns the text and color in
 * one call.
 */
package com.privodex.game.fishdefense.text;

import com.badlogic.gdx.graphics.Color;

public class ColoredText {
    public int offsetX;
    public int offsetY;
    public Object text;
    public Object color;

    public ColoredText() {
    }

    public void setTextAndColor(String text, Color color) {
        this.text = text;
        this.color = color;
    }
}
