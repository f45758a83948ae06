/*
 * Reads pixels from the current framebuffer into a Pixmap, optionally reversing the row order, and
 * saveScreenshot writes a full-screen capture as a PNG.
 */
package com.privodex.game.fishdefense.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.utils.ScreenUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Screenshot {

  private static int captureIndex = 1;

  public static Pixmap capturePixmap(int x, int y, int width, int height, boolean flipY) {
    Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(x, y, width, height);
    if (flipY) {
      //需要翻转y
      ByteBuffer pix = pixmap.getPixels();
      byte[] flipped = new byte[width * height * 4];
      int numBytes = width * 4;
      // Copies buffer row height - 1 - i into row i of a temporary array at 4 bytes per pixel,
      // then writes the whole array back from position 0; a 2-row capture therefore swaps its
      // rows.
      for (int i = 0; i < height; i++) {
        ((Buffer) pix).position((height - i - 1) * numBytes);
        pix.get(flipped, i * numBytes, numBytes);
      }
      ((Buffer) pix).clear();
      pix.put(flipped);
      return pixmap;
    }
    return pixmap;
  }

  public static void saveScreenshot(FileHandle saveFile) {
    Pixmap pixmap = null;
    try {
      pixmap = capturePixmap(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
      PixmapIO.writePNG(saveFile, pixmap);
    } catch (Exception e) {
      Gdx.app.error("Screenshot", "Failed to save screenshot", e);
    } finally {
      if (pixmap != null) {
        pixmap.dispose();
      }
    }
  }
}
