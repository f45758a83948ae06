/*
 * Holds named screen rectangles as shared static state. Four are fixed at construction, and the
 * rest stay zero until layout runs. layout sets screenWidth to 1280 and screenHeight to 570, then
 * places those rectangles from these values and three width ratios. Most regions start at y 150
 * and are 570 tall, so they reach 720.
 */
package com.privodex.game.fishdefense;

import com.badlogic.gdx.math.Rectangle;

public class ScreenLayout {

    public static float screenWidth;
    public static float screenHeight;
    public static Rectangle centerLeft = new Rectangle();
    public static Rectangle topStrip = new Rectangle();
    public static Rectangle placementBand = new Rectangle();
    public static Rectangle leftColumn = new Rectangle();
    public static Rectangle centerRight = new Rectangle();
    public static Rectangle centerLeftHalf = new Rectangle();
    public static Rectangle contentArea = new Rectangle();
    public static Rectangle fullScreen = new Rectangle();
    public static Rectangle centerBlock = new Rectangle();
    public static Rectangle topRightBlock = new Rectangle();
    public static Rectangle bottomLeft = new Rectangle();
    public static Rectangle rightColumn = new Rectangle();
    public static Rectangle leftColumnInner = new Rectangle();
    public static Rectangle midBand = new Rectangle();
    public static Rectangle topEdge = new Rectangle();
    public static Rectangle topBar = new Rectangle(80.0f, 640.0f, 1120.0f, 80.0f);
    public static Rectangle leftBar = new Rectangle(0.0f, 130.0f, 80.0f, 590.0f);
    public static Rectangle rightBar = new Rectangle(1200.0f, 130.0f, 80.0f, 590.0f);
    public static Rectangle centerBox = new Rectangle(540.0f, 325.0f, 200.0f, 200.0f);

    public static void layout() {

        float rightWidthRatio = 0.1F;
        float leftWidthRatio = 0.1F;
        float bottomCenterRatio = 0.05f;
        // With 0.1, 0.1 and 0.05 this is 0.5 - 0.1 - 0.1 - 0.025 = 0.275, so each center block is
        // 352 wide.
        float centerWidthRatio = 0.5F - leftWidthRatio - rightWidthRatio - (bottomCenterRatio / 2F);

        screenWidth = 1280.0f;
        screenHeight = 570.0f;
        contentArea.set(0.0f, 150.0f, screenWidth, screenHeight);
        fullScreen.set(0.0f, 0.0f, screenWidth, screenHeight);

        leftColumn.set(0.0f, 150.0f, screenWidth * leftWidthRatio, screenHeight);
        // Built from leftColumn, so it must follow it: x 128, ending at 480; centerRight then runs
        // from 480 to 608.
        centerLeft.set(leftColumn.x + leftColumn.width, 150.0f, screenWidth * centerWidthRatio, screenHeight);
        // y = 150 + 570 × 0.85 = 634.5 and height 85.5, so the strip tops out at 720;
        // topRightBlock mirrors it from x 640.
        topStrip.set(0.0f, 150.0f + (screenHeight) * (1 - 0.15F), screenWidth / 2, screenHeight * 0.15F);

        placementBand.set(0, 190.0f, screenWidth * (0.5f - (bottomCenterRatio / 2F)), 1.0f);

        centerRight.set(centerLeft.x + centerLeft.width, 150.0f, screenWidth * rightWidthRatio, screenHeight);
        centerLeftHalf.set(centerLeft.x, centerLeft.y, centerLeft.width * 0.5F, screenHeight);

        rightColumn.set(screenWidth * (1.0F - rightWidthRatio), 150.0f, screenWidth * rightWidthRatio, screenHeight);

        // x = 1280 × 0.625 = 800. leftColumnInner covers 672 to 800 and rightColumn 1152 to 1280,
        // mirroring the left half around a 64-wide gap from 608 to 672.
        centerBlock.set(screenWidth * (0.5F + (bottomCenterRatio / 2F) + leftWidthRatio), 150.0f, screenWidth * centerWidthRatio, screenHeight);
        topRightBlock.set(screenWidth / 2.0f, 150.0f + (screenHeight) * (1 - 0.15F), screenWidth / 2, screenHeight * 0.15F);

        leftColumnInner.set(screenWidth * (0.5F + (bottomCenterRatio / 2F)), 150.0f, screenWidth * leftWidthRatio, screenHeight);

        midBand.set(0.0f, 360.0f, screenWidth, 360.0f);
        topEdge.set(0.0f, 690.0f, 1280.0f, 30.0f);
    }

}
